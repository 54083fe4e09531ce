/*
 * Shows the signed-in user's applications (ClglSend records) in a pull-to-refresh list, loaded
 * page by page from the /mobile/clglSendData endpoint, or from the local database when there is no
 * network. onCreateView wires the list, loads the first page and registers a receiver that reloads
 * on the "com.vehiclemanagement.FragBegLeave" broadcast. Pulling down resets Page to 1, and
 * pulling up advances Page until it passes the pageNumber from the last response. Each successful
 * response replaces the shown rows and is copied into the database, which is cleared first only
 * while isDelete is true.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.ClglSend;
import com.evvozo.model.login.Login;
import com.evvozo.model.vehiclemanagement.adapter.AdapterMyFragLeaveVe;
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

/**
 *  模块：车辆管理——我的申请——请假申请
 */
public class FragMyApply extends Fragment {
	/**
	 * view is the fragment root, which initView searches for child views, and view1 is the footer
	 * added beneath the list.
	 */
	private View view, view1;
	/**
	 * Empty-state prompt; whenever it is shown, the list and the audit button are hidden.
	 */
	private RelativeLayout inter_prompt_content;
	private Button audit_all;
	private PullToRefreshListView lv;
	private AdapterMyFragLeaveVe adapter;
	/**
	 * Shared with the adapter, so it is always changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<ClglSend> leaves = new ArrayList<ClglSend>();
	/**
	 * One-based page number sent as the "page" query parameter.
	 */
	private int Page = 1;
	private Callback.Cancelable cancelable1;
	/**
	 * Handle of the request in flight; the callbacks use it to cancel that request.
	 */
	private Callback.Cancelable cancelable;
	/**
	 * Total page count reported by the server, and -1 until a response supplies one; with -1, a
	 * pull-up takes Page from 1 to 2, and since 2 > -1 it steps back to 1 and reports the end.
	 */
	private int pageNumber = -1;
	/**
	 * True for the first load and pull-down, false for pull-up; it decides whether the next save
	 * wipes the ClglSend table first.
	 */
	private boolean isDelete = true;
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be inflated before initView, which looks up every child through view.
		view = inflater.inflate(R.layout.aa_apply, container, false);
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		initView();
		getData();
		// The empty state may have hidden the list and button, so they are made visible again
		// before reloading.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				inter_prompt_content.setVisibility(View.GONE);
				audit_all.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
				getData();
			}
		};
		// Registered on the host activity; onDestroyView unregisters it with the same reference.
		getActivity().registerReceiver(receiver, new IntentFilter("com.vehiclemanagement.FragBegLeave"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			// Cleared so that a later onDestroyView does not unregister it a second time.
			receiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		inter_prompt_content = (RelativeLayout) view.findViewById(R.id.inter_prompt_content_shenqing);

		// 点击进入车辆审批页面
		audit_all = (Button)view.findViewById(R.id.audit_ve_all);
		audit_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FragAuditVeAll.class);
				startActivity(intent);
			}
		});

		lv = (PullToRefreshListView) view.findViewById(R.id.listview_wodeshenqing);
		// The adapter wraps the same leaves list, so in-place changes show up after a notify.
		adapter = new AdapterMyFragLeaveVe(getActivity(), leaves);
		// 给listView 注入一个FootView
		lv.getRefreshableView().addFooterView(view1);
		// 设置PullToRefreshBase
		// 的模式，同时允许上下拉（手动拉
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上下拉的提示文字
		getLoadingLayoutProxy();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Rows map to leaves at position - 1; with 3 rows, the footer at position 4 gives
				// 3 >= 3 and is ignored.
				if (position - 1 >= leaves.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), FragMyVehicleDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("leave", (Serializable) leaves.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 长按不做处理，只消费事件
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Returning true consumes the long press, so it triggers nothing else.
				return true;
			}

		});

		// 设置刷新的监听事件
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Without network, no paging state changes; only the spinner is closed after a
				// delay and a prompt is shown.
				if (new XutilsTask().isNetworkAvailable(getActivity())) {
					if (refreshView.isHeaderShown()) {
						Page = 1;
						// The list is emptied at once, so the refresh starts from a blank view.
						leaves.clear();
						adapter.notifyDataSetChanged();
						isDelete = true;
						getData();
						// Call onRefreshComplete when the list has been
						// refreshed.
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								// onRefreshComplete runs on a fixed 1.5 s delay, whether or not
								// the request has finished.
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(), "刷新完成！");
							}
						}, 1500);

					}
					if (lv.isFooterShown()) {
						isDelete = false;
						Page++;
						// Page has already been advanced, so any value past pageNumber is treated
						// as the end of the data and stepped back.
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
							// Page is within pageNumber here; fetch it without clearing the
							// database, since isDelete was set false.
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

	/**
	 * 网络请求获取我的申请数据列表
	 */
	private void getData() {
		if (new XutilsTask().isNetworkAvailable(getActivity())) {

			// 网络可用时从服务器获取数据，否则读取本地数据库
			String path1 = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/clglSendData");
			// personId and schoolId come from the stored user info, and page comes from the
			// current Page value.
			RequestParams params = new RequestParams(path1);
			params.addQueryStringParameter("personId", SPUserInfo.getInstance(getActivity()).getUserId());
			params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(getActivity()).getSchoolId());
			params.addQueryStringParameter("page", Page + "");
			cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("===========请求被取消的原因是：" + cex.getMessage());
					Toasts.showShort(getActivity(), "请求被取消！");
				}

				@Override
				public void onError(Throwable throwable, boolean arg1) {
					System.out.println("=============请求失败的原因是：" + throwable.toString());
					Toasts.showShort(getActivity(), "请求失败!");
					cancelable.cancel();// 在请求失败后取消网络请求
				}

				@Override
				public void onFinished() {
					cancelable.cancel();// 在请求结束后取消网络请求
				}

				// 请求成功的时候调用此方法
				@Override
				public void onSuccess(String result) {
					System.out.println("result:" + result);
					if (!TextUtils.isEmpty(result)) {
						// An HTML page in place of JSON is taken as an expired session: the user
						// is sent to Login and the host activity is finished.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(getActivity(), Login.class);
							startActivity(intent);
							getActivity().finish();
						} else {
							List<ClglSend> leaves1 = null;
							try {

								// 解析json中的rows数组
								JSONObject jsonObject = new JSONObject(result);
								JSONArray jsonArray = jsonObject.getJSONArray("rows");
								// optInt keeps the previous pageNumber when the response omits the
								// field.
								pageNumber = jsonObject.optInt("pageNumber", pageNumber);
								leaves1 = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), ClglSend.class);
								// An empty or missing page shows the empty state and returns
								// before the database step, so the cache is left as it was.
								if (leaves1 == null||leaves1.size() == 0) {
									inter_prompt_content.setVisibility(View.VISIBLE);
									audit_all.setVisibility(View.GONE);
									lv.setVisibility(View.GONE);
									return;
								}else{
									audit_all.setVisibility(View.VISIBLE);
									// Rows are replaced, not appended, so after a pull-up only the
									// newest page is displayed.
									leaves.clear();
									leaves.addAll(leaves1);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Unparseable JSON gets the same empty state and also skips the
								// save.
								inter_prompt_content.setVisibility(View.VISIBLE);
								audit_all.setVisibility(View.GONE);
								lv.setVisibility(View.GONE);
								return;
							}
                            // 把获得到的数据保存到数据库
							try {
								DbUtil dbUtil = new DbUtil();
								if (isDelete) {
									// Only the first load or a pull-down wipes the cache, so pages
									// fetched by pull-up add to it.
									dbUtil.deleteAll(ClglSend.class);
								}
								for (int i = 0; i < leaves1.size(); i++) {
									dbUtil.saveOrUpdate(leaves1.get(i));
								}

							} catch (Exception e) {
								// Database failures are only logged, because the UI has already
								// been updated from the response.
								e.printStackTrace();
							}
							cancelable.cancel();// 请求成功后，取消请求
						}
					}
				}
			});
		} else {
			try {
				Toasts.showShort(getActivity(), "网络已断,请重新连接");
				DbUtil dbUtil = new DbUtil();
				// Offline, every cached row is shown at once, with no paging.
				List<ClglSend> leaves1 = dbUtil.findAll(ClglSend.class);
				// Only null shows the prompt; an empty list takes the else branch and leaves an
				// empty list with the button visible.
				if (leaves1 == null) {
					inter_prompt_content.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					audit_all.setVisibility(View.VISIBLE);
					leaves.clear();
					leaves.addAll(leaves1);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 设置上下拉的提示文字
	private void getLoadingLayoutProxy() {
		// Arguments (true, false) select the header labels used when pulling down, and (false,
		// true) selects the footer labels used when pulling up.
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");

		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("松开立即加载更多数据...");

	}
}
