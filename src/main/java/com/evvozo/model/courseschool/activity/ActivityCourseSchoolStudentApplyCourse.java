/*
 * Loads a set of evaluation questions for the item named by the "aId" extra, lists them through
 * InfoAdapter, and submits the student's selected answers to "/mobile/evaluateCourseCommit".
 * onCreate binds the views and starts getApplyInfo. Its callback fills mList and creates the
 * adapter, and the submit button does nothing until that adapter exists. Submitting sends question
 * ids and answers. A reply of exactly "true" leads to a second request whose reply closes the
 * screen, while "false" shows a failure toast. Each request first checks the network, and treats a
 * reply containing "DOCTYPE HTML" as a lost session by opening Login.
 */
package com.evvozo.model.courseschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ApprAisalQuestion;
import com.evvozo.model.courseschool.adapter.InfoAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 选课评论
 */
public class ActivityCourseSchoolStudentApplyCourse extends ActivityFrame {
	private ListViewScroll applyCourse;// 评论
	/**
	 * Stays null until the questions load; the submit click returns early while it is null.
	 */
	private InfoAdapter adapterApplyCourse;
	private Button commitApply;
	private CustomPD mCustomPD;
	/**
	 * Questions from the last load; submit takes question ids from here by position.
	 */
	private List<ApprAisalQuestion> mList = new ArrayList<ApprAisalQuestion>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.course_student_apply_course, this);

		initView();
		getApplyInfo();
	}

	private void initView() {
		applyCourse = (ListViewScroll) findViewById(R.id.lv_applycourse_info);
		commitApply = (Button) findViewById(R.id.tv_commit);

		// 点击提交
		commitApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (adapterApplyCourse == null) {
					return;
				}
				// qId and question are filled in step, so entry i of each belongs to the same
				// question.
				List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
				List<String> qId = new ArrayList<String>();
				List<String> question = new ArrayList<String>();
				Map<String, Object> map = new HashMap<String, Object>();
				// Answer i is paired with question i, so the adapter's selection list must not be
				// longer than mList, or get(i) throws.
				for (int i = 0; i < adapterApplyCourse.getMSelList().size(); i++) {
					mapList.add(map);
					qId.add(mList.get(i).getId());
					question.add(adapterApplyCourse.getMSelList().get(i));
				}

				String url = XutilsTask.makeUrl(
						ActivityCourseSchoolStudentApplyCourse.this,
						SPUserInfo.getInstance(
								ActivityCourseSchoolStudentApplyCourse.this)
								.getHost()
								+ "/mobile/evaluateCourseCommit");

				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter(
						"stuId",
						SPUserInfo.getInstance(
								ActivityCourseSchoolStudentApplyCourse.this)
								.getUserId());
				// The course id is read from the "eleId" extra and sent here under the name "eId".
				params.addQueryStringParameter("eId", getIntent().getExtras()
						.getString("eleId"));
				// The two lists are added with addParameter, while stuId and eId go in as query
				// string parameters.
				params.addParameter("qId", qId);
				params.addParameter("question", question);
				XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
					@Override
					public void finish(String result) {
						if (result.contains("DOCTYPE HTML")) {
							Toasts.showShort(
									ActivityCourseSchoolStudentApplyCourse.this,
									"与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(
									ActivityCourseSchoolStudentApplyCourse.this,
									Login.class);
							startActivity(intent);
						} else {
							// Any reply other than an HTML page goes to submitEvaluateResult,
							// which acts only on exactly "true" or "false"; any other text is
							// dropped without a message.
							submitEvaluateResult(result);
						}
					}
				});
				if (xutilsTask
						.isNetworkAvailable(ActivityCourseSchoolStudentApplyCourse.this)) {
					xutilsTask
							.XUtilsGetTask(
									ActivityCourseSchoolStudentApplyCourse.this,
									params);
				} else {
					Toasts.showShort(
							ActivityCourseSchoolStudentApplyCourse.this,
							"网络连接不可用请检查网络！");
				}
			}
		});
	}

	/**
	 * 提交评论结果
	 */
	private void submitEvaluateResult(String result) {
		// On "true" a second request goes out with eleId and stuId. Only its non-HTML reply closes
		// the screen, unless that request failed.
		if (result.equals("true")) {
			String url = XutilsTask.makeUrl(this, SPUserInfo
					.getInstance(ActivityCourseSchoolStudentApplyCourse.this)
					.getHost()
					+ "/mobile/evaluateCourseCommit");

			RequestParams params = new RequestParams(url);
			params
					.addQueryStringParameter("eleId", getIntent().getExtras()
							.getString("eleId"));
			params.addQueryStringParameter("stuId", SPUserInfo.getInstance(this)
					.getUserId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(final String result) {
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(
								ActivityCourseSchoolStudentApplyCourse.this,
								"与服务器连接异常，请重新登陆！");
						final Intent intent = new Intent(
								ActivityCourseSchoolStudentApplyCourse.this,
								Login.class);
						startActivity(intent);
					} else if (result.equals("与服务器连接异常，请重新登陆！")) {
						Toasts.showShort(ActivityCourseSchoolStudentApplyCourse.this, result);
					} else {
						// Any other reply is taken as success; its content is not used.
						onEvaluateSuccess(result);
					}
				}
			});

			if (xutilsTask
					.isNetworkAvailable(ActivityCourseSchoolStudentApplyCourse.this)) {
				xutilsTask.XUtilsGetTask(ActivityCourseSchoolStudentApplyCourse.this, params);
			} else {
				Toasts.showShort(ActivityCourseSchoolStudentApplyCourse.this, "网络连接不可用请检查网络！");
			}
		} else if (result.equals("false")) {
			if (mCustomPD != null) {
				mCustomPD.stopProgressDialog();
			}
			// The screen stays open after a failure, so the answers can be sent again.
			Toasts.showLong(ActivityCourseSchoolStudentApplyCourse.this, "评论失败！请稍后再评！");
		}
	}

	/**
	 * 评论成功
	 */
	private void onEvaluateSuccess(String result) {
		Toasts.showLong(this, "评论成功！");
		// Closes the screen after the success toast.
		finish();
	}

	/**
	 * 获取评论信息
	 */
	private void getApplyInfo() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost()
				+ "/mobile/evaluateInfo");

		RequestParams params = new RequestParams(url);
		// getExtras() returns null when the intent has no extras, so the caller must supply a
		// bundle holding "aId".
		params.addQueryStringParameter("aId", getIntent().getExtras()
				.getString("aId"));

		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(final String result) {
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(
							ActivityCourseSchoolStudentApplyCourse.this,
							"与服务器连接异常，请重新登陆！");
					final Intent intent = new Intent(
							ActivityCourseSchoolStudentApplyCourse.this,
							Login.class);
					startActivity(intent);
				} else {
					showApplyQuestions(result);
				}
			}
		});

		if (xutilsTask
				.isNetworkAvailable(ActivityCourseSchoolStudentApplyCourse.this)) {
			xutilsTask.XUtilsGetTask(
					ActivityCourseSchoolStudentApplyCourse.this, params);
		} else {
			Toasts.showShort(ActivityCourseSchoolStudentApplyCourse.this,
					"网络连接不可用请检查网络！");
		}
	}

	/**
	 * 显示评论条目
	 */
	private void showApplyQuestions(final String result) {
		// The reply must be a JSON array of question objects. mList is replaced, so a later submit
		// indexes into the newly loaded list.
		mList = JSON.parseArray(result, ApprAisalQuestion.class);
		// A new adapter is built on every load and becomes the one the submit click reads
		// selections from.
		adapterApplyCourse = new InfoAdapter(
				ActivityCourseSchoolStudentApplyCourse.this, mList);
		applyCourse.setAdapter(adapterApplyCourse);
	}

}
