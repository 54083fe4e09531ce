/*
 * Shows a paged list of photography device applications fetched from the server with listType 1,
 * inside a pull-to-refresh list that supports pull-down refresh and pull-up paging. onCreateView
 * inflates the layout and a footer. initView then wires the list and its listeners, and
 * initVariable creates the shared dispatchList and the adapter on the list that initView looked
 * up, so initView must run first. initData either posts a request for page mPage and appends the
 * returned rows, caching them in the local database under flag 0, or, with no network, reloads the
 * cached flag 0 rows. mPage and pageNumber carry the paging state between server replies and the
 * refresh listener.
 */
package com.evvozo.model.shoot;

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
import com.evvozo.entity.Photographt;
import com.evvozo.model.shoot.adapter.PhotographyAdapter;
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

/*
 * 摄影管理----预约复审
 */
public class ShootRisiview extends Fragment {

	private PhotographyAdapter adapter;
	/**
	 * Rows backing the adapter; the adapter holds this same list, so clear and addAll here show
	 * after notifyDataSetChanged.
	 */
	private List<Photographt> dispatchList;
	/**
	 * Rows from the latest reply or cache read, used as a scratch list before they are appended to
	 * dispatchList.
	 */
	List<Photographt> dispatchs;
	private View view;
	/**
	 * Footer row under the list; shown when a page brings rows, hidden when a page is empty or a
	 * pull-up starts.
	 */
	private View view1;
	private PullToRefreshListView lv;
	private DbUtil dbUtil;
	/**
	 * Page to request next; it starts at 1 and is overwritten by the page number the server
	 * returns.
	 */
	private int mPage = 1;
	/**
	 * Total page count from the server; it stays -1 until the first reply, so a pull-up before any
	 * reply compares 2 against -1 and stops without a request.
	 */
	private int pageNumber = -1;
	private Callback.Cancelable cancelable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shoot_resiview, container, false);
		// Inflated without a parent so that initView can add it to the list as a footer row.
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		initView();
		initVariable();
		return view;

	}

	@Override
	public void onResume() {
		// The list is cleared and refetched on every resume, starting again from page 1.
		mPage = 1;
		dispatchList.clear();
		adapter.notifyDataSetChanged();
		initData();
		super.onResume();
	}

	private void initData() {

		// With a network the server is queried; without one, the rows cached under flag 0 are
		// shown instead.
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/photographDeviceApplyData";
			System.out.println("摄影列表url：" + url);
			RequestParams params = new RequestParams(url);
			// The query carries the current page, the signed-in user id, and listType 1, which
			// selects this list.
			params.addQueryStringParameter("page", mPage + "");
			params.addQueryStringParameter("uid", SPUserInfo.getInstance(getActivity()).getUserId());
			params.addQueryStringParameter("listType", "1");
			System.out.println("uid=" + SPUserInfo.getInstance(getActivity()).getUserId());
			cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================获取发文处理列表被取消：" + arg0.toString());
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					cancelable.cancel();
					System.out.println("=================获取发文处理列表失败：" + arg0.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String arg0) {
					System.out.println("摄影申请数据：" + arg0);
					cancelable.cancel();
					// An empty reply gives a no-data toast; a reply containing an HTML page is
					// treated as a connection error that asks the user to log in again.
					if (TextUtils.isEmpty(arg0)) {
						Toasts.showShort(getActivity(), "暂无数据！");
						return;
					} else if (arg0.contains("<!DOCTYPE html>")) {
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
						return;
					} else {
						JSONObject jb;
						try {
							jb = new JSONObject(arg0);
							// The server's page and pageNumber replace the local paging state, and
							// rows is parsed with fastjson into Photographt objects.
							mPage = jb.getInt("page");
							pageNumber = jb.getInt("pageNumber");
							dispatchs = JSONArray.parseArray(jb.get("rows").toString(), Photographt.class);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析收文处理数据失败：" + e.toString());
							// A parse failure returns before the list or the cache is touched.
							return;
						}
						if (dispatchs.size() > 0) {
							for (int i = 0; i < dispatchs.size(); i++) {
								// Each row gets flag 0, the tag under which this list's rows are
								// cached and later read back offline.
								dispatchs.get(i).setFlag(0);
							}
							System.out.println("flag===" + dispatchs.get(0).getFlag());
							// Rows are appended, so pages accumulate; pull-down and onResume clear
							// the list first.
							dispatchList.addAll(dispatchs);
							view1.setVisibility(View.VISIBLE);

							DbUtil dbUtil = new DbUtil();
							try {
								// 删除表中缓存的旧数据
								dbUtil.deleteByCondition(Photographt.class, WhereBuilder.b("flag", "=", 0));
								int count = dispatchs.size();
								System.out.println("count===" + count);
								Photographt photos;
								// 存入到数据库里
								for (int i = 0; i < count; i++) {
									// A new entity is built field by field from the parsed row and
									// then saved or updated by its id.
									photos = new Photographt();
									photos.setFlag(dispatchs.get(i).getFlag());
									photos.setCause(dispatchs.get(i).getCause());
									photos.setCheckStatus(dispatchs.get(i).getCheckStatus());
									photos.setUseTime(dispatchs.get(i).getUseTime());
									photos.setDelStatus(dispatchs.get(i).getDelStatus());
									photos.setApplyTime(dispatchs.get(i).getApplyTime());
									photos.setUsePlace(dispatchs.get(i).getUsePlace());
									photos.setOtherRemark(dispatchs.get(i).getOtherRemark());
									photos.setApplyPersonId(dispatchs.get(i).getApplyPersonId());
									photos.setApplyPersonName(dispatchs.get(i).getApplyPersonName());
									photos.setProvostPersonId(dispatchs.get(i).getProvostPersonId());
									photos.setProvostPersonName(dispatchs.get(i).getProvostPersonName());
									photos.setProvostSuggest(dispatchs.get(i).getProvostSuggest());
									photos.setDepHeadPersonId(dispatchs.get(i).getDepHeadPersonId());
									photos.setDepHeadPersonName(dispatchs.get(i).getDepHeadPersonName());
									photos.setDepHeadSuggest(dispatchs.get(i).getDepHeadSuggest());
									photos.setId(dispatchs.get(i).getId());
									dbUtil.saveOrUpdate(photos);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else {
							// An empty page hides the footer and adds nothing to the list.
							view1.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
				}
			});

		} else {
			DbUtil dbUtil = new DbUtil();
			try {
				// findAll may give null, so the count stays 0 in that case.
				dispatchs = dbUtil.getDbManager().selector(Photographt.class).where("flag", "=", 0).findAll();
				int count = 0;
				if (dispatchs != null) {
					count = dispatchs.size();
				}
				System.out.println("count===" + count);
				// The shown list is replaced only when the cache has rows, so an empty cache
				// leaves the current list as it is.
				if (count > 0) {
					dispatchList.clear();
					dispatchList.addAll(dispatchs);
					adapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private void initVariable() {
		mPage = 1;
		dbUtil = new DbUtil();
		dispatchList = new ArrayList<>();
		dispatchs = new ArrayList<>();
		// The adapter keeps dispatchList itself, so later changes to this list decide what the
		// rows show.
		adapter = new PhotographyAdapter(dispatchList, getActivity());
		lv.setAdapter(adapter);
	}

	private void initView() {
		lv = (PullToRefreshListView) view.findViewById(R.id.shoot_risiview);
		lv.getRefreshableView().addFooterView(view1);
		// Mode BOTH enables both the pull-down header and the pull-up footer that the refresh
		// listener tells apart.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Bundle bundle = new Bundle();
				// Positions count the list's header row, so position 1 maps to dispatchList index
				// 0; the chosen row goes to ShootDetail as a Serializable extra.
				bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position - 1));
				Intent intent = new Intent(getActivity(), ShootDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (refreshView.isHeaderShown()) {
					// Pull-down restarts at page 1 and empties both lists before refetching; the
					// indicator closes after a fixed one second, not when the reply arrives.
					mPage = 1;
					dispatchList.clear();
					dispatchs.clear();
					adapter.notifyDataSetChanged();
					initData();
					lv.postDelayed(new Runnable() {

						@Override
						public void run() {
							lv.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					}, 1000);
				}
				// 上拉加载更多
				if (refreshView.isFooterShown()) {
					view1.setVisibility(View.GONE);
					// Pull-up asks for the next page; if that passes pageNumber, for example mPage
					// 3 with pageNumber 2, no request is sent and only the bottom-reached toast
					// follows.
					mPage = mPage + 1;
					if (mPage > pageNumber) {
						lv.postDelayed(new Runnable() {

							@Override
							public void run() {
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						}, 1000);
					} else {
						initData();
						lv.postDelayed(new Runnable() {

							@Override
							public void run() {
								lv.onRefreshComplete();
							}
						}, 1500);
						// This toast appears at once, before the reply arrives.
						Toasts.showShort(getActivity(), "加载完成！");
					}

				}
			}
		});
	}

	private void getLoadingLayoutProxy() {
		// getLoadingLayoutProxy(true, false) gives the header labels and (false, true) the footer
		// labels.
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时显示的字
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时显示的字
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉到一定位置时显示的字

		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("松开立即加载更多数据...");
	}
}
