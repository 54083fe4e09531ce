/*
 * Shows a pull-to-refresh list of the current user's purchase requests, fetched one page at a time
 * from the server by school id and user id. initData posts the page request and appends the parsed
 * rows to the adapter-backed dispatchList, or, when offline, replaces the list with that page's
 * rows cached under flag 0. The refresh listener sets mPage before calling initData, and each
 * successful reply overwrites mPage and pageNumber with the server's values. initView must run
 * before initVariable, which attaches the adapter to lv. Tapping a row opens MyApplyBuyDetail with
 * that row's bean.
 */
package com.evvozo.model.applyres;

import android.app.AlertDialog;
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
 * 我的申购数据列表
 *
 */
public class MyApplyBuy extends Fragment {
    /**
     * view is the inflated page; view1 is the load-more footer, shown after a page with rows and
     * hidden when a page is empty or a pull-up starts.
     */
    private View view, view1;
    private DbUtil dbUtil;
    /**
     * mPage is the 1-based page to request; pageNumber starts at -1 until a reply sets it, so a
     * pull-up before then always stops at the bottom-reached branch.
     */
    private int mPage = 1, pageNumber = -1;
    private PullToRefreshListView lv;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<MyApplyBuyBean> dispatchList;
    /**
     * Latest page from JSON or the database; null after a failed parse or a failed offline query.
     */
    private List<MyApplyBuyBean> dispatchs;
    private AdapterApplyBuy adapter;
    private RadioGroup document_rg;
    private AlertDialog dialog;
    /**
     * cancelable is the handle of the latest request; the callbacks below read it directly.
     */
    private Callback.Cancelable cancelable, cancelable1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);
        // The footer must exist before initView adds it to the list.
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        // initView assigns lv, which initVariable uses for setAdapter, so this order is required.
        initView();
        initVariable();
        initData();
        return view;
    }

    private void initData() {
        // Chooses between a live server fetch and the local cache of the same page.
        if (DbUtil.isNetworkAvailable(getActivity())) {
            String url = new StringBuilder(String.valueOf(Constant.REAL_HOST))
                    .append("/mobile/bgypPurchaseInfoData").toString();// 我的申购
            System.out.println("我的采购" + url);
            RequestParams params = new RequestParams(url);
            // Both schoolId and userId go on the query string, so the server filters the rows to
            // this user.
            params.addQueryStringParameter("schoolId", (SPUserInfo.getInstance(getActivity()).getSchoolId()));
            System.out.println("schoolId" + (SPUserInfo.getInstance(getActivity()).getSchoolId()));
            params.addQueryStringParameter("userId", (SPUserInfo.getInstance(getActivity()).getUserId()));
            params.addParameter("page", mPage);
            System.out.println("userid" + (SPUserInfo.getInstance(getActivity()).getUserId()));
            cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException e) {
                    System.out.println("=================获取发文处理列表被取消：" + e.toString());
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    cancelable.cancel();
                    // When arg1 is false and a later page was loading, mPage steps back one; for
                    // example, failing on page 2 returns mPage to 1, so the next pull-up asks for
                    // page 2 again.
                    if (!arg1 && mPage > 1) {
                        mPage -= 1;
                    }
                    System.out.println("=================获取发文处理列表失败：" + arg0.toString());
                }

                @Override
                public void onFinished() {
                    cancelable.cancel();
                }

                @Override
                public void onSuccess(String arg0) {
                    cancelable.cancel();
                    // An empty body only shows a toast and leaves the list untouched.
                    if (TextUtils.isEmpty(arg0)) {
                        Toasts.showShort(getActivity(), "暂无数据！");
                    } else if (arg0.contains("<!DOCTYPE html>")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(arg0);

                            System.out.println("我的申购" + arg0);
                            // The server's page and page count replace the local values, which the
                            // pull-up check later compares.
                            mPage = jsonObject.getInt("page");
                            pageNumber = jsonObject.getInt("pageNumber");
                            dispatchs = JSONArray.parseArray(jsonObject.get("rows")
                                    .toString(), MyApplyBuyBean.class);
                        } catch (JSONException e) {
                            // Null sends a parse failure into the empty branch below.
                            dispatchs = null;
                            e.printStackTrace();
                            System.out.println("==============解析收文处理数据失败："
                                    + e.toString());
                        }
                        if (dispatchs != null && dispatchs.size() > 0) {
                            for (int i = 0; i < dispatchs.size(); i++) {
                                dispatchs.get(i).setFlag(0);
                            }
                            // Rows are appended, not replaced: a pull-down clears the list before
                            // page 1, so pages 1, 2 and 3 build up as one growing list.
                            dispatchList.addAll(dispatchs);
                            view1.setVisibility(View.VISIBLE);
                            try {
                                // Old cache rows for this page and flag are deleted first, so
                                // saving a shorter page leaves no leftover rows.
                                dbUtil.deleteByCondition(MyApplyBuyBean.class, WhereBuilder.b("mPage", "=", mPage).and("flag", "=", 0));
                                for (MyApplyBuyBean bean : dispatchs) {
                                    // Each cache row copies the display fields, including type,
                                    // plus mPage, pageNumber and flag 0, which the offline query
                                    // filters on; fields not copied are lost offline.
                                    MyApplyBuyBean dispatch = new MyApplyBuyBean();
                                    dispatch.setmPage(mPage);
                                    dispatch.setPageNumber(pageNumber);
                                    dispatch.setFlag(0);
                                    dispatch.setId(bean.getId());
                                    dispatch.setName(bean.getName());
                                    dispatch.setCode(bean.getCode());
                                    dispatch.setType(bean.getType());
                                    dispatch.setStatus(bean.getStatus());
                                    dispatch.setOrgName(bean.getOrgName());
                                    dispatch.setCreatorName(bean.getCreatorName());
                                    dispatch.setProposerName(bean.getProposerName());
                                    dbUtil.saveOrUpdate(dispatch);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                System.out.println("==============本地化发文处理数据失败:"
                                        + e.toString());
                            }
                        } else {
                            // An empty or unparsable page hides the footer and reports no more
                            // data.
                            view1.setVisibility(View.GONE);
                            Toasts.showShort(getActivity(), "没有更多数据了！");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            try {
                // Offline reads only the rows cached for the current mPage with flag 0.
                dispatchs = dbUtil.getDbManager().selector(MyApplyBuyBean.class).where("mPage", "=", mPage).and("flag", "=", 0).findAll();
            } catch (DbException e) {
                dispatchs = null;
                e.printStackTrace();
                System.out.println("================从本地获取发文处理数据失败："
                        + e.toString());
            }
            // Unlike the online path, the list is replaced, so offline mode shows one cached page
            // at a time.
            dispatchList.clear();
            if (dispatchs != null && dispatchs.size() > 0) {
                dispatchList.addAll(dispatchs);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initVariable() {
        mPage = 1;
        dbUtil = new DbUtil();
        dispatchList = new ArrayList<>();
        dispatchs = new ArrayList<>();
        // The adapter is built over dispatchList, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new AdapterApplyBuy(getActivity(), dispatchList);
        lv.setAdapter(adapter);
    }

    private void initView() {
        lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
        document_rg = (RadioGroup) view.findViewById(R.id.document_rg);
        document_rg.setVisibility(View.GONE);
        // The footer goes on the inner ListView, so it sits after the data rows.
        lv.getRefreshableView().addFooterView(view1);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表头部占一个位置，底部加载视图不对应数据
                if (position - 1 < 0 || position - 1 >= dispatchList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position - 1));
                Intent intent = new Intent(getActivity(), MyApplyBuyDetail.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 and empties the list so the reply's rows replace the
                // old ones; the spinner stops after a fixed 1000 ms.
                if (refreshView.isHeaderShown()) {
                    mPage = 1;
                    dispatchList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                            Toasts.showShort(getActivity(), "刷新完成！");
                        }
                    }, 1000);
                }
                if (refreshView.isFooterShown()) {
                    view1.setVisibility(View.GONE);
                    // Example: with pageNumber 2 and mPage 2, mPage becomes 3, 3 > 2, so nothing
                    // is sent; mPage stays 3 until a pull-down resets it.
                    mPage += 1;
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
                        // Shown when the request is sent, before the reply arrives.
                        Toasts.showShort(getActivity(), "加载完成！");
                    }
                }
            }
        });
    }

    private void getLoadingLayoutProxy() {
        // The flags select the header labels here and the footer labels below.
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时，显示的提示
    }

}
