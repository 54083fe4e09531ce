/*
 * A fragment that lists vehicle-return applications fetched from the server one page at a time,
 * with pull-down to reload from the first page and pull-up to request the next page. getData is
 * the shared loading path. When online, it requests the current Page, replaces the contents of the
 * shared leaves list and mirrors the rows into a local database. When offline, it fills the list
 * from that database. A broadcast receiver registered in onCreateView re-runs getData, and
 * onDestroyView unregisters it. Tapping a row opens a detail activity with that record.
 */
package com.evvozo.model.vehiclemanagement;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.ClglSendChecked;
import com.evvozo.model.login.Login;
import com.evvozo.model.vehiclemanagement.adapter.AdapterMyFragLeaveVeCheck;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("InflateParams")
public class FragMyReturn extends Fragment{
	/**
	 * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
	 * so the ListView redraws.
	 */
	private List<ClglSendChecked> leaves = new ArrayList<ClglSendChecked>();
	private AdapterMyFragLeaveVeCheck adapter;
	private PullToRefreshListView lv;
	/**
	 * Handle for the list request in flight; the callbacks cancel it once a result, error or
	 * finish arrives.
	 */
	private Callback.Cancelable cancelable;
	/**
	 * view is the fragment root; view1 is the footer row added under the list items.
	 */
	private View view,view1;
	private Button audit_all;
	//当前页数,总页数
	private int Page  = 1,pageNumber = -1;
	private RelativeLayout inter_prompt_content;// 断网和没有数据时显示界面
	private TextView tv_Tishi;
	/**
	 * Set true by pull-down and false by pull-up; when true, the next successful load deletes
	 * every stored ClglSendChecked row before saving the new rows. On the first load it is false,
	 * so rows are only merged into the database.
	 */
	private boolean isDelete = false;
	/**
	 * Kept in a field so onDestroyView can unregister the same instance that was registered.
	 */
	private BroadcastReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.aa_apply, container,false);
		// Inflated with a null parent because it is attached later as a list footer, which is what
		// the class-level InflateParams suppression covers.
		view1 = inflater.inflate(R.layout.load_more_footview_layout,null);
		initView();
		getData();
		IntentFilter filter = new IntentFilter("com.vehiclemanagement.FragMyReturn");
		// Registered on the host activity rather than the fragment, so it outlives the view unless
		// onDestroyView removes it.
		getActivity().registerReceiver(receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				getData();
			}
		}, filter);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset make a second onDestroyView call a no-op instead of
		// unregistering twice.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}
	private Callback.Cancelable cancelable1;
	@SuppressLint("InflateParams")
	private void initView(){
		tv_Tishi = (TextView) view.findViewById(R.id.tv_tea_or_parent_ve); 
		tv_Tishi.setText("您还没有需要归还的申请");//设置提示文字
		inter_prompt_content = (RelativeLayout)view.findViewById(R.id.inter_prompt_content_shenqing);
		audit_all = (Button) view.findViewById(R.id.audit_ve_all);
		lv = (PullToRefreshListView) view.findViewById(R.id.listview_wodeshenqing);
		adapter = new AdapterMyFragLeaveVeCheck(getActivity(), leaves);
		// The footer is added before setAdapter; the rows it and the pull-to-refresh header add
		// shift click positions relative to leaves.
		lv.getRefreshableView().addFooterView(view1);
		// BOTH enables header and footer pulls; onRefresh tells them apart with isHeaderShown and
		// isFooterShown.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);// 得到下拉刷新控件的属性
		startLabels.setPullLabel("下拉刷新...");// 下拉过程中，提示信息
		startLabels.setRefreshingLabel("正在刷新...");// 放开手指信息开始刷新时
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 放开手指执行下拉刷新接口
		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);// 上拉控件属性
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("松开立即加载更多数据...");
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The pull-to-refresh header occupies list position 0, so record i sits at
				// position i+1. Tapping the first record gives position 1 and leaves.get(0); a
				// position of leaves.size()+1 is the footer and is ignored.
				if (position - 1 >= leaves.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(),FragMyVehicleReturnDetail.class);
				//注意在这获取的不是ListView的数据，他的下标是从1开始的
				Bundle bundle = new Bundle();
				// The record rides in the bundle as a Serializable under the key "leave".
				bundle.putSerializable("leave",(Serializable) leaves.get(position-1) );
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		// 监听下拉和上拉刷新
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (new XutilsTask().isNetworkAvailable(getActivity())) {
					if (refreshView.isHeaderShown()) {
						// Pull-down restarts paging at page 1 and empties the list at once, before
						// the request returns.
						Page = 1;
						leaves.clear();
						adapter.notifyDataSetChanged();
						isDelete = true;
						getData();
						// The spinner closes on a fixed 1.5 s timer rather than when the request
						// finishes, so the toast can appear before the data does.
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(), "刷新完成！");
							}
						}, 1500);
					}
					//上拉加载时
					if (lv.isFooterShown()) {
						isDelete = false;
						// Page is advanced before the bound check and stepped back when it
						// exceeds pageNumber. A request is sent only while it is within pageNumber.
						Page++;
						// Example: with pageNumber 3 and Page 3, Page becomes 4, exceeds the bound
						// and drops back to 3. While pageNumber is still -1 because no response
						// has supplied it, every pull-up is refused.
						if (Page > pageNumber) {
							Page--;
							Toasts.showShort(getActivity(), "已经到底啦");
							lv.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv.onRefreshComplete();
								}
							}, 1000);
						} else {
							getData();
							lv.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv.onRefreshComplete();
									Toasts.showShort(getActivity(), "加载完成！");
								}
							}, 1500);
						}
					}
				} else {
					lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
							Toasts.showShort(getActivity(), "请检查网络！");
						}
					}, 1500);
				}
			}
		});
		
	}
	
	private void getData(){
		// Online loads come from the server; otherwise the last cached rows are shown from the
		// database.
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url =XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/clglSendReturnData");
			  RequestParams params = new RequestParams(url);
			  params.addQueryStringParameter("userId1", SPUserInfo.getInstance(getActivity())
					  .getUserId());//用户ID
			  params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(getActivity()).getSchoolId());//学校ID
			  params.addQueryStringParameter("page", Page+"");//页数
			  System.out.println("参数====="+params.getQueryStringParams());
			  
			  // The returned handle is stored before any callback runs, and the callbacks use it
			  // to cancel the request.
			  cancelable = x.http().get(params,new Callback.CommonCallback<String>() {
					@Override
				    public void onSuccess(String result) {
						System.out.println("result:"+ result);  
						if (!TextUtils.isEmpty(result)) {
							// An HTML page instead of JSON is treated as a lost session: the user
							// is sent to Login and the host activity is closed.
							if (result.contains("<!DOCTYPE html>")) {
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
								//如果有错误重新登陆
								Intent intent = new Intent(getActivity(),Login.class);
								startActivity(intent);
								getActivity().finish();
							}else {
								List<ClglSendChecked> leaves1 = null;
								try{
									JSONObject jObject = new JSONObject(result);
									JSONArray array = jObject.getJSONArray("rows");
									// optInt keeps the previous total when the response has no
									// pageNumber field.
									pageNumber = jObject.optInt("pageNumber", pageNumber);
									leaves1 = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), ClglSendChecked.class);
									// An empty page shows the prompt and returns early, so nothing
									// is written to the database.
									if (leaves1 == null || leaves1.isEmpty()) {
										// 没有数据时显示提示界面
										inter_prompt_content.setVisibility(View.VISIBLE);
										lv.setVisibility(View.GONE);
										return;
									} else {
										inter_prompt_content.setVisibility(View.GONE);
										lv.setVisibility(View.VISIBLE);
										// Each page replaces the list contents rather than being
										// appended to them.
										leaves.clear();
										leaves.addAll(leaves1);
										adapter.notifyDataSetChanged();
									}
								}catch (Exception e) {
									e.printStackTrace();
								}
								// If parsing threw, leaves1 is still null here; the loop then
								// throws, and this catch absorbs it.
								try {
									DbUtil dbUtil = new DbUtil();
									if (isDelete) {
										dbUtil.deleteAll(ClglSendChecked.class);
									}
									for (int i = 0; i < leaves1.size(); i++) {
										ClglSendChecked leave = leaves1.get(i);
										dbUtil.saveOrUpdate(leave);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								cancelable.cancel();
							}
						}
						
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						System.out.println("===========请求被取消的原因是："+cex.getMessage());
						Toasts.showShort(getActivity(), "请求被取消！");
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						System.out.println("=============请求失败的原因是："+ex.toString());
						Toasts.showShort(getActivity(), "请求失败!");
						cancelable.cancel();
					}

					@Override
					public void onFinished() {
						cancelable.cancel();
					}
			  });
		} else {// 从数据库拿数据
			try {
				Toasts.showShort(getActivity(), "网络已断,请重新连接");
				DbUtil dbUtil = new DbUtil();
				List<ClglSendChecked> leaves1 = dbUtil
						.findAll(ClglSendChecked.class);
				// Only a null result shows the prompt; an empty list takes the else branch and
				// leaves a visible but empty list.
				if (leaves1 == null) {
					// 设置断网时的提示语
					inter_prompt_content.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					leaves.clear();
					leaves.addAll(leaves1);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks the server to delete the record with this id and, on success, removes the row at
	 * position, which must be an index into leaves.
	 */
	private void deleteData(String id,final int position){
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url =XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobileLeave/mDeleteLeave");
			RequestParams params = new RequestParams(url);
			  params.addQueryStringParameter("id", id);
			  cancelable1 = x.http().post(params,new Callback.CommonCallback<String>(){

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("===========请求被取消的原因是："+cex.getMessage());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("===========请求被失败的原因是："+ex.getMessage());
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					String msg = null;
					try {
						msg = new JSONObject(result).getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A reply whose msg contains the failure text keeps the row; any other msg
					// removes it and is shown to the user.
					if (msg.contains("删除失败")) {
						Toasts.showShort(getActivity(), "删除失败,审核中或审核通过不能删除");
					}else {
						leaves.remove(position);
						adapter.notifyDataSetChanged();
						Toasts.showShort(getActivity(), msg);
					}
				}
				  
			  });
		} else {
			Toasts.showShort(getActivity(), "网络已断,请连接");
		}
	}
	
}
