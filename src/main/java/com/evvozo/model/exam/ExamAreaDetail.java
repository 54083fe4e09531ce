/*
 * Shows the details of one exam room from data passed in the intent, with no network or database
 * access: the exam name under examname and an ExamAreaInfo under examArea. onCreate binds the
 * views, then getExamAreaDetailData fills them.
 */
package com.evvozo.model.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvozo.entity.ExamAreaInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ExamAreaDetail extends ActivityFrame {
	private TextView examname;//考试名称
	private TextView site;//考点名称
	private TextView address;//考场名称
	private TextView gradeName;//参加考试年级
	private TextView examPeopleNum;//参加考试人数
	private TextView mainTeacher;//主监考老师
	private TextView secondTeacher;//副监考老师

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.exam_area_detail, this);
		initView();
		getExamAreaDetailData();
	}
	private void initView() {
		site=(TextView) findViewById(R.id.site);
		address=(TextView) findViewById(R.id.address);
		gradeName=(TextView) findViewById(R.id.grade_name);
		examPeopleNum=(TextView) findViewById(R.id.exam_peple_num);
		mainTeacher=(TextView) findViewById(R.id.main_teacher);
		secondTeacher=(TextView) findViewById(R.id.second_teacher);
		examname = (TextView) findViewById(R.id.exam_name);
		
	}
	
	/**
	 * Room name and both teachers fall back to 暂无 when empty, while site, grade and head count are
	 * set as given.
	 */
	private void getExamAreaDetailData() {
		// The examArea extra must be present, or the getters below throw a NullPointerException.
		ExamAreaInfo examAreaInfo = (ExamAreaInfo) getIntent().getSerializableExtra("examArea");
		String exanName = getIntent().getStringExtra("examname");	
		examname.setText(exanName);
		site.setText(examAreaInfo.getExamPlaceName());//考点名称
		if (!TextUtils.isEmpty(examAreaInfo.getRoomName())) {
			
		address.setText(examAreaInfo.getRoomName());
		} else {
			address.setText("暂无");
		}
		gradeName.setText(examAreaInfo.getGradeName());
		examPeopleNum.setText(examAreaInfo.getTotalNumber());//参加考试人数
		if (!TextUtils.isEmpty(examAreaInfo.getTeacher1())) {			
			mainTeacher.setText(examAreaInfo.getTeacher1());
		} else {
			mainTeacher.setText("暂无");
		}
		if (!TextUtils.isEmpty(examAreaInfo.getTeacher2())) {			
			secondTeacher.setText(examAreaInfo.getTeacher2());
		} else {
			secondTeacher.setText("暂无");
		}
	}
}
