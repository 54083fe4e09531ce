/*
 * Hosts a four-page pager of vehicle request screens with four clickable header views, in a layout
 * set up through initTopBar. Tapping a header, or receiving one of three broadcasts, moves the
 * pager and recolors the headers so the active one is #50A9F9 and the rest are #353535. The page
 * order built in initView matches header order, so indexes 0 to 3 line up with ll_vehicle_1 to
 * ll_vehicle_4. A separate text view opens FragBegVehicle, and the back icon closes this screen.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.evvozo.model.vehiclemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

public class ActivityVehicleLeave extends ActivityFrame implements View.OnClickListener {

	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tvS;
	private CustomViewPager vp;
	private List<Fragment> list;
	private AdapterRepairToSend adapter;
	private String bis;
	/**
	 * Lets other screens switch this pager's tab: FragBegLeave goes to page 0,
	 * FragMyVehicleAduitDetail to page 1 and FragMyReturn to page 2, and no action leads to page
	 * 3.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter built in onCreate admits only these three actions, so getAction returns
            // one of them here.
            if (action.equals("com.vehiclemanagement.FragBegLeave")) {
            	vp.setCurrentItem(0);
            	tv2.setTextColor(Color.parseColor("#353535"));
        		tv1.setTextColor(Color.parseColor("#50A9F9"));
            	tv3.setTextColor(Color.parseColor("#353535"));
            	tv4.setTextColor(Color.parseColor("#353535"));
            }else if (action.equals("com.vehiclemanagement.FragMyReturn")){
            	vp.setCurrentItem(2);
            	tv1.setTextColor(Color.parseColor("#353535"));
        		tv2.setTextColor(Color.parseColor("#353535"));
            	tv3.setTextColor(Color.parseColor("#50A9F9"));
            	tv4.setTextColor(Color.parseColor("#353535"));
            }else if(action.equals("com.vehiclemanagement.FragMyVehicleAduitDetail")){
            	vp.setCurrentItem(1);
            	tv1.setTextColor(Color.parseColor("#353535"));
        		tv2.setTextColor(Color.parseColor("#50A9F9"));
            	tv3.setTextColor(Color.parseColor("#353535"));
            	tv4.setTextColor(Color.parseColor("#353535"));
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_ve_home, this);
		initView();
		 // 注册一个广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.vehiclemanagement.FragBegLeave");
        myIntentFilter.addAction("com.vehiclemanagement.FragMyReturn");
        myIntentFilter.addAction("com.vehiclemanagement.FragMyVehicleAduitDetail");
        // Registered after initView so that vp and the header views exist before any broadcast can
        // arrive.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver paired with onCreate before the superclass tears the activity
		// down; left registered, it would outlive the activity and keep referencing its views.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void initView() {
		vp = (CustomViewPager) findViewById(R.id.vp__vehicle);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		linear1 = (LinearLayout) findViewById(R.id.ll_vehicle_1);
		linear2 = (LinearLayout) findViewById(R.id.ll_vehicle_2);
		linear3 = (LinearLayout) findViewById(R.id.ll_vehicle_3);
		linear4 = (LinearLayout) findViewById(R.id.ll_vehicle_4);
		tv1 = (TextView) findViewById(R.id.tv_vehicle_1);
		tv2 = (TextView) findViewById(R.id.tv_vehicle_2);
		tv3 = (TextView) findViewById(R.id.tv_vehicle_3);
		tv4 = (TextView) findViewById(R.id.tv_vehicle_4);
		tvS = (TextView) findViewById(R.id.tv_cheliangshenqing);
		tvS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FragBegVehicle is started as a separate activity, not added to the pager.
				Intent intent = new Intent(ActivityVehicleLeave.this,FragBegVehicle.class);
				startActivity(intent);
			}
		});
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		linear4.setOnClickListener(this);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityVehicleLeave.this.finish();
			}
		});
		// Page positions are fixed by this insertion order: 0 FragMyApply, 1 FragMyAduit, 2
		// FragMyReturn, 3 FragCarVehicleCase. onClick and the receiver address pages by these
		// numbers, so reordering here means updating both.
		list = new ArrayList<>();
		list.add(new FragMyApply());
		list.add(new FragMyAduit());
		list.add(new FragMyReturn());
		list.add(new FragCarVehicleCase());
		adapter = new AdapterRepairToSend(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		// A limit of 4 exceeds the largest distance between any two of the four pages (3), so
		// every page stays alive instead of being rebuilt on tab switches.
		vp.setOffscreenPageLimit(4);
		vp.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// Each case moves the pager and then repaints all four headers, setting only the chosen
		// one to #50A9F9, so exactly one header is highlighted after any click.
		switch (v.getId()) {
		case R.id.ll_vehicle_1:
			vp.setCurrentItem(0);
			tv1.setTextColor(Color.parseColor("#50A9F9"));
			tv2.setTextColor(Color.parseColor("#353535"));
			tv3.setTextColor(Color.parseColor("#353535"));
			tv4.setTextColor(Color.parseColor("#353535"));
			break;
		case R.id.ll_vehicle_2:
			vp.setCurrentItem(1);
			tv1.setTextColor(Color.parseColor("#353535"));
			tv2.setTextColor(Color.parseColor("#50A9F9"));
			tv3.setTextColor(Color.parseColor("#353535"));
			tv4.setTextColor(Color.parseColor("#353535"));
			break;
		case R.id.ll_vehicle_3:
			vp.setCurrentItem(2);
			tv1.setTextColor(Color.parseColor("#353535"));
			tv2.setTextColor(Color.parseColor("#353535"));
			tv3.setTextColor(Color.parseColor("#50A9F9"));
			tv4.setTextColor(Color.parseColor("#353535"));
			break;
		case R.id.ll_vehicle_4:
			vp.setCurrentItem(3);
			tv1.setTextColor(Color.parseColor("#353535"));
			tv2.setTextColor(Color.parseColor("#353535"));
			tv3.setTextColor(Color.parseColor("#353535"));
			tv4.setTextColor(Color.parseColor("#50A9F9"));
			break;

		default:
			break;
		}

	}

	public String getBis() {
        return bis;
    }
	public void setBis(String bis) {
        this.bis = bis;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches hand the key to the superclass, so every key, back included, gets whatever
		// handling the superclass gives.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
