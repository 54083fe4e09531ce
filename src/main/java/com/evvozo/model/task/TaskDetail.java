/*
 * Lists the homework a teacher has assigned, grouped by month in an expandable list. onCreate
 * calls taskFirst, which requests the records for the stored user id. Empty or "[]" replies show a
 * toast, and replies containing "html" are dropped. Any other reply goes to initDate. It parses
 * TaskHistory records, collects month keys into l_time and a matching group list into llist, then
 * installs MyAdapter, which reads both lists by group index. Tapping a record opens TaskDetailOne
 * with its fields, expanding a group collapses the others, and newtv opens TaskTeacher.
 */
package com.evvozo.model.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作业详情
 */
public class TaskDetail extends Activity{
	/**
	 * Distinct month keys in order of first appearance; index k names the group held at
	 * llist.get(k).
	 */
	private List<String> l_time;
	private List<TaskHistory> list;		//获取的全部的数据列表
	/**
	 * One list of records per month key, parallel to l_time.
	 */
	private List<List<TaskHistory>> llist;
	private ExpandableListView expandableListView ;		//可伸缩控件
	private org.xutils.common.Callback.Cancelable cancelable;
	private TextView newtv;
	private TopBar topbar;
	/**
	 * Static, so shared by all instances; reassigned on each taskFirst call.
	 */
	private static Boolean isNetworkAvailable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		System.out.println("--------------");
		setContentView(R.layout.activity_task_detail);
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		newtv=(TextView) findViewById(R.id.newtv);
		list=new ArrayList<TaskHistory>();
		llist=new ArrayList<List<TaskHistory>>();
		l_time=new ArrayList<String>();
		taskFirst();
		topbar = (TopBar) findViewById(R.id.topbar);		//返回的上一级
		topbar.getLl().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {finish();
			}
		});
		newtv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(TaskDetail.this,TaskTeacher.class);
				startActivity(i);			
			}
		});
	}

	/**获取教师布置的作业数据
	 * 
	 */
	private void taskFirst(){
		System.out.println("===================");
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		if(isNetworkAvailable){
			//作业布置有关的接口
			String url = Constant.REAL_HOST+"/homework/getthw";
			RequestParams params = new RequestParams(url);
			// The teacher id sent is the logged-in user's id from stored user info.
			params.addQueryStringParameter("tid",SPUserInfo.getInstance(this).getUserId());
			System.out.println("参数:"+params.getQueryStringParams());
			cancelable = x.http().get(params, new Callback.CommonCallback<String>() {				
				@Override  												//请求被取消的原因 
				public void onCancelled(Callback.CancelledException e) {   //这个方法在主线程。e:异常原因  
					System.out.println("==========请求被取消的原因是 ："+e.getMessage());
				} 
				@Override														//请求失败的原因 						 
				public void onError(Throwable arg0, boolean arg1) {    //这个方法在主线程。arg0:异常信息    arg1:是否是服务器异常
					System.out.println("==========请求失败的原因是 ："+arg0.toString());
					cancelable.cancel();
				}
				@Override														//请求完成
				public void onFinished() {  //这个方法在主线程。请求完成时无论成功和失败，回调都会执行
					cancelable.cancel();
				}
				@Override    
				public void onSuccess(String result) {   
					System.out.println("shuju==="+result);     //这个方法在主线程。result：返回的结果字符串 
					// Only the exact text "[]" counts as empty here; any other spelling of an
					// empty array reaches initDate and yields no groups.
					if(!TextUtils.isEmpty(result)&& !"[]".equals(result)){
						// Returning here skips the cancel below, but onFinished still cancels the
						// request.
						if(result.contains("html")){
							return;
						}
						initDate(result);
					}else{
						Toasts.showShort(TaskDetail.this, "没有匹配的作业信息");
					}
					cancelable.cancel();
				}            
			});
		}else{
			Toasts.showShort(this, "当前网络不可用");
		}
	}

	/**
	 * taskFirst is called only from onCreate, so this normally runs once and appends to lists that
	 * start empty.
	 */
	public void initDate(String result) {
		try {
			JSONArray json=new JSONArray(result);
			list=com.alibaba.fastjson.JSONArray.parseArray(json.toString(), TaskHistory.class);
			System.out.println("shujudaxiao+"+list.size());
			for(int i=0;i<list.size();i++){
				// The key is the first seven characters, the year-month part of a yyyy-MM-dd date;
				// a createDate shorter than that throws StringIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				String times=list.get(i).getCreateDate().substring(0, 7);
				System.out.println(times);
				
				new SimpleDateFormat("yyyy-MM-dd hh:mm");
				String t_tostring="";
				// Existing keys are joined as ",A,B" and searched for the new key, so a month
				// already present is not added twice.
				if(l_time.size()>0){
					for(int j=0;j<l_time.size();j++){
						t_tostring+=","+l_time.get(j);
					}
					if(!t_tostring.contains(times)){
						System.out.println("daoci");
						l_time.add(times);
					}
				}else{
					System.out.println("daocishi");
					l_time.add(times);				
				}
			}

			//将数据填充到集合中
			System.out.println("zushuju+"+l_time.size());
			// Each record joins every group whose key occurs in its createDate; with year-month
			// keys that is exactly its own month's group.
			for(int k=0;k<l_time.size();k++){
				List<TaskHistory> l_neirong=new ArrayList<TaskHistory>();
				for (int l = 0; l < list.size(); l++) {
					String time=list.get(l).getCreateDate();
					
					if(time.contains(l_time.get(k))){
							l_neirong.add(list.get(l));
					}
				}
				llist.add(l_neirong);
			}
			
			System.out.println("自数据+"+llist.size());
			MyAdapter adapter = new MyAdapter();
			expandableListView.setAdapter(adapter);
			expandableListView.setSelector(new ColorDrawable(0));    //设置点击item的时候背景变为透明，取消点击效果
			// Guards expandGroup(0), which needs at least one group.
			if(l_time.size()>0){
				expandableListView.expandGroup(0);		//默认展开第一组
			}
			expandableListView.setGroupIndicator(null);		//把箭头去掉
			//设置孩子的点击事件
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Intent i=new Intent(TaskDetail.this,TaskDetailOne.class);
					System.out.println("详细+"+llist.get(groupPosition).get(childPosition).getWorkMain());
					// Five fields of the tapped record go to TaskDetailOne as extras; returning
					// false reports the click as unhandled.
					i.putExtra("workMain", llist.get(groupPosition).get(childPosition).getWorkMain());
					i.putExtra("className", llist.get(groupPosition).get(childPosition).getClassName());
					i.putExtra("createDate", llist.get(groupPosition).get(childPosition).getCreateDate());
					i.putExtra("qxDate", llist.get(groupPosition).get(childPosition).getQxDate());
					i.putExtra("id", llist.get(groupPosition).get(childPosition).getId());
					startActivity(i);
					return false;
				}
			});      
			//给父层添加打开事件，只保留当前展开的一组
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
					// Collapses every group except the one just opened; l_time.size() is the group
					// count.
					for(int i=0;i<l_time.size();i++){
						if(i!=groupPosition){
							expandableListView.collapseGroup(i);		//关闭选项
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Group i shows month key l_time.get(i); its children are the records in llist.get(i).
	 */
	class MyAdapter extends BaseExpandableListAdapter {
		//父层多少项
		@Override
		public int getGroupCount() {
			return l_time.size();
		}
		//子层多少项
		@Override
		public int getChildrenCount(int groupPosition) {
			return llist.get(groupPosition).size();
		}
		//返回父层的单个对象
		@Override  
		public Object getGroup(int groupPosition) {
			return l_time.get(groupPosition);
		}
		
		//返回孩子的单个对象
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			return llist.get(groupPosition).get(childPosition);
		}
		
		//返回父层id
		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is why hasStableIds reports false.
			return groupPosition;
		}
		//返回孩子id
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		//设置parent层的显示内容和样式
		@Override  
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			ViewParent viewParent;
			// Inflates a row only when no recycled view is given and caches its widgets in the
			// tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(TaskDetail.this).  
				inflate(R.layout.parent_item_expandlistview, null);
				viewParent = new ViewParent();
				viewParent.tv = (TextView) convertView.findViewById(R.id.textview1);
				viewParent.iv = (ImageView) convertView.findViewById(R.id.imageview1);
				viewParent.tv2 = (TextView) convertView.findViewById(R.id.textview2);
				convertView.setTag(viewParent);
			} else  
				viewParent = (ViewParent) convertView.getTag();
			viewParent.tv.setText(l_time.get(groupPosition) + "作业布置");
			// Shows the record count for the month, e.g. 3 records give "3/次".
			viewParent.tv2.setText(llist.get(groupPosition).size()+"/次");
			// The arrow image stands in for the group indicator that initDate removes, pointing
			// down when expanded.
			if (isExpanded) {
				viewParent.iv.setImageResource(R.drawable.jiantou_xia);
			} else {
				viewParent.iv.setImageResource(R.drawable.jiantou_zuo);
			}       
			
			return convertView;
		}
		/**
		 * 设置child层的显示内容和样式
		 * convertView:缓存的view
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild,View convertView, ViewGroup parent) {
			ViewChild viewChild;
			if (convertView == null) {
				convertView = LayoutInflater.from(TaskDetail.this).    
				inflate(R.layout.child_item_expandlistview, null);
				viewChild = new ViewChild();    
				viewChild.tv = (TextView) convertView.findViewById(R.id.textview1);    
				convertView.setTag(viewChild);	
			} else
				viewChild = (ViewChild) convertView.getTag();
		
			TextView tv = new TextView(TaskDetail.this);
			// A child row shows only the record's workMain text.
			viewChild.tv.setText(llist.get(groupPosition).get(childPosition).getWorkMain());

			return convertView;
		}

		//设置控件是否有效（这里为true）
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		//parent各个控件
		class ViewParent {
			ImageView iv;
			TextView tv;
			TextView tv2;
		}
		//孩子的各个控件
		class ViewChild {    
			TextView tv;   
		}

	}
}
