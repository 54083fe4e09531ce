/*
 * Shows the school-based courses taught by the signed-in user and opens a course's detail screen
 * when one is tapped. Each time the fragment resumes, it checks the network. When online, it
 * fetches the list from the server as JSON, replaces the local database copy with it, and binds
 * the list. When offline, and this is not the first open, it rebuilds the list from the database.
 * listData is shared by the loaders and the click handler, so it must always match what the
 * adapter shows.
 */
package com.evvozo.model.courseschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.StuGrade;
import com.evvozo.entity.StuSchoolYear;
import com.evvozo.model.course.adapter.AdapterMyCourseForTeacher;
import com.evvozo.model.courseschool.adapter.EntityTeachCourse;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @Description: 校本课程-教师课程
 */

public class ActivityCourseSchoolTeacher extends FragementFrame {
	/**
	 * Course list currently bound to the adapter; it is reassigned on every load, and tap
	 * positions index into it.
	 */
	private List<EntityTeachCourse> listData;
	private AdapterMyCourseForTeacher adapterMyCourseForTeacher;
	private ListViewScroll lv;
	private View view;
	/**
	 * Static, so the result of the most recent network check is shared by every instance of this
	 * fragment.
	 */
	private static Boolean isNetworkAvailable;
	List<EntityTeachCourse> datas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_schoolcourse_teacher_selfrag,
				null);
		initView();// 初始化界面
		return view;
	}

	@Override
	public void onResume() {
		// Reloading on every resume refreshes the list after the user returns from the detail
		// screen.
		initData();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView() {
		lv = (ListViewScroll) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The row position indexes listData directly; the entity is passed whole under
				// "courseInfo", so it must implement Serializable or this cast throws.
				bundle.putSerializable("courseInfo", (Serializable) listData.get(position));
				Intent intent = new Intent(getActivity(),
						ActivityCourseSchoolDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 初始化数据
	private void initData() {
		datas = new ArrayList<EntityTeachCourse>();
		getData();
	}

	// 请求数据
	@SuppressWarnings("unchecked")
	private void getData() {

		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(
					getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/mobile/schoolCourseTeach");
			RequestParams params = new RequestParams(url);

			// The stored user id selects whose taught courses the server returns.
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(
					getActivity()).getUserId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// An HTML page in place of JSON is taken to mean the session has ended, so the
					// user is sent to the login screen.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(), Login.class);
						startActivity(_intent);
					} else {

						// An empty response leaves the list that is already shown unchanged.
						if (!TextUtils.isEmpty(result)) {
							saveEditor_1(result);
						}
					}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			// On the first open there is no cached copy yet, so only a message is shown.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					listData = new ArrayList<EntityTeachCourse>();
					DbUtil dbUtil = new DbUtil();
					List<EntityTeachCourse> list = dbUtil.findAll(EntityTeachCourse.class);
					// A null or empty result from the database shows the same message and leaves
					// the current adapter in place.
					if (list == null) {
						Toasts.showShort(getActivity(), "没有相关的校本课程数据！");
					} else {
					if (list.size()!=0) {
						for (int i = 0; i < list.size(); i++) {
							EntityTeachCourse etc = new EntityTeachCourse();
							etc.setStatus(list.get(i).getStatus());
							etc.setId(list.get(i).getId());
							etc.setClassHours(list.get(i).getClassHours());
							etc.setCanelApply(list.get(i).getCanelApply());
							etc.setEndApplyDate(list.get(i).getEndApplyDate());
							etc.setStartApplyDate(list.get(i).getStartApplyDate());
							etc.setRound(list.get(i).getRound());
							etc.setCreateUserName(list.get(i).getCreateUserName());
							etc.setTermType(list.get(i).getTermType());
							etc.setName(list.get(i).getName());
							etc.setMaxNum(list.get(i).getMaxNum());
							etc.setPlace(list.get(i).getPlace());
							etc.setStuSize(list.get(i).getStuSize());
							etc.setClassIntroduction(list.get(i).getClassIntroduction());
							etc.setScore(list.get(i).getScore());
							// The database holds grade and school-year names as the flat fields
							// name1 and name2, so each nested object is rebuilt here carrying only
							// its name.
							StuGrade sd =new StuGrade();
							sd.setName(list.get(i).getName1());
							StuSchoolYear ssy=new StuSchoolYear();
							ssy.setName(list.get(i).getName2());
							etc.setStuSchoolYear(ssy);
							etc.setStuGrade(sd);
							listData.add(etc);
						}
					
						adapterMyCourseForTeacher = new AdapterMyCourseForTeacher(
								getActivity(), listData);
						lv.setAdapter(adapterMyCourseForTeacher);
					}else {
						Toasts.showShort(getActivity(), "没有相关的校本课程数据！");
					}
					}
				} catch (Exception e) {
					// Any database error is reported with a single message and leaves the
					// displayed list unchanged.
					Toasts.showShort(getActivity(), "无匹配数据");
					e.printStackTrace();
				}
			}
		}
	}

	private void saveEditor_1(String result) {
		try {
		  listData = JSON.parseArray(result, EntityTeachCourse.class);
		  if (listData!=null&&listData.size()>0) {
			  DbUtil util = new DbUtil();
			  // Clearing the table first means the cache holds only the latest server list, so
			  // courses the server no longer returns disappear from offline mode too.
			  util.deleteAll(EntityTeachCourse.class);// 批量删除数据库教师端校本课程
			  for (int i = 0; i < listData.size(); i++) {
				  	// A fresh copy is saved instead of the parsed object, because the nested grade
				  	// and year are flattened into name1/name2 for storage.
				  	EntityTeachCourse etc = new EntityTeachCourse();
					etc.setStatus(listData.get(i).getStatus());
					etc.setId(listData.get(i).getId());
					etc.setClassHours(listData.get(i).getClassHours());
					etc.setCanelApply(listData.get(i).getCanelApply());
					etc.setEndApplyDate(listData.get(i).getEndApplyDate());
					etc.setStartApplyDate(listData.get(i).getStartApplyDate());
					etc.setRound(listData.get(i).getRound());
					etc.setCreateUserName(listData.get(i).getCreateUserName());
					etc.setTermType(listData.get(i).getTermType());
					etc.setName(listData.get(i).getName());
					etc.setMaxNum(listData.get(i).getMaxNum());
					etc.setPlace(listData.get(i).getPlace());
					etc.setStuSize(listData.get(i).getStuSize());
					etc.setClassIntroduction(listData.get(i).getClassIntroduction());
					etc.setScore(listData.get(i).getScore());
					
					if (listData.get(i).getStuGrade()!=null) {
						etc.setName1(listData.get(i).getStuGrade().getName());
					}else {
						// A missing nested object is stored as an empty string rather than null.
						etc.setName1("");
					}

					if (listData.get(i).getStuSchoolYear()!=null) {
						etc.setName2(listData.get(i).getStuSchoolYear().getName());
					}else {
						etc.setName2("");
					}
				
					util.saveOrUpdate(etc);
			  }
		  }else {
			Toasts.showShort(getActivity(), "没有相关的校本课程数据！");
			listData = new ArrayList<EntityTeachCourse>();
		  }
		 adapterMyCourseForTeacher = new AdapterMyCourseForTeacher(
					getActivity(), listData);
		  lv.setAdapter(adapterMyCourseForTeacher);
		} catch (Exception e) {
			// A parse failure is only logged, so the screen keeps its previous contents.
			e.printStackTrace();
			System.out.println("============解析教师端校本课程失败："+e.toString());
		}
	}
}
