/*
 * Lists per-engineer task counts for the current user, paged from the repairs/manStatisics
 * endpoint into a pull-to-refresh list; tapping a row opens ActivityTaskCountInfo for that
 * engineer's id. onCreateView inflates the layout and footer, creates mList, wires the list,
 * builds the adapter over mList and loads page 1. The refresh listener resets to page 1 on
 * pull-down or advances mPage on pull-up, and each parsed response appends rows and updates
 * pageNumber, pageSize and total. Without a network, rows with flag 1 are read from a local table
 * instead and pulling is disabled.
 */
package com.evvozo.model.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.EngineerTaskCount;
import com.evvozo.entity.StatisicsModel;
import com.evvozo.model.login.Login;
import com.evvozo.model.repair.adapter.AdapterTaskCount;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;

/**
 * Description : 工程师任务量统计
 */
public class FragMyTaskCount extends Fragment {
    /**
     * Built over mList with a third argument of 1; the offline path replaces it with a new
     * instance.
     */
    private AdapterTaskCount adapter;  //适配器
    private PullToRefreshListView lvTaskInfo;
    private List<EngineerTaskCount> mList;
    private int mPage = 1; //用于分页
    /**
     * -1 until a response is parsed, so a pull-up before then gives mPage 2 > -1 and shows the end
     * message.
     */
    private int pageNumber = -1;
    /**
     * Root layout of the fragment; initView finds the list through it. The item-click parameter
     * named view hides this field inside onItemClick.
     */
    private View view;
    /**
     * Load-more footer added under the rows.
     */
    private View view1;
    private int pageSize;
    private int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_repair_my_task_count, container, false);
        view1 = inflater.inflate(R.layout.load_more_footview_layout,
                null);
        // mList must exist before initVariable hands it to the adapter and before initData appends
        // to it.
        mList=new ArrayList<>();
        // The footer is added in initView before initVariable sets the adapter, which is the order
        // older ListView versions require.
        initView();
        initVariable();
        initData();
        return view;
    }

    private void initVariable() {
        adapter=new AdapterTaskCount(getActivity(),mList,1);
        lvTaskInfo.setAdapter(adapter);
    }


    private void initView() {
        lvTaskInfo = (PullToRefreshListView) view.findViewById(R.id.lv_taskcount55);
        lvTaskInfo.getRefreshableView().addFooterView(view1);
        lvTaskInfo.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新和上拉加载更多
        getLoadingLayoutProxy();
        lvTaskInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 with an emptied list, so the refetched page
                // replaces the old rows.
                if (refreshView.isHeaderShown()) {
                    mPage = 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    // The spinner closes after a fixed 1.5 s, not when the request returns.
                    lvTaskInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvTaskInfo.onRefreshComplete();
                            Toasts.showShort(getActivity(), "刷新完成！");
                        }
                    }, 1500);
                }
                if (refreshView.isFooterShown()) {
                    view1.setVisibility(View.GONE);
                    // mPage is raised before the comparison, so with pageNumber 2 and mPage 2 the
                    // next pull-up gives 3 > 2 and shows the end message without a request.
                    mPage = mPage + 1;
                    if (mPage > pageNumber) {
                        lvTaskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvTaskInfo.onRefreshComplete();
                            }
                        }, 1000);
                        Toasts.showShort(getActivity(), "已经到底了...");
                    } else {
                        initData();
                        lvTaskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvTaskInfo.onRefreshComplete();
                                Toasts.showShort(getActivity(), "加载完成！");
                            }
                        }, 1500);
                    }
                }
            }
        });

        lvTaskInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过刷新头部和加载更多的尾部
                if (position - 1 < 0 || position - 1 >= mList.size()) {
                    return;
                }
                // Past the check, position 3 maps to mList.get(2), because position 0 of the
                // ListView is the refresh header.
                Intent intent=new Intent(getActivity(),ActivityTaskCountInfo.class);
                Bundle bundle=new Bundle();
                // The id travels as the "engId" extra, which ActivityTaskCountInfo reads in
                // onCreate.
                bundle.putString("engId",mList.get(position-1).getEngId());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {
        // The network check comes first, so offline no request is built at all.
        if(new XutilsTask().isNetworkAvailable(getActivity())){
            String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/repairs/manStatisics");
            RequestParams params = new RequestParams(url);
            // userId and stage come from stored user info; begin and end are sent empty.
            params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
            params.addQueryStringParameter("begin","");
            params.addQueryStringParameter("end","");
            params.addQueryStringParameter("page", String.valueOf(mPage));
            params.addQueryStringParameter("stage", SPUserInfo.getInstance(getActivity()).getStage());
            // From page 3 on, total and pageSize from the previous response are sent back with the
            // page number.
            if (mPage > 2) {
                params.addQueryStringParameter("total", String.valueOf(total));
                params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            }

            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    // A reply containing this text is an HTML page instead of JSON; the code
                    // treats it as a lost session and opens Login.
                    if (result.contains("DOCTYPE HTML")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent _intent = new Intent(getActivity(),
                                Login.class);
                        startActivity(_intent);
                    } else {
                        try {
                            // The paging fields are parsed before the rows are read, so the page
                            // count is stored even when the rows come back empty.
                            StatisicsModel statisicsModel = JSON.parseObject(result, StatisicsModel.class);
                            pageNumber = Integer.parseInt(statisicsModel.getPageNumber());
                            pageSize = Integer.parseInt(statisicsModel.getPageSize());
                            total = Integer.parseInt(statisicsModel.getTotal());
                            // A null rows list or non-numeric paging fields throw into the catch,
                            // which leaves mList as it was and shows a message.
                            if (statisicsModel.getRows().size() != 0) {
                                mList.addAll(statisicsModel.getRows());
                                view1.setVisibility(View.VISIBLE);
                            } else {
                                view1.setVisibility(View.GONE);
                                Toasts.showShort(getActivity(), "没有更多数据了！");
                            }
                            // Runs on both branches, so the list redraws after either footer
                            // change.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            Toasts.showShort(getActivity(), "数据加载失败！");
                        }
                    }
                }
            });
            xutilsTask.XUtilsGetTask(getActivity(), params);

        }else{
            // Offline, pulling is disabled for the rest of this fragment's life; nothing here
            // turns it back on.
            lvTaskInfo.setPullToRefreshEnabled(false);
            view1.setVisibility(View.GONE);
            // On the first open only a message is shown and no local table is read.
            if(SPUserInfo.getInstance(getActivity()).isFirstOpen()){
                Toasts.showShort(getActivity(),"当前没有网络");
            }else{
                try {
                    // The filter is the fixed flag 1, not a value that depends on the user.
                    String sql = "SELECT * FROM ROWWWS WHERE flag = 1";
                    List<DbModel> dbList = new DbUtil().findByCondititon(sql);
                    // An empty result makes this get(0) throw, so the catch shows 无匹配数据 and no
                    // rows are added.
                    System.out.println("*****************没网状态下："+dbList.get(0).getString("engName"));
                    for (int i = 0; i < dbList.size();i++){
                        EngineerTaskCount rows=new EngineerTaskCount();
                        rows.setEngId(dbList.get(i).getString("engId"));
                        rows.setEngName(dbList.get(i).getString("engName"));
                        rows.setRepairSum(dbList.get(i).getString("repairSum"));
                        rows.setNumSum(dbList.get(i).getString("numSum"));
                        rows.setOneSum(dbList.get(i).getString("oneSum"));
                        rows.setCopSum(dbList.get(i).getString("copSum"));
                        // Rows are appended to whatever mList already held.
                        mList.add(rows);
                    }
                } catch (Exception e) {
                    Toasts.showShort(getActivity(),"无匹配数据");
                    e.printStackTrace();
                }
                // Runs after the try/catch in either case, so the list is rebound to a fresh
                // adapter over mList even when the read failed.
                adapter=new AdapterTaskCount(getActivity(),mList,1);
                lvTaskInfo.setAdapter(adapter);
            }

        }


    }

    /** 获取刷新头部和尾部 */
    private void getLoadingLayoutProxy() {
        // 获取刷新头部
        ILoadingLayout startLabels = lvTaskInfo.getLoadingLayoutProxy(
                true, false);
        // The header labels come from the proxy taken with (true, false) and the footer labels
        // from (false, true); the two sets are independent.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");
        // 获取刷新底部
        ILoadingLayout endLabels = lvTaskInfo.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开立即加载更多数据...");
    }
}
