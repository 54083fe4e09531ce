/*
 * Hosts three meeting fragments in a paged view driven by three tab rows: tapping a tab switches
 * the page, highlights its label and shows the add button only on the first tab. The add button
 * opens MeetingApplyActivity with the extra "flge" set to 1, and the top bar's clickable area
 * closes the screen.
 */
package com.evvozo.model.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.model.repair.adapter.AdapterRepairToSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomViewPager;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

public class MeetingActivity extends ActivityFrame implements View.OnClickListener {

    private TopBar topBar;
    private CustomViewPager vp;
    private List<Fragment> list;
    private AdapterRepairToSend adapter;
    private LinearLayout linear1, linear2, linear3;
    private TextView tv1, tv2,tv3;
    private Button apply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
        initView();
    }

    private void initView() {
        topBar = (TopBar)findViewById(R.id.meeting_topbar);
        vp = (CustomViewPager)findViewById(R.id.vp_meeting);
        linear1 = (LinearLayout)findViewById(R.id.ll_meeting_1);
        linear2 = (LinearLayout)findViewById(R.id.ll_meeting_2);
        linear3 = (LinearLayout)findViewById(R.id.ll_meeting_3);
        tv1 = (TextView)findViewById(R.id.tv_meeting_1);
        tv2 = (TextView)findViewById(R.id.tv_meeting_2);
        tv3 = (TextView)findViewById(R.id.tv_meeting_3);
        apply = (Button)findViewById(R.id.meeting_add);
        topBar.setMText("多功能厅管理");
        tv1.setText("我的申请");
        tv2.setText("会议审核");
        tv3.setText("会议通知");
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        // The order of fragments in this list fixes the page indices 0, 1 and 2 that onClick
        // selects for each tab.
        list = new ArrayList<Fragment>();
        list.add(new MeetingApply());
        list.add(new MeetingAudit());
        list.add(new MeetingNotices());
        adapter = new AdapterRepairToSend(getSupportFragmentManager(),list);
        vp.setAdapter(adapter);
        // A limit of 5 is above the three pages, so the pager is asked to keep every page instead
        // of recreating it when tabs switch.
        vp.setOffscreenPageLimit(5);
        // Only the page is set here; label colours and button visibility start from the layout
        // until the first tab click.
        vp.setCurrentItem(0);
        topBar.getLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), MeetingApplyActivity.class);
                intent.putExtra("flge", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_meeting_1:
                vp.setCurrentItem(0);
                tv1.setTextColor(Color.parseColor("#50A9F9"));
                tv2.setTextColor(Color.parseColor("#353535"));
                tv3.setTextColor(Color.parseColor("#353535"));
                // The add button is visible only while the first tab, my applications, is
                // selected.
                apply.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_meeting_2:
                vp.setCurrentItem(1);
                tv1.setTextColor(Color.parseColor("#353535"));
                tv2.setTextColor(Color.parseColor("#50A9F9"));
                tv3.setTextColor(Color.parseColor("#353535"));
                apply.setVisibility(View.GONE);
                break;
            case R.id.ll_meeting_3:
                vp.setCurrentItem(2);
                tv1.setTextColor(Color.parseColor("#353535"));
                tv2.setTextColor(Color.parseColor("#353535"));
                tv3.setTextColor(Color.parseColor("#50A9F9"));
                apply.setVisibility(View.GONE);
                break;
        }
    }
}
