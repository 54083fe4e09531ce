/*
 * Shows the repair tasks of one engineer, whose id arrives as the "engId" intent extra, in a
 * pull-to-refresh list that pages through the repairs/infoSource endpoint. onCreate builds the
 * list and its footer, then the adapter over the shared mList, then loads page 1. The refresh
 * listener either resets to page 1 or advances mPage, and then calls initData again. Each parsed
 * response appends its rows to mList and stores pageNumber, pageSize and total for the next
 * request. Without a network the list is filled from rows in a local table whose flag matches
 * engId, and pulling is turned off.
 */
package com.evvozo.model.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.Repair;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.login.Login;
import com.evvozo.model.repair.adapter.AdapterRepairTaskInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;

/**
 * Function : 各工程师工作量信息
 */
public class ActivityTaskCountInfo extends ActivityFrame {

    /**
     * The adapter works over mList itself, so appending to mList and calling notifyDataSetChanged
     * is how new rows reach the screen.
     */
    private AdapterRepairTaskInfo adapter;  //适配器
    private PullToRefreshListView lv_taskInfo;
    /**
     * Footer under the rows: shown after a non-empty page, and hidden while loading more, on an
     * empty page and offline.
     */
    private View view;
    /**
     * Sent as "page"; reset to 1 on pull-down and raised by one on each pull-up.
     */
    private int mPage = 1; //用于分页
    private int total;
    private int pageSize;
    /**
     * Page count from the last response. It stays -1 until a response is parsed, so a pull-up
     * before then always counts as past the end (mPage 2 > -1).
     */
    private int pageNumber = -1;
    private BottomBar bottombar;
    private String engId;
    private List<RepairTask> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.activity_repair_task_count_info, this);
        view = LayoutInflater.from(this).inflate(R.layout.load_more_footview_layout,
                null);
        // May be null if the extra is absent; it is used as the userId query value and as the
        // adapter's third argument.
        engId=getIntent().getStringExtra("engId");
        // initView must run before initVariable: the footer is added before the adapter is set,
        // which older ListView versions require, and initVariable needs lv_taskInfo.
        initView();
        initVariable();
        initData();
    }

    private void initVariable() {
        mList = new ArrayList<>();
        adapter = new AdapterRepairTaskInfo(this,mList,engId);
        lv_taskInfo.setAdapter(adapter);
    }
    /**
     * 事件监听
     */
    private void initView() {
        lv_taskInfo = (PullToRefreshListView) findViewById(R.id.lv_taskInfo56);
        lv_taskInfo.getRefreshableView().addFooterView(view);
        lv_taskInfo.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新和上拉加载更多
        getLoadingLayoutProxy();
        lv_taskInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 with an emptied list, so the refetched page
                // replaces the old rows instead of following them.
                if (refreshView.isHeaderShown()) {
                    mPage = 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    // The spinner closes after a fixed 1.5 s, not when the request returns.
                    lv_taskInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_taskInfo.onRefreshComplete();
                            Toasts.showShort(ActivityTaskCountInfo.this, "刷新完成！");
                        }
                    }, 1500);
                }
                if (refreshView.isFooterShown()) {
                    view.setVisibility(View.GONE);
                    // mPage is raised before the comparison, so with pageNumber 3 and mPage 3 the
                    // next pull-up gives 4 > 3 and shows the end message without a request.
                    mPage = mPage + 1;
                    if (mPage > pageNumber) {
                        lv_taskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_taskInfo.onRefreshComplete();
                            }
                        }, 1000);
                        Toasts.showShort(ActivityTaskCountInfo.this, "已经到底了...");
                    } else {
                        initData();
                        lv_taskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_taskInfo.onRefreshComplete();
                                Toasts.showShort(ActivityTaskCountInfo.this, "加载完成！");
                            }
                        }, 1500);
                    }
                }
            }
        });

        bottombar = (BottomBar) findViewById(R.id.bottombar);
        // Users with either repair role don't see the bottom bar.
        if (SPUserInfo.getInstance(this).isRepair() || SPUserInfo.getInstance(this).isRepairAdmin()) {
            bottombar.setVisibility(View.GONE);
        }
    }


    private void initData() {
        // The stored host plus the endpoint path goes through makeUrl; begin and end are sent
        // empty and type is fixed to "0".
        String url = XutilsTask.makeUrl(this,SPUserInfo.getInstance(ActivityTaskCountInfo.this).getHost()+"/repairs/infoSource");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("userId",engId);
        params.addQueryStringParameter("begin","");
        params.addQueryStringParameter("end","");
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("page", String.valueOf(mPage));
        // From page 3 on, the paging values of the previous response are sent back, e.g. total 35
        // and pageSize 10 when requesting page 3.
        if (mPage>2){
            params.addQueryStringParameter("total", String.valueOf(total));
            params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        }

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                // A reply containing this text is an HTML page instead of JSON; the code treats it
                // as a lost session and opens Login.
                if (result.contains("DOCTYPE HTML")) {
                    Toasts.showShort(ActivityTaskCountInfo.this, "与服务器连接异常，请重新登陆！");
                    Intent _intent = new Intent(ActivityTaskCountInfo.this,
                            Login.class);
                    startActivity(_intent);
                } else {
                    try {
                        // A parse failure, a non-numeric paging field or a null rows list lands in
                        // the catch, and mList stays as it was.
                        Repair repair = JSON.parseObject(result,Repair.class);
                        pageNumber = Integer.parseInt(repair.getPageNumber());
                        pageSize = Integer.parseInt(repair.getPageSize());
                        total = Integer.parseInt(repair.getTotal());
                        // Rows are appended, never replaced; only the pull-down path empties mList
                        // first.
                        if (repair.getRows().size()!=0){
                            mList.addAll(repair.getRows());
                            view.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }else{
                            view.setVisibility(View.GONE);
                            Toasts.showShort(ActivityTaskCountInfo.this, "没有更多数据了！");
                        }
                    } catch (Exception e) {
                        Toasts.showShort(ActivityTaskCountInfo.this, "数据解析异常");
                        e.printStackTrace();
                    }

                }
            }
        });
        if (xutilsTask.isNetworkAvailable(ActivityTaskCountInfo.this)) {
            xutilsTask.XUtilsGetTask(ActivityTaskCountInfo.this, params);
        } else {
            // Offline, pulling is disabled for the rest of this screen's life; nothing here turns
            // it back on.
            lv_taskInfo.setPullToRefreshEnabled(false);
            view.setVisibility(View.GONE);
            // On the first open only a message is shown and no local table is read.
            if(SPUserInfo.getInstance(this).isFirstOpen()){
                Toasts.showShort(this,"当前网络不可用");
            }else{
                try {
                    // 转义单引号，避免拼接 SQL 被注入
                    String sql = "SELECT * FROM Rowws WHERE flag ='" + String.valueOf(engId).replace("'", "''") + "'";
                    // Each DbModel's columns are copied by name into a new RepairTask.
                    List<DbModel> list = new DbUtil().findByCondititon(sql);
                    for (int i = 0; i < list.size(); i++) {
                        RepairTask repairTask = new RepairTask();
                        repairTask.setLogNo(list.get(i).getString("logNo"));
                        repairTask.setCreateUrgent(list.get(i).getString("createUrgent"));
                        repairTask.setLogServerName(list.get(i).getString("logServerName"));
                        repairTask.setCreateState(list.get(i).getString("createState"));
                        repairTask.setLogCreateLogTime(list.get(i).getString("logCreateLogTime"));
                        repairTask.setLogCreateDesc(list.get(i).getString("logCreateDesc"));
                        repairTask.setLogCreatePhone(list.get(i).getString("logCreatePhone"));
                        repairTask.setLogCreateServerTime(list.get(i).getString("logCreateServerTime"));
                        repairTask.setLogCreateType(list.get(i).getString("logCreateType"));
                        repairTask.setLogId(list.get(i).getString("logId"));
                        repairTask.setLogServerEndTime(list.get(i).getString("logServerEndTime"));
                        mList.add(repairTask);
                    }
                    // The rows are added to whatever mList already held, so the message appears
                    // only when both are empty.
                    if(mList.size()==0){
                        Toasts.showShort(this,"无匹配数据");
                    }
                    // A new adapter is built and set instead of notifying the old one, so the
                    // adapter field now points to this instance.
                    adapter=new AdapterRepairTaskInfo(this,mList,engId);
                    lv_taskInfo.setAdapter(adapter);
                } catch (Exception e) {
                    Toasts.showShort(this,"无匹配数据");
                    e.printStackTrace();
                }

            }
        }
    }
    /** 获取刷新头部和尾部 */
    private void getLoadingLayoutProxy() {
        // 获取刷新头部
        ILoadingLayout startLabels = lv_taskInfo.getLoadingLayoutProxy(
                true, false);
        // The header labels come from the proxy taken with (true, false) and the footer labels
        // from (false, true); the two sets are independent.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");
        // 获取刷新底部
        ILoadingLayout endLabels = lv_taskInfo.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开立即加载更多数据...");
    }
}
