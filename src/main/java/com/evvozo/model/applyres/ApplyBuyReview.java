/*
 * Shows a paged list of purchase requests awaiting review for the user's school, fetched by POST
 * and cached in a local database for offline use. onCreateView binds the pull-to-refresh list,
 * attaches an adapter over dispatchList and loads the first page. Pulling down reloads page 1, and
 * pulling up advances mPage and calls initData again. initData either fetches page mPage, parses
 * it and writes it to the cache, or, with no network, reads that page back from the cache.
 */
package com.evvozo.model.applyres;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.MyApplyBuyBean;
import com.evvozo.model.applyres.adapter.AdapterApplyBuy;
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
 * 申购审核
 */
public class ApplyBuyReview extends Fragment {
	/**
	 * view is the fragment layout; view1 is the load-more footer under the list, shown after a
	 * non-empty page and hidden when a page is empty or a load-more starts.
	 */
	private View view,view1;
	private RadioGroup document_rg;
	private PullToRefreshListView lv;
	private Callback.Cancelable cancelable,cancelable1;
	private AlertDialog dialog;
	private AdapterApplyBuy adapter;
	/**
	 * dispatchList backs the adapter and is what the list shows; dispatchs holds the rows of the
	 * last fetch or cache read.
	 */
	private List<MyApplyBuyBean> dispatchList, dispatchs;
	/**
	 * mPage is the 1-based page to request; pageNumber is the server's page count and stays -1
	 * until a response arrives, so any load-more before then is refused.
	 */
	private int mPage = 1, pageNumber = -1;
	private DbUtil dbUtil;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		// initView must run first because initVariable attaches the adapter to the list it finds;
		// initData then needs both the adapter and dbUtil.
		initView();
		initVariable();
		initData();
		return view;
	}
	@Override
	public void onResume() {
		// The current page is requested on every resume, so on first display it is loaded both
		// here and from onCreateView.
		initData();
		super.onResume();
	}
	// 请求获取申购审核列表，无网络时读取本地缓存
	private void initData() {
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url=Constant.REAL_HOST+"/mobile/bgypPurchaseInfoDataAudit";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("schoolId",SPUserInfo.getInstance(getActivity()).getSchoolId());
			System.out.println("schoolId"+SPUserInfo.getInstance(getActivity()).getSchoolId());
			params.addParameter("page", mPage);
			System.out.println("审核url:"+url);
			// A one-element holder lets the callbacks reach the Cancelable that post returns,
			// since a local assigned after the anonymous class is built cannot be captured.
			final Callback.Cancelable[] request = new Callback.Cancelable[1];
			cancelable = request[0] = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================获取发文处理列表被取消："+ arg0.toString());
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					if (request[0] != null) request[0].cancel();
					// On a failed request that was not thrown from inside a callback, the
					// load-more step is undone: a failed fetch of page 3 leaves mPage at 2.
					if (!arg1 && mPage > 1) {
						mPage -= 1;
					}
					System.out.println("=================获取发文处理列表失败：" + arg0.toString());
				}

				@Override
				public void onFinished() {
					if (request[0] != null) request[0].cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("待审核"+result);
					if (request[0] != null) request[0].cancel();
					if (TextUtils.isEmpty(result))
						Toasts.showShort(getActivity(), "暂无数据！");
					 else if (result.contains("<!DOCTYPE html>"))
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
					else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							System.out.println("我的申购"+result);
							mPage = jsonObject.getInt("page");
							pageNumber = jsonObject.getInt("pageNumber");
							dispatchs = JSONArray.parseArray(jsonObject.get("rows").toString(),MyApplyBuyBean.class);
							if (dispatchs == null)
								dispatchs = new ArrayList<MyApplyBuyBean>();
							// The list is cleared before new rows go in, so it shows only the page
							// just fetched, not earlier pages plus this one.
							dispatchList.clear();
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析收文处理数据失败："+ e.toString());
							return;
						}
						if (dispatchs.size() > 0) {
							for(int i=0;i<dispatchs.size();i++){
								// Flag 1 marks rows cached by this list; its cache delete and read
								// both filter on it.
								dispatchs.get(i).setFlag(1);
							}
							dispatchList.addAll(dispatchs);
							view1.setVisibility(View.VISIBLE);
							try {
								// The cached copy of this page is replaced, not merged, and each
								// saved row keeps only the fields copied below plus mPage,
								// pageNumber and flag.
								dbUtil.deleteByCondition(MyApplyBuyBean.class, WhereBuilder.b("mPage", "=", mPage).and("flag", "=", 1));
								for (MyApplyBuyBean var : dispatchs) {
									MyApplyBuyBean dispatch = new MyApplyBuyBean();
									dispatch.setmPage(mPage);
									dispatch.setPageNumber(pageNumber);
									dispatch.setFlag(1);
									dispatch.setId(var.getId());
									dispatch.setName(var.getName());
									dispatch.setCode(var.getCode());
									dispatch.setStatus(var.getStatus());
									dispatch.setOrgName(var.getOrgName());
									dispatch.setCreatorName(var.getCreatorName());
									dispatch.setProposerName(var.getProposerName());
									dbUtil.saveOrUpdate(dispatch);
								}
							} catch (DbException e) {
								e.printStackTrace();
								System.out.println("==============本地化发文处理数据失败:"+ e.toString());
							}
						}else {
							// An empty rows array leaves the list empty, because it was already
							// cleared above.
							view1.setVisibility(View.GONE);
							Toasts.showShort(getActivity(),"没有更多数据了！");
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			try {
				// Offline, the cached copy of page mPage is shown; if the read throws, dispatchs
				// keeps its previous contents.
				dispatchs = dbUtil.getDbManager().selector(MyApplyBuyBean.class).where("mPage", "=", mPage).and("flag","=", 1).findAll();
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("================从本地获取发文处理数据失败："+ e.toString());
			}
			dispatchList.clear();
			if (dispatchs != null && dispatchs.size() > 0)
				dispatchList.addAll(dispatchs);
			adapter.notifyDataSetChanged();
		}
	}

	// 初始化变量
	private void initVariable() {
		mPage = 1;
		dbUtil = new DbUtil(); 
		dispatchList =new ArrayList<MyApplyBuyBean>();
		dispatchs = new ArrayList<MyApplyBuyBean>();
		adapter = new AdapterApplyBuy(getActivity(), dispatchList);
		lv.setAdapter(adapter);
	}

	// 绑定控件和初始化
	private void initView() {
		lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
		document_rg = (RadioGroup) view.findViewById(R.id.document_rg);
		document_rg.setVisibility(View.GONE);
		lv.getRefreshableView().addFooterView(view1);
		lv.setMode(PullToRefreshBase.Mode.BOTH);// 可以进行上拉和下拉刷新
		getLoadingLayoutProxy();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the pull-to-refresh header and positions past the data are the
				// footer, so the data index is position minus 1: tapping position 1 opens item 0.
				if (position < 1 || position > dispatchList.size())
					return;
				Bundle bundle = new Bundle();
				bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position- 1));
				Intent intent = new Intent(getActivity(),MyApplyBuyDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// ListView的刷新
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts from page 1 and empties the list at once; the spinner
				// closes after a fixed 1 s, not when the response arrives.
				if (refreshView.isHeaderShown()) {
					// 清空list集合，重新进行网络加载
					mPage = 1;
					dispatchList.clear();
					adapter.notifyDataSetChanged();
					// 网络请求初始化数据
					initData();
					lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					}, 1000);
				}
				if (refreshView.isFooterShown()) {
					view1.setVisibility(View.GONE);
					mPage++;
					// With 3 pages and mPage at 3, the increment gives 4 > 3, so no request is
					// sent and the user is told the end is reached.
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
						// This toast shows as soon as the request is sent, before any rows arrive,
						// while the spinner closes after 1.5 s.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}

		});
	}

	/**
	 * 更改下拉刷新和上拉加载的标签文字
	 */
	private void getLoadingLayoutProxy() {
		// (true, false) selects the header loading layout and (false, true) the footer one, so
		// each gets its own labels.
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 释放后，进行刷新操作的显示信息

		// 设置上拉刷新的标签
		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("松开立即加载更多数据...");// 释放后，进行加载操作的显示信息
	}
}
