/*
 * Shows the teachers a student can rate under the current evaluation plan and opens the rating
 * screen for a chosen teacher. On each resume it checks the network: online, it fetches the plan,
 * caches it in the local database, then fetches the plan's teachers (replacing the cached teacher
 * rows) and the ids of teachers already rated; offline, it fills the list from the cached plan and
 * teachers. The plan id and type, the teacher list and the rated ids are fields shared between
 * these callbacks and the item click handler, which needs a network and an unrated teacher before
 * it starts ActivityStuEvaluateInfo.
 */
package com.evvozo.model.stuevaluate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.evvozo.config.Constant;
import com.evvozo.model.login.Login;
import com.evvozo.model.stuevaluate.adapter.AdapterEvaluate;
import com.evvozo.model.stuevaluate.entity.EntityEvaluatePlan;
import com.evvozo.model.stuevaluate.entity.EntityTeacherOfEvaluate;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class ActivityStuEvaluate extends FragementFrame {

    private ListView mLV;
    private View view;
    private Map<String, String> map;
    private EntityEvaluatePlan eelEntity;
    /**
     * Static, so the value is shared by every instance; it is set in onResume before any loading
     * and read on each list tap, so a tap uses the state found at the last resume.
     */
    private static Boolean isNetworkAvailable;
    /**
     * Filled from the teacher request or from the database; list positions index into it on click,
     * so it must hold the same data as the adapter.
     */
    private List<EntityTeacherOfEvaluate> mTeacherList;
    private String planId;
    private String planType;
    /**
     * Starts empty so a tap before the rated-id request returns finds no match instead of failing.
     */
    private List<Object> alreadyTeaList = new ArrayList<>();//已经评价过的老师id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView needs the inflated view, so it runs before the view is returned.
        view = inflater.inflate(R.layout.model_stu_evaluate, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // The check must come first, because initData, initTea and the click handler all branch on
        // it.
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        initData();

        super.onResume();
    }


    /**
     * Asks the server which teachers this student has already rated under planId; initData calls
     * it only after planId has been set from a fetched plan.
     */
    private void initTea() {

        if (isNetworkAvailable) {
            String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()
                    + "/mobile/stuEvaluateState");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("planId", planId);
            // User type "C" sends the child's id as stuId and every other user type sends its own
            // user id; each request in this class uses the same rule.
            if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getChildId());
            } else {
                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getUserId());
            }
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    System.out.println("判断该教师是否已被评价====" + result);
                    try {
                        // The response is parsed as a JSON array of raw values; a null or empty
                        // result becomes an empty list, and a parse failure leaves the previous
                        // list in place.
                        alreadyTeaList = JSON.parseArray(result);
                        if (alreadyTeaList == null || alreadyTeaList.size() == 0) {
                            alreadyTeaList = new ArrayList<>();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            xutilsTask.XUtilsGetTask(getActivity(), params);
        } else {
            // Offline, a first launch only gets a warning; later launches reset the rated ids to
            // an empty list.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                alreadyTeaList = new ArrayList<>();
            }
        }
    }

    private void initData() {

        // The plan request goes to Constant.REAL_HOST directly, while the later requests build
        // their URL from the stored host through makeUrl.
        if (isNetworkAvailable) {
            String url = Constant.REAL_HOST;
            url = url + "/mobile/stuEvaluatePlan";
            RequestParams params = new RequestParams(url);
            if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getChildId());
            } else {
                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getUserId());
            }
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    System.out.println("=============获取学生有无评价计划result:" + result);
                    // An HTML page instead of JSON is treated as a failed server connection: the
                    // user is told to log in again and the login screen is opened.
                    if (result.contains("DOCTYPE HTML")) {
                        Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                        Intent _intent = new Intent(getActivity(), com.evvozo.model.login.Login.class);
                        startActivity(_intent);
                    } else if (TextUtils.isEmpty(result)) {
                        Toasts.showShort(getActivity(), "暂无要进行的评价计划");
                    } else {
                        try {
                            String jsonObject = new JSONObject(result).getString("data");
                            // A data field that is empty or the text "null" means there is no
                            // plan, so the server's msg is shown and the callback returns here. A
                            // JSON error is only printed and processing goes on.
                            if ("null".equals(jsonObject) || TextUtils.isEmpty(jsonObject)) {
                                Toasts.showShort(getActivity(), new JSONObject(result).
                                        getString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The response is parsed a second time to build the plan entity; the
                            // first parse only tested whether data was absent.
                            String jsonObject = new JSONObject(result).getString("data");
                            eelEntity = JSON.parseObject(jsonObject, EntityEvaluatePlan.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final DbUtil dbUtil = new DbUtil();
                        try {
                            // The plan is saved locally before the null check so the offline
                            // branch can reload it later.
                            dbUtil.saveOrUpdate(eelEntity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        if (eelEntity == null) {
                            Toasts.showShort(getActivity(), "暂无要进行的评价计划");
                        } else {
                            // planId and planType are kept in fields because the teacher request,
                            // initTea and the click handler all use them later.
                            planId = eelEntity.getId();
                            planType = eelEntity.getTeaApprType();
                            String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance
                                    (getActivity()).getHost() + "/mobile/stuEvaluateTeachers");
                            RequestParams params = new RequestParams(url);
                            params.addQueryStringParameter("planId", planId);
                            if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
                                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getChildId());
                            } else {
                                params.addQueryStringParameter("stuId", SPUserInfo.getInstance(getActivity()).getUserId());
                            }
                            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                                @Override
                                public void finish(String result) {
                                    // An empty teacher response leaves the list, the cache and the
                                    // adapter unchanged.
                                    if (!TextUtils.isEmpty(result)) {
                                        mTeacherList = JSON.parseArray(result, EntityTeacherOfEvaluate.class);
                                        try {
                                            // Cached teachers are wiped before the new ones are
                                            // written, so the cache only holds the teachers of the
                                            // latest fetch.
                                            dbUtil.deleteAll(EntityTeacherOfEvaluate.class);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        if (mTeacherList != null) {
                                            try {
                                                // Each cached row keeps only the course name and the
                                                // teacher's user name; the first DbException ends
                                                // the loop, so the remaining teachers are not saved.
                                                for (int i = 0; i < mTeacherList.size(); i++) {
                                                    EntityTeacherOfEvaluate eToe = new EntityTeacherOfEvaluate();
                                                    eToe.setCourseName_(mTeacherList.get(i).getCourseName_());
                                                    eToe.setUsername(mTeacherList.get(i).getTeacher().getUserName());
                                                    dbUtil.saveOrUpdate(eToe);
                                                }
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A null parse result becomes an empty list so the
                                            // adapter and the click handler always receive a
                                            // non-null list.
                                            mTeacherList = new ArrayList<>();
                                        }
                                        AdapterEvaluate aadapter = new AdapterEvaluate(getActivity(), mTeacherList);
                                        mLV.setAdapter(aadapter);
                                    }
                                }
                            });
                            xutilsTask.XUtilsGetTask(getActivity(), params);
                            // The rated-id request is started right after the teacher request,
                            // without waiting for that request to finish.
                            initTea();
                        }
                    }
                }
            });
            xutilsTask.XUtilsGetTask(getActivity(), params);

        } else {
            // Offline, a first launch only gets a warning; otherwise the list is rebuilt from the
            // database.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                try {
                    List<EntityEvaluatePlan> eelEntity = new DbUtil().findAll(com.evvozo.model.stuevaluate.entity.EntityEvaluatePlan.class);

                    if (eelEntity != null) {
                        // If several plans are cached, the loop leaves planId and planType from
                        // the last one.
                        for (int i = 0; i < eelEntity.size(); i++) {
                            planId = eelEntity.get(i).getId();
                            planType = eelEntity.get(i).getTeaApprType();
                        }

                        // The list is rebuilt from the cached teacher rows; taps are still refused
                        // offline by the network check in the click handler.
                        mTeacherList = new DbUtil().findAll(com.evvozo.model.stuevaluate.entity.EntityTeacherOfEvaluate.class);
                        if (mTeacherList != null) {
                            AdapterEvaluate aadapter = new AdapterEvaluate(getActivity(), mTeacherList);
                            mLV.setAdapter(aadapter);
                        }
                    } else {
                        Toasts.showShort(getActivity(), "暂无要进行的评价计划");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {

        mLV = (ListView) view.findViewById(R.id.lv_stuevaluate);
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are refused when the last resume found no network, and a teacher whose id
                // appears in alreadyTeaList gets a notice instead of the rating screen.
                if (isNetworkAvailable) {
                    if (alreadyTeaList.contains(mTeacherList.get(position).getId())) {
                        Toasts.showShort(getActivity(), "您已评价过该老师！");
                    } else {
                        // The rating screen receives the plan id, the teacher id under the key
                        // tId, and the plan type.
                        Bundle bundle = new Bundle();
                        bundle.putString("planId", planId);
                        bundle.putString("tId", mTeacherList.get(position).getId());
                        System.out.println("tid=" + mTeacherList.get(position).getId());
                        bundle.putString("planType", planType);
                        System.out.println("id+" + mTeacherList.get(position).getId());
                        Intent intent = new Intent(getActivity(), com.evvozo.model.stuevaluate.activity.ActivityStuEvaluateInfo.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Toasts.showShort(getActivity(), "网络已断开，不能评价！");
                }
            }
        });
        ImageView iv = (ImageView) view.findViewById(R.id.iv_stuevaluate);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.stuevaulate);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Sets the header height from the drawable's aspect ratio at full screen width,
        // multiplying before dividing to keep integer precision; for example, a 1080 px wide
        // screen and a 720x360 bitmap give 1080*360/720 = 540 px.
        lp.height = ScreenUtils.getScreenWidth(getActivity()) * bm.getHeight() / bm.getWidth();
        iv.setLayoutParams(lp);
    }
}
