/*
 * Shows the student's own elective courses in a list, fetching them from the myCourseForStudent
 * endpoint on every resume and caching them in a local database table of flat EntityStuMyCourse
 * rows. When online, the HTTP callback hands the JSON array to saveEditor, which replaces the
 * cached rows and rebinds the list. When offline after the first open, getMyCourseData rebuilds
 * the nested course objects from the cached rows instead. listData is shared by both load paths
 * and the item click handler, which looks up the tapped entry by position, so it must be the same
 * list the adapter was built from.
 */
package com.evvozo.model.courseschool.activity;

import android.annotation.SuppressLint;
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
import com.evvozo.entity.ElectiveCourse;
import com.evvozo.entity.StuGrade;
import com.evvozo.entity.StuSchoolYear;
import com.evvozo.model.course.adapter.AdapterMyCourse;
import com.evvozo.model.courseschool.adapter.EntityStuMyCourse;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class FragStuCourseSchoolMy extends Fragment {
	
	private ListView lv; //展示数据用
	private View view;
	private AdapterMyCourse adapterMyCourse;
	/**
	 * Holds the rows currently bound to the adapter and is replaced on each load; it stays null
	 * until a load binds something, and the click handler indexes it by list position.
	 */
	private List<EntityStuMyCourse> listData;
	private static Boolean isNetworkAvailable;

	public FragStuCourseSchoolMy() {
		super();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view field must be set before initView runs, because initView looks up the ListView
		// through it.
		view = inflater.inflate(R.layout.activity_courseselect, container, false);
		initView();
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the detail screen refetches the list and,
		// when online, rewrites the cache.
		getMyCourseData();
	}

	private void initView() {
		lv = (ListView) view.findViewById(R.id.comment);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi") 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(),ActivityCourseSchoolForMyCourseDetail.class);
				Bundle bundle = new Bundle();
				// The tapped entry is cast to Serializable and passed to the detail activity under
				// the key myCourseInfo.
				bundle.putSerializable("myCourseInfo", (Serializable) listData.get(position));
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}
	
	
	
	
	
	private void getMyCourseData(){

	//第1步：判断网络是否可以
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		
		{
			// The endpoint path is appended to the host stored in SPUserInfo before makeUrl builds
			// the final URL.
			String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/myCourseForStudent");	
			RequestParams params = new RequestParams(url);
			//不同的用户ID改变不同
			if("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())){
				params.addQueryStringParameter("userId",SPUserInfo.getInstance(getActivity()).getChildId());
			}
			else{
				params.addQueryStringParameter("userId",SPUserInfo.getInstance(getActivity()).getUserId());
			}
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack(){
				@Override
				public void finish(String result) {
					// A body containing an HTML doctype is treated as a page rather than JSON, so
					// the user is sent to the Login screen; an empty body is skipped and leaves
					// the current list on screen.
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent loginIntent = new Intent(getActivity(),Login.class);
						FragStuCourseSchoolMy.this.startActivity(loginIntent);
					}else{
						if(!TextUtils.isEmpty(result)){
							saveEditor(result);
						}
					}
				}
			});
			

			// Online, the request is sent and the callback refreshes the list; offline on first
			// open, only a toast is shown and no adapter is bound; otherwise the list is rebuilt
			// from the cache.
			if(xutilsTask.isNetworkAvailable(getActivity())){
				xutilsTask.XUtilsGetTask(getActivity(), params);//刷新
			}else{ //网络没连接好,用DB的数据
				if(SPUserInfo.getInstance(getActivity()).isFirstOpen()){
					Toasts.showShort(getActivity(), "当前网络不可用");
				}else{
					// Reverses the flattening done in saveEditor: unsuffixed fields go back on the
					// entity, status1, termType1, round1 and name1 onto ElectiveCourse, name onto
					// StuGrade and name2 onto StuSchoolYear.
					listData = new ArrayList<EntityStuMyCourse>();
					try {
						DbUtil util = new DbUtil();
						List<EntityStuMyCourse>  list =  util.findAll(EntityStuMyCourse.class);
						for(int i=0;i<list.size();i++){
							EntityStuMyCourse esc = new EntityStuMyCourse();
							esc.setId(list.get(i).getId());
							esc.setSchoolClass(list.get(i).getSchoolClass());
							esc.setStatus(list.get(i).getStatus());
							esc.setIsAppr(list.get(i).getIsAppr());
							esc.setScore(list.get(i).getScore());
							esc.setRound(list.get(i).getRound());
							esc.setMaxNum(list.get(i).getMaxNum());
							esc.setTermType(list.get(i).getTermType());
							esc.setScoreText(list.get(i).getScoreText());
							
							
							ElectiveCourse ec = new ElectiveCourse();
							ec.setCreateUserName(list.get(i).getCreateUserName());
							ec.setStatus(list.get(i).getStatus1());
							ec.setTermType(list.get(i).getTermType1());
							ec.setPlace(list.get(i).getPlace());
							ec.setClassHours(list.get(i).getClassHours());
							ec.setCanelApply(list.get(i).getCanelApply());
							ec.setName(list.get(i).getName1());
							ec.setClassIntroduction(list.get(i).getClassIntroduction());
							ec.setRound(list.get(i).getRound1());
							
							StuGrade sd = new StuGrade();
							sd.setName(list.get(i).getName());//年级
							
							StuSchoolYear ssy = new  StuSchoolYear();
							ssy.setName(list.get(i).getName2());//学年
							
							ec.setStuGrade(sd);
							ec.setStuSchoolYear(ssy);
							
							esc.setElectiveCourse(ec);
							
							listData.add(esc);
						}
					} catch (Exception e) {
						Toasts.showShort(getActivity(), "无匹配数据");
						e.printStackTrace();
					}
					
					adapterMyCourse = new AdapterMyCourse(getActivity(), listData);
					lv.setAdapter(adapterMyCourse);
				}
			}
			
			
		
		}
		
	}
	
	
	
	private void saveEditor(String result){
		
		// fastjson parses the body as a JSON array of EntityStuMyCourse; a null result is handled
		// the same way as an empty array.
		listData = JSON.parseArray(result,EntityStuMyCourse.class);//将json数组转换为EntityStuMyCourse列表
		
	
		if(listData != null && listData.size() > 0){
			try {
				DbUtil dbUtil = new DbUtil();
				// The whole table is cleared first, so the cache holds only the latest server
				// list; an empty response never reaches this step and leaves the old cache in
				// place.
				dbUtil.deleteAll(EntityStuMyCourse.class);
				
				// Each parsed item is copied into a new entity so the stored row holds only flat
				// fields; the offline path in getMyCourseData reads these same fields back.
				for(int i=0;i<listData.size();i++){
					EntityStuMyCourse esc = new EntityStuMyCourse();
					esc.setId(listData.get(i).getId());//序号：
					esc.setSchoolClass(listData.get(i).getSchoolClass()); //班级
					esc.setStatus(listData.get(i).getStatus()); //状态:
					esc.setIsAppr(listData.get(i).getIsAppr());
					esc.setScore(listData.get(i).getScore());
					esc.setRound(listData.get(i).getRound());
					
					esc.setMaxNum(listData.get(i).getMaxNum());
					esc.setTermType(listData.get(i).getTermType());
					esc.setScoreText(listData.get(i).getScoreText());
					
					// Nested course, grade and school-year fields are copied into suffixed flat
					// fields so the cached row carries them. A course without a grade or school
					// year leaves the matching flat field null.
					esc.setCreateUserName(listData.get(i).getElectiveCourse().getCreateUserName());
					// status1 keeps the course's own status apart from the status set above; the
					// offline loader puts it back onto ElectiveCourse.
					esc.setStatus1(listData.get(i).getElectiveCourse().getStatus());
					esc.setName(listData.get(i).getElectiveCourse().getStuGrade() == null ? null : listData.get(i).getElectiveCourse().getStuGrade().getName());//年级
					esc.setTermType1(listData.get(i).getElectiveCourse().getTermType());
					esc.setPlace(listData.get(i).getElectiveCourse().getPlace());
					esc.setClassHours(listData.get(i).getElectiveCourse().getClassHours());
					esc.setCanelApply(listData.get(i).getElectiveCourse().getCanelApply());
					// The course name goes to name1 because name already holds the grade name.
					esc.setName1(listData.get(i).getElectiveCourse().getName());
					
					esc.setClassIntroduction(listData.get(i).getElectiveCourse().getClassIntroduction());
					esc.setName2(listData.get(i).getElectiveCourse().getStuSchoolYear() == null ? null : listData.get(i).getElectiveCourse().getStuSchoolYear().getName());
					
					esc.setRound1(listData.get(i).getElectiveCourse().getRound());
					
					dbUtil.saveOrUpdate(esc);
				}
				
			}catch(DbException e){
				System.out.println("数据保存出错了！！！");
				e.printStackTrace();
			}
		} 
		else{ //数据为空
			// A null or empty result shows an empty list instead of keeping the previous one.
			listData = new ArrayList<EntityStuMyCourse>();
		}
		

		//展示数据
		adapterMyCourse = new AdapterMyCourse(getActivity(), listData);
		// The adapter is rebuilt on every load, so it always wraps the current listData instance
		// that the click handler reads.
		lv.setAdapter(adapterMyCourse);
	}
	
	
	
}
