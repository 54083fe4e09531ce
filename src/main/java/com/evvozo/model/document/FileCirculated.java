/*
 * Shows a paged, pull-to-refresh list of dispatch documents fetched from the server's
 * list_fw_share endpoint. Each page is cached in the local database, tagged with flag 3 and its
 * page number, and read back from that cache when no network is available. onCreateView builds the
 * views, then initVariable creates the shared list and adapter, then initData loads page mPage.
 * Pulling down resets to page 1 and reloads; pulling up moves to the next page unless it is past
 * pageNumber. A tapped row opens the detail screen only when its filestate equals "完成".
 */
package com.evvozo.model.document;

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
import com.evvozo.entity.Gwgl_doc_dispatch;
import com.evvozo.model.document.adapter.AdapterFilePigeonhole;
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

public class FileCirculated extends Fragment {
	
	private View view;
	private PullToRefreshListView lv;
	private RadioGroup document_rg;
	/**
	 * Handle of the pending request; every callback except onCancelled calls cancel on it.
	 */
	private Callback.Cancelable cancelable;
	private DbUtil dbUtil;
	/**
	 * Accumulates every loaded page and is the same list instance the adapter reads, so addAll
	 * followed by notifyDataSetChanged shows the new rows.
	 */
	private List<Gwgl_doc_dispatch> dispatchList;
	/**
	 * Holds only the rows parsed from the most recent response.
	 */
	private List<Gwgl_doc_dispatch> dispatchs;
	private AdapterFilePigeonhole adapter;
	/**
	 * Load-more footer, shown after a page that returned rows and hidden when a page is empty or a
	 * pull-up starts.
	 */
	private View view1;
	/**
	 * One-based page to request; a successful response overwrites it with the server's "page"
	 * value.
	 */
	private int mPage = 1;
	/**
	 * Stays -1 until the first successful response, so a pull-up before then turns mPage 1 into 2,
	 * which is above -1 and takes the "end of list" branch.
	 */
	private int pageNumber = -1;//总页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		// Order matters: initView adds view1 as the footer, initVariable needs lv to attach the
		// adapter, and initData needs dbUtil, dispatchList and adapter.
		initView();
		initVariable();
		initData();
		return view;
	}
	
	private void initData() {
		if(DbUtil.isNetworkAvailable(getActivity())){//有网
			String urlstr = Constant.REAL_HOST + "/mobile/list_fw_share";
			RequestParams params = new RequestParams(urlstr);
			params.addQueryStringParameter("page", mPage+"");
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("请求地址======"+urlstr);
			System.out.println("请求参数======"+params.getQueryStringParams());
			
			// The request is asynchronous, so initData returns before the list changes; all list
			// updates happen in onSuccess.
			cancelable = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					System.out.println("返回的数据======"+result);
					cancelable.cancel();
					//处理数据
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(getActivity(), "暂无数据！");
					} else {
						// An HTML page instead of JSON is treated as a lost session, and nothing
						// is parsed.
						if(result.contains("<!DOCTYPE html>")){//与服务器连接异常，重新登录
							Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
						}else{
							try {
								JSONObject jsonObject = new JSONObject(result);
								mPage = jsonObject.getInt("page");
								pageNumber = jsonObject.getInt("pageNumber");
								// A missing "page", "pageNumber" or "rows" key raises
								// JSONException, which leaves dispatchs empty, so the footer is
								// hidden.
								dispatchs = JSONArray.parseArray(jsonObject.get("rows").toString(), Gwgl_doc_dispatch.class);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("==============解析收文处理数据失败："+e.toString());
								dispatchs = new ArrayList<Gwgl_doc_dispatch>();
							}
							if (dispatchs.size()>0) {
								dispatchList.addAll(dispatchs);
								view1.setVisibility(View.VISIBLE);
								
								//数据本地化
								try {
									//删除此页   而不是清空所有
									dbUtil.deleteByCondition(
											Gwgl_doc_dispatch.class, 
											WhereBuilder.b("mPage", "=", mPage)
											.and("flag", "=", 3));
									
									// Each row is copied into a fresh entity stamped with mPage,
									// pageNumber and flag 3, so the offline query keyed on mPage
									// and flag 3 finds exactly this page.
									Gwgl_doc_dispatch dispatch = null;
									for (Gwgl_doc_dispatch doc : dispatchs) {
										dispatch = new Gwgl_doc_dispatch();
										dispatch.setmPage(mPage);
										dispatch.setPageNumber(pageNumber);
										dispatch.setFlag(3);//页面标识
										dispatch.setId(doc.getId());
										dispatch.setDisnumber(doc.getDisnumber());
										dispatch.setDistype(doc.getDistype());
										dispatch.setTypecode(doc.getTypecode());
										dispatch.setDistitle(doc.getDistitle());
										dispatch.setDisfronts(doc.getDisfronts());
										dispatch.setFiletime(doc.getFiletime());
										dispatch.setDisexplain(doc.getDisexplain());
										dispatch.setFiledid(doc.getFiledid());
										dispatch.setPersonid(doc.getPersonid());
										dispatch.setPersonname(doc.getPersonname());
										dispatch.setDisstutas(doc.getDisstutas());
										dispatch.setShtg(doc.getShtg());
										dispatch.setShopinion(doc.getShopinion());
										dispatch.setFhtg(doc.getFhtg());
										dispatch.setFhopinion(doc.getFhopinion());
										dispatch.setHqtg(doc.getHqtg());
										dispatch.setHqopinion(doc.getHqopinion());
										dispatch.setQftg(doc.getQftg());
										dispatch.setQfopinion(doc.getQfopinion());
										dispatch.setRegister(doc.getRegister());
										dispatch.setDisredfile(doc.getDisredfile());
										dispatch.setDisseal(doc.getDisseal());
										dispatch.setSubmittime(doc.getSubmittime());
										dispatch.setTemplateid(doc.getTemplateid());
										dispatch.setProcessid(doc.getProcessid());
										dispatch.setDensecode(doc.getDensecode());
										dispatch.setLevelcode(doc.getLevelcode());
										dispatch.setProp1(doc.getProp1());
										dispatch.setProp2(doc.getProp2());
										dispatch.setProp3(doc.getProp3());
										dispatch.setProp4(doc.getProp4());
										dispatch.setSchoolId(doc.getSchoolId());
										dispatch.setFilestate(doc.getFilestate());
										// A DbException here stops caching the remaining rows, but
										// they are already in dispatchList and still shown.
										dbUtil.saveOrUpdate(dispatch);
									}
								} catch (DbException e) {
									e.printStackTrace();
									System.out.println("==============本地化发文处理数据失败:"+e.toString());
								}
							} else {
								view1.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				@Override
				public void onFinished() {
					cancelable.cancel();
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					// A failed page request steps mPage back so the next pull-up asks for the same
					// page again; page 1 is never decremented. Example: a pull-up from 2 to 3
					// fails, and mPage returns to 2.
					if (!isOnCallback && mPage > 1) {
						mPage -= 1;
					}
					System.out.println("=================获取发文处理列表失败："+ex.toString());
				}
				
				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("=================获取发文处理列表被取消："+cex.toString());
				}
			});
			
		} else {//没网
			// Offline path: the cached rows for mPage are appended, and a new adapter is bound
			// over the same dispatchList.
			List<Gwgl_doc_dispatch> findAll = new ArrayList<Gwgl_doc_dispatch>();
			try {
				findAll = dbUtil.getDbManager().selector(Gwgl_doc_dispatch.class).where("mPage", "=", mPage).and("flag", "=", 3).findAll();
				if (findAll != null && findAll.size() >0) {
					dispatchList.addAll(findAll);
					adapter = new AdapterFilePigeonhole(getActivity(), dispatchList);
					lv.setAdapter(adapter);
				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("================从本地获取发文处理数据失败："+e.toString());
			}
		}
	}
	
	private void initVariable() {
		mPage = 1;
		dbUtil = new DbUtil();
		dispatchList = new ArrayList<Gwgl_doc_dispatch>();
		dispatchs = new ArrayList<Gwgl_doc_dispatch>();
		//为listview绑定适配器
		 adapter = new AdapterFilePigeonhole(getActivity(),dispatchList);
		lv.setAdapter(adapter);

	}
	
	private void initView() {
		lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
		document_rg = (RadioGroup) view.findViewById(R.id.document_rg);
		document_rg.setVisibility(View.GONE);
		
		//增加底部
		lv.getRefreshableView().addFooterView(view1);
		
		//设置可以上下刷新
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		
		//设置点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//列表头占一个位置，底部视图不对应数据
				if (position - 1 < 0 || position - 1 >= dispatchList.size()) {
					return;
				}
				//判断流程是否已走完
				if("完成".equals(dispatchList.get(position-1).getFilestate())){
					//传递自定义对象
					Bundle bundle = new Bundle();
					// The entity is cast to Serializable to travel in the Intent extras under the
					// key "dispatch".
					bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position-1));
					Intent intent = new Intent(getActivity(), FileHandleDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toasts.showShort(getActivity(), "公文流程未走完！");
				}
				
			}
		});
		
		//设置上下拉刷新监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down clears both lists and reloads from page 1; the spinner is closed
				// after a fixed 1 s whether or not the request has finished.
				if (refreshView.isHeaderShown()) {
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
				if (refreshView.isFooterShown()) {
					view1.setVisibility(View.GONE);
					mPage +=1;
					// Example: with pageNumber 3, a pull-up from page 3 makes mPage 4, so no
					// request is sent and only the "end of list" toast is shown.
					if (mPage>pageNumber) {
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						}, 1000);
					}else{
						initData();
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
							}
						}, 1500);
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}
		});
		
	}
	/**
	 * 自定义上下拉刷新文字
	 */
	private void getLoadingLayoutProxy() {
		// The arguments (true, false) select the header's labels and (false, true) the footer's,
		// so the pull-down and pull-up texts are set separately.
		ILoadingLayout loadingLayoutProxy = lv.getLoadingLayoutProxy(true,false);
		loadingLayoutProxy.setPullLabel("下拉刷新...");
		loadingLayoutProxy.setRefreshingLabel("正在刷新...");
		loadingLayoutProxy.setReleaseLabel("松开手指，开始刷新数据...");
		ILoadingLayout loadingLayoutProxy2 = lv.getLoadingLayoutProxy(false,true);
		loadingLayoutProxy2.setPullLabel("上拉刷新...");
		loadingLayoutProxy2.setRefreshingLabel("正在载入...");
		loadingLayoutProxy2.setReleaseLabel("松开立即加载更多数据...");
	}

}
