/*
 * Shows the user's applications awaiting review in a pull-to-refresh list, loads them from the
 * server one page at a time, and copies each page into a local database so it can be shown
 * offline. onCreateView builds the views, loads page 1 and registers a receiver that reloads from
 * page 1 on a matching broadcast. Pull-down and pull-up both change the shared Page counter and
 * the isDelete flag, which getData reads when its response arrives. pageNumber, taken from the
 * server, stops pull-up at the last page. With no network, getData fills the list from all locally
 * stored records instead.
 */
package com.evvozo.model.vehiclemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.ClglSendChecked;
import com.evvozo.model.login.Login;
import com.evvozo.model.vehiclemanagement.adapter.AdapterMyFragLeaveVeCheck;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *我的审核
 */
public class FragMyAduit extends Fragment {
    /**
     * Root layout of the fragment; view1 below is the footer row added under the list.
     */
    private View view;
    private PullToRefreshListView lv;
    private AdapterMyFragLeaveVeCheck adapter;
    private View view1;
    /**
     * Passed to the adapter at creation. getData and deleteData change it in place and then call
     * notifyDataSetChanged, so rows index straight into it.
     */
    private List<ClglSendChecked> leaves = new ArrayList<ClglSendChecked>();
    private TextView tv_Tishi;
    private Button audit_all;
    private RelativeLayout inter_prompt_content;
    /**
     * One-based page number sent as the "page" query parameter. Pull-up raises it and a pull-down
     * or broadcast resets it to 1.
     */
    private int Page = 1;
    /**
     * Stays -1 until a response carries "pageNumber". After that, optInt keeps the previous value
     * whenever the field is absent.
     */
    private int pageNumber = -1;
    //获取数据时使用的请求对象
    private Callback.Cancelable cancelable;
    //删除时使用的请求对象
    private Callback.Cancelable cancelable1;
    /**
     * Set only by the pulls: true on pull-down, false on pull-up. The initial load and broadcast
     * reloads reuse whatever value the last pull left.
     */
    private boolean isDelete = false;//是否需要删除本地数据库
    /**
     * Registered on the host activity in onCreateView and released in onDestroyView.
     */
    private BroadcastReceiver br;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The footer is inflated with no parent because addFooterView attaches it later.
        view = inflater.inflate(R.layout.aa_apply, container, false);
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        initView();
        getData();

        //注册广播：收到详情界面发出的广播后刷新数据
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads from the first page, since later pages are appended.
                Page = 1;
                getData();
            }
        };
        // Only broadcasts carrying exactly this action string reach the receiver.
        IntentFilter filter = new IntentFilter(
                "com.vehiclemanagement.FragMyVehicleAduitDetail");
        // Registered on the activity rather than the fragment, so it must be unregistered on that
        // same activity.
        getActivity().registerReceiver(br, filter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering means a second call does nothing, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        if (br != null) {
            getActivity().unregisterReceiver(br);
            br = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        tv_Tishi = (TextView) view.findViewById(R.id.tv_tea_or_parent_ve);
        tv_Tishi.setText("您还没有需要审核的申请");
        inter_prompt_content = (RelativeLayout) view
                .findViewById(R.id.inter_prompt_content_shenqing);
        audit_all = (Button) view.findViewById(R.id.audit_ve_all);
        lv = (PullToRefreshListView) view
                .findViewById(R.id.listview_wodeshenqing);
        adapter = new AdapterMyFragLeaveVeCheck(getActivity(), leaves);
        // The footer is added before setAdapter, which older ListView versions require.
        lv.getRefreshableView().addFooterView(view1);//添加脚布局
        // BOTH enables header and footer pulls, which onRefresh tells apart with isHeaderShown and
        // isFooterShown.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the header, so rows start at 1. With 3 records,
                // positions 1 to 3 map to indices 0 to 2, and position 4 (the footer) is ignored.
                if (position < 1 || position > leaves.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FragMyVehicleAduitDetail.class);
                Bundle bundle = new Bundle();
                // The cast requires ClglSendChecked to be Serializable; otherwise it throws
                // ClassCastException.
                bundle.putSerializable("leave", (Serializable) leaves.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //设置一个刷新和加载监听器
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the pull only closes its animation and shows a toast, and getData
                // is not called.
                boolean available = new XutilsTask().isNetworkAvailable(getActivity());
                if (available) {
                    // A pull-down resets to page 1; the list is replaced only when the first page
                    // arrives, so the old rows stay if the request fails.
                    if (refreshView.isHeaderShown()) {//下拉刷新，从第一页重新请求
                        Page = 1;
                        isDelete = true;//下拉刷新，请求成功后清空本地数据库
                        getData();
                        // The indicator closes after a fixed 1500 ms, whether or not the response
                        // has arrived.
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv.onRefreshComplete();//刷新完成，关闭刷新界面
                                Toasts.showShort(getActivity(), "刷新完成！");
                            }
                        }, 1500);
                    }
                    // This is a separate if rather than an else, so it is evaluated independently
                    // of the header check.
                    if (lv.isFooterShown()) {//上拉加载，判断Page是否大于pageNumber
                        isDelete = false;//上拉加载，不应该删除数据库
                        Page++;
                        // Page is raised before the check, so with Page at 3 and pageNumber at 3
                        // it becomes 4, is stepped back and loading stops. While pageNumber is
                        // still -1, the first pull-up already gives 2 > -1.
                        if (Page > pageNumber) {//如果到达最后一页，不再加载
                            Page--;
                            Toasts.showShort(getActivity(), "已经到底啦");
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv.onRefreshComplete();//刷新完成，关闭刷新界面
                                }
                            }, 1000);
                        } else {
                            getData();
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv.onRefreshComplete();//刷新完成，关闭刷新界面
                                    Toasts.showShort(getActivity(), "加载完成！");
                                }
                            }, 1500);
                        }
                    }
                } else {
                    // Offline branch: Page and isDelete stay unchanged.
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();//刷新完成，关闭刷新界面
                            Toasts.showShort(getActivity(), "请检查网络！");
                        }
                    }, 1500);
                }
            }
        });

    }

    /**
     * Requests the current Page and, on success, fills or extends leaves and saves the page
     * locally. With no network, it loads everything saved locally instead.
     */
    private void getData() {
        boolean available = new XutilsTask().isNetworkAvailable(getActivity());
        if (available) {
            // The host comes from the stored user info, and the user and school IDs identify whose
            // applications are returned.
            String url = XutilsTask.makeUrl(getActivity(),
                    SPUserInfo.getInstance(getActivity()).getHost()
                            + "/mobile/clglSendData");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("userId1", SPUserInfo.getInstance(getActivity()).getUserId());
            params.addQueryStringParameter("schoolID1", SPUserInfo.getInstance(getActivity()).getSchoolId());
            params.addQueryStringParameter("page", Page + "");
            System.out.println("参数=====" + params.getQueryStringParams());
            cancelable = x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    System.out.println("result:" + result);
                    List<ClglSendChecked> cc1 = null;
                    if (!TextUtils.isEmpty(result)) {
                        // An HTML page in place of JSON is taken to mean the session has ended, so
                        // the fragment opens Login and finishes the hosting activity.
                        if (result.contains("<!DOCTYPE html>")) {
                            Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // getJSONArray throws when "rows" is missing, which skips the list
                                // update and goes to the catch below.
                                JSONArray array = obj.getJSONArray("rows");
                                pageNumber = obj.optInt("pageNumber", pageNumber);
                                // fastjson maps each row to ClglSendChecked by field name.
                                cc1 = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), ClglSendChecked.class);
                                // A null list or an empty first page shows the empty prompt and
                                // returns early, so the database save below is skipped.
                                if (cc1 == null || (Page == 1 && cc1.isEmpty())) {//如果没有记录，显示没有数据，不刷新
                                    inter_prompt_content.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                    return;
                                } else {
                                    // The first page replaces the whole list; later pages are
                                    // appended to it.
                                    inter_prompt_content.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                    if (Page == 1) {
                                        leaves.clear();//清除数据
                                    }
                                    leaves.addAll(cc1);//添加数据
                                    adapter.notifyDataSetChanged();//刷新数据
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //请求数据成功之后保存到数据库，下拉刷新时先删除数据库中的所有数据
                            try {
                                // On a pull-down, the table is cleared first so it ends up holding
                                // only the fresh page 1, and later pull-ups add their pages to it.
                                // saveOrUpdate replaces any record that is already stored rather
                                // than duplicating it.
                                DbUtil dbUtil = new DbUtil();
                                if (isDelete) {
                                    dbUtil.deleteAll(ClglSendChecked.class);
                                }
                                for (int i = 0; i < cc1.size(); i++) {
                                    dbUtil.saveOrUpdate(cc1.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Called after a successful response has been handled.
                            cancelable.cancel();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("=============请求失败的原因是：" + ex.toString());
                    // Shows a toast only; leaves, Page and the database stay as they were.
                    Toasts.showShort(getActivity(), "请求失败!");
                    cancelable.cancel();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    System.out.println("===========请求被取消的原因是：" + cex.getMessage());
                    Toasts.showShort(getActivity(), "请求被取消！");
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancellation, so every request ends with a
                    // cancel on its handle.
                    cancelable.cancel();
                }
            });
        } else {
            //无网络时从本地数据库读取数据
            try {
                Toasts.showShort(getActivity(), "网络已断,请重新连接");
                DbUtil dbUtil = new DbUtil();
                // An empty but non-null result takes the else branch and leaves an empty list on
                // screen.
                List<ClglSendChecked> clglSendChecked = dbUtil.findAll(ClglSendChecked.class);
                if (clglSendChecked == null) {
                    inter_prompt_content.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                } else {
                    // Offline data always replaces the whole list, whatever Page holds.
                    leaves.clear();//清除数据
                    leaves.addAll(clglSendChecked);//添加数据
                    adapter.notifyDataSetChanged();//刷新数据
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 删除申请
    private void deleteData(String id, final int position) {
        // Posts the application id to the delete endpoint. On success, the server's msg decides
        // whether the row at the given position is removed from leaves. The position is an index
        // into leaves, not a list view position, so a tapped position would need the header offset
        // of 1 removed first.
        boolean available = new XutilsTask().isNetworkAvailable(getActivity());
        if (available) {
            String url = XutilsTask.makeUrl(getActivity(),
                    SPUserInfo.getInstance(getActivity()).getHost()
                            + "/mobileLeave/mDeleteLeave");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("id", id);
            cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String msg = null;
                    try {
                        JSONObject obj = new JSONObject(result);
                        msg = obj.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A message containing the failure text means the server refused the delete;
                    // the row stays and an explanation is shown.
                    if (msg.contains("删除失败")) {
                        Toasts.showShort(getActivity(),
                                "删除失败,审核中或审核通过不能删除");
                    } else {
                        // Removing by index shifts later rows down by one, so any stored positions
                        // after it become stale.
                        leaves.remove(position);// 删除
                        adapter.notifyDataSetChanged();
                        Toasts.showShort(getActivity(), msg);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only logged; unlike getData, no toast is shown.
                    System.out.println("===========请求被失败的原因是：" + ex.getMessage());
                    cancelable1.cancel();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    System.out.println("===========请求被取消的原因是：" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    // Runs after every outcome, so the handle is always cancelled.
                    cancelable1.cancel();
                }
            });
        } else {
            Toasts.showShort(getActivity(), "网络已断,请连接");
        }
    }

    // 加载刷新
    private void getLoadingLayoutProxy() {
        // (true, false) selects only the pull-down header labels, and (false, true) below selects
        // only the pull-up footer labels.
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时显示
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时显示
    }
}
