/*
 * Shows the current user's requisition list as a paged pull-to-refresh list. When the network is
 * up it fetches pages from the server and caches each page in a local database; when offline it
 * reads the cached page instead. onCreateView inflates the layout and the footer, then initView
 * wires the list and its listeners, initVariable builds the adapter and the shared list, and
 * initData loads the page held in mPage, in that order because each step needs the fields set by
 * the one before. mPage and pageNumber are shared: the refresh listener moves mPage, and the
 * request callback overwrites both from the response.
 */
package com.evvozo.model.applyres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.MyApplyBuyBean;
import com.evvozo.model.applyres.adapter.AdapterApplyBuy;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的申领列表Fragment
 *
 */
public class MyApplyGet extends Fragment {
    private PullToRefreshListView lv;
    private AdapterApplyBuy adapter;
    /**
     * dispatchs holds only the latest page parsed or read from the database, while dispatchList is
     * what the adapter displays, so a new dispatchs shows nothing until it is added to
     * dispatchList.
     */
    private List<MyApplyBuyBean> dispatchs, dispatchList;
    /**
     * view1 is the load-more footer placed under the list; it is shown after a non-empty page and
     * hidden on an empty one or on pull-up.
     */
    private View view,view1;
    private RadioGroup document_rg;
    // 分页的页数
    private int mPage = 1;
    private DbUtil dbUtil;
    /**
     * cancelable holds the in-flight request from initData, which each callback cancels.
     */
    private Callback.Cancelable cancelable,cancelable1;
    //总页数，未加载时为-1
    private int pageNumber = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);
        // The footer is inflated without a parent so initView can add it as a list footer.
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);


        initView();
        initVariable();
        initData();
        return view;
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Online, a page is fetched and appended to the list; offline, the list is replaced by the
        // cached copy of page mPage.
        if (DbUtil.isNetworkAvailable(getActivity())) {


            String url = Constant.REAL_HOST + "/mobile/bgypDispensePlanData";
            System.out.println("我的采购"+url);

            RequestParams params = new RequestParams(url);

            params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(getActivity()).getSchoolId());
            System.out.println("schoolId"+SPUserInfo.getInstance(getActivity()).getSchoolId());
            params.addQueryStringParameter("userId",SPUserInfo.getInstance(getActivity()).getUserId());
            params.addParameter("page", mPage);

            cancelable  = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    cancelable.cancel();
                    System.out.println("申领列表数据==="+result);
                    if (TextUtils.isEmpty(result)) {
                        Toasts.showShort(getActivity(), "暂无数据！");
                    } else if(result.contains("<!DOCTYPE html>")){
                        Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
                    } else {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println("我的申购"+result);
                            // Both values come from the server, so the pull-up bound compares
                            // against the server's total: with pageNumber 3 and mPage 3, the next
                            // pull-up makes mPage 4 and stops without a request.
                            mPage = jsonObject.getInt("page");

                            pageNumber = jsonObject.getInt("pageNumber");

                            // If "rows" is absent, get throws JSONException and the catch below
                            // returns without touching the list or the adapter.
                            dispatchs = JSONArray.parseArray(jsonObject.get("rows").toString(), MyApplyBuyBean.class);


                        }catch (JSONException e) {
                            e.printStackTrace();
                            System.out.println("==============解析收文处理数据失败："+e.toString());
                            return;
                        }
//加载更多部分。


                        if (dispatchs.size() > 0) {
                            // Flag 2 marks this list's entries in the bean table, and both the
                            // cache delete and the offline query select on it.
                            for (int i = 0 ; i < dispatchs.size(); i++) {
                                dispatchs.get(i).setFlag(2);
                            }
                            // Pages are appended, so pull-up extends the list; pull-down clears it
                            // first, so page 1 starts fresh.
                            dispatchList.addAll(dispatchs);
                            view1.setVisibility(View.VISIBLE);

                            try {
                                // Deleting this page's cached rows first makes a re-fetched page
                                // replace its old copy rather than add to it.
                                dbUtil.deleteByCondition(MyApplyBuyBean.class,WhereBuilder.b("mPage", "=", mPage).and("flag", "=" , 2));
                                MyApplyBuyBean dispatch;

                                for (MyApplyBuyBean myApplyBuyBean : dispatchs) {
                                    // Only the fields copied here are cached, each tagged with
                                    // mPage, pageNumber and flag 2, so offline entries carry just
                                    // these values.
                                    dispatch = new MyApplyBuyBean();

                                    dispatch.setmPage(mPage);
                                    dispatch.setPageNumber(pageNumber);
                                    dispatch.setFlag(2);
                                    dispatch.setId(myApplyBuyBean.getId());
                                    dispatch.setName(myApplyBuyBean.getName());
                                    dispatch.setCode(myApplyBuyBean.getCode());
                                    dispatch.setType(myApplyBuyBean.getType());
                                    dispatch.setStatus(myApplyBuyBean.getStatus());
                                    dispatch.setOrgName(myApplyBuyBean.getOrgName());
                                    dispatch.setCreatorName(myApplyBuyBean.getCreatorName());
                                    dispatch.setProposerName(myApplyBuyBean.getProposerName());
                                    dbUtil.saveOrUpdate(dispatch);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                System.out.println("==============本地化发文处理数据失败:"+e.toString());
                            }
                        } else {
                            view1.setVisibility(View.GONE);
                            Toasts.showShort(getActivity(), "没有更多数据了！");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    cancelable.cancel();
                    // When b is false (xUtils sets it when the error was thrown inside the
                    // callback itself), the pull-up increment is undone. For example, mPage moved
                    // from 2 to 3 and the request failed, so it returns to 2 and the next pull-up
                    // asks for page 3 again.
                    if (!b && mPage > 1) {
                        mPage -= 1;
                    }
                    System.out.println("=================获取发文处理列表失败："+throwable.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    System.out.println("=================获取发文处理列表被取消："+e.toString());
                }

                @Override
                public void onFinished() {
                    cancelable.cancel();
                }
            });
        } else {
            // 从本地数据库获取
            try {
                // Offline, only rows saved with the same page number and flag 2 are read.
                dispatchs = dbUtil.getDbManager().selector(MyApplyBuyBean.class).where("mPage", "=", mPage).and("flag", "=", 2).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                System.out.println("================从本地获取发文处理数据失败："+e.toString());
            }
            // Offline the list is cleared before filling, so paging offline shows one cached page
            // at a time: pulling up to page 2 shows only page 2's rows.
            dispatchList.clear();
            // The check covers both a failed query that left dispatchs unchanged and a query that
            // found nothing.
            if (dispatchs != null && dispatchs.size() > 0) {
                dispatchList.addAll(dispatchs);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        mPage = 1;
        dbUtil = new DbUtil();
        dispatchList = new ArrayList<>();
        dispatchs = new ArrayList<>();
        adapter = new AdapterApplyBuy(getActivity(), dispatchList);
        lv.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
        document_rg = (RadioGroup) view.findViewById(R.id.document_rg);
        document_rg.setVisibility(View.GONE);
        lv.getRefreshableView().addFooterView(view1);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes the first list position, so item i sits at
                // position i + 1; a position past the data, such as the footer, opens nothing.
                if (position - 1 >= dispatchList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped entry as a Serializable extra under the
                // key "dispatch".
                bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position - 1));
                Intent intent = new Intent(getActivity(), MyApplyGetDetail.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down resets to page 1 and empties the list before loading; the spinner
                // closes after a fixed second, not when the request ends.
                if (refreshView.isHeaderShown()) {
                    mPage = 1;
                    dispatchList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                            Toasts.showShort(getActivity(),"刷新完成！");
                        }
                    }, 1000);
                }
                if (refreshView.isFooterShown()) {
                    view1.setVisibility(View.GONE);
                    // mPage is raised before the bound check, and pageNumber starts at -1, so any
                    // pull-up before the first response gives mPage 2 > -1 and shows the
                    // end-of-list message.
                    mPage = mPage + 1;
                    if (mPage > pageNumber) {
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv.onRefreshComplete();
                                Toasts.showShort(getActivity(), "已经到底了...");
                            }
                        }, 1000);
                    } else {
                        initData();
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv.onRefreshComplete();
                            }
                        }, 1500);
                        // This toast appears as soon as the request is sent, before any data has
                        // arrived.
                        Toasts.showShort(getActivity(), "加载完成！");
                    }
                }
            }
        });
    }

    /**
     * 设置下拉刷新和上拉加载的提示文字
     */
    private void getLoadingLayoutProxy() {
        // The start proxy sets the texts of the pull-down header; the end proxy below sets those
        // of the pull-up footer.
        ILoadingLayout startLabels = lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开立即加载更多数据...");
    }
}
