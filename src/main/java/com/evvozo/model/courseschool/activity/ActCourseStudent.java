/*
 * Shows a two-tab screen in which each tab puts its own fragment into the content container.
 * onCreate binds the tab labels, gets the fragment manager and opens tab 0. onResume then reads
 * the "frgNum" extra: "1" opens tab 1, and a missing or empty value opens tab 0 again. Any other
 * non-empty value leaves the current tab alone. Every switch goes through setTabSelection, which
 * resets both tab styles, removes the old fragments, adds a new one and commits.
 */
package com.evvozo.model.courseschool.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ActCourseStudent extends ActivityFrame implements View.OnClickListener{
	private TextView tv1; 

	private TextView tv2; 
	
	private FragmentManager fragManager;
	
	private FragStuCourseSchoolSelect fragReport;
	
	private FragStuCourseSchoolMy fragNew;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.act_course_teacher, this);
		initView();
		// fragManager must be set before setTabSelection, and tv1 and tv2 must already be bound by
		// initView, because clearSelection styles them.
		fragManager = getSupportFragmentManager();
		setTabSelection(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
			// onResume runs right after onCreate, so the first launch commits two transactions for
			// tab 0.
			String frgNumString = getIntent().getStringExtra("frgNum");  
			if(!TextUtils.isEmpty(frgNumString)){
				if("1".equals(frgNumString)){
						fragManager = getSupportFragmentManager();
						setTabSelection(1);
		            }
			}else{
				fragManager = getSupportFragmentManager();
				setTabSelection(0);
			}
	}
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0代表报名选修课，1代表我的选修课
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		FragmentTransaction transaction = fragManager.beginTransaction();
		// Both older fragments are removed whether or not they are attached. This way only the
		// newly created one stays in the container.
		removeFragment(transaction);
		switch (index) {
		case 0:

			tv1.setBackgroundResource(R.drawable.shape_baoxiu);

			tv1.setTextColor(Color.WHITE);
			// A new fragment is built on every selection, so a tab does not keep its earlier state
			// after the user switches away and back.
			fragReport = new FragStuCourseSchoolSelect();
			transaction.replace(R.id.content, fragReport);
			break;
		case 1:

			tv2.setBackgroundResource(R.drawable.shape_baoxiu);

			tv2.setTextColor(Color.WHITE);

			fragNew = new FragStuCourseSchoolMy();

			transaction.replace(R.id.content, fragNew);
  
			break;
	
		}
		transaction.commit();
	}
	private void removeFragment(FragmentTransaction transaction) {
		if (fragReport != null) {
			transaction.remove(fragReport);
		}
		if (fragNew != null) {
			transaction.remove(fragNew);
		}
	
	}
	
	
	
	/**
	 * Paints both tabs in the unselected colours. The chosen case in setTabSelection then repaints
	 * its own tab as selected.
	 */
	private void clearSelection() {
		tv1.setBackgroundColor(Color.parseColor("#ECEDEF"));
		tv1.setTextColor(Color.parseColor("#444444"));
		tv2.setBackgroundColor(Color.parseColor("#ECEDEF"));
		tv2.setTextColor(Color.parseColor("#444444"));

	}
	private void initView() {
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv1.setText("报名选修课");
		tv2.setText("我的选修课");
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv1:
			setTabSelection(0);
			break;
		case R.id.tv2:
			setTabSelection(1);
			break;
			
		}
	}

}
