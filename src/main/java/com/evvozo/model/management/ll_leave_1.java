/*
 * Lists the current user's unfinished request reports page by page and opens UnFinishReportDetails
 * for a tapped row. Each onResume and each pull-down restarts at page 1 through initData. initData
 * requests list_qsbg_process for the user id and page, appends the rows to list2 (the adapter's
 * backing list), and rewrites the flag-1 cache rows from all of list2. Pull-up asks for the next
 * page until Page would exceed the pageNumber returned by the server. Without network, initData
 * instead appends the cached flag-1 rows.
 */
package com.evvozo.model.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.MageMent;
import com.evvozo.model.management.adapter.UnCompletedAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未完成 report
 * 
 * @package_name com.evvozo.model.management
 */
public class ll_leave_1 extends FragementFrame  {
	/**
	 * Holds only the rows of the latest response; list2 accumulates rows across pages.
	 */
	private List<MageMent> list;
	private PullToRefreshListView listView;
	private UnCompletedAdapter adapter;
	private View view;
	private View view1;
	/**
	 * 1-based number of the page requested next.
	 */
	private int Page=1;
	private RelativeLayout inter_prompt_content;
	private TextView tv_tea_or_parent;
	/**
	 * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged.
	 */
	private List<MageMent> list2;
	/**
	 * Total page count from the last successful response; it is -1 until then, so a pull-up before
	 * the first response takes the "bottom reached" branch.
	 */
	private int pageNumber=-1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ll_leave_2, null);
		// Footer inflated separately and attached to the inner ListView in initView.
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		initView();
		return view;
	}

	/**
	 * Clears the shown list and refetches on every resume, from page 1.
	 */
	@Override
	public void onResume() {
		// Depends on list2 and adapter created in initView, which onCreateView runs; the fragment
		// lifecycle calls onCreateView before onResume.
		Page = 1;
		list2.clear();
		adapter.notifyDataSetChanged();

		// 获取数据
		initData();
		super.onResume();
	}

	// 获取网络数据
	private void initData() {
		XutilsTask xutilsTask = new XutilsTask();
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/list_qsbg_process";
			final RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());
			// The page number goes out as a string; the first load and each header refresh send
			// "1".
			params.addParameter("page", Page+"");
			System.out.println("===请求地址==="+url);
			System.out.println("===参数==="+params.getQueryStringParams());
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					Toasts.showShort(getActivity(), "加载失败！");
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					System.out.println(result);

					// An empty body shows the empty prompt, and the parse below then throws
					// JSONException, which is caught and logged.
					if (TextUtils.isEmpty(result)) {
						inter_prompt_content.setVisibility(View.VISIBLE);
						tv_tea_or_parent.setText("您没有未处理的请示报告!");
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						pageNumber = jsonObject.getInt("pageNumber");
						JSONArray rows = jsonObject.getJSONArray("rows");
						list = com.alibaba.fastjson.JSONArray.parseArray(rows.toString(),MageMent.class);
						if (list.size()>0) {
							view1.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							inter_prompt_content.setVisibility(View.GONE);
							list2.addAll(list);
							adapter.notifyDataSetChanged();
							DbUtil dbUtil = new DbUtil();
							try {
								// The cache is rebuilt from all of list2, not just the new page:
								// flag-1 rows are deleted and every accumulated row is saved again
								// with flag 1, so after page 2 loads the cache holds pages 1 and
								// 2.
								dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 1));
								for (int i = 0; i < list2.size(); i++) {
									list2.get(i).setFlag(1);
									dbUtil.saveOrUpdate(list2.get(i));
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}else{
							inter_prompt_content.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							tv_tea_or_parent.setText("您没有未处理的请示报告!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			//没有网络，直接读取本地数据
			DbUtil dbUtil = new DbUtil();
			try {
				// Offline rows are appended to list2, which onResume cleared, so repeated resumes
				// do not duplicate them.
				List<MageMent> mlist = dbUtil.getDbManager().selector(MageMent.class).where("flag", "=", 1).findAll();
				// With no cached list this returns before the network toast below, so only
				// "没有相关信息" appears.
				if (mlist==null) {
					Toasts.showShort(getActivity(), "没有相关信息");
					return;
				}
				System.out.println(mlist.size()+"");
				if (mlist.size()>0) {
					list2.addAll(mlist);
					adapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			Toasts.showShort(getActivity(), "请检查网络连接");
		}

	}

	private void initView() {
		inter_prompt_content = (RelativeLayout) view.findViewById(R.id.inter_prompt_content);
		tv_tea_or_parent = (TextView) view.findViewById(R.id.tv_tea_or_parent);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_wanchengbaogao);
		// The footer is added to the inner ListView before setAdapter.
		listView.getRefreshableView().addFooterView(view1);
		// BOTH enables both pull-down refresh (header) and pull-up paging (footer) in one
		// listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 刷新模式设置为上下拉可刷新
		getLoadingLayoutProxy();
		list2 = new ArrayList<MageMent>();
		adapter = new UnCompletedAdapter(list2 ,getActivity());

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				XutilsTask xutilsTask = new XutilsTask();
				if (xutilsTask.isNetworkAvailable(getActivity())) {
					// A pull-down also deletes the cached flag-1 rows before refetching page 1.
					// The spinner is stopped after a fixed 1500 ms, whether or not the response
					// has arrived by then.
					if (refreshView.isHeaderShown()) {
						Page=1;
						list2.clear();
						adapter.notifyDataSetChanged();
						DbUtil dbUtil = new DbUtil();
						try {
							dbUtil.deleteByCondition(MageMent.class, WhereBuilder.b("flag", "=", 1));
						} catch (DbException e) {
							e.printStackTrace();
						}
						// 获取数据
						initData();
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								view1.setVisibility(View.GONE);//加载进度条
								listView.onRefreshComplete();
								Toasts.showShort(getActivity(), "刷新完成！");
							}
						}, 1500);

					}
					// Pull-up path; the footer is hidden before paging is checked.
					if (listView.isFooterShown()) {
						view1.setVisibility(View.GONE);
						// Page is incremented before the bound check. With pageNumber 3 and Page
						// 3, it becomes 4 > 3, so the "bottom reached" toast shows and Page goes
						// back to 3.
						Page++;
						if (Page > pageNumber) {
							Page--;
							Toasts.showShort(getActivity(), "已经到底啦");
							listView.postDelayed(new Runnable() {
								@Override
								public void run() {
									listView.onRefreshComplete();
								}
							}, 1000);
						} else {
							// 获取数据
							initData();
							listView.postDelayed(new Runnable() {
								@Override
								public void run() {
									listView.onRefreshComplete();
									Toasts.showShort(getActivity(), "加载完成！");
								}
							}, 1500);
						}
					}
				} else {
					// Without network, the list is left unchanged and the refresh animation simply
					// ends after 1500 ms.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							view1.setVisibility(View.GONE);
							listView.onRefreshComplete();
							Toasts.showShort(getActivity(), "请检查网络！");
						}
					}, 1500);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Item positions count the list header, so position 1 maps to list2 index 0. The
				// footer row gives position - 1 equal to list2.size() and is ignored.
				if (position - 1 >= list2.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						UnFinishReportDetails.class);
				// Only the report id is passed; the detail screen loads the rest itself, from the
				// server or the cache.
				intent.putExtra("MageMent",list2.get(position-1).getId());
				startActivity(intent);
			}
		});
	}

	private void getLoadingLayoutProxy() {
		// getLoadingLayoutProxy(true, false) selects the pull-down header labels, and (false,
		// true) below selects the pull-up footer labels.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 下拉刷新
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 上拉刷新
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("松开立即加载更多数据...");// 下来达到一定距离时，显示的提示
	}
}
