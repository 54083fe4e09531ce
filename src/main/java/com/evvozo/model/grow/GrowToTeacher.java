/*
 * Shows the logged-in teacher's growth tree under the teacher's stored photo or a sex-based
 * default avatar. After initView binds the views, initData either requests the teacher's entries
 * from the server through an XutilsTask callback or reads them from the local TeacherGrow table.
 * The local table is used only when offline and the first-open flag is not set. Both paths group
 * TeacherGrow entries by year into parallel group and child lists for an expandable list and open
 * the first year. The online path then rewrites the local table with the response.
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
import com.evvozo.config.Constant;
import com.evvozo.entity.TeacherGrow;
import com.evvozo.model.grow.adapter.AdapterGrowToTeacher;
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

import org.xutils.http.RequestParams;

/**
 * 描述：教师成长树界面
 */
public class GrowToTeacher extends FragementFrame {
    private View view;
    private LinearLayout grow;//成长树列表布局
    private CircleImageView userImg;//用户头像
    private ExpandableLVScroll growListView;//成长树列表
    private List<TeacherGrow> growList;
    private List<String> groupList;
    /**
     * Parallel to groupList: childList.get(k) holds the entries for the year at groupList.get(k).
     */
    private List<ArrayList<TeacherGrow>> childList;

    /**
     * Static, so shared by every instance of this class; reassigned on each initData call.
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

    /**
     * 描述：初始化布局控件
     */
    private void initView() {
        userImg = (CircleImageView) view.findViewById(R.id.grow_user_img);
        growListView = (ExpandableLVScroll) view.findViewById(R.id.grow_list);
        grow = (LinearLayout) view.findViewById(R.id.lin_grow);

        //显示本人头像
        if (!TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getPhoto())) {
            userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(getActivity()).getPhoto()));
        } else {
            if ("女".equals(SPUserInfo.getInstance(getActivity()).getUserSex())) {
                userImg.setImageResource(R.drawable.teacher_women);
            } else if ("男".equals(SPUserInfo.getInstance(getActivity()).getUserSex())) {
                userImg.setImageResource(R.drawable.teacher_man);
            }
        }
    }

    /**
     * 描述：初始化数据
     */
    private void initData() {
        // Read once per view creation; it chooses between the server and the local cache.
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());

        //网络正常时
        if (isNetworkAvailable) {
            // The host comes from the fixed Constant.REAL_HOST, not the stored per-user host used
            // on the student screen, and the URL is not passed through makeUrl.
            String url = Constant.REAL_HOST + "/mobile/androidTeaGrow";
            RequestParams params = new RequestParams(url);
            params.addParameter("id", SPUserInfo.getInstance(getActivity()).getUserId());
            System.out.println(url);
            System.out.println(params.getQueryStringParams());

            // 创建XutilsTask对象
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    System.out.println("教师成长树信息" + result);

                    // A response holding this case-sensitive marker is taken as an HTML page
                    // instead of JSON and sends the user to login.
                    if (result.contains("DOCTYPE HTML")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent _intent = new Intent(getActivity(), Login.class);
                        startActivity(_intent);
                    } else {
                        if (!TextUtils.isEmpty(result)) {
                            growList = JSON.parseArray(result, TeacherGrow.class);
                            if (growList.size() > 0) {
                                groupList = new ArrayList<String>();
                                childList = new ArrayList<ArrayList<TeacherGrow>>();
                                ArrayList<TeacherGrow> childGrows = new ArrayList<TeacherGrow>();
                                for (int i = 0; i < growList.size(); i++) {
                                    System.out.println("\\\\\\\\\\\\\\\\\\//////growList"+growList.get(i).getYear());
                                    // A year opens a new group only the first time it appears on
                                    // an entry with a non-null day. An entry then joins every
                                    // child list that is still empty or whose first entry has its
                                    // year. So, unlike the student screen, the input need not be
                                    // ordered by year.
                                    if (!groupList.contains(growList.get(i).getYear())&&growList.get(i).getDay()!=null) {
                                        System.out.println("***************?????????");
                                        childGrows= new ArrayList<TeacherGrow>();
                                        groupList.add(growList.get(i).getYear());
                                        childList.add(childGrows);
                                    }
                                    TeacherGrow grow = new TeacherGrow();
                                    grow.setYear(growList.get(i).getYear());
                                    grow.setDay(growList.get(i).getDay());
                                    grow.setInfoname((growList.get(i)).getInfoname());
                                    grow.setMonth(growList.get(i).getMonth());
                                    grow.setStatus(growList.get(i).getStatus());
                                    grow.setTime(growList.get(i).getTime());
                                    grow.setUrl(growList.get(i).getUrl());
                                     // Worked example: entries A(2016), B(2017), C(2016), all with
                                     // days, give groups [2016, 2017]. A fills the first new list,
                                     // B fills the second, and C matches the first list's year, so
                                     // children are [[A, C], [B]]. A new list is filled in the
                                     // same iteration that creates it. So an entry with a null day
                                     // and an unseen year matches no list and is not shown.
                                     for (int j = 0; j < childList.size(); j++) {
										 if(childList.get(j).size()==0){
											 childList.get(j).add(grow);
										 }else if (grow.getYear().equals(childList.get(j).get(0).getYear())) {
											childList.get(j).add(grow);
										}
									}
                                }

                                growListView.setAdapter(new AdapterGrowToTeacher(groupList, childList, getActivity()));
                                growListView.expandGroup(0);
                                // After the loop, grow refers again to the layout field; the
                                // loop's local of the same name is out of scope.
                                grow.setVisibility(View.VISIBLE);

                                try {
                                    DbUtil dbUtil = new DbUtil();
                                    // The table is cleared and refilled from this response; any
                                    // exception part way is only logged, which can leave it partly
                                    // written.
                                    dbUtil.deleteAll(TeacherGrow.class);
                                    for (int i = 0; i < growList.size(); i++) {
                                        // The stored row keeps the year and day that the offline
                                        // grouping needs.
                                        TeacherGrow teacherGrow = new TeacherGrow();
                                        teacherGrow.setInfoname(growList.get(i).getInfoname());
                                        teacherGrow.setTime(growList.get(i).getTime());
                                        teacherGrow.setUrl(growList.get(i).getUrl());
                                        teacherGrow.setStatus(growList.get(i).getStatus());
                                        teacherGrow.setYear(growList.get(i).getYear());
                                        teacherGrow.setMonth(growList.get(i).getMonth());
                                        teacherGrow.setDay(growList.get(i).getDay());
                                        dbUtil.saveOrUpdate(teacherGrow);
                                    }
                                } catch (Exception e) {
                                    System.out.println("本地化储存失败" + e.toString());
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
            xutilsTask.XUtilsGetTask(getActivity(), params);

            //网络不正常时
        } else {
            // With the first-open flag set, the cache is not read and only a toast is shown.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                try {
                    DbUtil dbUtil = new DbUtil();
                    // Cached rows are grouped by the same year and day rules as the online path.
                    // An empty table changes nothing on screen, and any exception ends in a toast.
                    growList = dbUtil.findAll(TeacherGrow.class);

                    if (growList.size() > 0) {
                        groupList = new ArrayList<String>();
                        childList = new ArrayList<ArrayList<TeacherGrow>>();
                        ArrayList<TeacherGrow> childGrows = new ArrayList<TeacherGrow>();
                        for (int i = 0; i < growList.size(); i++) {
                            if (!groupList.contains(growList.get(i).getYear()) && growList.get(i).getDay() != null) {
                                childGrows = new ArrayList<TeacherGrow>();
                                groupList.add(growList.get(i).getYear());
                                childList.add(childGrows);
                            }

                            TeacherGrow grow = new TeacherGrow();
                            grow.setYear(growList.get(i).getYear());
                            grow.setDay(growList.get(i).getDay());
                            grow.setInfoname((growList.get(i)).getInfoname());
                            grow.setMonth(growList.get(i).getMonth());
                            grow.setStatus(growList.get(i).getStatus());
                            grow.setTime(growList.get(i).getTime());
                            grow.setUrl(growList.get(i).getUrl());
                             for (int j = 0; j < childList.size(); j++) {
								 if(childList.get(j).size()==0){
									 childList.get(j).add(grow);
								 }else if (grow.getYear().equals(childList.get(j).get(0).getYear())) {
									childList.get(j).add(grow);
								}
							}
                        }

                        growListView.setAdapter(new AdapterGrowToTeacher(groupList, childList, getActivity()));
                        growListView.expandGroup(0);
                        // Here grow is the layout field again, made visible only when cached rows
                        // exist.
                        grow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Toasts.showShort(getActivity(), "无匹配数据");
                    e.printStackTrace();
                }
            }
        }
    }
}
