/*
 * Shows a pull-to-refresh list of vehicle use records for the logged-in user. Records are fetched
 * page by page from the server with xUtils, parsed with fastjson and cached in a local database.
 * The cache is read instead when there is no network. Pulling down reloads page 1 and clears the
 * cache, and pulling up requests the next page until the server-reported page count is reached. A
 * broadcast registered in onCreateView and unregistered in onDestroyView triggers a reload from
 * elsewhere in the app.
 */
package com.evvozo.model.vehiclemanagement;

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

public class FragCarVehicleCase extends Fragment{
	
	private View view;//整个布局
	private View view1;//只是尾部
	private PullToRefreshListView lv;//下拉刷新的listview
	private TextView tv_Tishi;// 无数据的时候显示提示
	private Button audit_all;//下面的审核
	private RelativeLayout inter_prompt_content;// 无数据时显示的页面
	private AdapterMyFragLeaveVeCheck adapter;
	private List<ClglSendChecked> leaves=new ArrayList<ClglSendChecked>();
	private Callback.Cancelable cancelable,cancelable1;
	/**
	 * One-based page sent as the "page" query parameter; a header pull resets it to 1 and a footer
	 * pull advances it.
	 */
	private int Page = 1;// 要访问第几页
	/**
	 * Page count from the last response; it stays -1 until a response carries "pageNumber", so a
	 * footer pull before that takes Page from 1 to 2, finds 2 > -1 and steps back to 1.
	 */
	private int pageNumber = -1;
	/**
	 * Set true only by a header pull, so the cached table is wiped just before a fresh first page
	 * is saved; footer pulls add to the cache.
	 */
	private boolean isDelete=false;// 是否执行xutils里面表格的删除操作
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		view=inflater.inflate(R.layout.aa_apply, container,false);
		// Footer view, inflated without a parent because ListView attaches it itself in initView.
		view1=inflater.inflate(R.layout.load_more_footview_layout, null);
		initView();
		getData();
		
		//注册广播，收到后刷新数据
		receiver = new BroadcastReceiver(){ 
			@Override
			public void onReceive(Context context, Intent intent) {
				getData();
			}   
		};
		
		// Any sender of this action makes the fragment reload the current page; the receiver is
		// removed again in onDestroyView.
		getActivity().registerReceiver(receiver, new IntentFilter("com.vehiclemanagement.FragMyReturn"));
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		if (receiver != null) {
			// Unregisters against the same activity that registered the receiver, and clears the
			// field so a second call does nothing.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}
	
	
	private void initView() {
		
		//列表为空时显示“暂时还没有车辆使用记录”
		tv_Tishi = (TextView) view.findViewById(R.id.tv_tea_or_parent_ve);
		tv_Tishi.setText("暂时还没有车辆使用记录");
		
		//没有数据时显示的页面
		inter_prompt_content = (RelativeLayout) view.findViewById(R.id.inter_prompt_content_shenqing);
	
		//审核按钮
		audit_all = (Button) view.findViewById(R.id.audit_ve_all);
		//车辆使用记录列表
		lv = (PullToRefreshListView) view.findViewById(R.id.listview_wodeshenqing);
		adapter = new AdapterMyFragLeaveVeCheck(getActivity(), leaves);
		// The footer is added before setAdapter, which older ListView versions require.
		lv.getRefreshableView().addFooterView(view1);
		lv.setMode(PullToRefreshBase.Mode.BOTH);// 设置为可以下拉刷新和上拉加载
		getLoadingLayoutProxy();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有头部，位置需减一；点击头部或尾部时不处理
				if (position < 1 || position > leaves.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), FragMyVehicleCaseDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leave", (Serializable) leaves.get(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				if (new XutilsTask().isNetworkAvailable(getActivity())) {
					// Header pull: resets to page 1, empties the list at once and marks the cache
					// for deletion before requesting.
					if (refreshView.isHeaderShown()) {
						Page = 1;
						leaves.clear();
						adapter.notifyDataSetChanged();
						isDelete = true;
						getData();// 用户点击刷新查询服务器数据进行刷新
						// 刷新成功提示语
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(),"刷新完成！");
							}
						}, 1500);
					}
					if (lv.isFooterShown()) {
						isDelete = false;
						Page = Page + 1;
						// For example, with pageNumber 3 and Page 3, the pull makes Page 4, which
						// exceeds 3, so Page goes back to 3 and no request is sent.
						if (Page > pageNumber) {// 到底了咯
							Page--;
							Toasts.showShort(getActivity(),"已经到底啦");
							lv.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv.onRefreshComplete();
								}
							}, 1000);
						} else {
							getData();
							// 加载成功提示语
							lv.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv.onRefreshComplete();
									Toasts.showShort(getActivity(),"加载完成！");
								}
							}, 1500);
						}
					}
				} else {
					// 刷新失败提示语
					lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
							Toasts.showShort(getActivity(),"请检查网络！");
						}
					}, 1500);
				}
			}
		});
	}
	
	
	// 查询车辆使用记录，无网络时读取本地数据库
		private void getData() {
			// Without network the same method falls back to the locally cached records, so callers
			// need not check connectivity themselves.
			if (new XutilsTask().isNetworkAvailable(getActivity())) {
				String url = XutilsTask
						.makeUrl(
								getActivity(),
								SPUserInfo.getInstance(getActivity()).getHost()
										+ "/mobile/clglSendReturnData");
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("userId1", SPUserInfo
						.getInstance(getActivity()).getUserId());
				params.addQueryStringParameter("schoolId", SPUserInfo
						.getInstance(getActivity()).getSchoolId());
				params.addQueryStringParameter("page", Page + "");
				System.out.println("参数====="+params.getQueryStringParams());
				cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						System.out.println("===========请求被取消的原因是："+cex.getMessage());
						Toasts.showShort(getActivity(),"请求被取消！");
					}

					@Override
					public void onError(Throwable throwable, boolean arg1) {
						System.out.println("=============请求失败的原因是："+throwable.toString());
						Toasts.showShort(getActivity(),"请求失败!");
						// The handle is cancelled after errors, in onFinished and after a parsed
						// success.
						cancelable.cancel();
					}

					@Override
					public void onFinished() {
						cancelable.cancel();
					}

					@Override
					public void onSuccess(String result) {
						System.out.println("result:" + result);
						if (!TextUtils.isEmpty(result)) {
							// An HTML page instead of JSON is taken as a lost session, so the user
							// is sent to Login and the host activity is finished.
							if (result.contains("<!DOCTYPE html>")) {
								Toasts.showShort(getActivity(),"与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(getActivity(), Login.class);
								startActivity(intent);
								getActivity().finish();
							} else {
								List<ClglSendChecked> leaves2 = null;
								try {
									JSONObject jsonObject = new JSONObject(result);
									JSONArray jsonArray = jsonObject.getJSONArray("rows");
									// optInt keeps the previous page count when the response has
									// no "pageNumber" key.
									pageNumber = jsonObject.optInt("pageNumber", pageNumber);
									//通过fastJson解析返回的json
									leaves2 = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), ClglSendChecked.class);
									if (leaves2 == null) {
										inter_prompt_content.setVisibility(View.VISIBLE);
										lv.setVisibility(View.GONE);
										return;
									}
									// The list is replaced by the rows of the page just fetched,
									// and the adapter then redraws from this shared list.
									leaves.clear();
									leaves.addAll(leaves2);
									adapter.notifyDataSetChanged();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								// 把数据保存到本地数据库
								try {
									DbUtil dbUtil = new DbUtil();
									// Clears the whole table only on a header refresh;
									// saveOrUpdate then inserts each row or updates the stored
									// one.
									if (isDelete) {
										dbUtil.deleteAll(ClglSendChecked.class);
									}
									for (int i = 0; i < leaves2.size(); i++) {
										dbUtil.saveOrUpdate(leaves2.get(i));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								cancelable.cancel();
							}
						}
					}
				});
			} else {
				try {
					Toasts.showShort(getActivity(),"网络已断,请重新连接");
					DbUtil dbUtil = new DbUtil();
					// Loads every cached record with no paging; a null result shows the
					// empty-state layout and hides the list.
					List<ClglSendChecked> leaves1 = dbUtil.findAll(ClglSendChecked.class);
					if (leaves1 == null) {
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
		
		// 当前请假单的删除
		private void deleteData(String id, final int position) {
			if (new XutilsTask().isNetworkAvailable(getActivity())) {
				String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobileLeave/mDeleteLeave");
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("id", id);
				cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						System.out.println("===========请求被取消的原因是："+cex.getMessage());
					}
					@Override
					public void onError(Throwable throwable, boolean arg1) {
						System.out.println("===========请求被失败的原因是："+throwable.getMessage());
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
							JSONObject jsonObject = new JSONObject(result);
							msg = jsonObject.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A missing "msg" or one containing the failure text counts as a refusal;
						// any other message is shown after the row is removed.
						if (msg == null || msg.contains("删除失败")) {
							Toasts.showShort(getActivity(),"删除失败,审核中或审核通过不能删除");
						} else {
							leaves.remove(position);
							adapter.notifyDataSetChanged();
							Toasts.showShort(getActivity(),msg);
						}
					}
				});
			} else {
				Toasts.showShort(getActivity(),"网络已断,请连接");
			}
		}

		
		//pull to refresh的上拉下拉的文字设置
		private void getLoadingLayoutProxy() {
			// The first flag selects the header (pull-down) labels and the second the footer
			// (pull-up) labels.
			ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel("下拉刷新..."); // 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在刷新..."); // 刷新时
			startLabels.setReleaseLabel("松开手指，开始刷新数据..."); // 下拉达到一定距离时，显示的提示

			ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉刷新..."); // 刚上拉时，显示的提示
			endLabels.setRefreshingLabel("正在载入..."); // 载入时
			endLabels.setReleaseLabel("松开立即加载更多数据..."); // 上拉达到一定距离时，显示的提示
		}

}
