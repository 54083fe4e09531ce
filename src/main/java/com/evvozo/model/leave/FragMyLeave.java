/*
 * Shows the leave applications of the stored user id in a swipe-to-delete list. getData fills the
 * shared leaves list from the server, or from the local database when there is no network, and
 * mirrors each server result into that database as the offline copy. Tapping a row opens the
 * detail screen with that entry, and swiping shows a delete button whose handler posts the entry's
 * id and drops it from the list when the server accepts. A receiver registered in onCreateView
 * triggers reloads until onDestroyView unregisters it and cancels the list request.
 */
package com.evvozo.model.leave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.Leave;
import com.evvozo.model.leave.adapter.AdapterMyFragLeave;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.swipemenulistview.SwipeMenu;
import com.evvozo.utils.swipemenulistview.SwipeMenuCreator;
import com.evvozo.utils.swipemenulistview.SwipeMenuItem;
import com.evvozo.utils.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的请假申请
 */
public class FragMyLeave extends Fragment {

    /**
     * Root view inflated in onCreateView; initView looks up the list inside it, so it has to be
     * set before initView runs.
     */
    private View view;
    /**
     * Handle of the list request from getData, cancelled by onDestroyView and by its own
     * callbacks.
     */
    private Callback.Cancelable cancelable;
    private AdapterMyFragLeave adapter;
    private SwipeMenuListView lv;
    /**
     * Handle of the delete request from deleteData, held in its own field apart from the list
     * request.
     */
    private Callback.Cancelable cancelable1;
    /**
     * Kept so onDestroyView can unregister the same instance that onCreateView registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Backing list shared with the adapter; getData and deleteData change it in place and then
     * notify the adapter, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<Leave> leaves=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the view is inflated before initView looks up the list, and initView
        // builds the adapter before getData notifies it.
        view = inflater.inflate(R.layout.aa, container, false);
        initView();
        getData();
        // Any broadcast with this action re-fetches the list from the server, or from the local
        // cache when offline; onDestroyView unregisters the receiver and cancels the request.
        getActivity().registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();
            }
        }, new IntentFilter("com.leave.FragBegLeave"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each recreated view registers a fresh
        // receiver.
        getActivity().unregisterReceiver(receiver);
        if (cancelable != null) {
            // Stops a list fetch still in flight so its callback doesn't update a view that is
            // going away; onCancelled then guards against a detached activity.
            cancelable.cancel();
        }
        super.onDestroyView();
    }

    private void initView() {
        lv = (SwipeMenuListView) view.findViewById(R.id.lv_aa);
        adapter = new AdapterMyFragLeave(getActivity(), leaves);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FragMyLeaveDetail.class);
                Bundle bundle = new Bundle();
                // The clicked entry travels to the detail screen as a Serializable extra under the
                // key "leave", so Leave has to be Serializable.
                bundle.putSerializable("leave", leaves.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initDataSwipe();
    }

    private void initDataSwipe() {
        // A second adapter over the same leaves list replaces the one from initView, and the
        // adapter field now points at it, so later notifyDataSetChanged calls reach the adapter
        // the list actually shows.
        adapter = new AdapterMyFragLeave(getActivity(), leaves);
        lv.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row's menu gets exactly one item, a delete button 80 dp wide converted to
                // pixels by the adapter, so menu index 0 is always delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(adapter.dp2px(80));
                deleteItem.setIcon(R.drawable.delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The server id of the swiped entry is what gets deleted, and it finds the
                // row again in the local list afterwards.
                String id = leaves.get(position).getId();
                deleteData(id, position);
                return false;
            }
        });
    }

    /*获取所有数据*/
    private void getData() {
        // Online, the history for the stored user id is fetched; offline, whatever the last
        // successful fetch saved to the database is shown.
        if (new XutilsTask().isNetworkAvailable(getActivity())) {
            String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobileLeave/mGetHistoryLeaveList");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
            cancelable= x.http().get(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    System.out.println("result:"+result);
                    // An empty body leaves the current list untouched.
                    if (!TextUtils.isEmpty(result)) {
                        // An HTML page instead of JSON is taken to mean the session is no longer
                        // valid, so the user is sent to the login screen and this activity is
                        // closed.
                        if (result.contains("<!DOCTYPE html>")) {
                            Toasts.showShort(getActivity(),"与服务器连接异常，请重新登陆！");
                            Intent intent= new Intent(getActivity(), Login.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        else {
                            // The JSON array is parsed into Leave objects and copied into the
                            // existing list rather than replacing it, which keeps the adapter's
                            // reference valid.
                            List<Leave> leaves2 = JSONArray.parseArray(result, Leave.class);
                            leaves.clear();
                            leaves.addAll(leaves2);
                            adapter.notifyDataSetChanged();
                            //保存数据到数据库
                            try {
                                DbUtil dbUtil=new DbUtil();
                                // The table is cleared first so entries removed on the server
                                // don't linger in the offline copy; each entry is then copied
                                // field by field into a fresh Leave and saved.
                                dbUtil.deleteAll(Leave.class);
                                Leave lea;
                                for (int i=0;i<leaves.size();i++) {
                                    lea=new Leave();
                                    lea.setId(leaves.get(i).getId());
                                    lea.setReason(leaves.get(i).getReason());
                                    lea.setEndTime(leaves.get(i).getEndTime());
                                    lea.setStartTime(leaves.get(i).getStartTime());
                                    lea.setUserName(leaves.get(i).getUserName());
                                    lea.setSchoolId(leaves.get(i).getSchoolId());
                                    lea.setUserId(leaves.get(i).getUserId());
                                    lea.setProcessInstanceId(leaves.get(i).getProcessInstanceId());
                                    lea.setBmSuggestion(leaves.get(i).getBmSuggestion());
                                    lea.setFgSuggestion(leaves.get(i).getFgSuggestion());
                                    lea.setYSuggestion(leaves.get(i).getYSuggestion());
                                    lea.setApplyStatus(leaves.get(i).getApplyStatus());
                                    lea.setApplyTime(leaves.get(i).getApplyTime());
                                    lea.setLeaveType(leaves.get(i).getLeaveType());
                                    lea.setLeaveDayNumber(leaves.get(i).getLeaveDayNumber());
                                    lea.setStartAMPM(leaves.get(i).getStartAMPM());
                                    lea.setEndAMPM(leaves.get(i).getEndAMPM());
                                    lea.setRealityStartTime(leaves.get(i).getRealityStartTime());
                                    lea.setRealityEndTime(leaves.get(i).getRealityEndTime());
                                    lea.setReportBackDate(leaves.get(i).getReportBackDate());
                                    dbUtil.saveOrUpdate(lea);
                                }
                            } catch (Exception e) {
                                // A database failure only loses the offline copy; the list already
                                // shown from the server stays as it is.
                                e.printStackTrace();
                            }
                            cancelable.cancel();
                        }
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("=============请求失败的原因是："+throwable.toString());
                    // A failed request leaves the previous list on screen and, unlike the offline
                    // branch, doesn't fall back to the database.
                    Toasts.showShort(getActivity(), "请求失败!");
                    cancelable.cancel();
                }
                @Override
                public void onCancelled(CancelledException e) {
                    System.out.println("===========请求被取消的原因是："+e.getMessage());
                    // The fragment may already be detached when onDestroyView cancels the request,
                    // so the toast is shown only while an activity is attached.
                    if (getActivity() != null) {
                        Toasts.showShort(getActivity(), "请求被取消！");
                    }
                }
                @Override
                public void onFinished() {
                    // xUtils calls onFinished after onSuccess, onError or onCancelled, so this
                    // runs once per request whatever the outcome.
                    cancelable.cancel();
                }
            });
        }else {
            try {
                Toasts.showShort(getActivity(), "网络已断,请重新连接");
                DbUtil dbUtil=new DbUtil();
                // Loads everything the last successful online fetch saved, replacing the list's
                // current contents.
                List<Leave> leaves1=dbUtil.findAll(Leave.class);
                leaves.clear();
                leaves.addAll(leaves1);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //删除
    private void deleteData(String id, final int i) {
        // Deleting needs the network; offline the user only gets a toast and nothing changes
        // locally.
        if (new XutilsTask().isNetworkAvailable(getActivity())) {
            String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobileLeave/mDeleteLeave");
            RequestParams param1 = new RequestParams(url);
            // The id is sent as a query parameter even though the request is a POST.
            param1.addQueryStringParameter("id",id);
            cancelable1 = x.http().post(param1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    String msg = null;
                    try {
                        // A body that isn't JSON or lacks a msg field leaves msg null, which is
                        // handled below as a failed delete.
                        msg=new JSONObject(result).getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server reports refusal inside the msg text, so a message containing the
                    // failure phrase is replaced by a fixed explanation; any other msg counts as
                    // success and is shown to the user as sent.
                    if (msg == null || msg.contains("删除失败")) {
                        Toasts.showShort(getActivity(),"删除失败,审核中或审核通过不能删除");
                    }
                    else {
                        // The entry is found again by its id, since a refresh may have moved or
                        // replaced the rows since the swipe item was tapped.
                        for (int j = 0; j < leaves.size(); j++) {
                            if (id.equals(leaves.get(j).getId())) {
                                leaves.remove(j);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Toasts.showShort(getActivity(),msg);
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("===========请求被失败的原因是："+throwable.getMessage());
                    cancelable1.cancel();
                }
                @Override
                public void onCancelled(CancelledException e) {
                    System.out.println("===========请求被取消的原因是："+e.getMessage());
                }
                @Override
                public void onFinished() {
                    cancelable1.cancel();
                }
            });
        }else {
            Toasts.showShort(getActivity(),"网络已断,请连接");
        }
    }
}
