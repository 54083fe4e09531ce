/*
 * Shows per-engineer repair task counts from /repairs/manStatisics in a list that reloads on a
 * pull down and fetches the next page on a pull up. onResume and a header pull both reset to page
 * 1 and call initData. A footer pull advances mPage and fetches unless the reported page count is
 * passed, and tapping a row opens ActivityTaskCountInfo for that engineer. initData asks the
 * server when a network is available and otherwise fills the list from rows cached in a local
 * database table. mList and adapter are shared by all these paths, and several of them replace
 * both with new instances.
 */
package com.evvozo.model.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.EngineerTaskCount;
import com.evvozo.entity.StatisicsModel;
import com.evvozo.model.login.Login;
import com.evvozo.model.repair.adapter.AdapterTaskCount;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;

public class FrageTotalTaskCount extends Fragment {

	private int mPage = 1;
	/**
	 * Page count from the last server response; it stays -1 until one is parsed, so a footer pull
	 * before then takes the already-at-bottom path.
	 */
	private int pageNumber = -1;
	private int pageSize;
	private int total;
	private View view;
	private AdapterTaskCount adapter;
	private List<EngineerTaskCount> mList;
	private View viewFooter;
	private PullToRefreshListView lvTaskCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_repair_my_task_count, container, false);
		// Footer row inflated once here and added to the list in initView; its visibility shows
		// whether the last response brought rows.
		viewFooter = inflater.inflate(R.layout.load_more_footview_layout, null);
		mList = new ArrayList<EngineerTaskCount>();
		initView();
		initVariable();
		return view;
	}

	@Override
	public void onResume() {
		// Each return to the fragment starts again from page 1 with an empty list, so rows are not
		// appended twice across visits.
		mPage = 1;
		mList.clear();
		adapter.notifyDataSetChanged();
		initData();
		super.onResume();
	}

	private void initVariable() {
		// Replaces the list made in onCreateView, and the adapter below is built over this one.
		mList = new ArrayList<EngineerTaskCount>();
		adapter = new AdapterTaskCount(getActivity(), mList, 2);
		lvTaskCount.setAdapter(adapter);
	}

	private void initView() {
		lvTaskCount = (PullToRefreshListView) view.findViewById(R.id.lv_taskcount55);
		lvTaskCount.getRefreshableView().addFooterView(viewFooter);
		// BOTH allows pulling at the header and at the footer, and the refresh listener tells the
		// two apart with isHeaderShown and isFooterShown.
		lvTaskCount.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		lvTaskCount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					mPage = 1;
					mList.clear();
					adapter.notifyDataSetChanged();
					initData();
					// The refresh indicator closes after a fixed delay, not when the response
					// arrives.
					lvTaskCount.postDelayed(new Runnable() {
						public void run() {
							lvTaskCount.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成");
						}
					}, 1500);

				} else if (refreshView.isFooterShown()) {
					viewFooter.setVisibility(View.GONE);
					// mPage is advanced before the check; with pageNumber 3 and mPage 3, a pull
					// makes it 4, skips the request and only ends the refresh animation, and mPage
					// stays at 4.
					mPage++;
					if (mPage > pageNumber) {
						lvTaskCount.postDelayed(new Runnable() {
							public void run() {
								lvTaskCount.onRefreshComplete();
							}
						}, 1000);
						Toasts.showShort(getActivity(), "已经到底了...");
					} else {
						initData();
						lvTaskCount.postDelayed(new Runnable() {
							public void run() {
								lvTaskCount.onRefreshComplete();
							}
						}, 1000);
					}
				} else {
					// When neither end is shown, the current mPage is fetched again without
					// clearing the list.
					initData();
					lvTaskCount.postDelayed(new Runnable() {
						public void run() {
							lvTaskCount.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成");
						}
					}, 1500);
				}

			}
		});
		
		lvTaskCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has a header row, and the footer row has no data item
				if (position - 1 < 0 || position - 1 >= mList.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), ActivityTaskCountInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("engId", mList.get(position - 1).getEngId());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		
	}

	private void initData() {
		// Network availability decides between a server request and the offline cache below.
		boolean isAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isAvailable) {
			lvTaskCount.setPullToRefreshEnabled(true);
			String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/repairs/manStatisics");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("userId", "0");
			params.addQueryStringParameter("begin", "");
			params.addQueryStringParameter("end", "");
			// mPage is sent unchanged, so callers must set it before calling.
			params.addQueryStringParameter("page", mPage + "");
			params.addQueryStringParameter("stage", SPUserInfo.getInstance(getActivity()).getStage());
			// Total and page size from the previous response are sent only for page 3 and later.
			if (mPage > 2) {
				params.addQueryStringParameter("total", total + "");
				params.addQueryStringParameter("pageSize", pageSize + "");
			}

			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(), Login.class);
						startActivity(_intent);
					} else {
						System.out.println("5555555+++++:" + result);
						try {
							// Any parse or number-format failure in this block lands in the empty
							// catch, which leaves the list as it was and shows no message.
							StatisicsModel repaire = JSON.parseObject(result, StatisicsModel.class);
							pageNumber = Integer.parseInt(repaire.getPageNumber());
							pageSize = Integer.parseInt(repaire.getPageSize());
							total = Integer.parseInt(repaire.getTotal());
							// Rows are appended, not replaced, so a reload of page 1 relies on
							// callers having cleared mList first.
							if (repaire.getRows().size() != 0) {
								mList.addAll(repaire.getRows());
								viewFooter.setVisibility(View.VISIBLE);
							} else {
								viewFooter.setVisibility(View.GONE);
								Toasts.showShort(getActivity(), "没有更多数据了 ...");
							}
							// An empty page 1 replaces both the list and the adapter with empty
							// ones.
							if (repaire.getRows().size() == 0 && mPage == 1) {
								mList = new ArrayList<EngineerTaskCount>();
								adapter = new AdapterTaskCount(getActivity(), mList, 2);
								lvTaskCount.setAdapter(adapter);
								Toasts.showShort(getActivity(), "暂无数据！");
							}
							// The page just requested is still mPage here, so this matches only a
							// page one past the reported count, and in that case the adapter is
							// not notified.
							if (mPage == (pageNumber + 1)) {
								Toasts.showShort(getActivity(), "数据全部加载完成！");
							} else {
								adapter.notifyDataSetChanged();
							}

						} catch (Exception e) {

						}
					}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			lvTaskCount.setPullToRefreshEnabled(false);
			viewFooter.setVisibility(View.GONE);
			
			// When the first-open flag is set, no cached rows are read and only a no-network
			// message is shown.
			boolean isFile = SPUserInfo.getInstance(getActivity()).isFirstOpen();
			if (isFile) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Cached rows with flag 2 are mapped column by column into EngineerTaskCount
					// items and appended to mList.
					List<DbModel> list = dbUtil.findByCondititon("SELECT * FROM Rowwws WHERE flag = 2");
					for (int i = 0; i < list.size(); i++) {
						EngineerTaskCount rows = new EngineerTaskCount();
						rows.setEngId(list.get(i).getString("engId"));
						rows.setEngName(list.get(i).getString("engName"));
						rows.setRepairSum(list.get(i).getString("repairSum"));
						rows.setNumSum(list.get(i).getString("numSum"));
						rows.setOneSum(list.get(i).getString("oneSum"));
						rows.setCopSum(list.get(i).getString("copSum"));
						mList.add(rows);
					}
				} catch (Exception e) {
					Toasts.showShort(getActivity(), "无匹配数据");
					e.printStackTrace();
				}
				// A new adapter is set even if the query failed, so the list shows whatever mList
				// holds.
				adapter = new AdapterTaskCount(getActivity(), mList, 2);
				lvTaskCount.setAdapter(adapter);
			}

		}
	}

	private void getLoadingLayoutProxy() {
		// The (true, false) proxy sets labels for the header pull only, and the (false, true)
		// proxy sets them for the footer pull only.
		ILoadingLayout startLabelsProxy = lvTaskCount.getLoadingLayoutProxy(true, false);
		startLabelsProxy.setPullLabel("下拉刷新...");
		startLabelsProxy.setRefreshingLabel("正在刷新...");
		startLabelsProxy.setReleaseLabel("松开手指，开始刷新数据...");
		ILoadingLayout endLabelsProxy = lvTaskCount.getLoadingLayoutProxy(false, true);
		endLabelsProxy.setPullLabel("上拉刷新...");
		endLabelsProxy.setRefreshingLabel("正在载入...");
		endLabelsProxy.setReleaseLabel("松开立即加载更多数据...");
	}

}
