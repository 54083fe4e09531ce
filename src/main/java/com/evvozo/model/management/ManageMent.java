/*
 * Hosts four tabs inside a fragment. Tapping a row colors its label blue and the other three grey,
 * then passes a new instance of that tab's fragment to switchContent, which places it in vp_ment.
 * onCreateView inflates the layout, binds the views and clicks the first row, so the first tab is
 * showing on open. switchContent finds the currently shown child by the tag "fragmentTag" and
 * chooses between adding, replacing, or hiding and showing.
 */
package com.evvozo.model.management;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.FragementFrame;

public class  ManageMent extends FragementFrame{
	private View view;
	private TextView tv1,tv2,tv3,tv4;
	private LinearLayout ll_ment_1,ll_ment_2,ll_ment_3,ll_ment_4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.management, null);
		initView();
		// performClick runs the first row's listener, which works only because initView has
		// already bound the labels and rows.
		ll_ment_1.performClick();
		return view;
	}

	private void initView() {
		tv1=(TextView) view.findViewById(R.id.tv_ment_1);
		tv2=(TextView) view.findViewById(R.id.tv_ment_2);
		tv3=(TextView) view.findViewById(R.id.tv_ment_3);
		tv4=(TextView) view.findViewById(R.id.tv_ment_4);
		
		ll_ment_1 = (LinearLayout) view.findViewById(R.id.ll_ment_1);
		ll_ment_2 = (LinearLayout) view.findViewById(R.id.ll_ment_2);
		ll_ment_3 = (LinearLayout) view.findViewById(R.id.ll_ment_3);
		ll_ment_4 = (LinearLayout) view.findViewById(R.id.ll_ment_4);
		
		ll_ment_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// #50A9F9 marks the selected tab and #353535 the others. Each listener sets all
				// four labels, so exactly one stays highlighted after any click.
				tv1.setTextColor(Color.parseColor("#50A9F9"));
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#353535"));
				tv4.setTextColor(Color.parseColor("#353535"));
				switchContent(new ll_leave_1());
			}
		});
		
		ll_ment_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#50A9F9"));
				tv3.setTextColor(Color.parseColor("#353535"));
				tv4.setTextColor(Color.parseColor("#353535"));
				switchContent(new ll_leave_2());
			}
		});
		
		ll_ment_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#50A9F9"));
				tv4.setTextColor(Color.parseColor("#353535"));
				switchContent(new ll_leave_3());
			}
		});
		
		ll_ment_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#353535"));
				tv4.setTextColor(Color.parseColor("#50A9F9"));
				switchContent(new ll_leave_4());
			}
		});
		
	}
	
	@Override
	public void switchContent(Fragment to) {
		// from is null only before anything has been added under the tag, which is the case on the
		// first switch.
		Fragment from = getChildFragmentManager().findFragmentByTag("fragmentTag");
		// The fade animations apply to whichever add, remove, hide or show the chosen branch
		// commits.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);  
		if (from == null) {
			transaction.add(R.id.vp_ment, to, "fragmentTag").commit();
		} else if (!to.isAdded()) { // 先判断是否被add过  
			transaction.remove(from).add(R.id.vp_ment, to, "fragmentTag").commit(); // 移除当前的fragment，add下一个到Activity中  
		} else {
			transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个  
		}
	}
	

}
