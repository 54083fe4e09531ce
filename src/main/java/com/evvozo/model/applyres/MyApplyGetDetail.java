/*
 * Shows one supply dispense plan's details and lets the user approve or reject it. initVariable
 * reads the plan from the intent extra "dispatch", and initView and initData depend on it. With a
 * network, initData posts the plan id to the detail endpoint, appends the returned goods and users
 * to the adapter-backed lists, fills the applicant labels, and rewrites the local database rows
 * keyed by that id. Without a network, initData reads those cached rows back. commitData posts the
 * id to an agree or disagree endpoint, chosen by the checked radio button, and closes the screen
 * when the server reports success.
 */
package com.evvozo.model.applyres;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.ApplyGetResInfo;
import com.evvozo.entity.ApplyGetUserInfo;
import com.evvozo.entity.BgypDispensePlan;
import com.evvozo.entity.MyApplyBuyBean;
import com.evvozo.model.applyres.adapter.ApplyGetResInfoAdapter;
import com.evvozo.model.applyres.adapter.UserListAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 申领审核详情
 */
public class MyApplyGetDetail extends ActivityFrame {

	private TextView liushuihao;
	private TextView yuanmingcheng;
	private TextView sqbm;
	private TextView sqr;
	private TextView sqsj;
	private TextView allbmry;
	private TextView tvbmry;
	private ListViewScroll wpxx,fjlb;
	private LinearLayout llcommit, llcommit1;
	private RadioButton tongguo, butongguo;
	private Button commit, cancel;
	/**
	 * Handle of the latest approve or reject request; the submit callbacks call cancel on it.
	 */
	private org.xutils.common.Callback.Cancelable cancelable;
	/**
	 * Handle of the detail request; each callback calls cancel on it.
	 */
	private org.xutils.common.Callback.Cancelable detailCancelable;
	private ApplyGetResInfoAdapter resInfoAdapter;
	/**
	 * Backs resInfoAdapter and is only appended to, so the adapter must be notified after each
	 * addAll.
	 */
	private List<ApplyGetResInfo> resList;
	private UserListAdapter userListAdapter;
	/**
	 * Backs userListAdapter and also drives the department-staff label text.
	 */
	private List<ApplyGetUserInfo> userList;
	private DbUtil dbUtil;
	/**
	 * Starts as an empty plan and is replaced by the parsed server plan before the labels and
	 * cache use it.
	 */
	private BgypDispensePlan bgyp = new BgypDispensePlan();
	private List<BgypDispensePlan> bgypList;
	private MyApplyBuyBean incoming;
	/**
	 * Latest batch of goods read from the server or the cache, merged into resList only when
	 * non-empty.
	 */
	private List<ApplyGetResInfo> resListadd;
	private List<ApplyGetUserInfo> userListadd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.applyget_detail, this);
		// Order matters: initView reads incoming, which initVariable sets, and initData appends to
		// the lists and adapters that initView creates.
		initVariable();
		initView();
		initData();

	}

	/**
	 * Chooses the server or the local cache once, from network availability at call time, and
	 * fills the same views either way.
	 */
	private void initData() {
		if (DbUtil.isNetworkAvailable(this)) {
			String url = new StringBuilder().append(Constant.REAL_HOST)
					.append("/mobile/bgypDispensePlanInfo").toString();
			RequestParams params = new RequestParams(url);
			// The plan id from the intent is the only key sent, and the same id keys every cached
			// row.
			params.addQueryStringParameter("bgypDispensePlanID", incoming.getId());
			System.out.println("详情url：" + url);
			detailCancelable = x.http().post(params,
					new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException cancelledException) {
							System.out.println("=================获取未处理收文详情被取消：" + cancelledException.toString());
						}
						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {
							detailCancelable.cancel();
							System.out.println("=================获取未处理收文详情失败：" + throwable.toString());
						}
						@Override
						public void onFinished() {
							detailCancelable.cancel();
						}
						@Override
						public void onSuccess(String result) {
							System.out.println("申领审核：" + result);
							detailCancelable.cancel();
							// An empty body leaves every label and list as initView set them.
							if (TextUtils.isEmpty(result)) {
								Toasts.showShort(MyApplyGetDetail.this, "暂无详情信息！");
								return;
							}
							// An HTML page in place of JSON is treated as a lost session, so
							// nothing is parsed.
							if (result.contains("<!DOCTYPE html>")) {
								Toasts.showShort(MyApplyGetDetail.this,
										"与服务器连接异常,请重新登录！");
								return;
							}

							try {
								// A missing key makes get throw a JSONException, which the catch
								// below logs before returning, so the labels and the cache are not
								// touched.
								JSONObject jsonObject = new JSONObject(result);
								String BgypDispensePlan = jsonObject.get(
										"bgypDispensePlan").toString();
								bgyp = JSONArray.parseObject(
										BgypDispensePlan,
										BgypDispensePlan.class);
								
								resListadd = JSONArray.parseArray(jsonObject
										.get("goodinfoslist").toString(),
										ApplyGetResInfo.class);
								
								userListadd = JSONArray.parseArray(jsonObject.get(
										"userinfolist").toString(),
										ApplyGetUserInfo.class);
								// Goods are appended only when the server sent some, which avoids
								// a needless adapter refresh.
								if(resListadd.size()>0){
									resList.addAll(resListadd);
									resInfoAdapter.notifyDataSetChanged();
								}
								if(userListadd.size()>0){
									// The "no staff" notice is hidden whenever at least one user
									// arrives and is shown otherwise.
									tvbmry.setVisibility(View.GONE);
									userList.addAll(userListadd);
									userListAdapter.notifyDataSetChanged();
									// Each pass adds the next user's name to the label.
									for(int i = 0; i < userList.size(); i++){
										String deptUser = userList.get(i).getOrgUserName();
											// Worked example: users A then B give "部门人员：A" on the
											// first pass and "部门人员：A、B" on the second, because
											// later passes append to the current label text.
											allbmry.setText((i == 0 ? "部门人员：" : allbmry.getText() + "、") + deptUser);
									}
								}else{
									tvbmry.setVisibility(View.VISIBLE);
								}
								// Runs inside the parse try, so a delete failure also skips the
								// label update and cache rewrite below.
								dbUtil.deleteByCondition(BgypDispensePlan.class, WhereBuilder
										.b("id", "=", incoming.getId()));
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("===============解析收文详情信息失败：" + e.toString());
								return;
							}

							// This runs only when parsing succeeded, so the labels and the cache
							// reflect the plan just received.
							sqbm.setText("申领部门：" + bgyp.getOrgName());
							sqr.setText("申领人：" + bgyp.getPlanmakeUsername());
							sqsj.setText("申领时间：" + bgyp.getPlanmakeTime());
								// Cache refresh: the plan is saved, then the goods and user rows
								// for this plan id are deleted and rewritten, so the offline
								// branch's query on "id" finds exactly this plan's data.
								try {
									dbUtil.saveOrUpdate(bgyp);
									dbUtil.deleteByCondition(ApplyGetResInfo.class, WhereBuilder.b(
											"id", "=", incoming.getId()));
									for(ApplyGetResInfo item:resList){
										// Each copy keeps only the fields the list shows and takes
										// the plan id as its id, which is the key the offline
										// selector filters on.
										ApplyGetResInfo copy = new ApplyGetResInfo();
										copy.setId(incoming.getId());
										copy.setGoodName(item.getGoodName());
										copy.setHouseName(item.getHouseName());
										copy.setNumber(item.getNumber());
										copy.setUnit(item.getUnit());
										copy.setCategoryName(item.getCategoryName());
										dbUtil.saveOrUpdate(copy);
									}
									dbUtil.deleteByCondition(ApplyGetUserInfo.class, WhereBuilder.b(
											"id", "=", incoming.getId()));
									// Same delete-then-save pattern as the goods, storing only the
									// user name under the plan id.
									for(ApplyGetUserInfo item:userList){
										ApplyGetUserInfo copy = new ApplyGetUserInfo();
										copy.setId(incoming.getId());
										copy.setOrgUserName(item.getOrgUserName());
										dbUtil.saveOrUpdate(copy);
									}
								} catch (Exception e) {
									// A cache failure is only logged; the labels set above stay as
									// they are.
									e.printStackTrace();
									System.out
											.println("============本地化审批意见失败：" + e.toString());
								}
						}
					});
		} else {
			try {
				// If this query throws, userListadd keeps its earlier value (null on a first
				// load), and the null check below treats that as no staff.
				userListadd = dbUtil.getDbManager().selector(ApplyGetUserInfo.class)
						.where("id", "=", incoming.getId()).findAll();
			} catch (DbException e1) {
				e1.printStackTrace();
				System.out.println("=============从本地获取部门信息失败：" + e1.toString());
			}
			// Mirrors the online branch's staff handling, so the label is built the same way from
			// cached names.
			if (userListadd != null && userListadd.size() > 0) {
				tvbmry.setVisibility(View.GONE);
				userList.addAll(userListadd);
				userListAdapter.notifyDataSetChanged();
				for(int i = 0; i < userList.size(); i++){
					String deptUser = userList.get(i).getOrgUserName();
					allbmry.setText((i == 0 ? "部门人员：" : allbmry.getText() + "、") + deptUser);
				}
			}else{
				tvbmry.setVisibility(View.VISIBLE);
			}
			try {
				resListadd = dbUtil.getDbManager().selector(ApplyGetResInfo.class)
						.where("id", "=", incoming.getId()).findAll();
			} catch (DbException e1) {
				e1.printStackTrace();
				System.out.println("=============从本地获取仓库信息失败：" + e1.toString());
			}
			// Cached goods are shown only if an earlier online visit stored rows for this plan id.
			if (resListadd != null && resListadd.size() > 0) {
				resList.addAll(resListadd);
				resInfoAdapter.notifyDataSetChanged();
			}
			try {
				bgypList = dbUtil.getDbManager().selector(BgypDispensePlan.class)
						.where("id", "=", incoming.getId()).findAll();
			} catch (DbException e1) {
				e1.printStackTrace();
				System.out.println("=============从本地获取仓库信息失败：" + e1.toString());
			}
			// Only the first cached plan row for the id fills the labels; with none, they keep
			// their layout text.
			if (bgypList != null && bgypList.size() > 0) {
				sqbm.setText("申领部门：" + bgypList.get(0).getOrgName());
				sqr.setText("申领人：" + bgypList.get(0).getPlanmakeUsername());
				sqsj.setText("申领时间：" + bgypList.get(0).getPlanmakeTime());
			}
		}
	}

	private void initVariable() {
		dbUtil = new DbUtil();
		// Precondition: the activity must be started with extras holding a MyApplyBuyBean under
		// "dispatch"; otherwise getExtras or later uses of incoming fail.
		incoming = (MyApplyBuyBean) getIntent().getExtras().getSerializable(
				"dispatch");
	}

	private void initView() {
		liushuihao = (TextView) findViewById(R.id.tv_liushuihao);
		yuanmingcheng = (TextView) findViewById(R.id.tv_yuanmingcheng);
		sqbm = (TextView) findViewById(R.id.tv_shenqingbumenget);
		sqr = (TextView) findViewById(R.id.tv_shenlingrenget);
		sqsj = (TextView) findViewById(R.id.tv_shenlingshijianget);
		allbmry = (TextView) findViewById(R.id.tv_allbmry);
		tvbmry = (TextView) findViewById(R.id.tv_applyget_bmry);
		wpxx = (ListViewScroll) findViewById(R.id.lv_cangkuwupin);
		
		llcommit = (LinearLayout) findViewById(R.id.ll_apply_riview);
		llcommit1 = (LinearLayout) findViewById(R.id.ll_commit_cancel1);
		tongguo = (RadioButton) findViewById(R.id.applyget_yes);
		butongguo = (RadioButton) findViewById(R.id.applyget_no);
		commit = (Button) findViewById(R.id.applyget_commit);
		cancel = (Button) findViewById(R.id.applyget_cancel);
		// Flag 2 hides both review bars and flag 4 shows them; any other flag leaves the layout's
		// default visibility.
		if (incoming.getFlag() == 2) {
			llcommit1.setVisibility(View.GONE);
			llcommit.setVisibility(View.GONE);
		} else if (incoming.getFlag() == 4) {
			llcommit1.setVisibility(View.VISIBLE);
			llcommit.setVisibility(View.VISIBLE);
		}

		// Lists and adapters are created empty here, before initData starts appending.
		resList = new ArrayList<ApplyGetResInfo>();
		resInfoAdapter = new ApplyGetResInfoAdapter(getApplicationContext(),
				resList);
		wpxx.setAdapter(resInfoAdapter);
		userList = new ArrayList<ApplyGetUserInfo>();
		userListAdapter = new UserListAdapter(getApplicationContext(),
				userList);

		// Serial number and plan name come from the intent bean, so they show even when the server
		// and the cache give nothing.
		liushuihao.setText("分发流水号：" + incoming.getCode());
		yuanmingcheng.setText("预案名称：" + incoming.getName());

		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Sends the decision the user picked; if neither radio button is checked while online, no
	 * request is sent and no message is shown.
	 */
	protected void commitData() {
		if (DbUtil.isNetworkAvailable(this)) {
			if (tongguo.isChecked()) {
				String url = new StringBuilder().append(Constant.REAL_HOST)
						.append("/mobile/submitAuditAgreePlan").toString();
				RequestParams params = new RequestParams(url);
				// Only the plan id is sent; the endpoint alone carries the approve decision.
				params.addQueryStringParameter("bgypDispensePlanID", incoming.getId());
				cancelable = x.http().post(params,
						new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException cancelledException) {
								System.out.println("=================提交收文处理被取消:" + cancelledException.toString());
							}
							@Override
							public void onError(Throwable throwable,
									boolean arg1) {
								cancelable.cancel();
								System.out.println("=================提交收文处理失败:" + throwable.toString());
							}

							@Override
							public void onFinished() {
								cancelable.cancel();
							}

							@Override
							public void onSuccess(String result) {
								cancelable.cancel();
								// An HTML login page means the session expired, so the screen
								// stays open without parsing.
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(MyApplyGetDetail.this, "与服务器连接异常,请重新登录！");
									return;
								}
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);
									// A missing "success" or "msg" key throws a JSONException,
									// which is logged and reported with a failure message, and
									// the screen stays open.
									if (jsonObject.getBoolean("success")) {
										String msgString = jsonObject
												.getString("msg");
										Toasts.showShort(MyApplyGetDetail.this, msgString);
										// The screen closes only after a success flag, showing the
										// server's own message.
										finish();
									} else {
										Toasts.showShort(MyApplyGetDetail.this, "提交失败，请稍后重试！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("==============解析收文处理提交返回信息失败：" + e.toString());
									Toasts.showShort(MyApplyGetDetail.this, "提交失败，请稍后重试！");
								}
							}
						});
			} else if (butongguo.isChecked()) {
				String url = new StringBuilder().append(Constant.REAL_HOST)
						.append("/mobile/submitAuditNoAgreePlan").toString();
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("bgypDispensePlanID", incoming.getId());
				cancelable = x.http().post(params,
						new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException cancelledException) {
								System.out.println("=================提交收文处理被取消:" + cancelledException.toString());
							}
							@Override
							public void onError(Throwable throwable,
									boolean arg1) {
								cancelable.cancel();
								System.out.println("=================提交收文处理失败:" + throwable.toString());
							}

							@Override
							public void onFinished() {
								cancelable.cancel();
							}

							@Override
							public void onSuccess(String result) {
								cancelable.cancel();
								// Same session check as the approve path: an HTML page stops
								// processing and keeps the screen open.
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(MyApplyGetDetail.this, "与服务器连接异常,请重新登录！");
									return;
								}
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);
									// As in the approve path, a missing "success" or "msg" key
									// lands in the catch and shows the generic failure message.
									if (jsonObject.getBoolean("success")) {
										String msgString = jsonObject
												.getString("msg");
										Toasts.showShort(MyApplyGetDetail.this,
												msgString);
										finish();
									} else {
										Toasts.showShort(MyApplyGetDetail.this, "提交失败，请稍后重试！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("==============解析收文处理提交返回信息失败：" + e.toString());
									Toasts.showShort(MyApplyGetDetail.this, "提交失败，请稍后重试！");
								}
							}
						});
			}
		} else {
			// Offline, nothing is queued; the user must retry once the network is back.
			Toasts.showShort(this, "当前网络不可用！");
		}
	}
}
