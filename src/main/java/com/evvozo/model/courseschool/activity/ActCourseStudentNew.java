/*
 * Builds a fragment with a two-page pager and a three-item header. The first two header items jump
 * to a page, and the third closes the host activity. The starting page comes from the host
 * activity's int extra "flag". A page-change listener then keeps the label colours in step with
 * the visible page.
 */
package com.evvozo.model.courseschool.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.frame.FragementFrame;

import java.util.ArrayList;
import java.util.List;

/**选修课*/
public class ActCourseStudentNew extends FragementFrame implements View.OnClickListener{
	private List<Fragment> list;

	/**适配器*/
	private AdapterRepairToSend adapter;

	private CustomViewPager vp;
	/**布局*/
	private View view;
	/**报名选修布局*/
	private LinearLayout ll1;
	/**我的选修布局*/
	private LinearLayout ll2;
	/**首页布局*/
	private LinearLayout ll3;
	/**报名选修tv*/
	private TextView tv1;
	/**我的选修tv*/
	private TextView tv2;
	/**首页tv*/
	private TextView tv3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.act_course_teacher, null);
		initView();
		
		return view;
	}
	private void initView() {
		vp=(CustomViewPager) view.findViewById(R.id.vp);
		ll1=(LinearLayout) view.findViewById(R.id.ll_1);
		ll2=(LinearLayout) view.findViewById(R.id.ll_2);
		ll3=(LinearLayout) view.findViewById(R.id.ll_3);
		tv1=(TextView) view.findViewById(R.id.tv1);
		tv2=(TextView) view.findViewById(R.id.tv2);
		tv3=(TextView) view.findViewById(R.id.tv3);
		tv3.setText("首页");
		tv1.setText("报名选修");
		tv2.setText("我的选修");
		
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		list = new ArrayList<Fragment>();

		list.add(new FragStuCourseSchoolSelect());
		list.add(new FragStuCourseSchoolMy());
		// The child fragment manager is used because these pages are nested inside this fragment
		// rather than owned by the activity.
		adapter = new AdapterRepairToSend(getChildFragmentManager(), list);
		
		vp.setAdapter(adapter);
		// A limit of 2 keeps both pages alive off screen, so switching pages does not rebuild
		// them.
		vp.setOffscreenPageLimit(2);
		// The same "flag" extra is read twice, first as id and then as flagTab. A value of 0
		// selects page 0 and a value of 1 selects page 1. Any other value leaves the pager on its
		// default page.
		int id=getActivity().getIntent().getIntExtra("flag", 0);
		if(id==0){
			vp.setCurrentItem(0);
			
		}
		 int flagTab=getActivity().getIntent().getIntExtra("flag",0);
		 if(flagTab==1){
			 vp.setCurrentItem(1);
			 // The colours are set by hand because the change listener is attached only after this
			 // initial setCurrentItem, so it is not called for the starting page.
			 tv2.setTextColor(Color.parseColor("#50A9F9"));
			 tv1.setTextColor(Color.parseColor("#444444"));
			 tv3.setTextColor(Color.parseColor("#444444"));
		 }
		
		// On each page selection the current page's label turns blue and the other two turn dark
		// grey.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if(arg0==0){
					tv1.setTextColor(Color.parseColor("#50A9F9"));
					tv2.setTextColor(Color.parseColor("#353535"));
					tv3.setTextColor(Color.parseColor("#353535"));
				}else if(arg0==1){
					tv2.setTextColor(Color.parseColor("#50A9F9"));
					tv1.setTextColor(Color.parseColor("#353535"));
					tv3.setTextColor(Color.parseColor("#353535"));
				
				}else if(arg0==2){
					tv3.setTextColor(Color.parseColor("#50A9F9"));
					tv1.setTextColor(Color.parseColor("#353535"));
					tv2.setTextColor(Color.parseColor("#353535"));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_1:
			vp.setCurrentItem(0);
			break;
		case R.id.ll_2:
			vp.setCurrentItem(1);
			break;
			
		// This item does not switch pages; it finishes the activity that hosts this fragment.
		case R.id.ll_3:
			getActivity().finish();
			break;
		}
		
	}
}
