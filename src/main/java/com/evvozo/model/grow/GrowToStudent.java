/*
 * Shows a student's growth tree under an avatar from the stored profile; for user type C the
 * avatar is the child's. initView binds the views and avatar before initData, which fills those
 * views. When a network is available, initData fetches a JSON array of Grow entries for the stored
 * user id and groups them by year into parallel group and child lists for an expandable list. It
 * then opens the first year and rewrites the local Grow table with the response. When offline, it
 * rebuilds the same grouping from that table unless the first-open flag is set. The request handle
 * is kept so onDestroyView can cancel it.
 */
package com.evvozo.model.grow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.Grow;
import com.evvozo.model.grow.adapter.AdapterGrowToStudent;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.control.listview.ExpandableLVScroll;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：学生成长树界面
 */
public class GrowToStudent extends FragementFrame {
    private View view;
    private LinearLayout grow;//成长树列表布局
    private CircleImageView userImg;//用户头像
    private ExpandableLVScroll growListView;//成长树列表
    private List<Grow> growList;
    /**
     * Parallel to childList: groupList.get(k) is a year label and childList.get(k) holds the
     * entries shown under it, in arrival order.
     */
    private List<String> groupList;
    private List<ArrayList<Grow>> childList;
    /**
     * Handle of the pending request; onDestroyView cancels it, and the callbacks also call cancel
     * on it once they run.
     */
    private Callback.Cancelable cancelable;

    /**
     * Static, so one value is shared by every instance of this class; it is reassigned on each
     * initData call and only read there.
     */
    private static Boolean isNetworkAvailable;//网络是否正常

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_grow, null);
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops a request still running when the view goes away; onCancelled only shows its toast
        // while an activity is still attached.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 描述：初始化布局控件
     */
    private void initView() {
        userImg = (CircleImageView) view.findViewById(R.id.grow_user_img);
        growListView = (ExpandableLVScroll) view.findViewById(R.id.grow_list);
        grow = (LinearLayout) view.findViewById(R.id.lin_grow);

        //当前登录人是家长，则显示孩子头像
        if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
            if (!TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getChildPhoto())) {
                userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(getActivity()).getChildPhoto()));
            } else {
                if ("女".equals(SPUserInfo.getInstance(getActivity()).getChildUserSex())) {
                    userImg.setImageResource(R.drawable.userinfo_girl);
                } else if ("男".equals(SPUserInfo.getInstance(getActivity()).getChildUserSex())) {
                    userImg.setImageResource(R.drawable.userinfo_boy);
                }
            }

            //当前登录人是学生时，显示学生头像
        } else {
            if (!TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getPhoto())) {
                userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(getActivity()).getPhoto()));
            } else {
                if ("女".equals(SPUserInfo.getInstance(getActivity()).getUserSex())) {
                    userImg.setImageResource(R.drawable.grow_girl);
                } else if ("男".equals(SPUserInfo.getInstance(getActivity()).getUserSex())) {
                    userImg.setImageResource(R.drawable.grow_boy);
                }
            }
        }
    }

    /**
     * 描述：初始化数据
     */
    private void initData() {
        // Network state is read once per view creation and decides between the server request and
        // the local cache.
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());

        //网络正常时
        if (isNetworkAvailable) {
            // The request URL is the stored host plus the student path, passed through makeUrl,
            // with the user id sent as parameter id.
            String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/androidStuGrow");
            RequestParams params = new RequestParams(url);
            params.addParameter("id", SPUserInfo.getInstance(getActivity()).getUserId());
            System.out.println("请求地址：" + params.getQueryStringParams());

            cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                    if (getActivity() != null) {
                        Toasts.showShort(getActivity(), "请求被取消！");
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    Toasts.showShort(getActivity(), "请求失败！");
                    System.out.println("================请求失败：" + arg0.toString());
                    cancelable.cancel();
                }

                @Override
                public void onFinished() {
                    cancelable.cancel();
                }

                @Override
                public void onSuccess(String arg0) {
                    System.out.println("=============学生成长树信息：" + arg0);
                    cancelable.cancel();

                    // A response holding this marker is taken as an HTML page instead of JSON, so
                    // the user is sent back to the login screen; the match is case-sensitive.
                    if (arg0.contains("DOCTYPE HTML")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent _intent = new Intent(getActivity(), Login.class);
                        startActivity(_intent);
                    } else {
                        if (!TextUtils.isEmpty(arg0)) {
                            // An empty JSON array gives a zero-size list and falls to the
                            // no-growth-information branch below.
                            growList = JSON.parseArray(arg0, Grow.class);
                            System.out.println("fanhui shujuyouduoshaoge" + growList.size());
                            if (growList.size() > 0) {
                                grow.setVisibility(View.VISIBLE);
                                groupList = new ArrayList<String>();
                                childList = new ArrayList<ArrayList<Grow>>();
                                ArrayList<Grow> childGrows = new ArrayList<Grow>();
                                // Each entry goes into the list of the most recently opened year,
                                // since childGrows only changes when an unseen year appears. The
                                // first entry always opens a group, so the list made just above is
                                // never attached. Input is therefore expected grouped by year:
                                // years 2016, 2016, 2017, 2016 give groups [2016, 2017] with
                                // children [[e0, e1], [e2, e3]].
                                for (int i = 0; i < growList.size(); i++) {
                                    if (!groupList.contains(growList.get(i).getYear())) {
                                        groupList.add(growList.get(i).getYear());
                                        childGrows = new ArrayList<Grow>();
                                        childList.add(childGrows);
                                    }
                                    // This local shadows the grow layout field only inside the
                                    // loop body. The display copy omits the year, which the group
                                    // header shows, and also omits the datatable, orderstr and
                                    // colu fields.
                                    Grow grow = new Grow();
                                    grow.setId(growList.get(i).getId());
                                    grow.setFtime(growList.get(i).getFtime());
                                    grow.setFtitle(growList.get(i).getFtitle());
                                    grow.setFuncions(growList.get(i).getFuncions());
                                    grow.setNodeid(growList.get(i).getNodeid());
                                    grow.setMonth(growList.get(i).getMonth());
                                    grow.setDay(growList.get(i).getDay());
                                    childGrows.add(grow);
                                }

                                growListView.setAdapter(new AdapterGrowToStudent(groupList, childList, getActivity()));
                                // Group 0 exists here because the list had at least one entry.
                                growListView.expandGroup(0);

                                try {
                                    // The cache is cleared and then refilled from this response,
                                    // so it mirrors the last successful fetch; a DbException part
                                    // way leaves it partly written and is only logged.
                                    DbUtil dbUtil = new DbUtil();
                                    dbUtil.deleteAll(Grow.class);
                                    for (int i = 0; i < growList.size(); i++) {
                                        // Unlike the display copy, the stored row keeps year and
                                        // the remaining fields, since the offline path groups by
                                        // year.
                                        Grow growItem = new Grow();
                                        growItem.setYear(growList.get(i).getYear());
                                        growItem.setId(growList.get(i).getId());
                                        growItem.setFtime(growList.get(i).getFtime());
                                        growItem.setFtitle(growList.get(i).getFtitle());
                                        growItem.setFuncions(growList.get(i).getFuncions());
                                        growItem.setNodeid(growList.get(i).getNodeid());
                                        growItem.setMonth(growList.get(i).getMonth());
                                        growItem.setDay(growList.get(i).getDay());
                                        growItem.setDatatable(growList.get(i).getDatatable());
                                        growItem.setOrderstr(growList.get(i).getOrderstr());
                                        growItem.setColu(growList.get(i).getColu());
                                        dbUtil.saveOrUpdate(growItem);
                                    }
                                } catch (DbException e) {
                                    System.out.println("储存失败" + e.toString());
                                }

                            } else {
                                grow.setVisibility(View.GONE);
                                Toasts.showShort(getActivity(), "目前没有任何的成长信息！");
                            }
                        } else {
                            grow.setVisibility(View.GONE);
                            Toasts.showShort(getActivity(), "目前没有任何的成长信息！");
                        }
                    }
                }
            });

            //网络不正常时
        } else {
            // With the first-open flag set, the cache is not read and only a toast is shown.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                try {
                    System.out.println("==================1没网情况下出错");
                    DbUtil dbUtil = new DbUtil();
                    // Rows come back from the Grow table written by the online path and are
                    // grouped by the same loop, with the same year-order rule. Any exception in
                    // reading or grouping is logged and reported with a toast.
                    growList = dbUtil.findAll(Grow.class);

                    if (growList.size() > 0) {
                        grow.setVisibility(View.VISIBLE);

                        groupList = new ArrayList<String>();
                        childList = new ArrayList<ArrayList<Grow>>();
                        ArrayList<Grow> childGrows = new ArrayList<Grow>();
                        for (int i = 0; i < growList.size(); i++) {

                            if (!groupList.contains(growList.get(i).getYear())) {
                                groupList.add(growList.get(i).getYear());
                                childGrows = new ArrayList<Grow>();
                                childList.add(childGrows);
                            }
                            Grow grow = new Grow();
                            grow.setId(growList.get(i).getId());
                            grow.setFtime(growList.get(i).getFtime());
                            grow.setFtitle(growList.get(i).getFtitle());
                            grow.setFuncions(growList.get(i).getFuncions());
                            grow.setNodeid(growList.get(i).getNodeid());
                            grow.setMonth(growList.get(i).getMonth());
                            grow.setDay(growList.get(i).getDay());
                            childGrows.add(grow);
                        }
                        growListView.setAdapter(new AdapterGrowToStudent(groupList, childList, getActivity()));
                        growListView.expandGroup(0);
                    } else {
                        // An empty cache only logs; the list layout keeps its current visibility.
                        System.out.println("暂无数据");
                    }

                } catch (Exception e) {
                    System.out.println("==================没网情况下出错" + e.toString());
                    Toasts.showShort(getActivity(), "无匹配数据");
                    e.printStackTrace();
                }
            }
        }
    }
}
