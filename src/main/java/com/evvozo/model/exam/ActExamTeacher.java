/*
 * Hosts a teacher exam screen as a pager driven by two tab-like buttons whose label colours mark
 * the active choice. initView fills the pager with one QueryResultFromTeacher fragment through
 * AdapterRepairToSend. The page listener and onClick both set the colours, so the two have to stay
 * in step.
 */
package com.evvozo.model.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.frame.FragementFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试主界面
 */
public class ActExamTeacher extends FragementFrame implements OnClickListener{

	private View view;
	private CustomViewPager vp;
	private LinearLayout ll2,ll3;
	private TextView tv2,tv3;
	private List<Fragment> list;
	private AdapterRepairToSend adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.act_exam_teacher, null);
		initView();
		return view;
	}
	
	//加载布局
		private void initView() {
			vp=(CustomViewPager)view.findViewById(R.id.vp);
			ll3=(LinearLayout)view.findViewById(R.id.ll_3);
			ll2=(LinearLayout)view.findViewById(R.id.ll_2);
			tv3=(TextView)view.findViewById(R.id.tv3);
			tv2=(TextView)view.findViewById(R.id.tv2);
			// ll_2 holds the "成绩查询" label and is tied to page 0, while ll_3 holds "首页".
			tv3.setText("首页");
			tv2.setText("成绩查询");
			ll3.setOnClickListener(this);
			ll2.setOnClickListener(this);
			list=new ArrayList<Fragment>();
			list.add(new QueryResultFromTeacher());
			adapter=new AdapterRepairToSend(getFragmentManager(),list);
			vp.setAdapter(adapter);
			vp.setOffscreenPageLimit(2);
			vp.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					// Page 0 turns tv2 blue (#50A9F9) and dims tv3 to #353535, and page 1 does the
					// reverse.
					if(arg0==0){
						tv3.setTextColor(Color.parseColor("#353535"));
						tv2.setTextColor(Color.parseColor("#50A9F9"));
					}else if(arg0==1){
						tv2.setTextColor(Color.parseColor("#353535"));
						tv3.setTextColor(Color.parseColor("#50A9F9"));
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
			switch (v.getId()) {
			// Selects page 0 and applies the same colours that onPageSelected uses for that page.
			case R.id.ll_2:
				vp.setCurrentItem(0);
				tv3.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#50A9F9"));
				break;
			// Besides switching the colours, this button finishes the host activity, so the "首页"
			// tab leaves the screen instead of showing a page.
			case R.id.ll_3:
				vp.setCurrentItem(1);
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#50A9F9"));
				getActivity().finish();
				break;
		}
		}

}
