/*
 * Shows the current user's meeting applications in a pull-to-refresh list, fetched page by page
 * from the server and cached in a local database for offline viewing. The fragment's views and
 * lists are built before the first request. Pulling down or resuming restarts at page 1, and
 * pulling up asks for the next page until the server's page count is passed. A successful response
 * appends its rows to the adapter's list and rewrites the cached rows for page num. Without a
 * network, the cached rows for page num are shown instead.
 */
package com.evvozo.model.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.Meeting;
import com.evvozo.model.meeting.adapter.MeetingAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的会议申请
 */
public class MeetingApply extends Fragment {

	private PullToRefreshListView listView;
	private View view, view1;
	/**
	 * mPage is the page being requested, overwritten by the server's reply; pageNumber is the
	 * server's page count, -1 until a reply parses; num is the page key used for cache rows and is
	 * never reassigned here; distype is passed to the detail screen.
	 */
	private int mPage = 1, pageNumber = -1, num = 1, distype = 2;
	private MeetingAdapter adapter;
	/**
	 * photo is the adapter's backing list and must only be mutated, never reassigned, or the
	 * adapter stops seeing updates; list holds the rows of the last parsed page.
	 */
	private List<Meeting> list, photo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.meetingapply_layout, container, false);
		// Footer view is shown after a page with rows arrives and hidden when a page is empty or a
		// load-more starts.
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		view1.requestFocus();
		view1.setFocusable(false);
		initView();
		getData();
		return view;
	}

	@Override
	public void onResume() {
		// onResume also runs after onCreateView on first display, so the first page is requested
		// again here.
		super.onResume();
		mPage = 1;
		list.clear();
		photo.clear();
		getData();
	}

	private void getData() {
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/myApplyList";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("page", mPage + "");
			params.addQueryStringParameter("statu", "");
			params.addQueryStringParameter("uid", SPUserInfo.getInstance(
					getActivity()).getUserId());
			params.addQueryStringParameter("schoolId",
					SPUserInfo.getInstance(getActivity()).getSchoolId());
			System.out.println("请求地址======" + url);
			System.out.println("请求参数======" + params.getQueryStringParams());
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("=================获取会议申请列表被取消："
							+ cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("=================获取会议申请列表失败："
							+ ex.toString());
					// Rolls back the increment made by a pull-up, so retrying asks for the same
					// page: mPage 2 becomes 3 on pull-up, then back to 2 on error.
					if (mPage > 1) {
						mPage = mPage - 1;
					}
					adapter.notifyDataSetChanged();
					Toasts.showShort(getActivity(), "获取会议申请列表失败，请稍后重试！");
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("返回的数据======" + result);
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "暂无数据！");
					} else {
						// An HTML page in place of JSON is treated as a lost session, and nothing
						// is parsed or cached.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
						} else {
							try {
								// A parse failure tells the user and leaves the shown rows and the
								// cache as they were.
								list = new ArrayList<Meeting>();
								JSONObject jsonObject = new JSONObject(result);
								// The server's page number replaces the local one, so later
								// appends and the page-1 check follow the reply.
								mPage = jsonObject.getInt("page");
								pageNumber = jsonObject.getInt("pageNumber");
								list = JSONArray.parseArray(jsonObject
										.get("rows").toString(), Meeting.class);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("==============解析会议申请数据失败："
										+ e.toString());
								adapter.notifyDataSetChanged();
								Toasts.showShort(getActivity(), "获取会议申请列表失败，请稍后重试！");
								return;
							}
							if (list.size() > 0) {
								// The first page replaces the shown rows; later pages are appended.
								if (mPage == 1) {
									photo.clear();
								}
								photo.addAll(list);
								view1.setVisibility(View.VISIBLE);
							} else {
								view1.setVisibility(View.GONE);
								Toasts.showShort(getActivity(), "没有更多数据了！");
							}
							adapter.notifyDataSetChanged();
							// Cache errors are only printed; the list on screen has already been
							// updated.
							try {
								DbUtil dbUtil = new DbUtil();
								// Deleting page num first keeps rows removed on the server from
								// lingering in the cache.
								dbUtil.deleteByCondition(Meeting.class, WhereBuilder.b("page", "=", num));
								for (int i = 0; i < list.size(); i++) {
									// Each row is copied into a fresh Meeting so it can be stored
									// with its page set to num.
									Meeting mee = new Meeting();
									mee.setPage(num);
									mee.setExplain(list.get(i).getExplain());
									mee.setApplicant(list.get(i).getApplicant());
									mee.setId(list.get(i).getId());
									mee.setUsetime(list.get(i).getUsetime());
									mee.setEndtime(list.get(i).getEndtime());
									mee.setAppDate(list.get(i).getAppDate());
									mee.setStatu(list.get(i).getStatu());
									dbUtil.saveOrUpdate(mee);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		} else {
			// Offline, the page counters are left alone and the shown list is replaced by cached
			// rows whose page equals num.
			DbUtil dbUtil = new DbUtil();
			try {
				List<Meeting> lists = dbUtil.findAll(Meeting.class);
				if (lists != null && lists.size() > 0) {
					photo.clear();
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getPage() == num) {
							photo.add(lists.get(i));
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					Toasts.showShort(getActivity(), "当前网络不可用！");
				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("=============从本地获取会议申请数据失败："
						+ e.toString());
			}
		}
	}

	private void initView() {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.meetingapply);
		listView.getRefreshableView().addFooterView(view1);
		// BOTH enables the header pull for refresh and the footer pull for loading more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		list = new ArrayList<Meeting>();
		photo = new ArrayList<Meeting>();
		adapter = new MeetingAdapter(photo, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部，需减一；点击底部的加载视图时忽略
				if (position - 1 < 0 || position - 1 >= photo.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				// The row is passed both as a serialized object and by id.
				bundle.putSerializable("meeting", (Serializable) photo.get(position - 1));
				Intent intent = new Intent(getActivity(),
						MeetingApplyActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("flge", 4);
				intent.putExtra("distype", distype);
				intent.putExtra("id", photo.get(position - 1).getId());
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					// 刷新
					mPage = 1;
					list.clear();
					photo.clear();
					getData();
					// The refresh indicator closes after a fixed second, whether or not the
					// request has finished.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					}, 1000);
				}
				if (refreshView.isFooterShown()) {
					// 加载
					view1.setVisibility(View.GONE);
					mPage += 1;
					// With pageNumber 3, a pull-up from page 3 sets mPage to 4, which is past the
					// count, so no request is sent. While pageNumber is still -1, every pull-up
					// stops here.
					if (mPage > pageNumber) {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						}, 1000);
					} else {
						getData();
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1500);
						// This toast appears as soon as the request is sent, before any reply.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}

		});

	}

	/**
	 * The proxy for (true, false) sets the header labels, and the one for (false, true) sets the
	 * footer labels.
	 */
	private void getLoadingLayoutProxy() {
		// 为部件设置文字...
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("松开立即加载更多数据...");
	}
}
