/*
 * Shows the logged-in student's fee records and controls a link to a further screen based on
 * whether any fee is still owed. onCreate inflates the layout through initTopBar, wires the views
 * in initView, then starts the request in getFees. The reply fills the grid adapter and may hide
 * the link tv. Clicking tv opens one of two screens, depending on whether a class id is stored in
 * SPUserInfo.
 */
package com.evvozo.model.newstudent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.FeesInfo;
import com.evvozo.entity.StudentInfo;
import com.evvozo.model.login.Login;
import com.evvozo.model.newstudent.adapter.AdpaterGetStuPayInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ActivityGetStuPayInfo extends ActivityFrame {
    private TextView stuName,tv;
    private GridViewScroll stuPayInfo;
    private List<FeesInfo> mList;
    private AdpaterGetStuPayInfo adpaterGetStuPayInfo;
    private StudentInfo studentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.activity_stuinfo_pay_info, this);
        initView();
        getFees();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Must run before getFees, because the response callback writes to tv and stuPayInfo. The
     * click target is chosen at click time: an empty or null class id opens
     * ActivityStuInfoAdmissionTicket, otherwise ActivityStuRegVoucher.
     */
    public void initView() {
        stuName = (TextView) findViewById(R.id.tv_stu_name);
        stuPayInfo = (GridViewScroll) findViewById(R.id.lv_stuPayInfo);
        tv = (TextView) findViewById(R.id.tv);

        stuName.setText(SPUserInfo.getInstance(this).getUserName());

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(SPUserInfo.getInstance(ActivityGetStuPayInfo.this).getClassId())){
                    openActivity(ActivityStuInfoAdmissionTicket.class, null);
                }else {
                    openActivity(ActivityStuRegVoucher.class, null);
                }
            }
        });
    }
    /**
     * Sends a GET to the stored host plus /stupay/stuPayList, with xh set to the stored Cwbs value
     * and xl left empty, and handles the reply in the callback.
     */
    private void getFees() {
        String url = XutilsTask.makeUrl(ActivityGetStuPayInfo.this, SPUserInfo.getInstance(ActivityGetStuPayInfo.this).getHost()
                + "/stupay/stuPayList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("xh", SPUserInfo.getInstance(ActivityGetStuPayInfo.this).getCwbs());
        params.addQueryStringParameter("xl", "");
        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                // A reply containing an HTML doctype is treated as a page rather than the expected
                // JSON array, so the user is sent back to Login instead of parsing it.
                if (!result.contains("DOCTYPE HTML")) {
                    mList = new ArrayList<>();
                    List<FeesInfo> list = JSON.parseArray(result, FeesInfo.class);
                    for (int i = 0;i<list.size();i++){
                        // Any record whose qfje parses above zero hides tv, and the long toast is
                        // shown once for each such record. For qfje values 0 and 120.5, only the
                        // second triggers it.
                        if(Double.parseDouble(list.get(i).getQfje())>0.0){
                            Toasts.showLong(ActivityGetStuPayInfo.this, "您有欠费情况，不能查看准考证");
                            tv.setVisibility(View.GONE);
                        }
                    }
                    // Every record is listed, whether owed or not, and a new adapter is built on
                    // each reply.
                    mList.addAll(list);
                    adpaterGetStuPayInfo = new AdpaterGetStuPayInfo(ActivityGetStuPayInfo.this,mList);
                    stuPayInfo.setAdapter(adpaterGetStuPayInfo);

                } else {
                    Toasts.showShort(ActivityGetStuPayInfo.this, "与服务器连接异常，请重新登陆！");
                    Intent _intent = new Intent(ActivityGetStuPayInfo.this, Login.class);
                    startActivity(_intent);
                }
            }
        });
        xutilsTask.XUtilsGetTask(ActivityGetStuPayInfo.this, params);
    }
}
