/*
 * Hosts the purchase-request screen as two pages, one listing the user's own requests and one
 * listing requests awaiting review. initView binds the views, sets the titles and hands both
 * fragments to a pager adapter; onClick then switches pages from the two tab rows and recolours
 * their labels.
 */
package com.evvozo.model.applyres;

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
 * 申购
 * @ClassName ActivityApplyBuy 
 *
 */
public class ActivityApplyBuy extends ActivityFrame implements View.OnClickListener{
	private TopBar topBar;
	private CustomViewPager vp;
	private LinearLayout linear1,linear2;
	private TextView tv1,tv2;
	private List<Fragment> list ;
	private AdapterRepairToSend adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);   
	    initTopBar(R.layout.activity_apply_buy, this); 
	    initView();
	}
	private void initView() { 
		topBar=(TopBar) findViewById(R.id.topbar);
	    vp=(CustomViewPager) findViewById(R.id.vp_apply_buy);
	    linear1=(LinearLayout) findViewById(R.id.ll_apply_buy_1);
	    linear2=(LinearLayout) findViewById(R.id.ll_apply_buy_2);
	    tv1=(TextView) findViewById(R.id.tv_apply_buy_1);
	    tv2=(TextView) findViewById(R.id.tv_apply_buy_2);
	    
	    topBar.setMText("申购");
	    tv1.setText("我的申购");
	    tv2.setText("申购审核");
	    
	    linear1.setOnClickListener(this);
	    linear2.setOnClickListener(this);
	    
	    // The pager index of each fragment is its position in this list, and onClick relies on
	    // that: 0 for own requests, 1 for review.
	    list=new ArrayList<Fragment>();
	    list.add(new MyApplyBuy());//我的申购
	    list.add(new ApplyBuyReview());//申购审核
	    
	    
	    
	    adapter=new AdapterRepairToSend(getSupportFragmentManager(), list);
	    vp.setAdapter(adapter);
	    // A limit of 5 is more than the two pages, so both fragments stay alive while the user
	    // switches between them.
	    vp.setOffscreenPageLimit(5);
	    vp.setCurrentItem(0);
	}
	@Override
	public void onClick(View v) {
		// The tapped row's page becomes current; its label takes the first color and the other
		// label the second, so only the selected tab stands out.
		switch (v.getId()) {
		case R.id.ll_apply_buy_1:
			vp.setCurrentItem(0);//我的申购
			tv1.setTextColor(Color.parseColor("#50A9F9"));
			tv2.setTextColor(Color.parseColor("#353535"));
			break;
		case R.id.ll_apply_buy_2:
			vp.setCurrentItem(1);//申购审核
			tv1.setTextColor(Color.parseColor("#353535"));
			tv2.setTextColor(Color.parseColor("#50A9F9"));
			break;

		default:
			break;
		}
	}
}
