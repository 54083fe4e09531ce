/*
 * Shows a paged list of MageMent records from the list_qsbg_complete endpoint for the user's
 * school id. Loaded rows are cached locally under flag 3, and that cache is read when offline. It
 * inflates the same R.layout.ll_leave_2 and follows the same flow: onCreateView runs initView to
 * build list2 and its adapter, then onResume and the pull listener call initData to append pages.
 * Page and pageNumber are shared by the listener and the response handler and decide whether a
 * bottom pull sends a request. Opening a row passes an extra flag of 1 with the record id.
 */
package com.evvozo.model.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.MageMent;
import com.evvozo.model.management.adapter.UnCompletedAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 请示报告 - 归档
 *
 */

public class ll_leave_3 extends FragementFrame {
    /**
     * view1 is the load-more footer placed after the rows; it becomes visible when a page with
     * rows arrives.
     */
    private View view, view1;
    private RelativeLayout inter_prompt_content;
    private TextView tv_tea_or_parent;
    private PullToRefreshListView listView;
    /**
     * pageNumber stays -1 until a response sets it. Any bottom pull before then takes Page to 2,
     * finds 2 > -1, and is undone without a request.
     */
    private int Page = 1,pageNumber = -1;
    private UnCompletedAdapter adapter;
    /**
     * list2 is the adapter's data and is only mutated in place, each change followed by
     * notifyDataSetChanged. list is replaced by each parsed page.
     */
    private List<MageMent> list, list2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared layout supplies the view ids that initView looks up.
        view = inflater.inflate(R.layout.ll_leave_2, null);
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // onCreateView has already built list2 and adapter. Page returns to 1, so this reloads the
        // first page into an emptied list.
        Page = 1;
        list2.clear();
        adapter.notifyDataSetChanged();
        initData();
        super.onResume();
    }

    /**
     * Adds one page to list2 per call. Online, it requests page Page and updates the views in the
     * callback; offline, it appends the flag 3 cache right away.
     */
    private void initData() {
        XutilsTask xutilsTask = new XutilsTask();
        if (xutilsTask.isNetworkAvailable(getActivity())) {
            String url = Constant.REAL_HOST + "/mobile/list_qsbg_complete";
            RequestParams params = new RequestParams(url);
            // The query is keyed by schoolid from the saved user info, not by user id.
            params.addQueryStringParameter("schoolid", SPUserInfo.getInstance(getActivity()).getSchoolId());
            params.addParameter("page", Page + "");
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    System.out.println(result);
                    // Parsing an empty body throws in the try below, so the method ends in the
                    // catch with this prompt left showing.
                    if (TextUtils.isEmpty(result)) {// 返回为空时显示提示
                        inter_prompt_content.setVisibility(View.VISIBLE);
                        tv_tea_or_parent.setText("您没有归档的请示报告!");
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing pageNumber or rows key throws JSONException and skips every
                        // view and list change below.
                        pageNumber = jsonObject.getInt("pageNumber");
                        JSONArray array = jsonObject.getJSONArray("rows");
                        list = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), MageMent.class);
                        if (list.size() > 0) {
                            view1.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            inter_prompt_content.setVisibility(View.GONE);
                            // Appending keeps earlier pages on screen; only onResume and a top
                            // pull reset list2.
                            list2.addAll(list);
                            adapter.notifyDataSetChanged();
                            try {
                                DbUtil dbUtil = new DbUtil();
                                // Every flag 3 row is dropped and all of list2 is written back
                                // with flag 3, so after a successful save the cache matches the
                                // rows on screen; with 15 rows shown, 15 rows are stored.
                                dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 3));
                                for (int i = 0; i < list2.size(); i++) {
                                    list2.get(i).setFlag(3);
                                    dbUtil.saveOrUpdate(list2.get(i));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("dfgggggggggggg");
                            // With zero rows the list is hidden and the empty prompt shown, even
                            // if earlier pages were loaded into list2.
                            inter_prompt_content.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            tv_tea_or_parent.setText("您没有归档的请示报告!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Errors and cancellation leave the list and screen untouched; an error is told to
                // the user.
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    Toasts.showShort(getActivity(), "加载失败！");
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                }
            });
        }else {
            // 无网络时从本地加载数据
            DbUtil dbUtil = new DbUtil();
            try {
                // Only rows saved with flag 3 come back, so rows cached under other flags are
                // excluded.
                List<MageMent> mlist = dbUtil.getDbManager().selector(MageMent.class).where("flag", "=", 3).findAll();
                // A null result gets a toast, an empty list is ignored, and a filled one is
                // appended and redrawn.
                if (mlist == null) {
                    Toasts.showShort(getActivity(),"没有相关信息");
                }else {
                    System.out.println(mlist.size());
                    if (mlist.size()>0){
                        list2.addAll(mlist);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before onResume, which uses list2 and adapter. It also sets up the footer, pull
     * mode, labels and listeners.
     */
    private void initView() {
        inter_prompt_content = (RelativeLayout) view.findViewById(R.id.inter_prompt_content);
        tv_tea_or_parent = (TextView) view.findViewById(R.id.tv_tea_or_parent);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview_wanchengbaogao);
        listView.getRefreshableView().addFooterView(view1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉和下拉显示的文字
        getLoadingLayoutProxy();
        list2 = new ArrayList<MageMent>();
        adapter = new UnCompletedAdapter(list2, getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                XutilsTask xutilsTask = new XutilsTask();
                if (xutilsTask.isNetworkAvailable(getActivity())) {

                    // A top pull drops the flag 3 cache and list2 and starts over at page 1 before
                    // requesting.
                    if (refreshView.isHeaderShown()) {
                        Page = 1;
                        list2.clear();
                        adapter.notifyDataSetChanged();
                        DbUtil dbUtil = new DbUtil();
                        try {
                            dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 3));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        initData();// 刷新数据
                        // Completion is timed at 1500 ms whether or not the request has returned.
                        listView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                view1.setVisibility(View.GONE);
                                listView.onRefreshComplete();
                                Toasts.showShort(getActivity(), "刷新完成！");
                            }
                        }, 1500);
                    }

                    if (listView.isFooterShown()) {
                        // 滑动到了最后一页就直接提示没有数据就可以了
                        view1.setVisibility(View.GONE);
                        // Page grows before the comparison and is rolled back when past the total.
                        // With pageNumber 2 and Page 2, a pull makes Page 3; since 3 > 2, the toast
                        // shows, Page returns to 2 and nothing is fetched.
                        Page++;
                        if (Page > pageNumber) {
                            Page--;
                            Toasts.showShort(getActivity(), "已经到底啦");
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.onRefreshComplete();
                                }
                            }, 1000);

                        } else {

                            initData();
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.onRefreshComplete();
                                    Toasts.showShort(getActivity(), "加载完成！");
                                }
                            }, 1500);
                        }
                    }
                } else {
                    // Offline, the footer is hidden at once and the indicator closes after 1500
                    // ms; this pull loads no cached rows.
                    view1.setVisibility(View.GONE);
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            Toasts.showShort(getActivity(), "请检查网络！");
                        }
                    }, 1500);
                }
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item k of list2 is at position k+1. Positions below 1 or above list2.size() fall
                // outside the items, such as the footer at position 4 when 3 items are shown.
                if (position < 1 || position > list2.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(),FinishReportDetails.class);
                // An extra flag of 1 is sent with the record id to FinishReportDetails.
                intent.putExtra("flag",1);
                intent.putExtra("MageMent",list2.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * getLoadingLayoutProxy(true, false) targets the top indicator and (false, true) the bottom
     * one, so each receives separate pull, refreshing and release labels.
     */
    private void getLoadingLayoutProxy() {
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新...");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("松开手指，开始刷新数据...");
        proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉刷新...");
        proxy.setRefreshingLabel("正在载入...");
        proxy.setReleaseLabel("松开立即加载更多数据...");
    }

}
