/*
 * Loads the evaluation questions for the plan named in the launching Intent, shows them as a list
 * with one answer choice per question, and submits the choices. On resume, initData fetches the
 * list from the server when online, caches a copy in the local database and binds an
 * AdapterEvaluateInfo; when offline it reads that cached copy, unless SPUserInfo reports a first
 * open. The commit button joins the question ids and the chosen letters in list order and sends
 * them with the plan, teacher, creator and class ids. mList and the adapter's selection list are
 * read index by index together, so both come from the same load.
 */
package com.evvozo.model.stuevaluate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.model.login.Login;
import com.evvozo.model.stuevaluate.adapter.AdapterEvaluateInfo;
import com.evvozo.model.stuevaluate.entity.EntityEvaluateInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * 描述：填充评价试卷
 * 
 */
public class ActivityStuEvaluateInfo extends ActivityFrame {

	// 评估习题List列表
	private List<EntityEvaluateInfo> mList;
	private AdapterEvaluateInfo adapter;
	private ListViewScroll mLV;
	private TextView mCommit;
	private static Boolean isNetworkAvailable;
	/**
	 * Counts non-empty replies to the submit request; it is only printed.
	 */
	private int iCommitSize = 0;
	/**
	 * planType picks the adapter's answer labels, tId is sent as uId and planId is sent as pId.
	 */
	private String planType, tId, courseName, courseId, planId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.model_stu_evaluateinfo, this);

		// onCreate runs before onResume, so mLV is already found when initData binds an adapter.
		initView();
	}

	@Override
	protected void onResume() {
		// initData runs on resume only until an adapter is set, so selections survive a return.
		// When the server answers, a new adapter resets every selection to "A".
		if (adapter == null) {
			initData();
		}
		super.onResume();
	}

	private void initData() {
		// Density and width go to the adapter, which widens the marker margin above 320 dpi and
		// narrows the radio group margin at 720 px or less.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final float densityDpi = metric.densityDpi;
		final int width = metric.widthPixels;

		// The launching Intent must carry these extras; if getExtras() returns null, this line
		// throws.
		planType = getIntent().getExtras().getString("planType");
		tId = getIntent().getExtras().getString("tId");
		System.out.println("教师id+" + tId);
		courseName = getIntent().getExtras().getString("courseName");
		planId = getIntent().getExtras().getString("planId");

		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
					.getHost() + "/mobile/stuEvaluateInfo");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("planId", getIntent().getExtras()
					.getString("planId"));
			XutilsTask xUtilsTask = new XutilsTask(
					new XutilsTask.HttpCallBack() {

						@Override
						public void finish(String result) {

							// A reply containing an HTML doctype is treated as a page instead of
							// JSON, so the user is sent to Login and no list is bound.
							if (result.contains("DOCTYPE HTML")) {

								Toasts.showShort(ActivityStuEvaluateInfo.this,
										"与服务器连接异常，请重新登陆！");
								Intent _intent = new Intent(
										ActivityStuEvaluateInfo.this,
										Login.class);
								startActivity(_intent);
							} else {
								mList = JSON.parseArray(result,
										EntityEvaluateInfo.class);

								// No list was parsed, so the adapter stays null and the next
								// resume runs initData again.
								if (mList != null) {

									DbUtil dbUtil = new DbUtil();
									try {
										// The cache is cleared first, so the table holds only the
										// latest list. A DbException stops the saves part way.
										dbUtil.deleteAll(EntityEvaluateInfo.class);

										List<EntityEvaluateInfo> list = new ArrayList<EntityEvaluateInfo>();
										for (int i = 0; i < mList.size(); i++) {
											// Saved copies keep the question's id, elements,
											// question type and title.
											EntityEvaluateInfo entityEvaluateInfo = new EntityEvaluateInfo();
											// The id comes from the nested question, the same id
											// that submit sends.
											entityEvaluateInfo.setId(mList.get(i).getQuestion().getId());
											entityEvaluateInfo.setApprElements(mList
													.get(i).getApprElements());
											entityEvaluateInfo
													.setQuestionType(mList
															.get(i).getQuestionType());
											entityEvaluateInfo.setTitle(mList
													.get(i).getTitle());
											dbUtil.saveOrUpdate(entityEvaluateInfo);
											list.add(entityEvaluateInfo);
										}

									} catch (DbException e) {
										e.printStackTrace();
									}
										// The adapter is built from the parsed server list, not
										// from the saved copies, and is built even when a database
										// step threw.
										adapter = new AdapterEvaluateInfo(
											ActivityStuEvaluateInfo.this,
											mList, planType, densityDpi,
											width);
									mLV.setAdapter(adapter);
								}
							}
						}
					});
			xUtilsTask.XUtilsGetTask(this, params);
		} else if (SPUserInfo.getInstance(this).isFirstOpen()) {
			Toasts.showShort(this, "当前网络不可用");
		} else {
			DbUtil dbUtil = new DbUtil();
			try {
				mList = dbUtil.findAll(EntityEvaluateInfo.class);

				if (mList != null) {
					// A saved copy is its own question, as the adapter and the submit read it.
					for (EntityEvaluateInfo info : mList) {
						info.setQuestion(info);
					}
					adapter = new AdapterEvaluateInfo(this, mList, planType,
							densityDpi, width);
					mLV.setAdapter(adapter);
				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}

	private void initView() {

		mLV = (ListViewScroll) findViewById(R.id.lv_stuevaluate_info);
		mCommit = (TextView) findViewById(R.id.tv_commit);

		mCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until a list has loaded.
				if (mList != null) {
					String url = XutilsTask.makeUrl(
							ActivityStuEvaluateInfo.this, SPUserInfo
									.getInstance(ActivityStuEvaluateInfo.this)
									.getHost()
									+ "/mobile/stuEvaluateCommit");
					RequestParams params = new RequestParams(url);
					params.addQueryStringParameter("pId", planId);
					params.addQueryStringParameter("uId", tId);
					// For user type "C" the child id is sent as creator; any other type sends the
					// user id.
					if ("C".equals(SPUserInfo.getInstance(
							ActivityStuEvaluateInfo.this).getUserType())) {
						params.addQueryStringParameter("createUserId",
								SPUserInfo.getInstance(
										ActivityStuEvaluateInfo.this)
										.getChildId());
					} else {
						params.addQueryStringParameter("createUserId",
								SPUserInfo.getInstance(
										ActivityStuEvaluateInfo.this)
										.getUserId());
					}
					params.addQueryStringParameter("classId", SPUserInfo
							.getInstance(ActivityStuEvaluateInfo.this)
							.getClassId());

					// Example: two questions with ids 7 and 9 and choices A and C give qIds "7,9,"
					// and qScores "A,C,", each ending in a comma.
					String qid = "";
					String qscore = "";
					for (int i = 0; i < mList.size(); i++) {
						qid += mList.get(i).getQuestion().getId() + ",";
						// Index i of the selection list belongs to question i, because the adapter
						// was built over this same mList.
						qscore += adapter.getmSelList().get(i) + ",";
					}
					params.addQueryStringParameter("qIds", qid);
					params.addQueryStringParameter("qScores", qscore);
					XutilsTask xUtilsTask = new XutilsTask(
							new XutilsTask.HttpCallBack() {

								@Override
								public void finish(String result) {
									// An empty reply is ignored. A reply whose "success" is false
									// leaves the activity open without a message, and a missing
									// key throws a JSONException, which is printed.
									if (!TextUtils.isEmpty(result)) {
										iCommitSize++;
										System.out.println(iCommitSize
												+ "iCommitSize---"
												+ mList.size());

										try {
											JSONObject jsonObject = new JSONObject(
													result);
											if (jsonObject
													.getBoolean("success")) {
												Toasts.showLong(
														ActivityStuEvaluateInfo.this,
														"评价成功");
												ActivityStuEvaluateInfo.this.finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
					xUtilsTask.XUtilsGetTask(ActivityStuEvaluateInfo.this,
							params);
				}
			}
		});

	}

}
