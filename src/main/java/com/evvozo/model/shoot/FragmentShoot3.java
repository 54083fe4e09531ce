/*
 * Shows a paged pull-to-refresh list of records from the photographDeviceApplyData endpoint
 * (listType 2) for the logged-in user. Pulling down reloads from page 1, and pulling up requests
 * the next page. initView builds the list, adapter and listeners, and onResume and both pull
 * gestures then call initData. initData posts the page request and appends the returned rows to
 * photo, the adapter's backing list. Each non-empty page is also written to the local database
 * under flag, and those stored rows are shown when there is no network. mPage and pageNumber are
 * shared between the response handler and the footer logic.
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
import com.evvozo.utils.Xutil.XutilsTask;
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

public class FragmentShoot3 extends Fragment{
	private View view,view1;//分别是碎片布局和底部加载更多布局
	private PullToRefreshListView listView;
	private List<Photographt> list;//从网络下载的数据
	private List<Photographt> photo;//适配器需要的数据
	private PhotographyAdapter adapter;
	/**
	 * Page to request next; the response handler overwrites it with the page number the server
	 * reports.
	 */
	private int mPage=1;
	/**
	 * Stamped on every row in memory and in the database, so this list's offline rows can be
	 * selected and replaced apart from rows with other flag values.
	 */
	private int flag=1;
	/**
	 * Stays -1 until a response arrives, so before that any footer pull makes mPage (2) exceed it
	 * and only shows the bottom-reached toast.
	 */
	private int pageNumber=-1;//总页数
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.photoaudit_layout, container,false);
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		// Must run before onResume, which uses photo and adapter created there.
		initView();
		return view;
	}
	
	@Override
	public void onResume() {
		// Reloading starts again from page 1, so after returning to this screen only the first
		// page is shown, not the pages added earlier by footer loads.
		mPage=1;
		// onSuccess appends to photo, so the list is emptied first to avoid showing rows twice.
		photo.clear();
		adapter.notifyDataSetChanged();
		initData();
		super.onResume();
	}

	private void initData() {
		// Picks between the remote request and the rows cached in the database.
		if(new XutilsTask().isNetworkAvailable(getActivity())){//判断网络是否可用
			//加载网络数据
			String url=Constant.REAL_HOST+"/mobile/photographDeviceApplyData";
			RequestParams params=new RequestParams(url);
			params.addQueryStringParameter("page",mPage+"");
			params.addQueryStringParameter("uid", SPUserInfo.getInstance(getActivity()).getUserId());
			params.addQueryStringParameter("listType", "2");
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			// The callback runs after initData has returned, which is why the refresh handlers end
			// the loading indicator on a timer instead of here.
			x.http().post(params,new Callback.CommonCallback<String>(){
				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================获取摄影处理列表被取消："+cex.toString());
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("=================获取摄影处理列表失败："+ex.toString());
				}
				@Override
				public void onFinished() {
				}
				@Override
				public void onSuccess(String result) {
					System.out.println("返回的数据======"+result);
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "暂无数据！");
					}else if(result.contains("<!DOCTYPE html>")){
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
					}else{
						try {
							JSONObject jsonObject=new JSONObject(result);
							// With pageNumber 3, a footer pull after page 2 requests 3; the next
							// pull makes mPage 4, which exceeds 3, so no request is sent.
							mPage=jsonObject.getInt("page");
							pageNumber=jsonObject.getInt("pageNumber");
							list=JSONArray.parseArray(jsonObject.get("rows").toString(),Photographt.class);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析摄影处理数据失败："+e.toString());
							// Returning here skips both the adapter refresh and the database
							// write.
							return;
						}
						if (list.size()>0) {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setFlag(flag);
							}
							photo.addAll(list);
							// The toast is shown only for pages after the first, i.e. footer
							// loads.
							if (mPage > 1) {
								Toasts.showShort(getActivity(), "加载完成！");
							}
							//保存到本地数据库，为离线保存做准备
							DbUtil dbUtil=new DbUtil();
							try {
								// All rows with this flag are removed before the current page is
								// saved, so the cache holds only the latest page received; after
								// loading page 2, offline mode shows only page 2's rows.
								dbUtil.deleteByCondition(Photographt.class, WhereBuilder.b("flag", "=", flag));
								for (int i = 0,length=list.size(); i < length; i++) {
									// Only the fields set below are stored in the cached copy.
									Photographt photos=new Photographt();
									photos.setFlag(list.get(i).getFlag());
									photos.setCause(list.get(i).getCause());
									photos.setCheckStatus(list.get(i).getCheckStatus());
									photos.setUseTime(list.get(i).getUseTime());
									photos.setDelStatus(list.get(i).getDelStatus());
									photos.setApplyTime(list.get(i).getApplyTime());
									photos.setUsePlace(list.get(i).getUsePlace());
									photos.setOtherRemark(list.get(i).getOtherRemark());
									photos.setApplyPersonId(list.get(i).getApplyPersonId());
									photos.setApplyPersonName(list.get(i).getApplyPersonName());
									photos.setProvostPersonId(list.get(i).getProvostPersonId());
									photos.setProvostPersonName(list.get(i).getProvostPersonName());
									photos.setProvostSuggest(list.get(i).getProvostSuggest());
									photos.setDepHeadPersonId(list.get(i).getDepHeadPersonId());
									photos.setDepHeadPersonName(list.get(i).getDepHeadPersonName());
									photos.setDepHeadSuggest(list.get(i).getDepHeadSuggest());
									photos.setId(list.get(i).getId());
									dbUtil.saveOrUpdate(photos);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}else {
							// An empty page hides the load-more footer.
							view1.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
		}else{//没网的时候加载数据库离线保存的数据
			DbUtil dbUtil=new DbUtil();
			try {
				list=dbUtil.getDbManager().selector(Photographt.class)
						.where("flag","=",flag).findAll();
				int count = 0;
				// findAll can return null when nothing matches, hence the guard.
				if (list != null) {
					count = list.size();
				}
				System.out.println("count===" + count);
				if (count > 0) {
					// Replaces rather than appends, so repeated offline reloads do not stack rows.
					photo.clear();
					photo.addAll(list);
					adapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Shown even when cached rows were found and displayed.
			Toasts.showShort(getActivity(), "请检查网络连接");
		}
	}

	private void initView() {
		listView=(PullToRefreshListView) view.findViewById(R.id.photographyAudit);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addFooterView(view1);
		// BOTH enables the pull-down and pull-up gestures handled in onRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		//设置ListView的属性
		list=new ArrayList<>();
		photo=new ArrayList<>();
		adapter=new PhotographyAdapter(photo, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//position包含下拉刷新头部，点击底部布局时不对应数据
				if (position - 1 < 0 || position - 1 >= photo.size()) {
					return;
				}
				Bundle bundle=new Bundle();
				// The detail screen receives the item under the key "dispatch"; the cast relies on
				// Photographt being Serializable.
				bundle.putSerializable("dispatch", (Serializable) photo.get(position-1));
				Intent intent =new Intent(getActivity(),ShootDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					mPage=1;
					if (list != null) {
						list.clear();
					}
					photo.clear();
					adapter.notifyDataSetChanged();
					initData();
					// The one-second delay is not tied to the response, so the indicator stops
					// even if the request is still running.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							view1.setVisibility(View.GONE);
							listView.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					}, 1000);
				}
				if(refreshView.isFooterShown()){
					view1.setVisibility(View.GONE);
					// mPage is incremented before the bound check, so it stays advanced even when
					// the bottom-reached branch runs.
					mPage++;
					if (mPage > pageNumber) {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						}, 1000);
					}else{
						initData();
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1500);
					}
				}
			}
		});
	}
	
	/**
	 * Sets the Chinese labels for the top loading layout (true,false) and the bottom one
	 * (false,true) separately.
	 */
	private void getLoadingLayoutProxy() {
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true,false);
		 startLabels.setPullLabel("下拉刷新...");    
		 startLabels.setRefreshingLabel("正在刷新...");   
		 startLabels.setReleaseLabel("松开手指，开始刷新数据...");  
		 ILoadingLayout endLabels =  listView.getLoadingLayoutProxy(false,true);
		 endLabels.setPullLabel("上拉刷新...");
		 endLabels.setRefreshingLabel("正在载入...");  
		 endLabels.setReleaseLabel("松开立即加载更多数据...");
	}
}
