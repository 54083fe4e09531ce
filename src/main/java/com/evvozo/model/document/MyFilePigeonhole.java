/*
 * Shows the current user's dispatched documents in a pull-to-refresh list. Pages come from the
 * server when the network is up and from a local database when it is not. onCreateView runs
 * initView, initVariable and initData in that order: the list must exist before initVariable
 * attaches the adapter, and the adapter and DbUtil must exist before initData fills them. Each
 * non-empty server page is appended to dispatchList and cached with its page number and flag 4,
 * which is what the offline branch reads back. Pulling down restarts at page 1 and pulling up
 * advances mPage. Long-pressing an unfinished item opens a dialog that posts a reminder for it.
 */
package com.evvozo.model.document;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 我的发文归档
 * 
 */
public class MyFilePigeonhole extends Fragment {

	/**
	 * view is the fragment layout; view1 is the list footer, shown after a non-empty page and
	 * hidden when a page comes back empty or a pull-up starts.
	 */
	private View view,view1;
	private PullToRefreshListView lv;
	/**
	 * Page to request next: reset to 1 on creation and pull-down, raised by pull-up, overwritten
	 * by the server's "page" value and stepped back on some errors.
	 */
	private int mPage = 1;
	private RadioGroup document_rg;
	private AdapterFilePigeonhole adapter;
	/**
	 * dispatchList backs the adapter and accumulates every loaded page; dispatchs holds only the
	 * rows of the latest response.
	 */
	private List<Gwgl_doc_dispatch> dispatchList, dispatchs;
	/**
	 * Stays -1 until a response is parsed, so a pull-up before that finds mPage greater than -1
	 * and reports the end of the list.
	 */
	private int pageNumber = -1; // 总页数
	private Callback.Cancelable cancelable, cancelable1;
	/**
	 * Kept as a field so the reminder request's success callback can dismiss it.
	 */
	private AlertDialog dialog;
	// 本地化数据管理类
	private DbUtil dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_incomingpigeonhole, container,
				false);
		// The footer must be inflated before initView, which attaches it with addFooterView.
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
		//初始化view
		initView();
		//变量初始化
		initVariable();
		//数据初始化
		initData();
		return view;
	}

	/**
	 * Loads the page numbered mPage, online by posting page and tid to the server, offline by
	 * querying cached rows for that page.
	 */
	private void initData() {
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/list_fw_mine";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("page", mPage + "");
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity())
					.getUserId());
			System.out.println("请求地址======" + url);
			System.out.println("请求参数======" + params.getQueryStringParams());
			cancelable = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					System.out.println("返回的数据======" + result);
					cancelable.cancel();
					// An empty body means no data; a body containing an HTML doctype is taken as a
					// page instead of JSON and reported as a connection or login problem.
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "暂无数据！");
					} else if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The server's page and page count overwrite the local counters, so
							// later pull-ups continue from what the server reports.
							mPage = jsonObject.getInt("page");
							pageNumber = jsonObject.getInt("pageNumber");
							dispatchs = JSONArray.parseArray(jsonObject
									.get("rows").toString(),
									Gwgl_doc_dispatch.class);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析收文处理数据失败："+e.toString());
							// On a parse failure an empty list is used, so the size check below
							// hides the footer instead of appending anything.
							dispatchs = new ArrayList<Gwgl_doc_dispatch>();
						}
						if(dispatchs.size()>0){
							dispatchList.addAll(dispatchs);
							view1.setVisibility(View.VISIBLE);
							// 本地化处理
							try {
								// Cached rows for this page and flag 4 are deleted first so that a
								// refetched page replaces its old copy; for example, reloading
								// page 2 drops the earlier page-2 rows before the new ones are
								// saved.
								dbUtil.deleteByCondition(
										Gwgl_doc_dispatch.class,WhereBuilder.b("mPage", "=", mPage).and("flag", "=", 4));
								for (Gwgl_doc_dispatch item : dispatchs) {
									// Each row is copied into a fresh entity stamped with mPage,
									// pageNumber and flag 4; the offline query filters on mPage
									// and flag.
									Gwgl_doc_dispatch mItem = new Gwgl_doc_dispatch();
									mItem.setmPage(mPage);
									mItem.setPageNumber(pageNumber);
									mItem.setFlag(4);
									mItem.setId(item.getId());
									mItem.setDisnumber(item.getDisnumber());
									mItem.setDistype(item.getDistype());
									mItem.setTypecode(item.getTypecode());
									mItem.setDistitle(item.getDistitle());
									mItem.setDisfronts(item.getDisfronts());
									mItem.setFiletime(item.getFiletime());
									mItem.setDisexplain(item.getDisexplain());
									mItem.setFiledid(item.getFiledid());
									mItem.setPersonid(item.getPersonid());
									mItem.setPersonname(item.getPersonname());
									mItem.setDisstutas(item.getDisstutas());
									mItem.setShtg(item.getShtg());
									mItem.setShopinion(item.getShopinion());
									mItem.setFhtg(item.getFhtg());
									mItem.setFhopinion(item.getFhopinion());
									mItem.setHqtg(item.getHqtg());
									mItem.setHqopinion(item.getHqopinion());
									mItem.setQftg(item.getQftg());
									mItem.setQfopinion(item.getQfopinion());
									mItem.setRegister(item.getRegister());
									mItem.setDisredfile(item.getDisredfile());
									mItem.setDisseal(item.getDisseal());
									mItem.setSubmittime(item.getSubmittime());
									mItem.setTemplateid(item.getTemplateid());
									mItem.setProcessid(item.getProcessid());
									mItem.setDensecode(item.getDensecode());
									mItem.setLevelcode(item.getLevelcode());
									mItem.setProp1(item.getProp1());
									mItem.setProp2(item.getProp2());
									mItem.setProp3(item.getProp3());
									mItem.setProp4(item.getProp4());
									mItem.setSchoolId(item.getSchoolId());
									mItem.setFilestate(item.getFilestate());
									dbUtil.saveOrUpdate(mItem);
								}
							} catch (DbException e) {
								e.printStackTrace();
								System.out.println("==============本地化发文处理数据失败:"+e.toString());
							}
						}else{
							view1.setVisibility(View.GONE);
						}
						// Runs for every parsed body, including an empty page, so the list redraws
						// from dispatchList.
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(Throwable throwable, boolean arg1) {
					cancelable.cancel();
					// When arg1 is false and a later page was requested, mPage is stepped back so
					// the next pull-up asks for the same page again; a failed page 3 leaves mPage
					// at 2, and the next pull-up requests 3.
					if (!arg1 && mPage > 1) {
						mPage -= 1;
					}
					System.out.println("=================获取发文处理列表失败："+throwable.toString());
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================获取发文处理列表被取消："+arg0.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}
			});
		} else {
			List<Gwgl_doc_dispatch> docs = new ArrayList<>();
			try {
				docs = dbUtil
						.getDbManager()
						.selector(Gwgl_doc_dispatch.class)
						.where("mPage", "=", mPage)
						.and("flag", "=", 4)
						.findAll();
				// findAll can yield null, hence the null check; a new adapter is built over the
				// same dispatchList and set on the list.
				if (docs != null && docs.size()>0) {
					dispatchList.addAll(docs);
					adapter = new AdapterFilePigeonhole(getActivity(), dispatchList);
					lv.setAdapter(adapter);
				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("================从本地获取发文处理数据失败："+e.toString());
			}
		}
	}

	/**
	 * Uses lv, so it must run after initView; initData then relies on dbUtil, both lists and the
	 * adapter created here.
	 */
	private void initVariable() {
		mPage = 1;
		dbUtil = new DbUtil();
		dispatchList = new ArrayList<Gwgl_doc_dispatch>();
		dispatchs = new ArrayList<Gwgl_doc_dispatch>();
		adapter = new AdapterFilePigeonhole(getActivity(), dispatchList);
		lv.setAdapter(adapter);
		}

	private void initView() {
		lv = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview_document);
		document_rg = (RadioGroup) view.findViewById(R.id.document_rg);
		// 设置RadioGroup不可见
		document_rg.setVisibility(View.GONE);
		// The footer is added before initVariable sets the adapter; on older Android versions
		// ListView only accepts footers added before an adapter.
		lv.getRefreshableView().addFooterView(view1);
		// BOTH enables pull-down refresh and pull-up loading, told apart in the refresh listener
		// below.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The code treats list positions as one ahead of dispatchList indexes, so it reads
				// position - 1 and ignores positions beyond the list size; with 10 items, position
				// 1 maps to index 0 and position 11 is skipped.
				if (position > dispatchList.size()) {
					return;
				}
				// Only documents whose filestate is "完成" open the detail screen, receiving the
				// entity as a Serializable under "dispatch".
				if("完成".equals(dispatchList.get(position -1).getFilestate())){
					Bundle bundle = new Bundle();
					bundle.putSerializable("dispatch", (Serializable) dispatchList.get(position-1));
					Intent intent = new Intent(getActivity(),
							FileHandleDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toasts.showShort(getActivity(), "公文流程未走完！");
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position > dispatchList.size()) {
					return false;
				}
				// Finished documents need no reminder; the others open the reminder dialog, and
				// returning true consumes the long press.
				if("完成".equals(dispatchList.get(position -1).getFilestate())){
					Toasts.showShort(getActivity(), "审核已完成不需催办！");
				}else{
					ToReminders(dispatchList.get(position - 1));
				}
				return true;
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both lists are cleared and the adapter notified before page 1 is fetched, so old
				// rows vanish; the spinner stops after a fixed second, not when the request ends.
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
					mPage += 1;
					// With pageNumber 3, a pull-up from mPage 3 makes it 4, which exceeds 3, so
					// nothing is requested and the end message is shown.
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
						// The toast and the 1.5-second completion are not tied to the request,
						// which may still be running.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by back or outside touches; only the cancel button or a
	 * successful send closes it.
	 */
	protected void ToReminders(final Gwgl_doc_dispatch dispatch) {
		dialog = new AlertDialog.Builder(getActivity()).create();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.document_reminders, null);
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.show();
		// The window content is set after show(), and the views are then found through the dialog,
		// which searches that content.
		dialog.getWindow().setContentView(R.layout.document_reminders);
		final EditText msg = (EditText) dialog
				.findViewById(R.id.document_reminders_msg);
		Button send = (Button) dialog.findViewById(R.id.btn_document_reminders_sned);
		Button cancel = (Button) dialog
				.findViewById(R.id.btn_document_reminders_cancel);
		// The message is prefilled with the document title and may be edited before sending.
		msg.setText("请尽快完成对 “" + dispatch.getDistitle() + "”的审批");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送短信
				if (TextUtils.isEmpty(msg.getText().toString().trim())) {
					Toasts.showShort(getActivity(), "短信内容不能为空！");
				} else {
					sendReminders(msg.getText().toString().trim(), dispatch
							.getId());
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts the reminder text, document id and tid to the server when the network is available.
	 */
	protected void sendReminders(String msg, String id) {
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/cuiban";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("content", msg);
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity())
					.getUserId());
			cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String arg0) {
					cancelable1.cancel();
					if (TextUtils.isEmpty(arg0)) {
						Toasts.showShort(getActivity(), "暂无数据！");
					} else if (arg0.contains("<!DOCTYPE html>")) {
						Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							Boolean success = jsonObject.getBoolean("success");
							// Only a true "success" shows the server's msg and closes the dialog;
							// otherwise the dialog stays open so the user can resend.
							if (success) {
								Toasts.showShort(getActivity(), jsonObject
										.getString("msg"));
								dialog.dismiss();
							} else {
								Toasts.showShort(getActivity(), "提交失败，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析我的发文催办返回信息失败："+e.toString());
						}
					}
				}

				@Override
				public void onError(Throwable throwable, boolean arg1) {
					cancelable1.cancel();
					System.out.println("=================我的发文催办失败："+throwable.toString());
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================我的发文催办被取消："+arg0.toString());
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}
			});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用！");
		}
	}

	/**
	 * Sets the pull-down labels on the header loading layout and the pull-up labels on the footer
	 * one.
	 */
	private void getLoadingLayoutProxy() {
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
