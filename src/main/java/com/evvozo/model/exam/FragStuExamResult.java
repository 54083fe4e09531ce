/*
 * Shows a student's scores for one chosen exam in a grid, behind a spinner of exam names.
 * onCreateView sets up the views and starts a chain of three GET requests: the user's roles, then
 * the exam list, then one exam's results. Each step starts only from the previous response's
 * callback, and picking a spinner item repeats the last step. The results are written into
 * listString, the list behind the grid's adapter, and the grid then flips into view. An HTML page
 * returned by any request is taken as a lost connection and opens the login screen.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ExamInfo;
import com.evvozo.entity.SubjectSore;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.JSONUtils;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.animation.Rotate3dAnimationX;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class FragStuExamResult extends Fragment {

    /**
     * Lists the names of released exams. Its adapter is replaced each time the exam list arrives.
     */
    private Spinner spinner;

    // 定义考试ID集合
    private List<String> examIdList;

    /**
     * Id of the exam whose results are asked for next. It is set from the spinner's selected
     * position before each results request.
     */
    private String examId;
    /**
     * Parsed role entries from the role response. Each one is cast to a map that is read by its
     * "ROLENAME" key.
     */
    private List<Object> userRoleList;

    /**
     * The adapter shows this list in the grid. The list is cleared and refilled in place rather
     * than replaced, so notifyDataSetChanged can show the new rows.
     */
    private List<String> listString;
    private GridView gv;
    private ArrayAdapter<String> adapter;

    private View view;

    /**
     * Progress dialog shown from initView until the role response arrives.
     */
    private CustomPD mCustomPD;
    
	private List<ExamInfo> examInfos;
	/**
	 * Course scores for the selected exam. Each one becomes one grid cell, and the total becomes
	 * an extra cell.
	 */
	private List<SubjectSore> examResult;

    public FragStuExamResult() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exam_result, container, false);

        initVariable();
        initView();

        return view;
    }

    /**
     * Builds the lists and the adapter before initView binds that adapter to the grid. The spinner
     * is looked up here because view already holds the inflated layout.
     */
    private void initVariable() {
        examIdList = new ArrayList<String>();

        mCustomPD = new CustomPD(getActivity());

        listString = new ArrayList<String>();

        spinner = (Spinner) view.findViewById(R.id.exam_name);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.sp_class_item, listString);
    }

    private void initView() {
        gv = (GridView) view.findViewById(R.id.gv);
        gv.setAdapter(adapter);

        // Only the role callback stops this dialog. The later requests run without a dialog.
        mCustomPD.startProgressDialog();
        getUserRole();
    }

    private void getUserRole() {
        String id = SPUserInfo.getInstance(getActivity()).getUserId();
        String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/userRole");

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("userId", id);

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
            	mCustomPD.stopProgressDialog();
            	if (result.contains("DOCTYPE HTML")) {// 异常判断
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
	                try {
	                    // Any failure in parsing, casting or a missing "ROLENAME" key lands in the
	                    // catch below. The failure is only printed, and the screen stays empty.
	                    userRoleList = JSONUtils.parseJSONStr2List(result);
	                    List<Map<String, String>> ml = new ArrayList<Map<String, String>>();
	                    Map<String, String> map = null;
	                    for (Object m : userRoleList) {
	                        map = new HashMap<String, String>();
	                        map = (Map<String, String>) m;
	                        ml.add(map);
	                    }
	                    Iterator<Map<String, String>> m = ml.iterator();
	                    while (m.hasNext()) {
	                        map = m.next();
	                        // A student role starts loading the exam list. A second student entry
	                        // would start a second exam-list request.
	                        if (map.get("ROLENAME").equals("学生")) {
	                            getExamListData();
	                        } else if (map.get("ROLENAME").equals("教师")) {
	                            // 教师角色暂不处理
	                        }
	                    }
	                } catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        });
        xutilsTask.XUtilsGetTask(getActivity(), params);
    }

    private void getExamListData() {
        String id = SPUserInfo.getInstance(getActivity()).getUserId();
        String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/examInfoListByUserId");

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("userId", id);

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
            	if (result.contains("DOCTYPE HTML")) {// 异常判断
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
	                try {
	                    // The first exam's id is stored before the release filter runs, so it may
	                    // belong to an exam the spinner never shows.
	                    examInfos = JSON.parseArray(result, ExamInfo.class);
	                    if (examInfos.size()>0) {
	                        ExamInfo emInfo = examInfos.get(0);
	                        examId = emInfo.getExamnameid();
	
	                        List<String> examNameList = new ArrayList<String>();
	
	                        // 只显示已发布的考试
	                        for (ExamInfo examInfo : examInfos) {
	                            // Only exams whose release state equals "是" go into the spinner.
	                            // Names and ids are added together, so a spinner position also
	                            // indexes examIdList.
	                            if ("是".equals(examInfo.getExamSubject().getReleaseState())) {
	                                examNameList.add(examInfo.getExamname());
	                                examIdList.add(examInfo.getExamnameid());
	                            }
	                        }
	
	                        ArrayAdapter<String> adapterNew = new ArrayAdapter<String>(getActivity(), R.layout.sp_class_item, examNameList);
	                        // Spinner normally reports its initial selection once laid out, so the
	                        // first released exam's results load without a tap.
	                        spinner.setAdapter(adapterNew);
	                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                            @Override
	                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                                // This lookup relies on examIdList matching the spinner's
	                                // names position for position.
	                                examId = examIdList.get(position);
	                                getExamResultData();
	                            }
	
	                            @Override
	                            public void onNothingSelected(AdapterView<?> parent) {
	
	                            }
	                        });
	                    }
	                } catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        });
        xutilsTask.XUtilsGetTask(getActivity(), params);
    }

    private void getExamResultData() {
        // The list is cleared before the request is sent. If the request fails, the grid keeps
        // showing nothing instead of the previous exam's scores.
        if (listString != null) {
            listString.clear();
        }

        String id = SPUserInfo.getInstance(getActivity()).getUserId();
        String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/examResult");

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("examId", examId);
        params.addQueryStringParameter("userId", id);

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
            	if (result.contains("DOCTYPE HTML")) {// 异常判断
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
	                try {
	                    // A null or empty parse result gives the same "no results" toast, and the
	                    // grid stays empty.
	                    examResult = JSON.parseArray(result, SubjectSore.class);
	                    if (examResult==null) {
	                    	Toasts.showLong(getActivity(), "暂无成绩信息！");
						}else{
		                    if (examResult.size()!= 0) {
		                        double totalCore = 0;
		                        for (int i = 0; i < examResult.size(); i++) {
		                            // Each cell is shown as course:score with the raw score text,
		                            // even when the score is not a number.
		                            listString.add(examResult.get(i).getCourse() + ":" + examResult.get(i).getScore());
		                            String score = examResult.get(i).getScore();
		                            // Null or non-numeric scores are left out of the sum. For
		                            // example, scores "90", "85.5" and "缺考" add up to 175.5.
		                            if (score != null) {
		                                try {
		                                    totalCore += Double.parseDouble(score);
		                                } catch (NumberFormatException e) {
		                                    // 非数字成绩不计入总分
		                                }
		                            }
		                        }
		                        // The "#.0" pattern always shows one decimal place. A total of 180
		                        // shows as "180.0", 175.5 as "175.5" and 0 as ".0".
		                        DecimalFormat df = new DecimalFormat("#.0");
		                        listString.add("总分：" + df.format(totalCore));
		                        adapter.notifyDataSetChanged();
		
		                        // The grid is rotated from -90 to 0 degrees, so each new set of
		                        // results flips into view.
		                        applyRotation(gv, -90, 0);
		                    } else {
		                        Toasts.showLong(getActivity(), "暂无成绩信息！");
		                    }
						}
	                } catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        });
        xutilsTask.XUtilsGetTask(getActivity(), params);
    }

    /**
     * Applies a 3D rotation around the X axis to the given view.
     */
    private void applyRotation(View animView, float start, float end) {
        // Create a new 3D rotation with the supplied parameters
        final Rotate3dAnimationX rotation =
                new Rotate3dAnimationX(start, end, gv.getWidth() / 2, 0.0f, 0.0f, true);
        // The animation runs for 300 ms and speeds up through the turn.
        rotation.setDuration(300);
        // Fill-after keeps the view at its final 0-degree state once the animation ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        animView.startAnimation(rotation);
    }
}
