/*
 * Sets up the exam selection screen: four spinners and a grid of exam sites, then asks the server
 * for the current user's teaching stage and passes it to getExamInfoList, or null when the reply
 * is "0". openFragment shows the score entry fragment for a site and course in the replaceView
 * container.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.evvozo.entity.ExamArea;
import com.evvozo.entity.ExamCourse;
import com.evvozo.entity.ExamSubject;
import com.evvozo.entity.StuGrade;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.List;

import org.xutils.http.RequestParams;

public class ExamFragName extends Fragment implements AdapterView.OnItemClickListener{ 
	
	 private GridView examAreaList;//考场列表
	private List<ExamCourse> examCourses;
	private List<ExamArea> examAreas;
	private List<ExamSubject> examSubjects;
	private List<StuGrade> gList;
	/**
	 * Spinners for year, exam, grade and course.
	 */
	private Spinner years, exams, grades,courses;//下拉菜单
	/**
	 * One instance is created in initVariable and reused by openFragment, which creates a new one
	 * only if this is null.
	 */
	private ExamFragExamInfo mFrag;
	/**
	 * Holds the stage text from the server when the reply is not "0".
	 */
	private String mStage;
	private CustomPD mCustomPD;
	private String examId;
	private String gradeId;
	private String courseName;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.modelteach_examinput_name,
				container, false);
		initVariable();
		initView(view);
		return view;
	}

	private void initVariable() {
		try {
			mCustomPD=new CustomPD(getActivity());
			mFrag = new ExamFragExamInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		years = (Spinner) view.findViewById(R.id.exam_year);
		exams = (Spinner) view.findViewById(R.id.exam_name);
		grades = (Spinner) view.findViewById(R.id.exam_grade);
		courses = (Spinner) view.findViewById(R.id.exam_course);
		examAreaList = (GridView) view.findViewById(R.id.exam_area_list);
		getTeacherStageData();
	}
	// 获取老师任教阶段
	private void getTeacherStageData() {
		// The stored user id is sent as the userId query parameter.
		String id = SPUserInfo.getInstance(getActivity()).getUserId();
		String url = XutilsTask
				.makeUrl(getActivity(), SPUserInfo.getInstance(
						getActivity()).getHost() + "/mobile/teacherStage");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", id);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// A reply containing an HTML doctype sends the user to Login, and no exam list is
				// requested.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
					// A reply of "0" means no stage is passed; any other reply is kept in mStage
					// and passed on.
					if (result.equals("0")) {
						getExamInfoList(null);
					} else {
						mStage=result;
						getExamInfoList(result);
					}
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}
	
    private void getExamInfoList(String stage) {
    	
    }
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

    // 打开考场的考试信息录入页面
	private void openFragment(String siteId,String courseName) {
		Bundle bundle = new Bundle();
		bundle.putString("siteId", siteId);
		bundle.putString("courseName", courseName);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		if (mFrag == null) {
			mFrag= new ExamFragExamInfo();
		}
		// Only siteId and courseName are put in the arguments; ExamFragExamInfo reads these in
		// onCreateView.
		mFrag.setArguments(bundle);
		transaction.replace(R.id.replaceView, mFrag);
		// Adding to the back stack lets the back button return to this selection screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
}
