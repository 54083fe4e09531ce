/*
 * Lets the user submit a request report to one of their organizations. initData posts the user id
 * to myorg, parses the returned array into Organization objects kept in list, copies their names
 * into list2 and shows them in the wenti spinner; the spinner's listener stores the chosen
 * position in info. Submitting requires text and a non-empty sDept, which onSuccess sets only
 * after at least one name has loaded. postData then sends the text, the user id and the id of list
 * at position info to qsbg_add, and the screen closes.
 */
package com.evvozo.model.management;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvozo.config.Constant;
import com.evvozo.entity.Organization;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PassWord extends ActivityFrame {

	private Spinner wenti;
	private EditText  rizhineirong;
	private TopBar topBar;
	/**
	 * Acts only as a gate for submitting. It holds the raw organization response once a non-empty
	 * list has loaded; while it is null, submitting is blocked.
	 */
	private String sDept=null;
	private Button tijiao2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.password, this);
		initView();
		initData();
	}

	private List<String> list2;
	private List<Organization> list;
	/**
	 * Handles for the organization request and the submit request; each request's callbacks cancel
	 * their own handle.
	 */
	private Callback.Cancelable cancelable ,cancelable2;

	private void initData() {
		XutilsTask task = new XutilsTask();
		boolean yes = task.isNetworkAvailable(this);
		if (yes) {
			String url = XutilsTask.makeUrl(this, Constant.REAL_HOST
					+ "/mobile/myorg");
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("tid", SPUserInfo
					.getInstance(PassWord.this).getUserId());
			System.out.println("cnashu========" + params.getQueryStringParams());
			cancelable = x.http().post(params,
					new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException cex) {
							System.out.println("=============请求被取消：" + cex.toString());
						}

						@Override
						public void onError(Throwable throwable, boolean isOnCallback) {
							System.out.println("=================请求失败：" + throwable.toString());
							Toasts.showShort(PassWord.this, "请求失败！");
							cancelable.cancel();
						}

						@Override
						public void onFinished() {
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String result) {
							cancelable.cancel();
							if (TextUtils.isEmpty(result)) {
								sDept= result;
							} else if (!TextUtils.isEmpty(result)) {
								System.out.println("login" + result);
								JSONArray object;

								try {
									object = new JSONArray(result);
									list = com.alibaba.fastjson.JSONArray
											.parseArray(object.toString(),
													Organization.class);
									
									// list2 is filled in the same order as list, so a spinner
									// position is also an index into list, which postData relies
									// on.
									for (int i = 0; i < list.size(); i++) {
										list2.add(list.get(i).getOrganizationName());
									}

									wenti.setAdapter(new ArrayAdapter<String>(
											PassWord.this, R.layout.spitem,
											list2));
									// The user belongs to at least one department
									if (!list2.isEmpty()) {
										sDept = result;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					});
		} else {
			Toasts.showShort(PassWord.this, "当前网络不可用！");
		}
	}
	/**
	 * Spinner position of the chosen organization; it starts at 0, the first entry.
	 */
	private int info;
	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.getLl().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PassWord.this.finish();
			}
		});
		// list2 is created here because onCreate runs initView before initData, whose onSuccess
		// appends to it.
		list2 = new ArrayList<String>();
		wenti = (Spinner) findViewById(R.id.wenti);
		tijiao2 = (Button) findViewById(R.id.tijiao2);
		rizhineirong = (EditText) findViewById(R.id.rizhineirong);
		
		wenti.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				info = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		tijiao2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, empty text first and missing department second. Only
				// when both pass is the report posted.
				if (rizhineirong.getText().toString().isEmpty()) {
					Toasts.showShort(PassWord.this,
							"请输入报告内容后再提交");
				}else if(sDept==null||sDept.isEmpty()){
					Toasts.showShort(PassWord.this, "您没有部门信息");
				}else {
					postData();
					// finish is called as soon as the request has started, without waiting for the
					// server's answer.
					finish();
				}
			}

		});
	}

	protected void postData() {

		XutilsTask task = new XutilsTask();

		boolean yes = task.isNetworkAvailable(this);

		if (yes) {

			String url = XutilsTask.makeUrl(this, Constant.REAL_HOST
					+ "/mobile/qsbg_add");

			RequestParams params = new RequestParams(url);
			params.addBodyParameter("disexplain", rizhineirong.getText().toString());
			params.addBodyParameter("personid", SPUserInfo
					.getInstance(PassWord.this).getUserId());
			// This line is reached only after sDept was set, which requires list to have been
			// parsed with at least one entry, so list is non-null here.
			params.addBodyParameter("orgid", list.get(info).getId());
				

			System.out.println("cnashu========" + params.getQueryStringParams());

			cancelable2 = x.http().post(params,
					new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException cex) {
							System.out.println("=============请求被取消：" + cex.toString());
						}

						@Override
						public void onError(Throwable throwable, boolean isOnCallback) {
							System.out.println("=================请求失败：" + throwable.toString());
							Toasts.showShort(PassWord.this, "请求失败！");
							cancelable2.cancel();
						}

						@Override
						public void onFinished() {
							cancelable2.cancel();
						}

						@Override
						public void onSuccess(String result) {
							cancelable2.cancel();

							if (!TextUtils.isEmpty(result)) {
								System.out.println("login" + result);
								JSONObject object;

								try {
									object = new JSONObject(result);
									// The server's "msg" field is shown as the outcome of the
									// submission.
									Toasts.showShort(PassWord.this,
											object.optString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}

					});

		} else {
			Toasts.showShort(PassWord.this, "当前网络不可用！");
		}
	}

}
