/*
 * Shows the current user's outgoing documents in two modes, pending (distype 1) and processed
 * (distype 2), switched by two radio buttons. Pull-down reloads page 1 and pull-up asks for the
 * next page until pageNumber is reached. With a network, initData posts the page and user id to
 * the endpoint for the mode, appends the parsed rows to dispatchList (which the adapter shows) and
 * caches each row in the local database keyed by page and mode. Without a network it reads the
 * cached rows for the current page and mode. A request sequence number makes replies from
 * superseded requests be dropped.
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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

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

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 公文归档
 */
public class FilePigeonhole extends Fragment{
	/**
	 * view is the fragment layout; view1 is the load-more footer under the list, shown when a page
	 * returns rows and hidden when it returns none.
	 */
	private View view,view1;
	private PullToRefreshListView lv;
	private RadioButton unhandled;//未处理公文
	private RadioButton handled;//已处理公文
	
	private AdapterFilePigeonhole adapter;
	private DbUtil dbUtil;
	private Callback.Cancelable cancelable;
	/**
	 * Incremented by each online request; callbacks compare their captured copy so only the latest
	 * request updates state.
	 */
	private int requestSeq;
	
	/**
	 * dispatchs holds only the latest page and is replaced on each parse; dispatchList accumulates
	 * all pages and backs the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<Gwgl_doc_dispatch> dispatchs;
	private List<Gwgl_doc_dispatch> dispatchList;
	/**
	 * 1 for pending, 2 for processed; also saved as the flag column of cached rows.
	 */
	private int distype;//展开方式
	private int mPage = 1;//默认是第一页
	/**
	 * Stays -1 until a reply arrives, so a pull-up before that (mPage 1 becomes 2, 2 > -1) reports
	 * the bottom without requesting.
	 */
	private int pageNumber = -1;//总页数
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);// 加载布局
		view1 =inflater.inflate(R.layout.load_more_footview_layout, null);
		
		// initView must run first because initVariable calls setAdapter on lv, which initView
		// looks up.
		initView();
		initVariable();
		if(distype==2){//已处理公文时直接加载
			initData();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// In pending mode every resume empties both lists and refetches page 1; processed mode
		// keeps its list.
		if(distype==1){
			mPage = 1;
			dispatchList.clear();
			dispatchs.clear();
			adapter.notifyDataSetChanged();
			initData();
		}
	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		mPage = 1;//当前页
		distype = 1;
		dbUtil = new DbUtil();
		dispatchList = new ArrayList<Gwgl_doc_dispatch>();
		dispatchs =new ArrayList<Gwgl_doc_dispatch>();
		adapter = new AdapterFilePigeonhole(getActivity(),dispatchList);
		lv.setAdapter(adapter);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		if(DbUtil.isNetworkAvailable(getActivity())){
			String url="";
			if(distype==1){//未处理公文
				url = Constant.REAL_HOST+"/mobile/list_fw_process";
			}else if(distype==2){//已处理公文
				url = Constant.REAL_HOST+"/mobile/list_fw_processed";
			}
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("page",mPage+"");
			params.addQueryStringParameter("tid",SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			// requestPage remembers which page this call asked for so onError can undo a pull-up
			// increment.
			final int seq = ++requestSeq;
			final int requestPage = mPage;
			cancelable = x.http().post(params,new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String data) {
					// A reply from an older request is ignored, so a slow answer cannot append to
					// a list that a mode switch or refresh has already cleared.
					if (seq != requestSeq) {
						return;
					}
					System.out.println("返回的数据======"+data);
					cancelable.cancel();
					if(TextUtils.isEmpty(data)){
						Toasts.showShort(getActivity(), "暂无数据！");
					}else if(data.contains("<!DOCTYPE html>")){
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
					}else{
						try {
							JSONObject jsonObject = new JSONObject(data);
							// The server's page and pageNumber overwrite the local ones. On any
							// parse failure dispatchs becomes empty, so the branch below hides the
							// footer and caches nothing.
							mPage = jsonObject.getInt("page");
							pageNumber = jsonObject.getInt("pageNumber");
							dispatchs =JSONArray.parseArray(jsonObject.get("rows").toString(),Gwgl_doc_dispatch.class);
						} catch (Exception e) {
							e.printStackTrace();
							dispatchs = new ArrayList<Gwgl_doc_dispatch>();
							System.out.println("==============解析收文处理数据失败："+e.toString());
						}
						if(dispatchs.size()>0){
							dispatchList.addAll(dispatchs);
							view1.setVisibility(View.VISIBLE);
							//本地化
							try {
								// Existing cached rows for this page and mode are deleted first,
								// so fetching a page again replaces it; refetching page 2 in mode
								// 1 removes rows with mPage 2 and flag 1.
								dbUtil.deleteByCondition(Gwgl_doc_dispatch.class,WhereBuilder.b("mPage", "=", mPage).and("flag", "=", distype));
								for(Gwgl_doc_dispatch item:dispatchs){
									// Each row is copied into a fresh entity that also carries
									// mPage, pageNumber and flag, the columns the offline query
									// filters on.
									Gwgl_doc_dispatch dispatch = new Gwgl_doc_dispatch();
									dispatch.setmPage(mPage);
									dispatch.setPageNumber(pageNumber);
									dispatch.setFlag(distype);
									dispatch.setId(item.getId());
									dispatch.setDisnumber(item.getDisnumber());
									dispatch.setDistype(item.getDistype());
									dispatch.setTypecode(item.getTypecode());
									dispatch.setDistitle(item.getDistitle());
									dispatch.setDisfronts(item.getDisfronts());
									dispatch.setFiletime(item.getFiletime());
									dispatch.setDisexplain(item.getDisexplain());
									dispatch.setFiledid(item.getFiledid());
									dispatch.setPersonid(item.getPersonid());
									dispatch.setPersonname(item.getPersonname());
									dispatch.setDisstutas(item.getDisstutas());
									dispatch.setShtg(item.getShtg());
									dispatch.setShopinion(item.getShopinion());
									dispatch.setFhtg(item.getFhtg());
									dispatch.setFhopinion(item.getFhopinion());
									dispatch.setHqtg(item.getHqtg());
									dispatch.setHqopinion(item.getHqopinion());
									dispatch.setQftg(item.getQftg());
									dispatch.setQfopinion(item.getQfopinion());
									dispatch.setRegister(item.getRegister());
									dispatch.setDisredfile(item.getDisredfile());
									dispatch.setDisseal(item.getDisseal());
									dispatch.setSubmittime(item.getSubmittime());
									dispatch.setTemplateid(item.getTemplateid());
									dispatch.setProcessid(item.getProcessid());
									dispatch.setDensecode(item.getDensecode());
									dispatch.setLevelcode(item.getLevelcode());
									dispatch.setProp1(item.getProp1());
									dispatch.setProp2(item.getProp2());
									dispatch.setProp3(item.getProp3());
									dispatch.setProp4(item.getProp4());
									dispatch.setSchoolId(item.getSchoolId());
									dispatch.setFilestate(item.getFilestate());
									
									dbUtil.saveOrUpdate(dispatch);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("==============本地化发文处理数据失败:"+e.toString());
							}
						}else{
							view1.setVisibility(View.GONE);
						}
						System.out.println("=================dispatchList"+dispatchList.size());
						adapter.notifyDataSetChanged();
					}
				}
				
				@Override
				public void onFinished() {
					if (seq == requestSeq) cancelable.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// Only the latest request cancels the shared handle, since cancelable by then
					// belongs to that request.
					if (seq == requestSeq) cancelable.cancel();
					// Example: a pull-up moved mPage from 2 to 3; if page 3 fails, mPage returns
					// to 2 so the next pull-up asks for page 3 again.
					if (seq == requestSeq && requestPage > 1) {
						mPage = requestPage - 1;
					}
					System.out.println("=================获取发文处理列表失败："+arg0.toString());
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================获取发文处理列表被取消："+arg0.toString());
				}
			});
		}else{
			List<Gwgl_doc_dispatch> dispatchs =new ArrayList<Gwgl_doc_dispatch>();
			try {
				// Offline, only cached rows matching the current page and mode are appended; the
				// new adapter is bound to the same dispatchList.
				dispatchs = dbUtil.getDbManager().selector(Gwgl_doc_dispatch.class).where("mPage", "=", mPage).and("flag", "=", distype).findAll();
				if(dispatchs!=null&&dispatchs.size()>0){
					dispatchList.addAll(dispatchs);
					adapter = new AdapterFilePigeonhole(getActivity(),dispatchList);
					lv.setAdapter(adapter);
				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("================从本地获取发文处理数据失败："+e.toString());
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
		unhandled = (RadioButton) view.findViewById(R.id.document_unhandled);
		handled = (RadioButton) view.findViewById(R.id.document_handled);
		// The footer is added here, before initVariable sets the adapter, an order older platform
		// versions of ListView require.
		lv.getRefreshableView().addFooterView(view1);
		// BOTH enables the pull-down refresh and the pull-up load handled below.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();//修改加载状态中的字体
		//未办理按钮监听
		unhandled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching mode resets to page 1 and empties both lists before fetching, so the
				// two modes' rows never mix.
				if(isChecked){
					distype = 1;
					mPage = 1;
					dispatchList.clear();
					dispatchs.clear();
					adapter.notifyDataSetChanged();
					initData();
				}
			}
		});
		//已办理按钮监听
		handled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					distype = 2;
					mPage = 1;
					dispatchList.clear();
					dispatchs.clear();
					adapter.notifyDataSetChanged();
					initData();
				}
			}
		});
		//列表项的监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				// List positions are one ahead of dispatchList indexes; the check rejects anything
				// outside it, e.g. with 10 rows position 11 gives index 10 and returns.
				if(position-1<0||position-1>=dispatchList.size()){
					return;
				}
				if(distype==1){//未处理公文的情况
					Bundle bundle = new Bundle();
					bundle.putSerializable("dispatch", (Serializable)dispatchList.get(position-1));
					// A status of "未处理" marks first handling and opens FileUnhandleDetail; any
					// other status opens FileUnhandleRelationDetail.
					if("未处理".equals(dispatchList.get(position-1).getDisstutas())){//判断是否为第一次处理公文
						Intent intent = new Intent(getActivity(),FileUnhandleDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{//多次处理公文
						Intent intent = new Intent(getActivity(),FileUnhandleRelationDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else if(distype==2){//已处理公文的情况
					//判断公文是否走完(filestate是否为完成)
					if("完成".equals(dispatchList.get(position-1).getFilestate())){
						Bundle bundle = new Bundle();
						bundle.putSerializable("dispatch", (Serializable)dispatchList.get(position-1));
						Intent intent = new Intent(getActivity(),FileHandleDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Toasts.showShort(getActivity(), "公文流程未走完！");
					}
				}
			}
		});
		// 刷新的监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					mPage = 1;// 设置当前页，重新加载
					dispatchList.clear();
					dispatchs.clear();
					adapter.notifyDataSetChanged();
					initData();
					// The refresh indicator ends after a fixed second, not when the reply arrives.
					lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();// 结束刷新
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					}, 1000);
				}
				if (refreshView.isFooterShown()) {
					view1.setVisibility(View.GONE);
					// mPage is raised before the bound check; with pageNumber 3 and mPage 2 it
					// becomes 3 and page 3 is fetched, while from 3 it becomes 4 and only the
					// bottom message appears.
					mPage++;// 设置当前页+1，加载下一页
					if(mPage>pageNumber){
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();// 结束刷新
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						}, 1000);
					}else{
						initData();
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();// 结束刷新
							}
						}, 1500);
						// The toast is shown right away, before the reply arrives.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}
		});
	}
	
	/**
	 * 在刷新和加载时设置字体
	 */
	private void getLoadingLayoutProxy() {// 修改加载状态中的字体
		// (true,false) selects the pull-down header labels and (false,true) below selects the
		// pull-up footer labels.
		ILoadingLayout loadingLayoutproxy = lv.getLoadingLayoutProxy(true,false);// 得到下拉刷新头部的标签
		loadingLayoutproxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		loadingLayoutproxy.setRefreshingLabel("正在刷新...");// 刷新时
		loadingLayoutproxy.setReleaseLabel("松开手指，开始刷新数据...");// 下来达到一定距离时，显示的提示
		ILoadingLayout loadingLayoutproxy2 = lv.getLoadingLayoutProxy(false,true);// 上拉加载的提示文字
		loadingLayoutproxy2.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		loadingLayoutproxy2.setRefreshingLabel("正在载入...");// 加载时
		loadingLayoutproxy2.setReleaseLabel("松开立即加载更多数据...");// 上来达到一定距离时，显示的提示
	}
}
