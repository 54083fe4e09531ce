/*
 * Shows one student's assessment for a plan in two lists: an expandable list of four written
 * comments and a flat list of "name:value" quality rows. onCreate reads the plan from the
 * "Comment" intent extra and starts getData. The getData callback fills the shared stu object from
 * the first response, then runs initData to build the expandable list and getQuality to request
 * the second response. getQuality must run after that parsing, because its last three rows come
 * from stu. If either request is answered with an HTML page, the user is sent to the login screen.
 */
package com.evvozo.model.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvozo.entity.StudentInfoComment;
import com.evvozo.model.assessment.adapter.AdapterMyCommentDetail;
import com.evvozo.model.assessment.adapter.AdapterTeaCommentStu;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ExpandableLVScroll;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyCommentDetail extends ActivityFrame {
    /**
     * Group titles for the expandable list; each initData call rebuilds them from scratch.
     */
    private List<String> list;
    /**
     * Holds one single-item child list per group, in the same order as list, so group i shows
     * childList.get(i).get(0).
     */
    private List<List<String>> childList;
    private ExpandableLVScroll expandableLVScroll;
    private ListViewScroll lv;
    /**
     * Plan chosen on the previous screen; both requests send its plan id, so the intent must carry
     * this extra.
     */
    private StudentInfoComment comment;
    /**
     * getData's callback fills this object and initData and getQuality read it; it starts empty,
     * so any field the server never sends stays null and is shown as the placeholder.
     */
    private StudentInfoComment stu;
    private static Boolean isNetworkAvailable;
    /**
     * Column keys from the first inner array of the quality response; as a field, it keeps growing
     * if getQuality runs again.
     */
    private List<String> slist = new ArrayList<String>();
    /**
     * Display rows handed to AdapterTeaCommentStu; as a field, rows from a repeated getQuality
     * call are appended after the earlier ones.
     */
    private List<String> slist1 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.mycommentdetail1, this);
        comment = (StudentInfoComment) getIntent().getSerializableExtra("Comment");
        stu = new StudentInfoComment();
        initView();
        // Only request started here; getQuality is chained from getData's callback instead,
        // because it needs stu already filled.
        getData();
    }

    private void initView() {
        expandableLVScroll = (ExpandableLVScroll) findViewById(R.id.jibenpingjia1);
        lv = (ListViewScroll) findViewById(R.id.jibenpingjia2);
    }

    /**
     * Builds four groups with exactly one child each; a missing value or the literal string "null"
     * becomes the "暂无" placeholder. A new adapter is created on every call, replacing any earlier
     * one.
     */
    private void initData() {
        list = new ArrayList<String>();
        childList = new ArrayList<List<String>>();
        List<String> strings = new ArrayList<String>();
        List<String> strings1 = new ArrayList<String>();
        List<String> strings2 = new ArrayList<String>();
        List<String> strings3 = new ArrayList<String>();

            list.add("班主任评价");
            list.add("小组评价");
            list.add("自我评价");
            list.add("家长评价");
            // JSONObject.getString turns a JSON null into the text "null", so a null check alone
            // would not catch it.
            if(stu.getBehaviorComment() == null || stu.getBehaviorComment().equals("null")){
                strings.add("暂无");
            }else{
                strings.add(stu.getBehaviorComment());
            }
            childList.add(strings);

            if(stu.getGrouprComment() == null || stu.getGrouprComment().equals("null")){
                strings1.add("暂无");
            }else{
                strings1.add(stu.getGrouprComment());
            }
            childList.add(strings1);

            if(stu.getPersonalComment() == null || stu.getPersonalComment().equals("null")){
                strings2.add("暂无");
            }else{
                strings2.add(stu.getPersonalComment());
            }
            childList.add(strings2);

            if(stu.getParentsOpinions() == null || stu.getParentsOpinions().equals("null")){
                strings3.add("暂无");
            }else{
                strings3.add(stu.getParentsOpinions());
            }
            childList.add(strings3);
            expandableLVScroll.setAdapter(new AdapterMyCommentDetail(list, childList, MyCommentDetail.this));
    }

    /**
     * Requests the quality rows for this plan and the logged-in user, both sent as query
     * parameters.
     */
    private void getQuality() {
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
        if (isNetworkAvailable) {
            String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/getAssessOtherByStuIdPIdNew");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("planId", comment.getPlanId());
            params.addQueryStringParameter("stuId", SPUserInfo.getInstance(this).getUserId());
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    System.out.println("素质:"+result);
                    // A response holding an HTML page instead of JSON is treated as a lost
                    // session: the user is told to log in again and Login is opened.
                    if(result.contains("DOCTYPE HTML")){
                        Toasts.showShort(MyCommentDetail.this,"与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(MyCommentDetail.this,Login.class);
                        startActivity(intent);
                    }else{
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                // Expected shape is [[keys...], [objects...]]. Example:
                                // [["A","B"],[{"A":"x","B":"null"}]] yields "A:x" and "B:暂无", then
                                // the three rows taken from stu, five rows in all.
                                JSONArray array = new JSONArray(result);
                                JSONArray array1 = array.getJSONArray(0);
                                JSONArray array2 = array.getJSONArray(1);
                                for (int i = 0;i < array1.length();i++){
                                    slist.add(array1.get(i).toString());
                                }
                                for(int i = 0;i < array2.length();i++){
                                    JSONObject jo = array2.getJSONObject(i);
                                    // Every object must hold every key; a missing key makes
                                    // getString throw, which jumps to the catch, so no adapter is
                                    // set.
                                    for(int j = 0;j < slist.size();j++){
                                        if(jo.getString(slist.get(j)).equals("null")){
                                            slist1.add(slist.get(j)+":"+"暂无");
                                        }else{
                                            slist1.add(slist.get(j) +":"+ jo.getString(slist.get(j)));
                                        }
                                    }
                                }
                                // These three rows come from the getData response stored in stu,
                                // not from this response.
                                if(stu.getDuties() == null || stu.getDuties().equals("null")){
                                    slist1.add("任何职务:"+"暂无");
                                }else{
                                    slist1.add("任何职务:"+stu.getDuties() );
                                }
                                if(stu.getDisciplinaryrecords() == null || stu.getDisciplinaryrecords().equals("null")){
                                   slist1.add("奖惩记录:"+ "暂无");
                                }else{
                                    slist1.add("奖惩记录:"+stu.getDisciplinaryrecords());
                                }
                                if(stu.getBehaviorGrade() == null || stu.getBehaviorGrade().equals("null")){
                                    slist1.add("操行等级:"+"暂无");
                                }else{
                                    slist1.add("操行等级:"+stu.getBehaviorGrade());
                                }
                                lv.setAdapter(new AdapterTeaCommentStu(MyCommentDetail.this,slist1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
            xutilsTask.XUtilsGetTask(this, params);
        } else {
            // The offline message appears only when SPUserInfo reports isFirstOpen; otherwise
            // nothing happens and the lists stay empty.
            if (SPUserInfo.getInstance(this).isFirstOpen()) {
                Toasts.showShort(MyCommentDetail.this, "当前网络不可用");
            }
        }
    }

    /**
     * Loads the written comments for the plan, with the plan id sent as a body parameter.
     */
    private void getData(){
        isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
        if (isNetworkAvailable) {
            String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobile/getAssessDetailByPId");
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("pId", comment.getPlanId());
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    System.out.println("基本素质:"+result);
                    if(result.contains("DOCTYPE HTML")){
                        Toasts.showShort(MyCommentDetail.this,"与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(MyCommentDetail.this,Login.class);
                        startActivity(intent);
                    }else{
                        if (!TextUtils.isEmpty(result)) {
                            System.out.println(result+"bbbbbbbbbb");
                            try {
                                JSONArray array = new JSONArray(result);
                                // Each element overwrites the same stu fields, so when there are
                                // several objects the last one wins; with an empty array, stu
                                // keeps its nulls.
                                for (int i = 0; i < array.length(); i++) {
                                        JSONObject jo = array.getJSONObject(i);
                                        // getString throws on a missing key; fields set before the
                                        // throw keep their new values, and the rest keep their old
                                        // ones.
                                        stu.setParentsOpinions(jo.getString("PARENTSOPINIONS"));
                                        stu.setDisciplinaryrecords(jo.getString("DISCIPLINARYRECORDS"));
                                        stu.setBehaviorComment(jo.getString("BEHAVIORCOMMENT"));
                                        stu.setBehaviorGrade(jo.getString("BEHAVIORGRADE"));
                                        stu.setPersonalComment(jo.getString("PERSONALCOMMENT"));
                                        stu.setDuties(jo.getString("DUTIES"));
                                        stu.setGrouprComment(jo.getString("GROUPRCOMMENT"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try/catch, so the lists are still built, with
                            // placeholders, when parsing fails, as long as the result was
                            // non-empty.
                            initData();
                            getQuality();
                        }
                    }

                }
            });
            xutilsTask.XUtilsGetTask(this, params);
        } else {
            if (SPUserInfo.getInstance(this).isFirstOpen()) {
                Toasts.showShort(MyCommentDetail.this, "当前网络不可用");
            }
        }
    }
}
