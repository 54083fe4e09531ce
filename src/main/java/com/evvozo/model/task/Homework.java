/*
 * Shows the completion lists for one homework, split into two tabs. On each resume the user type
 * decides the branch of getData, which sends nothing when the network is unavailable. For teachers
 * it requests the list with the intent's classid and wid, parses it into TaskStu records, refills
 * l1 with status "1" and l2 with every other status, and notifies the two adapters behind
 * listview1 and listview2. The two tab texts switch which list is visible and which tab is
 * highlighted. For students it requests a course table by the stored class and user id instead.
 */
package com.evvozo.model.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作业详情
 */
public class Homework extends ActivityFrame {
	private TopBar topBar;
	private String wid;						//作业主键id
	private boolean isStu=true;				//判断用户是学生还是老师
	/**
	 * Replaced by the freshly parsed list on each successful teacher load; l1 and l2 are filled
	 * from it.
	 */
	private List<TaskStu> l_task;			//学生列表的集合
	private ListViewScroll listview1;		//状态为1的列表
	private ListViewScroll listview2;		
	private List<TaskStu> l1;				//状态为1的数据
	/**
	 * Holds every record whose status is anything other than "1", in server order.
	 */
	private List<TaskStu> l2;
	private ListViewAdapterTask adapterTaskl1;	//listview1的适配器
	private ListViewAdapterTask adapterTaskl2;
	private TextView homework_text1;	
	private TextView homework_text2;
	private String classid;		//学生班级的id 
	/**
	 * Set to 1 for teachers and 2 for everyone else, alongside isStu.
	 */
	private int flag;			//用户类型的标志位
	/**
	 * Static, so it is shared by all instances; getData reassigns it before each use.
	 */
	private static Boolean isNetworkAvailable;
	/**
	 * Handle of the most recent request; the student callbacks cancel whatever this field holds
	 * when they run.
	 */
	private org.xutils.common.Callback.Cancelable cancelable1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTopBar(R.layout.homework,this);
		//接收作业的主键id
		wid=this.getIntent().getStringExtra("homeworkid");	
		//班级的id
		classid=this.getIntent().getStringExtra("classid");	
		System.out.println("homeworkid="+wid);
		initView();
		// onResume loads the lists once it knows the user type; a request from here would take the
		// student branch and, sharing cancelable1, cancel the teacher's request when it finished.
	}
	/**
	 * 判断用户是老师还是学生
	 */
	@Override
	public void onResume(){
		super.onResume();
		// Only the exact value "T" counts as a teacher; any other stored type, including an empty
		// one, takes the student branch.
		if(SPUserInfo.getInstance(this).getUserType().equals("T")){
			isStu=false;
			flag=1;
		}else{
			isStu=true;
			flag=2;
		}
		// Runs on every resume, so coming back to this screen reloads the lists.
		getData();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.getLl().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homework_text1=(TextView) findViewById(R.id.homework_text1);
		homework_text2=(TextView) findViewById(R.id.homework_text2);
		
		l_task=new ArrayList<TaskStu>();
		listview1=(ListViewScroll) findViewById(R.id.l1);
		listview2=(ListViewScroll) findViewById(R.id.l2);
		
		// onSuccess clears and refills these same list objects and then notifies the adapters, so
		// the fields are never reassigned after this point.
		l1=new ArrayList<TaskStu>();
		l2=new ArrayList<TaskStu>();
		
		//列表的适配器
		adapterTaskl1=new ListViewAdapterTask(l1, this);
		adapterTaskl2=new ListViewAdapterTask(l2, this);
		listview1.setAdapter(adapterTaskl1);
		listview2.setAdapter(adapterTaskl2);
		
		//点击切换listview1的数据
		homework_text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selected tab turns white and the other whitesmoke, in step with the visibility
				// switch below.
				homework_text1.setBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
				homework_text2.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
				
				listview1.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.GONE);
			}
		});
		//点击切换listview2的数据
		homework_text2.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				homework_text2.setBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
				homework_text1.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
				
				listview2.setVisibility(View.VISIBLE);
				listview1.setVisibility(View.GONE);
			}
		});
	}
	private void getData(){
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		if(isNetworkAvailable){
			
			if(isStu){
				String host = SPUserInfo.getInstance(this).getHost();
				String url = host+"/mobile/getCourseTableByClaId";
				url = XutilsTask.makeUrl(this,url);
				RequestParams params = new RequestParams(url);
				// The student branch uses the class id stored for the user, not the classid passed
				// in the intent.
				params.addQueryStringParameter("claId", SPUserInfo.getInstance(this).getClassId());
				params.addQueryStringParameter("userId", SPUserInfo.getInstance(this).getUserId());
				System.out.println("参数:"+params.getQueryStringParams());
				
				cancelable1 = x.http().get(params, new Callback.CommonCallback<String>() {				
					@Override  													//请求被取消的原因    
					public void onCancelled(Callback.CancelledException e) {   //这个方法在主线程。e:异常原因    
						System.out.println("==========请求被取消的原因是 ："+e.getMessage());
					} 
					@Override														//请求失败的原因     						 
					public void onError(Throwable arg0, boolean arg1) {    //这个方法在主线程。arg0:异常信息    arg1:是否是服务器异常
						System.out.println("==========请求失败的原因是 ："+arg0.toString());
						cancelable1.cancel();
					}
					@Override														//请求完成 
					public void onFinished() {  //这个方法在主线程。请求完成时无论成功和失败，回调都会执行
						cancelable1.cancel();
					}
					@Override    
					public void onSuccess(String result) {   
						System.out.println("shuju==="+result);
						 //这个方法在主线程。result：返回的结果字符串
						try {
							JSONArray json=new JSONArray(result);
							// An empty array makes getJSONObject(0) throw JSONException, which is
							// caught and printed below.
							JSONObject lastObj = json.getJSONObject(0);
							JSONObject classMap = lastObj.getJSONObject("courseMap");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						cancelable1.cancel();
					}            
				});
			}else{
				String host = SPUserInfo.getInstance(this).getHost();
				String url = host+"/homework/getwclist";
				url = XutilsTask.makeUrl(this,url);
				RequestParams params = new RequestParams(url);
				// Both values come from the intent extras read in onCreate.
				params.addQueryStringParameter("classId", classid);
				params.addQueryStringParameter("wid", wid);
				// One-slot array so the callbacks cancel this request's own handle, even if a
				// later getData call replaces cancelable1.
				final Callback.Cancelable[] own = new Callback.Cancelable[1];
				System.out.println("参数:"+params.getQueryStringParams());
				
				cancelable1 = x.http().get(params, new Callback.CommonCallback<String>() {				
					@Override  													//请求被取消的原因    
					public void onCancelled(Callback.CancelledException e) {   //这个方法在主线程。e:异常原因    
						System.out.println("==========请求被取消的原因是 ："+e.getMessage());
					} 
					@Override														//请求失败的原因     						 
					public void onError(Throwable arg0, boolean arg1) {    //这个方法在主线程。arg0:异常信息    arg1:是否是服务器异常
						System.out.println("==========请求失败的原因是 ："+arg0.toString());
						own[0].cancel();
					}
					@Override														//请求完成 
					public void onFinished() {  //这个方法在主线程。请求完成时无论成功和失败，回调都会执行
						own[0].cancel();
					}
					@Override    
					public void onSuccess(String result) {   
						System.out.println("shuju==="+result);
						 //这个方法在主线程。result：返回的结果字符串
						try {
							JSONArray json=new JSONArray(result);
							// Text is first checked as a JSON array with org.json, then mapped to
							// TaskStu by fastjson; non-array text throws JSONException and leaves
							// the lists unchanged.
							l_task=com.alibaba.fastjson.JSONArray.parseArray(json.toString(), TaskStu.class);
							//清除上次加载的数据，避免重复
							l1.clear();
							l2.clear();
							// Example: statuses "1", "0", "1" put the first and third records in
							// l1 and the second in l2.
							for (int i = 0; i < l_task.size(); i++) {
								if(l_task.get(i).getStutus().equals("1")){
									l1.add(l_task.get(i));
								}else{
									l2.add(l_task.get(i));
								}
							}
							
							// Both adapters are notified because both lists were cleared and
							// refilled.
							adapterTaskl1.notifyDataSetChanged();	
							adapterTaskl2.notifyDataSetChanged();			
						} catch (JSONException e) {
							e.printStackTrace();
						}
						own[0].cancel();
					}            
				});
				// Set right after get() returns; the callbacks run on the main thread, which is
				// busy in this call, so they see it already set.
				own[0] = cancelable1;
			}
		}
	}
}
