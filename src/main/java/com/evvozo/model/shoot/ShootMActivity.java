/*
 * Hosts two pages in a CustomViewPager: ShootRisiview at index 0 and FragmentShoot3 at index 1.
 * Tapping either header tab switches the page and swaps the highlight color between the two tab
 * labels. A separate text opens FragmentShoot1 with no extras to start a new application, and the
 * top bar's back area closes the screen.
 */
package com.evvozo.model.shoot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

public class ShootMActivity extends ActivityFrame{

	private CustomViewPager vp;
	private List<Fragment> list;
	private AdapterRepairToSend adapter;
	private TopBar topBar;
	private TextView tv1,tv3,tv_shenqing;
	private LinearLayout lila1,lila3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_shoot_on,ShootMActivity.this);
		initView();
	}

	
	private void initView() {
		tv_shenqing = (TextView) findViewById(R.id.tv_shenqingsheying);
		tv_shenqing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends no extras, unlike ShootDetail's edit button, which passes the application
				// and its device list.
				Intent intent = new Intent(ShootMActivity.this,FragmentShoot1.class);
				startActivity(intent);
			}
		});
		lila1 = (LinearLayout) findViewById(R.id.lineon);
		lila3 = (LinearLayout) findViewById(R.id.linesh);
		vp = (CustomViewPager) findViewById(R.id.vp_shoot1);
		topBar = (TopBar) findViewById(R.id.topbar1);
	
		tv1 = (TextView) findViewById(R.id.textvon);
	
		tv3 = (TextView) findViewById(R.id.textvsh);
	
		list = new ArrayList<Fragment>();

		// The order of this list fixes the page indices 0 and 1 that the tab listeners below
		// select.
		list.add(new ShootRisiview());
		list.add(new FragmentShoot3());
		
		adapter = new AdapterRepairToSend(getSupportFragmentManager(), list);

		vp.setAdapter(adapter);
		// The limit is set above the page count of two.
		vp.setOffscreenPageLimit(5);

		vp.setCurrentItem(0);
		
		lila1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Tab 0 selects page 0 and highlights its label while greying the other; the tab 1
				// listener mirrors this.
				vp.setCurrentItem(0);
				tv1.setTextColor(Color.parseColor("#50A9F9"));
				tv3.setTextColor(Color.parseColor("#353535"));
			}
		});
		topBar.getLl().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lila3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
				tv1.setTextColor(Color.parseColor("#353535"));
				tv3.setTextColor(Color.parseColor("#50A9F9"));
			}
		});
	}
}
