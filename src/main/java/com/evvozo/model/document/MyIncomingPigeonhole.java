/*
 * Shows the signed-in user's incoming documents as a paged pull-to-refresh list and caches each
 * page in the local database, so that the same page can be shown when there is no network. A
 * server response sets the current page and the total page count. Pull-down restarts from page 1,
 * and pull-up moves to the next page until that count is passed. Tapping a row opens its detail
 * screen unless the document is still in one of three in-progress states. Long-pressing a row
 * opens a dialog that posts a reminder message for that document. onCreateView must inflate the
 * footer, then run initView, then initVariable, because each step uses what the one before it set
 * up.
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

public class MyIncomingPigeonhole extends Fragment {

	private View view;
	private Callback.Cancelable cancelable;
	private RadioGroup rg;
	/**
	 * Current 1-based page. Pull-up increments it, a parsed server response overwrites it, and
	 * onError steps it back when it is above 1.
	 */
	private int mPage = 1;
	/**
	 * Total page count from the server. It stays -1 until a response is parsed, so a pull-up
	 * before that takes mPage from 1 to 2, which is above -1, and only shows the end toast.
	 */
	private int pageNumber = -1;
	private PullToRefreshListView lv;
	/**
	 * Rows of the latest response only. They are appended to incomingList, which is the list the
	 * adapter displays.
	 */
	private List<Gwgl_dis_incoming> incomings;
	/**
	 * Created once in initVariable and handed to the adapter, so the online path changes it in
	 * place and calls notifyDataSetChanged instead of replacing it.
	 */
	private List<Gwgl_dis_incoming> incomingList;
	private AdapterIncoming adapter;
	/**
	 * Load-more footer. It is shown after a page with rows and hidden after an empty page or when
	 * a pull-up starts.
	 */
	private View view1;
	private AlertDialog dialog;
	private Callback.Cancelable cancelable1;
	private DbUtil dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater
				.inflate(R.layout.activity_incomingpigeonhole, container, false);
		// Inflated before initView runs, because initView attaches it to the list as the footer.
		view1 = inflater.inflate(R.layout.load_more_footview_layout, null);

		// initView assigns lv and initVariable calls lv.setAdapter, so reversing these two calls
		// would hit a null lv.
		initView();
		initVariable();

		mPage = 1;
		incomingList.clear();
		incomings.clear();

		initData();
		return view;

	}

	// 设置初始化变量
	private void initVariable() {
		dbUtil = new DbUtil();
		incomingList = new ArrayList<Gwgl_dis_incoming>();
		incomings = new ArrayList<Gwgl_dis_incoming>();
		adapter = new AdapterIncoming(getActivity(), incomingList);
		lv.setAdapter(adapter);

	}

	protected void initData() {
		// Online requests the current page from the server. Offline rebuilds the list from the
		// cached rows of that page.
		if (DbUtil.isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mobile/list_sw_mine";
			RequestParams params = new RequestParams(url);
			// page and tid travel as query-string parameters even though the request is a POST.
			params.addQueryStringParameter("page", mPage + "");
			params.addQueryStringParameter("tid",
					SPUserInfo.getInstance(getActivity()).getUserId());

			cancelable = x.http().post(params,
					new Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(
								Callback.CancelledException arg0) {
							System.out
									.println("=================获取我的收文列表被取消："
											+ arg0.toString());
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							cancelable.cancel();
							// The second argument tells whether the error came from inside a
							// callback. If not, and a later page was requested, the page goes back
							// by one so the next pull-up asks for the same page again.
							if (!arg1 && mPage > 1) {
								mPage -= 1;
							}
							System.out.println("=================获取我的收文列表失败："
									+ arg0.toString());
						}

						@Override
						public void onFinished() {
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String arg0) {
							System.out.println("===============我的收文："
									+ arg0);
							cancelable.cancel();
							if (TextUtils.isEmpty(arg0)) {
								Toasts.showShort(getActivity(), "暂无数据！");
							} else if (arg0.contains("<!DOCTYPE html>")) {
								Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
							} else {
								try {

									JSONObject jsonObject = new JSONObject(
											arg0);
									// The server's page value replaces the local counter, and the
									// cache rows below are keyed by it.
									mPage = jsonObject.getInt("page");
									pageNumber = jsonObject
											.getInt("pageNumber");
									// If "rows" is absent, get throws JSONException, and the catch
									// below leaves an empty list.
									incomings = JSONArray.parseArray(
											jsonObject.get("rows").toString(),
											Gwgl_dis_incoming.class);

								} catch (JSONException e) {
									e.printStackTrace();
									System.out
											.println("==============解析我的收文数据失败："
													+ e.toString());
									// Keeps incomings non-null so that the size check below can
									// still choose the no-more-data branch.
									incomings = new ArrayList<Gwgl_dis_incoming>();
								}
								if (incomings.size() > 0) {
									incomingList.addAll(incomings);
									view1.setVisibility(View.VISIBLE);
									try {
										// 清空本地化数据
										dbUtil.deleteByCondition(
												Gwgl_dis_incoming.class,
												WhereBuilder.b("mPage", "=",
														mPage).and("flag", "=",
														3));
										// 本地化数据到数据库
										for (Gwgl_dis_incoming oldIncoming : incomings) {
											// Each row is copied into a new entity tagged with
											// mPage, pageNumber and flag 3, which are the columns
											// the offline query filters on. For example, page 2
											// with 10 rows stores 10 rows with mPage=2 and flag=3.
											Gwgl_dis_incoming incoming = new Gwgl_dis_incoming();
											incoming.setmPage(mPage);
											incoming.setPageNumber(pageNumber);
											incoming.setFlag(3);
											incoming.setId(oldIncoming.getId());
											incoming.setLevel(oldIncoming
													.getLevel());
											incoming.setSchoolId(oldIncoming
													.getSchoolId());
											incoming.setTitle(oldIncoming
													.getTitle());
											incoming.setTypecode(oldIncoming
													.getTypecode());
											incoming.setShtg(oldIncoming
													.getShtg());
											incoming.setProcessid(oldIncoming
													.getProcessid());
											incoming.setPstg(oldIncoming
													.getPstg());
											incoming.setCbwc(oldIncoming
													.getCbwc());
											incoming.setPersonid(oldIncoming
													.getPersonid());
											incoming.setShyj(oldIncoming
													.getShyj());
											incoming.setLevelcode(oldIncoming
													.getLevelcode());
											incoming.setFilestates(oldIncoming
													.getFilestates());
											incoming.setDense(oldIncoming
													.getDense());
											incoming.setPersonname(oldIncoming
													.getPersonname());
											incoming.setDisfront(oldIncoming
													.getDisfront());
											incoming.setSubmittime(oldIncoming
													.getSubmittime());
											incoming.setCbyj(oldIncoming
													.getCbyj());
											incoming.setDistype(oldIncoming
													.getDistype());
											incoming.setPsyj(oldIncoming
													.getPsyj());
											incoming.setFiletime(oldIncoming
													.getFiletime());
											incoming.setFileid(oldIncoming
													.getFileid());
											incoming.setDispersonid(oldIncoming
													.getDispersonid());
											incoming.setDispersonname(oldIncoming
													.getDispersonname());
											incoming.setDisabstract(oldIncoming
													.getDisabstract());
											incoming.setDistemplateid(oldIncoming
													.getDistemplateid());
											dbUtil.saveOrUpdate(incoming);
										}

									} catch (DbException e) {
										e.printStackTrace();
										System.out
												.println("==============本地化我的收文数据失败:"
														+ e.toString());
									}

								} else {
									view1.setVisibility(View.GONE);
									Toasts.showShort(getActivity(), "没有更多数据了！");
								}
								// Runs for both empty and non-empty pages, so the list always
								// reflects incomingList after a parsed response.
								adapter.notifyDataSetChanged();
							}

						}

					});
		} else {
			// The query reads only this page's rows stored with flag 3, which are the rows the
			// online branch writes.
			String sql = "SELECT * FROM Gwgl_dis_incoming WHERE mPage="
					+ mPage + " AND flag=3";
			try {
				List<DbModel> dbModels = dbUtil.findByCondititon(sql);
				if (dbModels.size() != 0) {
					// Offline results replace the list instead of appending to it. An offline
					// pull-up to page 2 therefore shows only page 2's cached rows.
					incomingList.clear();
					for (DbModel dbModel : dbModels) {
						Gwgl_dis_incoming incoming = new Gwgl_dis_incoming();
						incoming.setId(dbModel.getString("id"));
						incoming.setLevel(dbModel.getString("level"));
						incoming.setSchoolId(dbModel.getString("schoolId"));
						incoming.setTitle(dbModel.getString("title"));
						incoming.setTypecode(dbModel.getString("typecode"));
						incoming.setShtg(dbModel.getString("shtg"));
						incoming.setProcessid(dbModel.getString("processid"));
						incoming.setPstg(dbModel.getString("pstg"));
						incoming.setCbwc(dbModel.getString("cbwc"));
						incoming.setPersonid(dbModel.getString("personid"));
						incoming.setShyj(dbModel.getString("shyj"));
						incoming.setLevelcode(dbModel.getString("levelcode"));
						incoming.setFilestates(dbModel.getString("filestates"));
						incoming.setDense(dbModel.getString("dense"));
						incoming.setPersonname(dbModel.getString("personname"));
						incoming.setDisfront(dbModel.getString("disfront"));
						incoming.setSubmittime(dbModel.getString("submittime"));
						incoming.setCbyj(dbModel.getString("cbyj"));
						incoming.setDistype(dbModel.getString("distype"));
						incoming.setPsyj(dbModel.getString("psyj"));
						incoming.setFiletime(dbModel.getString("filetime"));
						incoming.setFileid(dbModel.getString("fileid"));
						incoming.setDispersonid(dbModel.getString("dispersonid"));
						incoming.setDispersonname(dbModel
								.getString("dispersonname"));
						incoming.setDisabstract(dbModel.getString("disabstract"));
						incoming.setDistemplateid(dbModel
								.getString("distemplateid"));
						incomingList.add(incoming);
					}
					// A new adapter is built over the refilled list and attached, rather than
					// notifying the existing one.
					adapter = new AdapterIncoming(getActivity(),
							incomingList);
					lv.setAdapter(adapter);
				} else {
					// With no cached rows for this page, the list is left as it was and only the
					// network toast appears.
					Toasts.showShort(getActivity(), "当前网络不可用！");
				}

			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("=============从本地获取我的收文数据失败："
						+ e.toString());
			}
		}
	}

	// 初始化
	private void initView() {
		rg = (RadioGroup) view.findViewById(R.id.document_rg);
		rg.setVisibility(View.GONE);

		lv = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview_document);
		// The footer is added here, before initVariable attaches the adapter.
		lv.getRefreshableView().addFooterView(view1);
		// BOTH turns on pull-down (reload) and pull-up (next page), which onRefresh below tells
		// apart.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getLoadingLayoutProxy();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击列表头部或加载更多的底部视图时不处理
				if (position < 1 || position > incomingList.size()) {
					return;
				}

				// Three file states block opening the document. Any other value, including null,
				// passes the entity as a Serializable extra to the detail screen.
				if ("传阅中".equals(incomingList.get(position - 1).getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				} else if ("未处理".equals(incomingList.get(position - 1)
						.getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				} else if ("审核中".equals(incomingList.get(position - 1)
						.getFilestates())) {
					Toasts.showShort(getActivity(), "公文流程未走完！");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("incoming",
							(Serializable) incomingList.get(position - 1));
					Intent intent = new Intent(getActivity(),
							IncomingHandleDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		// 长按单击监听
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, even for the non-row positions skipped
				// here.
				if (position < 1 || position > incomingList.size()) {
					return true;
				}
				// Only the exact state "完成" refuses a reminder. Every other state opens the
				// reminder dialog for that row.
				if ("完成".equals(incomingList.get(position - 1).getFilestates())) {
					Toasts.showShort(getActivity(), "审核已完成不需催办！");
				} else {
					ToReminders(incomingList.get(position - 1));
				}
				return true;
			}
		});

		// 下拉刷新，上拉加载
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both lists are cleared and the adapter notified before the request, so old rows
				// vanish at once and page 1 is loaded fresh.
				if (refreshView.isHeaderShown()) {

					mPage = 1;
					incomingList.clear();
					incomings.clear();
					adapter.notifyDataSetChanged();

					initData();
					// The refresh indicator stops after a fixed one-second delay, whether or not
					// the request has finished by then.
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
					// For example, with pageNumber 3 and mPage going from 3 to 4, the check is
					// true, nothing is requested and the end toast is shown.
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

						// Shown as soon as the request starts, before any result arrives.
						Toasts.showShort(getActivity(), "加载完成！");
					}
				}
			}

		});

	}

	// 触发长按事件显示
	protected void ToReminders(final Gwgl_dis_incoming incoming) {
		dialog = new AlertDialog.Builder(getActivity()).create();
		View _view = LayoutInflater.from(getActivity()).inflate(
				R.layout.document_reminders, null);
		dialog.setView(_view);
		// Back and outside taps cannot close the dialog. Only the cancel button or a successful
		// send dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		// Called after show(), so this layout replaces the dialog's content, and the findViewById
		// calls below find views in it.
		dialog.getWindow().setContentView(R.layout.document_reminders);
		final EditText msg = (EditText) dialog
				.findViewById(R.id.document_reminders_msg);
		Button send = (Button) dialog
				.findViewById(R.id.btn_document_reminders_sned);
		Button cancel = (Button) dialog
				.findViewById(R.id.btn_document_reminders_cancel);
		// Prefills a message that includes the document title, which the user can edit before
		// sending.
		msg.setText("请尽快完成对 “" + incoming.getTitle() + "”的审批");
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text must be non-empty, and that same trimmed text is what gets
				// sent.
				if (TextUtils.isEmpty(msg.getText().toString().trim())) {
					Toasts.showShort(getActivity(), "短信内容不能为空！");
				} else {
					sendReminders(msg.getText().toString().trim(),
							incoming.getId());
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

	// 发送催办短信
	protected void sendReminders(String content, String id) {
		// Without network only a toast is shown, and the dialog stays open so the user can try
		// again.
		if (DbUtil.isNetworkAvailable(getActivity())) {

			String url = Constant.REAL_HOST + "/mobile/cuiban";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("content", content);
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("tid",
					SPUserInfo.getInstance(getActivity()).getUserId());

			cancelable1 = x.http().post(params,
					new Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(
								Callback.CancelledException arg0) {
							System.out.println("=================我的收文催办被取消："
									+ arg0.toString());
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							cancelable1.cancel();
							System.out.println("=================我的收文催办失败："
									+ arg0.toString());
						}

						@Override
						public void onFinished() {
							cancelable1.cancel();
						}

						@Override
						public void onSuccess(String arg0) {
							cancelable1.cancel();
							if (TextUtils.isEmpty(arg0)) {
								Toasts.showShort(getActivity(), "暂无数据！");
							} else if (arg0.contains("<!DOCTYPE html>")) {
								Toasts.showShort(getActivity(), "与服务器连接异常,请重新登录！");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											arg0);
									// On success the server's msg is shown and the dialog is
									// closed. On failure the dialog stays open. A missing success
									// key throws JSONException, which is only logged.
									if (jsonObject.getBoolean("success") == true) {
										Toasts.showShort(getActivity(),
												jsonObject.getString("msg"));
										dialog.dismiss();
									} else {
										Toasts.showShort(getActivity(),
												"提交失败，请稍后重试！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									System.out
											.println("==============解析我的收文催办返回信息失败："
													+ e.toString());
								}

							}

						}

					});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用！");
		}
	}

	/**
	 * 初始化上拉下拉界面
	 */
	private void getLoadingLayoutProxy() {
		// (true, false) selects only the pull-down header labels, and (false, true) below selects
		// only the pull-up footer labels.
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时，显示的提示
	}

}
