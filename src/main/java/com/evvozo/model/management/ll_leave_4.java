/*
 * Shows the reports circulated to the signed-in user as a paged pull-to-refresh list, requesting
 * pages by user id and page number and appending each page to list2, the list handed to the
 * adapter. After each non-empty page the flag-4 rows in the local database are replaced with
 * everything loaded so far, and with no network that cache is shown instead. Pulling down restarts
 * from page 1 and clears the cache; pulling up asks for the next page until the server's page
 * count is passed.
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
 *该类用来显示传阅给当前用户的请示报告列表，列表数据通过userId从服务器获取，并以flag为4缓存到数据库中。
 *没有网络时从数据库中读取flag为4的数据。
 */
public class ll_leave_4 extends FragementFrame {
    /**
     * view is the fragment's root layout; view1 is the load-more footer, made visible after a
     * non-empty page arrives and hidden when a pull starts.
     */
    private View view, view1;
    private PullToRefreshListView listView;
    private UnCompletedAdapter adapter;
    /**
     * list holds only the latest page parsed from the server; list2 accumulates every page shown
     * and is what the adapter and the database cache read.
     */
    private List<MageMent> list, list2;
    /**
     * Page is the 1-based page sent with the next request; pageNumber is the total page count from
     * the last parsed response and stays -1 until one arrives, so a pull-up before then counts as
     * past the end (Page 2 > -1).
     */
    private int Page = 1;
    private int pageNumber = -1;
    private RelativeLayout inter_prompt_content;
    private TextView tv_tea_or_parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ll_leave_2, null);
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Resetting to page 1 and clearing list2 before loading keeps a return to this screen from
        // appending page 1 a second time; list2 and adapter come from initView, which onCreateView
        // runs before onResume.
        Page = 1;
        list2.clear();
        adapter.notifyDataSetChanged();
        initData();
        super.onResume();
    }

    /**
     * Either branch appends to list2 rather than replacing it, so callers clear list2 first when
     * they want a fresh list.
     */
    private void initData() {
        final XutilsTask task = new XutilsTask();
        if (task.isNetworkAvailable(getActivity())) {
            String str = Constant.REAL_HOST + "/mobile/list_qsbg_share";
            RequestParams param = new RequestParams(str);
            param.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());//通过userId从服务器获取传阅给自己的报告列表
            param.addParameter("page", Page + "");
            x.http().get(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    System.out.println(s);
                    // An empty body shows the no-reports prompt; building a JSONObject from it
                    // then throws, and the catch below absorbs that.
                    if (TextUtils.isEmpty(s)) {
                        inter_prompt_content.setVisibility(View.VISIBLE);
                        tv_tea_or_parent.setText("您没有传阅的请示报告!");
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        pageNumber = jsonObject.getInt("pageNumber");
                        JSONArray array = jsonObject.getJSONArray("rows");
                        list = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), MageMent.class);
                        if (list.size() > 0) {
                            view1.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            inter_prompt_content.setVisibility(View.GONE);
                            list2.addAll(list);
                            adapter.notifyDataSetChanged();
                            DbUtil dbUtil = new DbUtil();
                            try {
                                //清除flag为4的所有记录
                                dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 4));
                                // Because list2 holds every page loaded so far, rewriting it after
                                // deleting the old flag-4 rows leaves the cache matching the
                                // screen; setFlag(4) tags each row so the offline branch can
                                // select it.
                                for (int i = 0; i < list2.size(); i++) {
                                    list2.get(i).setFlag(4);
                                    dbUtil.saveOrUpdate(list2.get(i));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A page with no rows hides the whole list, including rows already in
                            // list2 from earlier pages.
                            System.out.println("dfgggggggggggg");
                            inter_prompt_content.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            tv_tea_or_parent.setText("您没有传阅的请示报告!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A failed request only shows a toast; list2 and Page are not changed here.
                    throwable.printStackTrace();
                    Toasts.showShort(getActivity(), "加载失败！");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

            });
        } else {
            // Offline there is no paging: every cached flag-4 row is appended at once; a null
            // result shows a toast and an empty one leaves the list as it is.
            DbUtil dbUtil = new DbUtil();
            try {
                List<MageMent> mlist = dbUtil.getDbManager().selector(MageMent.class).where("flag", "=", 4).findAll();
                if (mlist == null) {
                    Toasts.showShort(getActivity(), "没有相关信息");
                } else {
                    System.out.println(mlist.size());
                    if (mlist.size() > 0) {
                        list2.addAll(mlist);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        inter_prompt_content = (RelativeLayout) view.findViewById(R.id.inter_prompt_content);
        tv_tea_or_parent = (TextView) view.findViewById(R.id.tv_tea_or_parent);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview_wanchengbaogao);
// 添加Footer
        listView.getRefreshableView().addFooterView(view1);
// 设置刷新模式
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        list2 = new ArrayList<>();
        // list2 must exist before the adapter is built because it is the list the adapter
        // receives.
        adapter = new UnCompletedAdapter(list2, getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Which branch runs depends on whether the header or the footer loading view is
                // showing; without a network neither runs and the pull just ends after a delay.
                XutilsTask task = new XutilsTask();
                if (task.isNetworkAvailable(getActivity())) {

                    if (listViewPullToRefreshBase.isHeaderShown()) {
                        Page = 1;
                        list2.clear();
                        adapter.notifyDataSetChanged();
                        // The cache is cleared before the request, so if it then fails the offline
                        // branch finds no cached rows.
                        DbUtil dbUtil = new DbUtil();
                        try {
                            dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 4));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        initData();
                        // The refresh indicator closes on a fixed 1.5 s timer rather than when the
                        // response arrives.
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
                        view1.setVisibility(View.GONE);
                        // Page is incremented before the bound check and not rolled back: with
                        // pageNumber 3 and Page 3 a pull-up makes Page 4, finds 4 > 3 and stops;
                        // the next pull makes it 5 and stops again.
                        ++Page;
                        if (Page > pageNumber) {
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
                Intent intent = new Intent(getActivity(), FinishReportDetails.class);
                // The code treats position 0 as a header row, so the list2 index is position - 1;
                // a position above list2.size() is the footer and is ignored.
                if (position > list2.size()) {
                    return;
                }
                intent.putExtra("MageMent", list2.get(position - 1).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * 设置刷新时的提示文字
     */
    private void getLoadingLayoutProxy() {
        // getLoadingLayoutProxy(true, false) targets only the pull-down header and (false, true)
        // only the pull-up footer, so each direction gets its own labels.
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        proxy.setRefreshingLabel("正在刷新...");// 刷新时
        proxy.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout layoutProxy = listView.getLoadingLayoutProxy(false, true);
        layoutProxy.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        layoutProxy.setRefreshingLabel("正在载入...");// 载入时
        layoutProxy.setReleaseLabel("松开立即加载更多数据...");
    }
}
