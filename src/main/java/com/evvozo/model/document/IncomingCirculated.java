/*
 * Shows the logged-in user's circulated incoming documents as a paged list that can be pulled in
 * both directions. onCreateView builds the views, creates the lists and adapter, then calls
 * initData for page 1. When a network is available, initData posts to the server, appends the
 * parsed rows and caches them in the local database tagged with the page and flag 4; otherwise it
 * shows the cached rows for the current page. Pulling down resets to page 1 and bumps refreshSeq
 * so late callbacks are dropped, pulling up advances mPage until it passes pageNumber, and tapping
 * a finished document opens IncomingHandleDetail.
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
import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.model.document.adapter.AdapterIncoming;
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
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收文传阅
 */
public class IncomingCirculated extends Fragment {
	private View view;
	private RadioGroup rg;
	private PullToRefreshListView lv;
	private AdapterIncoming adapter;
	private DbUtil dbUtil;
	/**
	 * pageNumber stays -1 until the first successful response, so a pull-up before then gives
	 * mPage 2 > -1 and reports the end without sending a request.
	 */
	private int mPage = 1,pageNumber=-1;//"tid":"提交人ID","mPage":"第几页"
	/**
	 * incomingList backs the adapter and holds every page loaded so far; incomings holds only the
	 * most recently parsed page.
	 */
	private List<Gwgl_dis_incoming> incomingList,incomings;
	private Callback.Cancelable cancelable;
	/**
	 * Generation counter for requests: each request captures it, and a pull-down increments it, so
	 * callbacks from requests started before the reset return at once.
	 */
	private int refreshSeq;
	private View footView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_incomingpigeonhole, container, false);
		// The footer is inflated before initView runs, because initView attaches it to the list.
		footView = inflater.inflate(R.layout.load_more_footview_layout,null);
		initView();
		// Runs after initView because it calls lv.setAdapter, and lv is only assigned there.
		initVariable();
		mPage = 1;
		incomingList.clear();
		incomings.clear();
		initData();
		return view;
	}

	private void initVariable() {
		dbUtil = new DbUtil();
		incomingList = new ArrayList<>();
		incomings = new ArrayList<>();
		// The adapter shares incomingList, so later addAll plus notifyDataSetChanged refreshes the
		// rows without building a new adapter.
		adapter = new AdapterIncoming(getActivity(), incomingList);
		lv.setAdapter(adapter);
	}

	protected void initData() {
		//判断当前是否有可用网络，有则联网请求，否则从本地数据库获取数据
		if (DbUtil.isNetworkAvailable(getActivity())) {
			// "/mobile/list_sw_share 获取传阅列表 "
					String url = Constant.REAL_HOST+"/mobile/list_sw_share";
					RequestParams params = new RequestParams(url);
					params.addQueryStringParameter("page", mPage+"");//当前页
					params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());//当前登录用户id
					// Captured now so the callbacks below can tell whether a pull-down has started
					// a newer request since.
					final int seq = refreshSeq;
					cancelable = x.http().post(params, new Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							System.out.println("=================获取我的收文列表被取消："+cex.toString());
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							if (seq != refreshSeq) {
								return;
							}
							cancelable.cancel();
							// A failed page load rolls the counter back so the next pull-up asks
							// for the same page again; for example a pull-up that moved mPage to 3
							// and failed leaves it at 2.
							if (!isOnCallback && mPage > 1) {
								mPage -= 1;//请求失败，页码退回
							}
							System.out.println("=================获取我的收文列表失败："+ex.toString());
						}

						@Override
						public void onFinished() {
							if (seq != refreshSeq) {
								return;
							}
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String result) {
							if (seq != refreshSeq) {
								return;
							}
							System.out.println("===============我的收文："+result);
							cancelable.cancel();
							if (TextUtils.isEmpty(result)) {
								Toasts.showShort(getActivity(), "暂无数据！");
							}else{
								// An HTML page instead of JSON is taken as a lost session, and the
								// list is left unchanged.
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
									
								}else{
									try {
										JSONObject jsonObject = new JSONObject(result);
										// The server's page and total page count overwrite the
										// local counters that pull-up compares.
										mPage = jsonObject.getInt("page");//当前页数
										pageNumber = jsonObject.getInt("pageNumber");//总页数
										incomings = JSONArray.parseArray(jsonObject.get("rows").toString(),Gwgl_dis_incoming.class);
									} catch (JSONException e) {
										e.printStackTrace();
										System.out.println("==============解析我的收文数据失败："+e.toString());
										// Returning here skips notifyDataSetChanged, so nothing
										// already shown changes.
										return;
									}
									if (incomings.size()>0) {
										incomingList.addAll(incomings);
										footView.setVisibility(View.VISIBLE);
										//如果解析数据不为空，将其本地化（mPage作为分页标志）
										//本地化前先删除当前page下的存在的数据是为了防止同一条数据反复存入
										try {
											// Clearing this page's cached rows first keeps a
											// reloaded page from being stored twice.
											dbUtil.deleteByCondition(Gwgl_dis_incoming.class, WhereBuilder.b("mPage", "=", mPage).and("flag", "=", 4));
											for (Gwgl_dis_incoming yb : incomings) {
												// Each row is copied into a new entity carrying
												// mPage, pageNumber and flag 4, the keys the offline
												// query filters on.
												Gwgl_dis_incoming iyb = new Gwgl_dis_incoming();
												iyb.setmPage(mPage);
												iyb.setPageNumber(pageNumber);
												iyb.setFlag(4);
												iyb.setId(yb.getId());
												iyb.setLevel(yb.getLevel());
												iyb.setSchoolId(yb.getSchoolId());
												iyb.setTitle(yb.getTitle());
												iyb.setTypecode(yb.getTypecode());
												iyb.setShtg(yb.getShtg());
												iyb.setProcessid(yb.getProcessid());
												iyb.setPstg(yb.getPstg());
												iyb.setCbwc(yb.getCbwc());
												iyb.setPersonid(yb.getPersonid());
												iyb.setShyj(yb.getShyj());
												iyb.setLevelcode(yb.getLevelcode());
												iyb.setFilestates(yb.getFilestates());
												iyb.setDense(yb.getDense());
												iyb.setPersonname(yb.getPersonname());
												iyb.setDisfront(yb.getDisfront());
												iyb.setSubmittime(yb.getSubmittime());
												iyb.setCbyj(yb.getCbyj());
												iyb.setDistype(yb.getDistype());
												iyb.setPsyj(yb.getPsyj());
												iyb.setFiletime(yb.getFiletime());
												iyb.setFileid(yb.getFileid());
												iyb.setDispersonid(yb.getDispersonid());
												iyb.setDispersonname(yb.getDispersonname());
												iyb.setDisabstract(yb.getDisabstract());
												iyb.setDistemplateid(yb.getDistemplateid());
												dbUtil.saveOrUpdate(iyb);
											}
										} catch (DbException e) {
											e.printStackTrace();
											System.out.println("==============本地化我的收文数据失败:"+e.toString());
										}
									}else{
										//如果解析数据为空，则提示无更多数据
										footView.setVisibility(View.GONE);
										Toasts.showShort(getActivity(), "没有更多数据了！");
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					});
		}else{
			//从本地数据库获取数据
			List<DbModel> dbModels;
			//从本地化数据中查询当前页相同数据（mPage作为分页标志）
			String sql = "SELECT * FROM Gwgl_dis_incoming WHERE mPage="+mPage+" AND flag=4";
			try {
				dbModels = dbUtil.findByCondititon(sql);
				if (dbModels.size()!=0) {
					// Offline, the list is replaced by the cached page rather than appended to, so
					// a pull-up shows one page at a time.
					incomingList.clear();
					for (DbModel d : dbModels) {
						Gwgl_dis_incoming iyb = new Gwgl_dis_incoming();
						iyb.setId(d.getString("id"));
						iyb.setLevel(d.getString("level"));
						iyb.setSchoolId(d.getString("schoolId"));
						iyb.setTitle(d.getString("title"));
						iyb.setTypecode(d.getString("typecode"));
						iyb.setShtg(d.getString("shtg"));
						iyb.setProcessid(d.getString("processid"));
						iyb.setPstg(d.getString("pstg"));
						iyb.setCbwc(d.getString("cbwc"));
						iyb.setPersonid(d.getString("personid"));
						iyb.setShyj(d.getString("shyj"));
						iyb.setLevelcode(d.getString("levelcode"));
						iyb.setFilestates(d.getString("filestates"));
						iyb.setDense(d.getString("dense"));
						iyb.setPersonname(d.getString("personname"));
						iyb.setDisfront(d.getString("disfront"));
						iyb.setSubmittime(d.getString("submittime"));
						iyb.setCbyj(d.getString("cbyj"));
						iyb.setDistype(d.getString("distype"));
						iyb.setPsyj(d.getString("psyj"));
						iyb.setFiletime(d.getString("filetime"));
						iyb.setFileid(d.getString("fileid"));
						iyb.setDispersonid(d.getString("dispersonid"));
						iyb.setDispersonname(d.getString("dispersonname"));
						iyb.setDisabstract(d.getString("disabstract"));
						iyb.setDistemplateid(d.getString("distemplateid"));
						incomingList.add(iyb);
					}
					// A fresh adapter is built over the same incomingList and set on the list.
					adapter = new AdapterIncoming(getActivity(), incomingList);
					lv.setAdapter(adapter);
				}else{
					// No cached rows for this page is reported to the user as no usable network.
					Toasts.showShort(getActivity(), "当前网络不可用！");
				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("=============从本地获取我的收文数据失败："+e.toString());
			}
		}
	}

	private void initView() {
		rg = (RadioGroup)view.findViewById(R.id.document_rg);
		lv = (PullToRefreshListView)view.findViewById(R.id.pulllistview_document);
		rg.setVisibility(View.GONE);
		lv.getRefreshableView().addFooterView(footView);
		lv.setMode(PullToRefreshBase.Mode.BOTH);//设置两个方向都能刷新
		getLoadingLayoutProxy();//刷新布局赋值
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Rows sit one position after their list index, so index 0 is at position 1; the
				// footer's position gives an index equal to the list size and is ignored.
				if (position - 1 >= incomingList.size()) {
					return;
				}
				// Documents in any of these three states cannot be opened; every other state goes
				// to the detail screen.
				if ("传阅中".equals(incomingList.get(position-1).getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				}else if ("未处理".equals(incomingList.get(position-1).getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				}else if ("审核中".equals(incomingList.get(position-1).getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				}else{
					Bundle bundle=new Bundle();
					// The entity is cast to Serializable so it can travel in the Bundle to the
					// detail activity.
					bundle.putSerializable("incoming", (Serializable) incomingList.get(position-1));
					Intent intent = new Intent(getActivity(), IncomingHandleDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Header shown means a pull-down, which reloads from the first page.
				if (refreshView.isHeaderShown()) {
					//下拉刷新，从第一页开始读取数据
					mPage = 1;
					// Incremented before initData so the new request captures the new value while
					// any older request's callbacks see a mismatch.
					refreshSeq++;
					incomingList.clear();
					incomings.clear();
					adapter.notifyDataSetChanged();
					initData();
					// The refresh indicator closes after a fixed 1000 ms, whether or not the
					// response has arrived.
					lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
							Toasts.showShort(getActivity(), "刷新完成！");
						}
					},1000);
				}
				if (refreshView.isFooterShown()) {//上拉加载更多
					footView.setVisibility(View.GONE);
					mPage += 1;//页码加1
					// With pageNumber 3 and mPage already 3, a pull-up makes mPage 4, which
					// exceeds 3, so no request is sent.
					if (mPage>pageNumber) {
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
								Toasts.showShort(getActivity(), "已经到底了...");
							}
						},1000);
					}else{
						initData();
						lv.postDelayed(new Runnable() {
							@Override
							public void run() {
								lv.onRefreshComplete();
							}
						},1500);
						// This toast appears as soon as the request is sent, before any response.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}
		});
		
	}
	//刷新时的布局
	private void getLoadingLayoutProxy() {
		// (true, false) selects the top loading layout; (false, true) below selects the bottom
		// one.
		ILoadingLayout layoutProxy = lv.getLoadingLayoutProxy(true, false);
		layoutProxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		layoutProxy.setRefreshingLabel("正在刷新...");// 刷新时
		layoutProxy.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout layoutProxy2 = lv.getLoadingLayoutProxy(false, true);
		layoutProxy2.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		layoutProxy2.setRefreshingLabel("正在载入...");// 刷新时
		layoutProxy2.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时，显示的提示
	}
}
