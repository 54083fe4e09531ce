/*
 * Shows the details of one elective course passed in by the launching intent, and lets the current
 * student, or a parent acting for a child, sign up for it. onCreate reads the course, initView
 * binds the views and wires the sign-up button, and initData copies the course fields into those
 * views. Pressing the button opens a confirm dialog. Confirming stores the course id in eleId and
 * calls createElective2studentsDate, which sends a GET request and shows the server's "msg" field
 * as a toast.
 */
package com.evvozo.model.courseschool.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityStuCourse;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ActivityCourseSchoolForStuDetail extends ActivityFrame
		implements View.OnClickListener {
	private TextView teacherName;
	private TextView courseState;
	private TextView testType;
	private TextView gradeName;
	private TextView courseTime;
	private TextView applyNum;
	private TextView courseCancel;
	private TextView totlaNum;
	private TextView applyTime;
	private TextView stopApplyTime;
	private TextView coursePlace;
	private TextView courseName;
	private TextView courseDetail;
	private View myScoreView;// 隐藏

	/**
	 * Replaced in onCreate by the course from the intent extra; initData and the confirm dialog
	 * read the replaced value.
	 */
	private EntityStuCourse stuCourse = new EntityStuCourse();
	private Button btnCourse, btnAppr;

	private TextView tv1, tv2, tv3;

	private LinearLayout ll1, ll2, ll3;
	private LinearLayout myScoreLayout;
	/**
	 * Course id to sign up for; set when the user confirms and read by
	 * createElective2studentsDate.
	 */
	private String eleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTopBar(R.layout.course_school_stu_detail, this);
		// The launching intent must carry a serialized EntityStuCourse under "stuCourseList"; the
		// cast takes whatever is stored there.
		stuCourse = (EntityStuCourse) getIntent().getSerializableExtra(
				"stuCourseList");

		// initView must run first, since initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		teacherName = (TextView) findViewById(R.id.tv_course_teacher_name);
		courseState = (TextView) findViewById(R.id.tv_course_state);
		testType = (TextView) findViewById(R.id.tv_course_test_type);
		gradeName = (TextView) findViewById(R.id.tv_course_grade);
		courseTime = (TextView) findViewById(R.id.tv_course_time);
		applyNum = (TextView) findViewById(R.id.tv_course_apply_stu_number);
		courseCancel = (TextView) findViewById(R.id.tv_course_cancel);
		totlaNum = (TextView) findViewById(R.id.tv_course_stu_total_number);
		applyTime = (TextView) findViewById(R.id.tv_course_start_apply_time);
		stopApplyTime = (TextView) findViewById(R.id.tv_course_stop_apply_time);
		coursePlace = (TextView) findViewById(R.id.tv_course_place);
		courseName = (TextView) findViewById(R.id.tv_course_name);
		courseDetail = (TextView) findViewById(R.id.tv_course_detail);
		btnCourse = (Button) findViewById(R.id.btn_course_btn);
		btnAppr = (Button) findViewById(R.id.btn_course_appr);
		myScoreView = findViewById(R.id.view_my_score);
		myScoreLayout = (LinearLayout) findViewById(R.id.my_score);

		// Only the sign-up button stays visible; the score block and the appraisal button are
		// hidden on this screen.
		myScoreView.setVisibility(View.GONE);
		myScoreLayout.setVisibility(View.GONE);
		btnAppr.setVisibility(View.GONE);

		btnCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(
						ActivityCourseSchoolForStuDetail.this).inflate(
						R.layout.dialog_confirm, null);

				final AlertDialog dialog = new AlertDialog.Builder(
						new ContextThemeWrapper(
								ActivityCourseSchoolForStuDetail.this,
								R.style.Theme_Transparent)).create();
				// Called before show, because window features have to be requested before the
				// dialog installs its content.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setView(view);
				TextView tvTitle = (TextView) view.findViewById(R.id.title);
				TextView tvInfo = (TextView) view
						.findViewById(R.id.conform_info);
				Button btnYes = (Button) view.findViewById(R.id.btnYes);
				Button btnNo = (Button) view.findViewById(R.id.btnNo);

				// The title and message are set after show; this works because tvTitle and tvInfo
				// are the inflated views the dialog displays.
				dialog.show();
				tvTitle.setText("报名选修");
				tvInfo.setText("确认报名“" + stuCourse.getName() + "”吗?");

				btnNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});
				btnYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes before the request starts, and the course id is copied
						// into the field the request method reads.
						dialog.dismiss();
						eleId = stuCourse.getId();
						createElective2studentsDate();
					}

				});
			}
		});
	}

	private void initData() {
		teacherName.setText(stuCourse.getCreateUserName());
		courseState.setText(stuCourse.getStatus());
		gradeName.setText(stuCourse.getGradeName());
		courseTime.setText(stuCourse.getClassHours());
		testType.setText(stuCourse.getTestType());
		// Appending "" turns the count into a String so setText shows it as text; an int passed
		// alone would be read as a string resource id.
		applyNum.setText(stuCourse.getRegistNum() + "");
		courseCancel.setText(stuCourse.getCanelApply());
		totlaNum.setText(stuCourse.getMaxNum() + "");
		applyTime.setText(stuCourse.getStartApplyDate());
		stopApplyTime.setText(stuCourse.getEndApplyDate());
		coursePlace.setText(stuCourse.getPlace());
		courseName.setText(stuCourse.getName());
		courseDetail.setText("    " + stuCourse.getClassIntroduction());
		btnCourse.setText("报名");
	}

	/**
	 * 创建选修关联学生数据
	 */
	private void createElective2studentsDate() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost()
				+ "/mobile/createElective2students");

		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("eleId", eleId);

		// Otherwise the logged-in user's own id is sent as the student id.
		if ("C".equals(SPUserInfo.getInstance(this).getUserType())) { // 判断是否家长登录
			params.addQueryStringParameter("stuId",
					SPUserInfo.getInstance(this).getChildId());
		} else {
			params.addQueryStringParameter("stuId",
					SPUserInfo.getInstance(this).getUserId());
		}

		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// A reply containing an HTML doctype is treated as a lost session: the user is
				// told to log in again, and Login is started on top of this screen.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(ActivityCourseSchoolForStuDetail.this,
							"与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(
							ActivityCourseSchoolForStuDetail.this, Login.class);
					startActivity(intent);
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// A reply without a "msg" key throws JSONException, which is only printed,
						// so the user sees no toast in that case.
						Toasts.showShort(ActivityCourseSchoolForStuDetail.this,
								jsonObject.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

		// With no network the request is not sent and only a toast is shown.
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			Toasts.showShort(this, "网络连接不可用请检查网络！");
		}
	}

	@Override
	public void onClick(View v) {
	}
}
