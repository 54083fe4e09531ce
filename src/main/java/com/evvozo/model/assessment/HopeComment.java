/*
 * Shows a list of assessment plans and loads them from a different server endpoint depending on
 * the stored user type. The user type is "T", "A" or "C". Each of the three loaders checks the
 * network and sends a GET request through XutilsTask. It parses the JSON array reply into
 * StuAssessBaseAsscess rows with a plan id and a name, then replaces the contents of stuList and
 * refreshes the adapter. stuList is the same list the adapter and the click listener read, so the
 * loaders change it in place. Tapping a row opens PublishHopeCommentStu with that row's plan id.
 */
package com.evvozo.model.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvozo.entity.StuAssessBaseAsscess;
import com.evvozo.model.assessment.adapter.AdapterHopeComment;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 希望待加的评价
 *
 */
public class HopeComment extends Fragment {

    /**
     * Root layout inflated in onCreateView; initView looks up the ListView inside it, so it must
     * be set first.
     */
    private View view;
    private ListView lvStu;
    /**
     * Static, so every instance of this fragment shares it; each loader overwrites it with a fresh
     * check and unboxes it in its if test.
     */
    private static Boolean isNetworkAvailable;
    /**
     * The adapter is built on this very list, so loaders must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old rows.
     */
    private List<StuAssessBaseAsscess> stuList = new ArrayList<StuAssessBaseAsscess>();
    private AdapterHopeComment adapterHope;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hopecomment, null);
        initView();
        if ("T".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
            //获取老师的评价计划
            getTeaPlanList();
        } else if ("A".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
            // 管理员获取个人的评价计划
            initData();
        } else if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
            // 家长加载小孩的成长评价信息
            getData();
        }
        return view;
    }

    private void initView() {
        lvStu = (ListView) view.findViewById(R.id.hopecomment);
        adapterHope = new AdapterHopeComment(getActivity(), stuList);
        lvStu.setAdapter(adapterHope);
        // position indexes stuList directly, which matches the rows shown because the adapter is
        // backed by the same list.
        lvStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passes the tapped row's plan id under the key "playId"; for example, a row
                // parsed from {"id":"7"} sends "7".
                bundle.putString("playId", stuList.get(position).getPlanId());
                Intent intent = new Intent(getActivity(), PublishHopeCommentStu.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * 获取家长评价小孩的评价计划
     */
    private void getData() {
        // When the check fails, no request is made; a toast appears only if isFirstOpen is true,
        // otherwise nothing happens.
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
            // The family endpoint gets no user parameter, unlike the other two loaders, which add
            // the user id.
            String url = SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getStuApprPlanByFamily";
            url = XutilsTask.makeUrl(getActivity(), url);
            final RequestParams params = new RequestParams(url);
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here avoids toasts and intents with a null Context.
                    if (getActivity() == null) {
                        return;
                    }
                    // A reply containing "DOCTYPE HTML" is an HTML page rather than JSON, so the
                    // user is sent to the Login screen instead of having the reply parsed.
                    if (result.contains("DOCTYPE HTML")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(result)) {
                        System.out.println(result + "ghjhjhjhgjhg");
                        try {
                            JSONArray array = new JSONArray(result);
                            // Rows are collected in a separate list first. If any element lacks
                            // "id" or "name", getString throws and stuList keeps its previous
                            // rows.
                            List<StuAssessBaseAsscess> list = new ArrayList<StuAssessBaseAsscess>();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                StuAssessBaseAsscess stu = new StuAssessBaseAsscess();
                                stu.setPlanId(obj.getString("id"));
                                stu.setName(obj.getString("name"));
                                list.add(stu);
                            }
                            // Replaces the shown rows only after the whole array has parsed.
                            stuList.clear();
                            stuList.addAll(list);
                            adapterHope.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toasts.showShort(getActivity(), "暂时没有评价计划");
                    }
                }

            });
            xutilsTask.XUtilsGetTask(getActivity(),params);
        } else {
            // Offline handling is the same as in getData: a message only when isFirstOpen is true.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            }
        }
    }

    /**
     *管理员获取个人的评价计划
     */
    private void initData() {
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
            // The admin endpoint is queried per user.
            String url = SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getStuApprPlanByperson";
            url = XutilsTask.makeUrl(getActivity(), url);
            final RequestParams params = new RequestParams(url);
            // The key is "userId" here, while getTeaPlanList sends the same stored id under "uid".
            params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Same HTML-page check as in getData: the reply is not parsed and the user
                    // goes to Login.
                    if (result.contains("DOCTYPE HTML")) {

                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(result)) {
                        try {
                            // The parse and replace steps match getData: an empty array clears the
                            // list, and a missing field leaves the old rows.
                            JSONArray array = new JSONArray(result);
                            List<StuAssessBaseAsscess> list = new ArrayList<StuAssessBaseAsscess>();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                StuAssessBaseAsscess stu = new StuAssessBaseAsscess();
                                stu.setPlanId(obj.getString("id"));
                                stu.setName(obj.getString("name"));
                                list.add(stu);
                            }
                            stuList.clear();
                            stuList.addAll(list);
                            adapterHope.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toasts.showShort(getActivity(), "暂时没有评价计划");
                    }
                }

            });
            xutilsTask.XUtilsGetTask(getActivity(),params);
        } else {
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            }
        }
    }

    /**
     * 获取老师的评价计划
     */
    private void getTeaPlanList() {
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
            String url = SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getTeaPlanList";
            url = XutilsTask.makeUrl(getActivity(), url);
            RequestParams params = new RequestParams(url);
            // The teacher endpoint takes the stored user id as "uid".
            params.addQueryStringParameter("uid", SPUserInfo.getInstance(getActivity()).getUserId());
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Checked before the empty and "[]" cases, so an HTML reply always leads to
                    // Login.
                    if (result.contains("DOCTYPE HTML")) {

                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    } else if ("[]".equals(result)) {
                        Toasts.showShort(getActivity(), "暂时没有评价计划");
                    } else if (TextUtils.isEmpty(result)) {
                        Toasts.showShort(getActivity(), "暂时没有评价计划");
                    } else {
                        // Only non-empty, non-"[]" replies reach the parser, for example
                        // [{"id":"3","name":"Term"}] becomes one row with planId "3".
                        System.out.println("教师返回的数据:" + result);
                        try {
                            JSONArray array = new JSONArray(result);
                            List<StuAssessBaseAsscess> list = new ArrayList<StuAssessBaseAsscess>();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                StuAssessBaseAsscess stu = new StuAssessBaseAsscess();
                                stu.setPlanId(obj.getString("id"));
                                stu.setName(obj.getString("name"));
                                list.add(stu);
                            }
                            stuList.clear();
                            stuList.addAll(list);
                            adapterHope.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Besides the stack trace, the exception text is logged; stuList is
                            // left unchanged because the new rows were built in a separate list.
                            System.out.println("==============解析评价计划失败:" + e.toString());
                        }

                    }
                }

            });
            xutilsTask.XUtilsGetTask(getActivity(),params);
        } else {
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            }
        }
    }
}
