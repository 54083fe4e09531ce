/*
 * Lists the students enrolled in one course, identified by the intent extra "eleId", and lets the
 * teacher submit their scores. On every resume it fetches the students and binds them to an
 * adapter, which collects the scores as they are entered. Submitting builds one request from those
 * scores and sends it; cancelling just closes the screen. Submitting relies on state left by a
 * successful load, namely mStuInfoList and the adapter, whose positions line up with each other.
 */
package com.evvozo.model.courseschool.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evvozo.model.course.adapter.AdapterTeacherCourseStuinfo;
import com.evvozo.model.courseschool.adapter.EntityStuInfo;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 描    述：校本课程-教师课程学生信息列表
 */

public class ActivityCourseTeacherMyStudentInfo extends ActivityFrame{
	private ListViewScroll lv;
	private XutilsTask xutilsTask;
	/**
	 * Null until a load succeeds; index i here is the same student as adapter position i.
	 */
	private List<EntityStuInfo> mStuInfoList;
	private static Boolean isNetworkAvailable;
	private AlertDialog aDialog;// 提示框
	private AdapterTeacherCourseStuinfo adapterTeacherCourseStuinfo;
	//btn按钮
	private Button cancel,submit;
	/**
	 * Holds the cancel and submit buttons; it is hidden when there are no students, so nothing can
	 * be submitted.
	 */
	private LinearLayout btn_course;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_schoolcourse_teacher_my_studinfo, this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getStuInfoData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		btn_course=(LinearLayout) findViewById(R.id.btn_course);
		cancel=(Button) findViewById(R.id.btn_cancel);
		submit=(Button) findViewById(R.id.btn_submit);
		lv = (ListViewScroll) findViewById(R.id.lv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSaveScore();//保存成绩
			}
		});
	}
	// 请求数据
	private void getStuInfoData() {

		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		// When the network is down, nothing is requested and no message is shown from this branch.
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(
					this,
					SPUserInfo.getInstance(this).getHost()
							+ "/mobile/course2StuInfo");
			RequestParams params = new RequestParams(url);
			// The launching intent must carry extras with "eleId"; without any extras, getExtras()
			// returns null and this call throws.
			params.addQueryStringParameter("eleId",getIntent().getExtras().getString("eleId"));
			
			xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(ActivityCourseTeacherMyStudentInfo.this, "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(ActivityCourseTeacherMyStudentInfo.this,
								Login.class);
						startActivity(_intent);
					} else {
						saveEditor(result);
					}
				}
			});
			// The network is checked again just before sending; the message shows only if the
			// connection dropped between the two checks.
			if (xutilsTask.isNetworkAvailable(this)) {
				xutilsTask.XUtilsGetTask(this, params);
			} else {
				Toasts.showShort(this, "网络连接不可用请检查网络！");
			}
		}

	}
	
	private void saveEditor(String result){

		// A null result and an empty list are handled the same way: the buttons are hidden and a
		// notice is shown.
		mStuInfoList=JSON.parseArray(result, EntityStuInfo.class);
		if (mStuInfoList==null) {
			btn_course.setVisibility(View.GONE);
			Toasts.showShort(this, "暂无学生信息！");
		}else if (mStuInfoList.size() ==0) {
			btn_course.setVisibility(View.GONE);
			Toasts.showShort(this, "暂无学生信息！");
		} else if (mStuInfoList.size() > 0) {
			adapterTeacherCourseStuinfo=new AdapterTeacherCourseStuinfo(this,mStuInfoList);
			lv.setAdapter(adapterTeacherCourseStuinfo);
		}
	}
	
	

	private void toSaveScore(){
			if (mStuInfoList == null) {
				Toasts.showShort(this, "暂无学生信息！");
				return;
			}
			String url = XutilsTask.makeUrl(
					this,
					SPUserInfo.getInstance(this).getHost()
							+ "/mobile/saveStuCourseScore");
			RequestParams params = new RequestParams(url);
            List<String> ids=new ArrayList<String>();
            
			// The first student's class stage chooses where scores come from, on the assumption
			// that all students share that stage. For stage "4", an entry in the adapter map such
			// as {0:"90", 2:""} sends score 90 with the id of student 0 and skips student 2. For
			// any stage other than "3" or "4", no scores are added, but the request is still sent.
			if ("4".equals(mStuInfoList.get(0).getStuStudentsInfo().getStuClass().getStage())) {
			for (Integer iLoc : adapterTeacherCourseStuinfo.getMap().keySet()) {
				if (!TextUtils.isEmpty((CharSequence) adapterTeacherCourseStuinfo.getMap().get(iLoc))) {
					// Each student included adds its own group of score, stage, eleId and stuId
					// parameters to the same request.
					params.addQueryStringParameter("score", adapterTeacherCourseStuinfo.getMap().get(iLoc));
					params.addQueryStringParameter("stage", "4");
					params.addQueryStringParameter("eleId",getIntent().getExtras().getString("eleId"));
					params.addQueryStringParameter("stuId",mStuInfoList.get(iLoc).getStuStudentsInfo().getId());
				}
			}
			}else if ("3".equals(mStuInfoList.get(0).getStuStudentsInfo().getStuClass().getStage())) {
				// For stage "3", the selection list is read by the same index as mStuInfoList, so
				// it must not be longer than the student list.
				for (int i = 0; i < adapterTeacherCourseStuinfo.getMSelList().size(); i++) {
					params.addQueryStringParameter("score", adapterTeacherCourseStuinfo.getMSelList().get(i));
					params.addQueryStringParameter("stage", "3");
					params.addQueryStringParameter("eleId",getIntent().getExtras().getString("eleId"));
					params.addQueryStringParameter("stuId",mStuInfoList.get(i).getStuStudentsInfo().getId());
				}
			}

			xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(ActivityCourseTeacherMyStudentInfo.this, "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(ActivityCourseTeacherMyStudentInfo.this,
								Login.class);
						startActivity(_intent);
					} else if (result.equals("与服务器连接异常，请重新登陆！")) {
						Toasts.showShort(ActivityCourseTeacherMyStudentInfo.this, result);
					} else {
						saveEditor_1(result);
					}
				}
			});
			if (xutilsTask.isNetworkAvailable(this)) {
				xutilsTask.XUtilsGetTask(this, params);
			} else {
				Toasts.showShort(this, "网络连接不可用请检查网络！");
			}
	
	}

	/**
	 * The body is not inspected; any non-HTML response counts as success and closes the screen,
	 * except the text of a failed request, which the caller only shows.
	 */
	private void saveEditor_1(String result) {
		Toasts.showLong(this, "成绩保存成功！");
		finish();
	}
}
