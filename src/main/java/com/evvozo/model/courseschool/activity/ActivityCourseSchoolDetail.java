/*
 * Shows a teacher's elective course from the serialized "courseInfo" extra. onCreate must read
 * that extra before initView and initData, because both use teacherCourse. The extra fills a row
 * of labels. The single button opens the list of applied students, passing the course id as
 * "eleId". It shows a toast instead when the applicant count is "0".
 */
package com.evvozo.model.courseschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityTeachCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;

public class ActivityCourseSchoolDetail extends ActivityFrame{
	private TextView courseState;//当前状态
	private TextView gradeName;//课程业务分类
	private TextView courseTime;//课程课时数
	private TextView applyNum; //已申请人数
	private TextView courseCancel;//取消选修课申请时间
	private TextView totlaNum;//	课程选修总人数
	private TextView applyTime;//开始申请时间
	private TextView stopApplyTime;//结束申请时间
	private TextView coursePlace;// 上课地点
	private TextView courseName;//选修课名称
	private TextView courseDetail;//选修课介绍
	private TextView apprScore; //选修课评价分值
	
	private Button btnCourse;
	 private EntityTeachCourse teacherCourse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.course_school_detail, this);
		// The starting intent is expected to carry an EntityTeachCourse under this key. Without
		// it, teacherCourse is null and the click handler or initData fail.
		teacherCourse=(EntityTeachCourse) getIntent().getSerializableExtra("courseInfo");
		System.out.println(teacherCourse);
		initView();
		initData();
	}
	private void initView() {
		courseState=(TextView) findViewById(R.id.tv_course_state);
		gradeName  =(TextView) findViewById(R.id.tv_course_grade);
		courseTime =(TextView) findViewById(R.id.tv_course_time);
		applyNum   = (TextView) findViewById(R.id.tv_course_apply_stu_number);
		courseCancel   = (TextView) findViewById(R.id.tv_course_cancel);
		totlaNum   = (TextView) findViewById(R.id.tv_course_stu_total_number);
		applyTime= (TextView) findViewById(R.id.tv_course_start_apply_time);
		stopApplyTime= (TextView) findViewById(R.id.tv_course_stop_apply_time);
		coursePlace= (TextView) findViewById(R.id.tv_course_place);
		courseName=(TextView) findViewById(R.id.tv_course_name);
		courseDetail=(TextView) findViewById(R.id.tv_course_detail);
		apprScore=(TextView) findViewById(R.id.tv_course_appr_score);
		btnCourse=(Button) findViewById(R.id.btn_course_btn);
		btnCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is compared as the string "0". Any other value, including null, goes
				// on to open the student list.
				if("0".equals(teacherCourse.getStuSize())){
					Toasts.showShort(ActivityCourseSchoolDetail.this, "该选修课暂无学生报名！");
				}else{
					Bundle bundle =new Bundle();
					bundle.putString("eleId" ,teacherCourse.getId() );
					openActivity(ActivityCourseTeacherMyStudentInfo.class,bundle);
				}
			
			}
		});
	}
	private void initData() {
		courseState.setText(teacherCourse.getStatus());
		gradeName.setText(teacherCourse.getName1());
		courseTime.setText(teacherCourse.getClassHours());
		// Applicant count and maximum are shown as the raw strings from the entity.
		applyNum.setText(teacherCourse.getStuSize());
		courseCancel.setText(teacherCourse.getCanelApply());
		totlaNum.setText(teacherCourse.getMaxNum());
		applyTime.setText(teacherCourse.getStartApplyDate());
		stopApplyTime.setText(teacherCourse.getEndApplyDate());
		coursePlace.setText(teacherCourse.getPlace());
		// A null or empty score shows as blank text.
		if(!TextUtils.isEmpty(teacherCourse.getScore())){
			apprScore.setText(teacherCourse.getScore());
		}else{
			apprScore.setText("");
		}
		
		courseName.setText(teacherCourse.getName());
		// Four leading spaces indent the first line of the introduction.
		courseDetail.setText("    "+teacherCourse.getClassIntroduction());
		btnCourse.setText("查看报名学生");
	}

}
