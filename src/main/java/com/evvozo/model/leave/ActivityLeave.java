/*
 * Shows the leave screens as pages of a CustomViewPager, with a row of three tab layouts whose
 * TextViews are recolored to mark the selected page. initView picks the pages from the SPUserInfo
 * role checks. Department heads or leadership get the request, my-leave and audit pages, school
 * deans get only the audit page, and everyone else gets the first two. A broadcast with action
 * "com.leave.FragBegLeave" is registered in onCreate and unregistered in onDestroy, and it
 * switches to the second page. Leaving through the back icon or the back key blanks five leave
 * entries in shared preferences and clears MyApplication.list.
 */
package com.evvozo.model.leave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

/*
 说明：我的请假首页，根据操作员角色来加载布局。
 */
public class ActivityLeave extends ActivityFrame implements View.OnClickListener{

    private TextView tv1,tv2,tv3;
    private CustomViewPager vp;
    /**
     * Holds the "path1" intent extra when one was passed, otherwise stays null; read and written
     * through getBis and setBis.
     */
    private String bis;
    private LinearLayout linear1,linear2,linear3;
    private AdapterRepairToSend adapter;
    private List<Fragment> list;
    /**
     * Selects page index 1 and highlights the second tab blue (#50A9F9) with the others gray
     * (#353535), the same result as tapping ll_leave_2.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            vp.setCurrentItem(1);
            tv1.setTextColor(Color.parseColor("#353535"));
            tv2.setTextColor(Color.parseColor("#50A9F9"));
            tv3.setTextColor(Color.parseColor("#353535"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTopBar(R.layout.activity_leave_home, this);
    initView();
    IntentFilter filter = new IntentFilter("com.leave.FragBegLeave");
    // Registered on every onCreate so that the unconditional unregisterReceiver in onDestroy
    // always has a matching registration.
    this.registerReceiver(mReceiver,filter);
    if (getIntent().getStringExtra("path1") != null){
        bis = getIntent().getStringExtra("path1");
    }
}

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    //初始化页面控件
    private void initView() {
        vp = (CustomViewPager) findViewById(R.id.vp_leave);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        linear1 = (LinearLayout) findViewById(R.id.ll_leave_1);
        linear2 = (LinearLayout) findViewById(R.id.ll_leave_2);
        linear3 = (LinearLayout) findViewById(R.id.ll_leave_3);
        tv1 = (TextView) findViewById(R.id.tv_leave_1);
        tv2 = (TextView) findViewById(R.id.tv_leave_2);
        tv3 = (TextView) findViewById(R.id.tv_leave_3);
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is overwritten with an empty string and committed on its own, then the
                // shared MyApplication.list is emptied before the activity finishes; onKeyDown
                // repeats the same steps for the hardware back key.
                SharedPreferences.Editor et = new SharePreferenceUtil(ActivityLeave.this).getEditor();
                et.putString("leavesouce", "").commit();
                et.putString("leavestart", "").commit();
                et.putString("leaveend", "").commit();
                et.putString("leavedays", "").commit();
                et.putString("leavetype", "").commit();
                MyApplication.list.clear();
                finish();
            }
        });

        list = new ArrayList<>();
        // The checks run in order, so a user who is both a department head and a school dean gets
        // the three-page layout.
        if(SPUserInfo.getInstance(this).isDeptHeads() || SPUserInfo.getInstance(this).isLeadership()){
            tv3.setText("请假审核");
            list.add(new FragBegLeave());
            list.add(new FragMyLeave());
            list.add(new FragAuditLeave());
        }else if(SPUserInfo.getInstance(this).isSchoolDean()){
            // With only the audit page present, the first tab is hidden and the second tab is
            // relabeled and shown as selected, since the audit page now sits at index 0.
            linear1.setVisibility(View.GONE);
            tv2.setText("请假审核");
            tv2.setTextColor(Color.parseColor("#50A9F9"));
            list.add(new FragAuditLeave());
        }else{
            list.add(new FragBegLeave());
            list.add(new FragMyLeave());
        }
        // The adapter pages come straight from list, so the pager holds three, one or two pages
        // depending on the branch taken above.
        adapter = new AdapterRepairToSend(getSupportFragmentManager(),list);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(5);//相当于在滑动时，缓存5页
        vp.setCurrentItem(0);
    }

    //下面请假页面的点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // Only the three-page layout has a page at index 2; for any other role, tapping
                // the third tab closes the activity instead.
                if(SPUserInfo.getInstance(this).isDeptHeads() || SPUserInfo.getInstance(this).isLeadership()){
                    vp.setCurrentItem(2);
                }else{
                    finish();
                }
                tv1.setTextColor(Color.parseColor("#353535"));
                tv2.setTextColor(Color.parseColor("#353535"));
                tv3.setTextColor(Color.parseColor("#50A9F9"));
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
        boolean b;
        // Only the first key-down of a back press (repeat count 0) clears the stored values;
        // repeated events from a held key skip that. Both branches pass the event to super, so the
        // default back handling still runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            SharedPreferences.Editor et = new SharePreferenceUtil(this).getEditor();
            et.putString("leavesouce","").commit();
            et.putString("leavestart","").commit();
            et.putString("leaveend","").commit();
            et.putString("leavedays","").commit();
            et.putString("leavetype","").commit();
            MyApplication.list.clear();
            b = super.onKeyDown(keyCode, event);
        }else{
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
