/*
 * Hosts three pages for incoming documents (to handle, circulated, and the user's own) in a
 * CustomViewPager and switches between them from three header tabs. onCreate inflates the same
 * leave-home layout as the dispatch screen, then initView relabels its title and tabs, builds the
 * fragment list in tab order and registers this activity as each tab's click listener.
 */
package com.evvozo.model.document;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 收文管理
 * 
 */
public class ActivityDocument extends ActivityFrame implements View.OnClickListener {

	private TopBar topBar;
	private CustomViewPager vp;
	private List<Fragment> list;
	private AdapterRepairToSend adapter;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_leave_home, this);

		initView();
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		vp = (CustomViewPager) findViewById(R.id.vp_leave);
		linear1 = (LinearLayout) findViewById(R.id.ll_leave_1);
		linear2 = (LinearLayout) findViewById(R.id.ll_leave_2);
		linear3 = (LinearLayout) findViewById(R.id.ll_leave_3);
		tv1 = (TextView) findViewById(R.id.tv_leave_1);
		tv2 = (TextView) findViewById(R.id.tv_leave_2);
		tv3 = (TextView) findViewById(R.id.tv_leave_3);

		// The layout's ids carry leave names, so the title and tab texts are set here to the
		// incoming-document wording.
		topBar.setMText("收文管理");
		tv1.setText("收文处理");
		tv2.setText("收文传阅");
		tv3.setText("我的收文");

		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		// The order in which fragments are added fixes the page indices 0, 1 and 2 that onClick
		// selects.
		list = new ArrayList<Fragment>();

		list.add(new IncomingPigeonhole());
		list.add(new IncomingCirculated());
		list.add(new MyIncomingPigeonhole());
		adapter = new AdapterRepairToSend(getSupportFragmentManager(), list);

		vp.setAdapter(adapter);
		// A limit of 5 is above the three pages in list, so no page falls outside it.
		vp.setOffscreenPageLimit(5);
		vp.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// Each tab moves the pager to its page and colours its own label #50A9F9 and the other two
		// #353535.
		switch (v.getId()) {
			case R.id.ll_leave_1:
				vp.setCurrentItem(0);
				tv1.setTextColor(Color.parseColor("#50A9F9"));
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#353535"));
				break;
			case R.id.ll_leave_2:
				vp.setCurrentItem(1);
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#50A9F9"));
				tv3.setTextColor(Color.parseColor("#353535"));
				break;
			case R.id.ll_leave_3:
				vp.setCurrentItem(2);
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#50A9F9"));
				break;
			default:
				break;
		}
	}
}
