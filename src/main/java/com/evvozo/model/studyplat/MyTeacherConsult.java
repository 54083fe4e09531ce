/*
 * Shows the signed-in user's teachers as a list, fetched from the server when online and read from
 * the local database when offline. Each onResume calls GetData. Online, it sends a GET request
 * with the stored userId and schoolId. The JSON array it gets back is turned into MyTeacher rows,
 * which replace the cached table and are bound to a new adapter. Offline, the cached rows are
 * shown instead. Tapping a row passes that MyTeacher to MyTeacherDetail. The list field is shared
 * between the loader and the click handler, which reads from it by position.
 */
package com.evvozo.model.studyplat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvozo.entity.MyTeacher;
import com.evvozo.model.login.Login;
import com.evvozo.model.studyplat.adapter.MyTeacherConsultListAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @category 查看教师信息
 * @category MyTeacherConsult
 */

public class MyTeacherConsult extends FragementFrame {
	private View view;
	ListView listView;
	/**
	 * Rows backing the current adapter. Each load replaces this list along with a new adapter, so
	 * click positions always index into the list that is on screen.
	 */
	private List<MyTeacher> list;
	private static Boolean isNetworkAvailable;
	private MyTeacherConsultListAdapter mAdapter;
	/**
	 * Handle of the in-flight request, kept so the callbacks can cancel it.
	 */
	private Callback.Cancelable cancelable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myteacherconsult, null);
		listView=(ListView) view.findViewById(R.id.myteacherconsultlistview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				// The key "couClassTeacher" must match the extra name that MyTeacherDetail reads
				// in onCreate.
				bundle.putSerializable("couClassTeacher", (Serializable) list.get(position));
				Intent intent=new  Intent(getActivity(),MyTeacherDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the detail screen or
		// another activity.
		GetData();
	}
	private void GetData(){
		// The network check alone chooses between the live request and the database cache.
		isNetworkAvailable=new XutilsTask().isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			// The stored host plus the fixed path is passed through makeUrl before the query
			// parameters are added.
			String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/myTeacher");
			RequestParams params=new RequestParams(url);
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			params.addQueryStringParameter("schoolId",SPUserInfo.getInstance(getActivity()).getSchoolId());
			System.out.println(params.getQueryStringParams());
			cancelable=x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("================请求被取消："+cex.toString());
					Toasts.showShort(getActivity(), "请求被取消！");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Toasts.showShort(getActivity(), "请求失败!");
					cancelable.cancel();
					System.out.println("============请求失败："+ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("============result:"+result);
					cancelable.cancel();
					
					// A reply holding an HTML page instead of JSON is treated as a lost session,
					// so the user is sent to Login with no parsing.
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent in=new Intent(getActivity(), Login.class);
						startActivity(in);
					}else{
						
						// An empty body only shows a notice and leaves the current list and cache
						// as they are.
						if (TextUtils.isEmpty(result)) {
							Toasts.showShort(getActivity(), "您暂时没有任何教师信息！");
						}else{
							try {
								JSONArray JsonArr=new JSONArray(result);
								List<MyTeacher> newList=new ArrayList<MyTeacher>();
								
								DbUtil dbUtil=new DbUtil();
								// The cache is emptied before refilling, so teachers no longer
								// returned by the server do not remain offline.
								dbUtil.deleteAll(MyTeacher.class);
								for(int i=0;i<JsonArr.length();i++){
									MyTeacher myTeacher=new MyTeacher();
									JSONObject JsonObj=JsonArr.getJSONObject(i);
									
									myTeacher.setCreatorName(JsonObj.getString("creatorName"));
									// With org.json, getString on a JSON null returns the text
									// "null", so it is compared as a string and the field is left
									// unset.
									if(!"null".equals(JsonObj.getString("courseName_")))
										myTeacher.setCourseName(JsonObj.getString("courseName_"));
								
									try {
										JSONObject teacherJson=JsonObj.getJSONObject("teacher");
										// When the teacher object has a null id, the details come
										// from stuClass.teacherInfo instead, and the row gets no
										// id. For example,
										// {"teacher":{"id":null},"stuClass":{"teacherInfo":{"userName":"A",...}}}
										// yields userName "A".
										if(teacherJson.isNull("id")){
											myTeacher.setUserName(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("userName"));
											myTeacher.setPhoto(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("photo"));
											myTeacher.setUserSex(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("userSex"));
											if(!JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("phone").equals("null"))
												myTeacher.setPhone(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("phone"));
											myTeacher.setEmail(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("email"));
											myTeacher.setUserCode(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("userCode"));
											myTeacher.setPoliticalId(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("politicalId"));
											myTeacher.setPreviousEducation(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("previousEducation"));
											myTeacher.setTeachWorkDate(JsonObj.getJSONObject("stuClass").getJSONObject("teacherInfo").getString("teachWorkDate"));
										}else{
											myTeacher.setId(teacherJson.getString("id"));
											if(!"null".equals(teacherJson.getString("userName")))
												myTeacher.setUserName(teacherJson.getString("userName"));
											if(!"null".equals(teacherJson.getString("photo")))
												myTeacher.setPhoto(teacherJson.getString("photo"));
											if(!"null".equals(teacherJson.getString("userSex")))
												myTeacher.setUserSex(teacherJson.getString("userSex"));
											if(!"null".equals(teacherJson.getString("phone")))
												myTeacher.setPhone(teacherJson.getString("phone"));
											if(!"null".equals(teacherJson.getString("email")))
												myTeacher.setEmail(teacherJson.getString("email"));
											if(!"null".equals(teacherJson.getString("userCode")))
												myTeacher.setUserCode(teacherJson.getString("userCode"));
											if(!"null".equals(teacherJson.getString("politicalId")))
												myTeacher.setPoliticalId(teacherJson.getString("politicalId"));
											if(!"null".equals(teacherJson.getString("previousEducation")))
												myTeacher.setPreviousEducation(teacherJson.getString("previousEducation"));
											if(!"null".equals(teacherJson.getString("teachWorkDate")))
												myTeacher.setTeachWorkDate(teacherJson.getString("teachWorkDate"));
										}
									}catch (Exception e) {
										e.printStackTrace();
										myTeacher.setId("暂无");
										myTeacher.setUserName("暂无");
										myTeacher.setPhoto("");
										myTeacher.setEmail("");
										myTeacher.setUserSex("");
										myTeacher.setEmail("");
										myTeacher.setUserCode("");
										myTeacher.setPoliticalId("");
										myTeacher.setPreviousEducation("");
										myTeacher.setTeachWorkDate("");
									}
									// Each row goes both to the new list and to the database, so
									// the offline path sees the same teachers.
									newList.add(myTeacher);
									dbUtil.saveOrUpdate(myTeacher);
								}
								// The list and adapter are swapped only after every row has
								// parsed. If the outer catch fires, the old list stays on screen.
								list=newList;
								mAdapter =new MyTeacherConsultListAdapter(getActivity(), list);
									listView.setAdapter(mAdapter);
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("=================解析并将数据本地化失败："+e.toString());
							}
						}
					}
				}
			});
		}else{
			// On first open there is no earlier cache to fall back on, so only the offline notice
			// is shown.
			if(SPUserInfo.getInstance(getActivity()).isFirstOpen()){
				Toasts.showShort(getActivity(), "当前网络不可用");
			}else{
				try {
					list=new ArrayList<MyTeacher>();
					DbUtil dbUtil=new DbUtil();
					// The cached rows replace the empty list created just above.
					list=dbUtil.findAll(MyTeacher.class);
					if (list.size()==0){
						Toasts.showShort(getActivity(), "暂时没有任何的通知公告信息！");
					}else{
						mAdapter =new MyTeacherConsultListAdapter(getActivity(), list);
						listView.setAdapter(mAdapter);
					}
				}catch (Exception e) {
					Toasts.showShort(getActivity(), "暂无数据");
					e.printStackTrace();
				}
			}
		}
	}
}
