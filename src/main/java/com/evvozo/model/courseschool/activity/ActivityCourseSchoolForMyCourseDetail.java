/*
 * Shows a course the student is enrolled in, read from the serialized "myCourseInfo" extra. It
 * hides the rows for student count and application dates. Its two buttons cancel enrollment
 * through a confirm dialog and start an evaluation. Both network actions work the same way. They
 * build a URL from the stored host, send a GET through XutilsTask when the network is up, and
 * handle the callback. A reconnect message opens Login, and anything else goes to saveEditor_1 for
 * evaluation or saveEditor_2 for cancellation. Evaluation asks the server for an id and opens the
 * apply screen with it. Cancellation shows the server's message and closes the page.
 */
package com.evvozo.model.courseschool.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityStuMyCourse;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ActivityCourseSchoolForMyCourseDetail extends ActivityFrame{
	private TextView teacherName; //创建人
	private TextView courseState;//当前状态
	private TextView gradeName;//课程业务分类
	private TextView testType;//考试类型
	private TextView courseTime;//课程课时数
	private TextView courseCancel;//可中途取消时间
	private TextView coursePlace;// 上课地点
	private TextView myScore; //我的分数
	private TextView courseName;//选修课名称
	private TextView courseDetail;//选修课介绍
	private Button btnCourse;
	private LinearLayout  stuNumberLayout;//学生人数layout
	private LinearLayout startApplyTimeLayout;//开始报名时间layout
	private LinearLayout endApplyTimeLayout;//结束报名时间layout
	/**
	 * This instance is replaced in onCreate by the one from the intent.
	 */
	private EntityStuMyCourse myCourse=new EntityStuMyCourse();
	private Button btnAppr; //评价按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.course_school_stu_detail, this);
		myCourse=(EntityStuMyCourse) getIntent().getSerializableExtra("myCourseInfo");
		initView();
		initData();
	}
	private void initView() {
		teacherName =(TextView) findViewById(R.id.tv_course_teacher_name); 
		courseState =(TextView) findViewById(R.id.tv_course_state);
		gradeName  =(TextView) findViewById(R.id.tv_course_grade);
		testType   = (TextView) findViewById(R.id.tv_course_test_type);
		courseTime =(TextView) findViewById(R.id.tv_course_time);
		courseCancel = (TextView) findViewById(R.id.tv_course_cancel);
		coursePlace= (TextView) findViewById(R.id.tv_course_place);
		myScore= (TextView) findViewById(R.id.tv_course_my_score);
		courseName=(TextView) findViewById(R.id.tv_course_name);
		courseDetail=(TextView) findViewById(R.id.tv_course_detail);
		btnCourse=(Button) findViewById(R.id.btn_course_btn);
		btnAppr=(Button) findViewById(R.id.btn_course_appr);
		stuNumberLayout=(LinearLayout) findViewById(R.id.stu_number); 
		stuNumberLayout=(LinearLayout) findViewById(R.id.stu_number); 
		startApplyTimeLayout=(LinearLayout) findViewById(R.id.course_start_apply_time); 
		endApplyTimeLayout=(LinearLayout) findViewById(R.id.course_stop_apply_time); 
		// These three rows belong to the shared layout but are hidden on this student view.
		stuNumberLayout.setVisibility(View.GONE);
		startApplyTimeLayout.setVisibility(View.GONE);
		endApplyTimeLayout.setVisibility(View.GONE);
		
		
		btnCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDialog();
			
			}
		});
		btnAppr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact string "0" blocks a new evaluation with a toast. Any other value,
				// null included, sends the request.
				if("0".equals(myCourse.getIsAppr())){
					Toasts.showShort(ActivityCourseSchoolForMyCourseDetail.this, "您已经评价过该选修课，请勿重复评价");
				}else{
					String url = XutilsTask.makeUrl(
							ActivityCourseSchoolForMyCourseDetail.this,
							SPUserInfo.getInstance(
									ActivityCourseSchoolForMyCourseDetail.this)
									.getHost()
									+ "/mobile/apprId"); // 获取服务器端地址
    			
					RequestParams params = new RequestParams(url);
					// The request sends only the course id under "eleId". The server's reply text
					// becomes the evaluation id.
					params.addQueryStringParameter("eleId", myCourse.getElectiveCourse().getId());
					XutilsTask xutilsTask = new XutilsTask(
							new XutilsTask.HttpCallBack() {

								@Override
								public void finish(String result) {

									// The whole reply is compared with this fixed text. A match
									// sends the user to Login instead of going on.
									if(result.equals("与服务器连接异常，请重新登陆！")){
										Toasts.showShort(ActivityCourseSchoolForMyCourseDetail.this, "与服务器连接异常，请重新登陆！");
										Intent intent = new Intent(ActivityCourseSchoolForMyCourseDetail.this,
												Login.class);
										startActivity(intent);
									}else{
										saveEditor_1(result);
									}
								}
							});
					// 判断网络是否可用

					if (xutilsTask.isNetworkAvailable(
							ActivityCourseSchoolForMyCourseDetail.this)) {
						xutilsTask.XUtilsGetTask(
								ActivityCourseSchoolForMyCourseDetail.this,
								params);

					} else {
						Toasts.showShort(
								ActivityCourseSchoolForMyCourseDetail.this,
								"网络连接不可用请检查网络！");
					}
				}
			
			}
		});
		
	}
	private void saveEditor_1(String result) {
		try {
			// A null reply, the literal text "null" or an empty reply means evaluation is not
			// open. Any other text is passed on unchanged as "aId", together with the course id as
			// "eleId".
			if(result==null||"null".equals(result)||TextUtils.isEmpty(result)){
				Toasts.showLong(this, "该课程暂不允许评价！");
				
			}else{
				Bundle bundle =new Bundle();
				bundle.putString("aId" ,result );
				bundle.putString("eleId" ,myCourse.getElectiveCourse().getId());
				openActivity(ActivityCourseSchoolStudentApplyCourse.class,bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	private void initData() {
		teacherName.setText(myCourse.getElectiveCourse().getCreateUserName());
		courseState.setText(myCourse.getElectiveCourse().getStatus());
		// Grade name reads through getStuGrade(), so the course must carry a grade object.
		gradeName.setText(myCourse.getElectiveCourse().getStuGrade().getName());
		testType.setText(myCourse.getElectiveCourse().getTestType());
		coursePlace.setText(myCourse.getElectiveCourse().getPlace());
		// A numeric score is preferred. When it is null or empty, the score's text form is shown
		// instead.
		if(!TextUtils.isEmpty(myCourse.getScore())){
			myScore.setText(myCourse.getScore());
		}else{
			myScore.setText(myCourse.getScoreText());
		}
		courseTime.setText(myCourse.getElectiveCourse().getClassHours());
		courseCancel.setText(myCourse.getElectiveCourse().getCanelApply());
		courseName.setText(myCourse.getElectiveCourse().getName());
		courseDetail.setText("    "+myCourse.getElectiveCourse().getClassIntroduction());
		btnCourse.setText("取消报名");
		// The evaluation button stays visible only when the status equals this exact text.
		if(!"开启评价".equals(myCourse.getElectiveCourse().getStatus())){
			btnAppr.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Kept as a field so the button listeners created inside showDialog can dismiss it.
	 */
	private AlertDialog aDialog;
	public void showDialog() {
		// A new dialog and view are built on every call, using the custom style with no title.
		View view = View.inflate(this, R.layout.dialog_confirm, null);
		aDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.CustomDialog)).create();
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setView(view, 0, 0, 0, 0);
		TextView confirmInfo = (TextView) view.findViewById(R.id.conform_info);
		Button btnYes = (Button) view.findViewById(R.id.btnYes);
		Button btnNo = (Button) view.findViewById(R.id.btnNo);
		confirmInfo.setText("确定取消选修课吗?");
		aDialog.show();
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts. Only the yes button triggers
				// cancellation.
				aDialog.dismiss();
				cancelCourse();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
	}
	public void onClick(View v) {
		
		
	}
	
	/*
	 * 
	 * 取消报名
	 */
	private void cancelCourse() {
		// 得到服务器的地址
		try {
			String url = XutilsTask.makeUrl(
					ActivityCourseSchoolForMyCourseDetail.this,
					SPUserInfo.getInstance(
							ActivityCourseSchoolForMyCourseDetail.this)
							.getHost()
							+ "/mobile/cancelCourse"); // 获取服务器端地址
			RequestParams params = new RequestParams(url);
			// User type "C" sends the stored child id as userId. Every other type sends the user's
			// own id.
			if("C".equals(SPUserInfo.getInstance(this)
					.getUserType())){
					params.addQueryStringParameter("userId",
							SPUserInfo.getInstance(this)
							.getChildId());
						
			}else{
				params.addQueryStringParameter("userId",
						SPUserInfo.getInstance(this)
								.getUserId());
			}
			
			// The course is identified by the elective course id, the same id the evaluation
			// request uses.
			params.addQueryStringParameter("courseId",myCourse.getElectiveCourse().getId());
		
			XutilsTask xutilsTask = new XutilsTask(
					new XutilsTask.HttpCallBack() {

						@Override
						public void finish(String result) {

							if(result.equals("与服务器连接异常，请重新登陆！")){
								Toasts.showShort(ActivityCourseSchoolForMyCourseDetail.this, "与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(ActivityCourseSchoolForMyCourseDetail.this,
										Login.class);
								startActivity(intent);
							}else{
								saveEditor_2(result);
							}
						}
					});
			// 判断网络是否可用

			if (xutilsTask.isNetworkAvailable(
					ActivityCourseSchoolForMyCourseDetail.this)) {
				xutilsTask.XUtilsGetTask(
						ActivityCourseSchoolForMyCourseDetail.this,
						params);

			} else {
				Toasts.showShort(
						ActivityCourseSchoolForMyCourseDetail.this,
						"网络连接不可用请检查网络！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void saveEditor_2(String result) {
		System.out.println(result);
		try {
			// The reply must be a JSON object with a "msg" field. If parsing fails or "msg" is
			// missing, a JSONException shows the generic failure toast and the page stays open.
			JSONObject js =new JSONObject(result);
			Toasts.showLong(this, js.getString("msg"));
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			Toasts.showLong(this, "取消报名失败，请稍后重试！");
			return;
		}
		// finish() runs only when the JSON parses, so the detail page closes after the server's
		// message was shown.
		finish();
	}
	
}
