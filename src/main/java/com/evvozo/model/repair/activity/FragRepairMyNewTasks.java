/*
 * Lists new repair work orders page by page in a pull-to-refresh list. Data is fetched from
 * /repairs/MyTaskData or, with no network, taken from local Rowws rows with flag 2. Creation wires
 * the list and listeners first, then binds an adapter to mList. Every resume and every pull-down
 * empties mList and loads page 1 through getNewTasks, while each pull-up requests the next page
 * until mPage exceeds the last reported pageNumber. Server responses append rows to mList and
 * overwrite the paging fields used by later requests.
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
import com.evvozo.entity.Repair;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.login.Login;
import com.evvozo.model.repair.adapter.AdapterRepairTaskInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;

/**
 * 新工单
 */
public class FragRepairMyNewTasks extends Fragment {
    private PullToRefreshListView lvTaskInfo;
    /**
     * Total pages from the latest response. It starts at -1, so a pull-up before any response sees
     * mPage 2 > -1 and sends no request.
     */
    private int pageNumber = -1;
    /**
     * mPage is the one-based page for the next request. pageSize and total are taken from the
     * latest response and echoed back once mPage exceeds 2.
     */
    private int mPage = 1, pageSize, total;
    /**
     * Same list instance the adapter renders; fetches append, and page-1 loads are preceded by a
     * clear.
     */
    private List<RepairTask> mList;
    private AdapterRepairTaskInfo adapter;
    private View view;
    /**
     * Load-more footer view: made visible when a page brings rows, hidden on pull-up, on an empty
     * page and offline.
     */
    private View view1;

    /**
     * lvTaskInfo is looked up in initView and used by initVariable to set the adapter, so the two
     * calls must stay in this order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_repair_newtasks, container, false);
        // No parent is passed because the view is added as a list footer in initView.
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        initView();
        initVariable();
        return view;

    }

    /**
     * Runs on every resume, so each return reloads the list from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        mList.clear();
        // Notifying immediately after clearing stops the list from drawing removed rows before
        // getNewTasks returns data.
        adapter.notifyDataSetChanged();
        getNewTasks();
    }

    /**
     * The adapter renders mList directly, so changes to mList appear after notifyDataSetChanged.
     */
    @SuppressWarnings("unchecked")
    private void initVariable() {
        mList = new ArrayList<RepairTask>();
        adapter = new AdapterRepairTaskInfo(getActivity(), mList, "2");
        lvTaskInfo.setAdapter(adapter);
    }

    private void initView() {
        lvTaskInfo = (PullToRefreshListView) view.findViewById(R.id.lv_taskInfo1);
        lvTaskInfo.getRefreshableView().addFooterView(view1);
        // BOTH turns on the header and footer pulls that onRefresh distinguishes.
        lvTaskInfo.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        lvTaskInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down discards all loaded rows and starts again from page 1.
                if (refreshView.isHeaderShown()) {
                    mPage = 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    getNewTasks();
                    // Completion is timed at 1.5 s rather than tied to the response, so the toast
                    // can precede the rows.
                    lvTaskInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvTaskInfo.onRefreshComplete();
                            Toasts.showShort(getActivity(), "刷新完成！");
                        }
                    }, 1500);

                }
                // Pulling up: with pageNumber 2 and mPage 2, mPage becomes 3, and since 3 > 2 the
                // toast shows and nothing is fetched.
                if (refreshView.isFooterShown()) {
                    view1.setVisibility(View.GONE);
                    mPage++;

                    if (mPage > pageNumber) {
                        // The toast below shows at once, and the indicator closes 1 s later.
                        lvTaskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvTaskInfo.onRefreshComplete();
                            }
                        }, 1000);
                        Toasts.showShort(getActivity(), "已经到底了...");
                    } else {
                        getNewTasks();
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
                // 跳过下拉头和加载更多的底部视图
                if (position - 1 < 0 || position - 1 >= mList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityRepairImages.class);
                Bundle bundle = new Bundle();
                // Rows sit one position after their list index, so position 1 opens mList.get(0).
                // The Serializable cast fails at runtime unless RepairTask implements it.
                bundle.putSerializable("ListRow", (Serializable) mList.get(position - 1));
                bundle.putBoolean("mIsNew", true);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Requests the page in mPage. The response callback appends rows; without network, the method
     * warns on first open or appends tasks from the local database. It does not clear mList.
     */
    @SuppressWarnings("unchecked")
    private void getNewTasks() {
        String URLPath = XutilsTask.makeUrl(getActivity(),
                SPUserInfo.getInstance(getActivity()).getHost() + "/repairs/MyTaskData");

        RequestParams params = new RequestParams(URLPath);
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("logNo", "");
        params.addQueryStringParameter("phone", "");
        params.addQueryStringParameter("page", mPage + "");
        params.addQueryStringParameter("stage", SPUserInfo.getInstance(getActivity()).getStage());

        // Requests for pages 1 and 2 omit total and pageSize. For page 3 and later, the values
        // last parsed are sent, e.g. total=40 and pageSize=20 if the previous response reported
        // those.
        if (mPage > 2) {
            params.addQueryStringParameter("total", total + "");
            params.addQueryStringParameter("pageSize", pageSize + "");
        }

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                // A response containing an HTML page redirects to Login without parsing.
                if (result.contains("DOCTYPE HTML")) {
                    Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                    Intent _intent = new Intent(getActivity(), Login.class);
                    startActivity(_intent);
                } else {
                    // Missing or non-numeric paging fields, or null rows, throw into the catch
                    // below, leaving the list untouched. Fields assigned before the failure keep
                    // their new values.
                    try {
                        Repair repair = JSON.parseObject(result, Repair.class);
                        pageNumber = Integer.parseInt(repair.getPageNumber());
                        pageSize = Integer.parseInt(repair.getPageSize());
                        total = Integer.parseInt(repair.getTotal());// 总记录数

                        // A page with no rows hides the footer but keeps earlier rows.
                        if (repair.getRows().size() != 0) {
                            mList.addAll(repair.getRows());
                            view1.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            view1.setVisibility(View.GONE);
                            Toasts.showShort(getActivity(), "没有更多数据了！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Re-enables pulling, which the offline branch disables.
        if (xutilsTask.isNetworkAvailable(getActivity())) {
            lvTaskInfo.setPullToRefreshEnabled(true);
            xutilsTask.XUtilsGetTask(getActivity(), params);

        } else {
            // With pulling disabled, refresh and paging wait for a later call, such as from
            // onResume, that finds the network.
            lvTaskInfo.setPullToRefreshEnabled(false);
            view1.setVisibility(View.GONE);
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                List<DbModel> list;
                RepairTask repairTask;
                try {
                    // Copies each stored row with flag 2 into a new RepairTask and appends it to
                    // mList.
                    list = new DbUtil().findByCondititon("SELECT * FROM Rowws WHERE flag =2");
                    for (int i = 0; i < list.size(); i++) {
                        repairTask = new RepairTask();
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
                    // A fresh adapter over mList is set on the list, and the field now points to
                    // it, so later notifications reach the adapter in use.
                    adapter = new AdapterRepairTaskInfo(getActivity(), mList, "2");
                    lvTaskInfo.setAdapter(adapter);
                } catch (Exception e) {
                    Toasts.showShort(getActivity(), "无匹配数据");
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * The (true,false) proxy changes only the pull-down header labels and the (false,true) proxy
     * only the pull-up footer labels.
     */
    private void getLoadingLayoutProxy() {
        ILoadingLayout proxy = lvTaskInfo.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新...");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("松开手指，开始刷新数据...");

        ILoadingLayout proxy2 = lvTaskInfo.getLoadingLayoutProxy(false, true);
        proxy2.setPullLabel("上拉刷新...");
        proxy2.setRefreshingLabel("正在载入...");
        proxy2.setReleaseLabel("松开立即加载更多数据...");

    }

}
