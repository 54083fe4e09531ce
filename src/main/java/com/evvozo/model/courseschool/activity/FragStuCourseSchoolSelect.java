/*
 * Lists the elective courses a student can apply for, fetched from the schoolCourse endpoint each
 * time the fragment resumes, and opens the detail screen for a tapped course. Nothing is cached:
 * without a network it sends no request, and whatever list is already bound stays on screen. The
 * callback first checks for an HTML page and then hands the body to saveEditor, which rebinds the
 * list only when the parsed array is non-empty. Separate helpers send an application for the
 * course in eleId and read the success flag of the reply.
 */
package com.evvozo.model.courseschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evvozo.model.course.adapter.AdapterCourseApply;
import com.evvozo.model.courseschool.adapter.EntityStuCourse;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

//学生==》选修课：【选课】
public class FragStuCourseSchoolSelect extends Fragment {
	private ListView lv; //展示数据用
	private View view;
	private AdapterCourseApply adapter;
	/**
	 * This list is replaced only by a non-empty parse, so an empty response keeps the previous
	 * list and its adapter in place.
	 */
	private List<EntityStuCourse> listData;
	private static Boolean isNetworkAvailable;//是否有网
	
	//报名请求参数
	private String eleId;
	
	public FragStuCourseSchoolSelect() {
		super();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_courseselect, container, false);
		initView();
		return view;
	}
	
	@Override
	public void onResume() {
		getData();
		super.onResume();
	}

	private void initView() {
		lv = (ListView) view.findViewById(R.id.comment);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(),ActivityCourseSchoolForStuDetail.class);
				Bundle bundle = new Bundle();
				// The tapped EntityStuCourse is cast to Serializable and passed to the detail
				// activity under the key stuCourseList.
				bundle.putSerializable("stuCourseList", (Serializable) listData.get(position));//列表数据
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}
	
	private void getData() {
		
		//第1步：判断网络是否可以
				isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
				
				// If this first check fails, the method does nothing at all, with no request and
				// no toast; the toast in the inner else shows only when the second check on the
				// task instance fails.
				if(isNetworkAvailable){
					String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/schoolCourse");	
					RequestParams params = new RequestParams(url);
					// For user type C the stored child ID is sent as stuId; other user types send
					// their own user ID.
					if("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())){
						params.addQueryStringParameter("stuId",SPUserInfo.getInstance(getActivity()).getChildId());
					}
					else{
						params.addQueryStringParameter("stuId",SPUserInfo.getInstance(getActivity()).getUserId());
					}
					XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack(){
						@Override
						public void finish(String result) {
							// A body containing an HTML doctype means a page came back instead of
							// JSON, so the user is sent to Login; an empty body is skipped.
							if(result.contains("DOCTYPE HTML")){
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
								Intent loginIntent = new Intent(getActivity(),Login.class);
								FragStuCourseSchoolSelect.this.startActivity(loginIntent);
							}else{
								if(!TextUtils.isEmpty(result)){
									saveEditor(result);
								}
							}
						}
					});
					//网络连接可用
					if(xutilsTask.isNetworkAvailable(getActivity())){
						xutilsTask.XUtilsGetTask(getActivity(), params);//刷新
					}else{//网络没连接好
								Toasts.showShort(getActivity(), "网络连接不可用请检查网络");
					}
				}
	}

	

	private void saveEditor(String result){
		
		try{
			// Parsing into a local variable first leaves listData and the adapter unchanged for an
			// empty array; a parse error or a null result ends in the catch and is only logged.
			List<EntityStuCourse> parsed = JSON.parseArray(result, EntityStuCourse.class);
			if(parsed.size()>0){
				listData = parsed;
				adapter = new AdapterCourseApply(getActivity(), listData);
				lv.setAdapter(adapter);
			}
			else{
				Toasts.showShort(getActivity(), "目前没有可以申请的选修课!");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}
	
	//报名检查:[未用到]
	private void getAppraisenNeedCountNumDate(){
		// Requests a count for the stored user ID, sent as studentId, and passes the raw body to
		// handleAppraisenCountNum.
		String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/appraisenNeedCountNum");	
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("studentId",SPUserInfo.getInstance(getActivity()).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack(){
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(),Login.class);
					FragStuCourseSchoolSelect.this.startActivity(loginIntent);
				}else{
					handleAppraisenCountNum(result);
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);	
	
	}

	
	
	//处理选修数目:[未用到]
	private void handleAppraisenCountNum(String result){
		Long.parseLong(result);
	}

	
	
	//报名选修课(发送请求)[未用到]
	private void createElective2studentsDate(){
		// Sends an application for the course whose ID is in eleId, so eleId must be set before
		// this call; the student is always the stored user ID.
		String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/createElective2students");	
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("eleId",eleId); //选修ID
		params.addQueryStringParameter("stuId",SPUserInfo.getInstance(getActivity()).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack(){
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(),Login.class);
					FragStuCourseSchoolSelect.this.startActivity(loginIntent);
				}else{
					//解释返回结果
					handleElectiveResult(result);
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);	
	
	}
	
	//报名结果
	private void handleElectiveResult(String result){
		//success为"true"则报名成功，否则失败
		if(!TextUtils.isEmpty(result)){
			try{
				// The body must be a JSON object with a success key; a missing key or malformed
				// text throws JSONException, which is only logged, so no toast appears.
				JSONObject jsonObject = new JSONObject(result);
				String mm = jsonObject.getString("success");
				
				// Android's org.json getString coerces the value, so both {"success":true} and
				// {"success":"true"} count as success; any other value, such as false, counts as
				// failure.
				if("true".equals(mm)){ //成功
					Toasts.showShort(getActivity(), "报名成功!");
				}else
				{
					Toasts.showShort(getActivity(), "报名失败!");
				}
			}catch(JSONException e){
				e.printStackTrace();
				System.out.println("============报名选修课失败:"+e.toString());
			}
		}
		
	}
	
	
}
