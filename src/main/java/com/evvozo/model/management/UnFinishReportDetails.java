/*
 * Shows one pending request report and lets the reviewer approve or reject it. onCreate reads the
 * report id from the "MageMent" intent extra, binds the views in initview, and then getData fills
 * them. The data comes from the qsbg_detail endpoint, which also refreshes the locally cached
 * copy, or, when there is no network, from the local database. The loaded record supplies
 * processid, which the submit button later posts to qsbg_update together with the id, the
 * spinner-derived shtg flag and the typed opinion. In both requests, a response containing an HTML
 * doctype is treated as a lost session and sends the user to Login.
 */
package com.evvozo.model.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.MageMent;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ActivityBase;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未完成报告   处理报告
 * @package_name com.evvozo.model.management
 */
public class UnFinishReportDetails extends ActivityBase {
	/**
	 * Report id taken from the launching intent; it keys the detail request, the cached database
	 * row and the update post.
	 */
	private String id;
	private EditText baogaoneirong;
	private TextView qingshiren, bumen;
	private TopBar topBar;
	private MageMent mageMent;
	private Spinner spinnner;
	/**
	 * Written only by the spinner listener: "1" for the first entry, "0" for the second.
	 */
	private String shtg;
	/**
	 * Copied from the loaded record and posted back unchanged on submit; it stays null until
	 * getData has obtained a record.
	 */
	private String processid;
	private EditText shenheyijian;
	private Button tijiao1;
	/**
	 * Spinner entries; index 0 ("通过") maps to shtg "1" and index 1 to "0".
	 */
	private String[] arrTONGGUO = new String[] { "通过", "未通过" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unfinishreportdetails);
		Intent intent = getIntent();
		id = intent.getStringExtra("MageMent");

		// initview runs before getData because getData writes into the views that initview looks
		// up.
		initview();
		getData();
	}

	private void setData(String string) {
		// Grows the content box with text length, checking thresholds from the largest down: 95
		// characters passes "> 90" and gets 9 lines, 115 gets 15 lines, and 50 or fewer leaves the
		// layout's own line count untouched.
		if (string.length() > 110) {
			baogaoneirong.setLines(15);
		} else if (string.length() > 100) {
			baogaoneirong.setLines(10);
		} else if (string.length() > 90) {
			baogaoneirong.setLines(9);
		} else if (string.length() > 80) {
			baogaoneirong.setLines(8);
		} else if (string.length() > 70) {
			baogaoneirong.setLines(7);
		} else if (string.length() > 60) {
			baogaoneirong.setLines(6);
		} else if (string.length() > 50) {
			baogaoneirong.setLines(5);
		}
		// The four leading spaces indent the first line of the report text.
		baogaoneirong.setText("    " + string);

	}

	private void getData() {
		XutilsTask xutilsTask = new XutilsTask();
		if (xutilsTask.isNetworkAvailable(this)) {
			String url = Constant.REAL_HOST + "/mobile/qsbg_detail";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("qsbgid", id);
			System.out.println("dfgdfgdfh");
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Toasts.showShort(UnFinishReportDetails.this, "获取数据失败");
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					// An empty body is ignored silently, so the views stay blank.
					if (!TextUtils.isEmpty(result)) {
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(UnFinishReportDetails.this, "与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(
									UnFinishReportDetails.this, Login.class);
							startActivity(intent);
							finish();
						} else {
							// 网络请求，将数据保存到本地数据库
							try {
								// A body that is not valid JSON throws here and is only logged by
								// the catch below.
								JSONObject jsonObject = new JSONObject(result);
								JSONObject qsbg = jsonObject.optJSONObject("qsbg");
								// A response without a "qsbg" object shows a toast and leaves the
								// views empty.
								if (qsbg == null) {
									Toasts.showShort(UnFinishReportDetails.this, "没有相关信息");
									return;
								}
								mageMent = com.alibaba.fastjson.JSONObject
										.parseObject(qsbg.toString(),
												MageMent.class);
								DbUtil dbUtil = new DbUtil();
								try {
									// Deleting by id before saving replaces any older cached copy,
									// so the offline branch later reads the latest version.
									dbUtil.deleteByCondition(MageMent.class,
											WhereBuilder.b("id", "=", id));
								} catch (DbException e) {
									e.printStackTrace();
								}
								try {
									dbUtil.saveOrUpdate(mageMent);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// The department label is filled from the record's template id
								// field.
								bumen.setText("请示部门：" + mageMent.getTemplateid());
								qingshiren.setText("请示人：" + mageMent.getPersonname());
								processid = mageMent.getProcessid();
								setData(mageMent.getDisexplain());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}
			});

		} else {
			// 没有网络，直接读取本地数据
			DbUtil dbUtil = new DbUtil();
			try {
				// The offline path reads the copy cached by an earlier online visit; a report
				// never opened online yields null here.
				mageMent = dbUtil.getDbManager().selector(MageMent.class)
						.where("id", "=", id).findFirst();
				if (mageMent == null) {
					Toasts.showShort(UnFinishReportDetails.this, "没有相关信息");
					return;
				}
				bumen.setText("请示部门：" + mageMent.getTemplateid());
				qingshiren.setText("请示人：" + mageMent.getPersonname());
				processid = mageMent.getProcessid();
				setData(mageMent.getDisexplain());

			} catch (DbException e) {
				e.printStackTrace();
			}
			// Reached after the views were filled from the cache or after a read error; the early
			// return above skips this toast when no cached copy exists.
			Toasts.showShort(UnFinishReportDetails.this, "请检查网络连接");
		}
	}

	private void initview() {
		bumen = (TextView) findViewById(R.id.bumen1);
		tijiao1 = (Button) findViewById(R.id.tijiao1);
		topBar = (TopBar) findViewById(R.id.topbar1);
		baogaoneirong = (EditText) findViewById(R.id.baogaoneirong);
		spinnner = (Spinner) findViewById(R.id.spinnner);
		qingshiren = (TextView) findViewById(R.id.qingshiren);
		shenheyijian = (EditText) findViewById(R.id.shenheyijian);

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.sp_info_item,
				arrTONGGUO);
		spinnner.setAdapter(adapter);
		// Tapping the top bar's layout closes this screen without submitting.
		topBar.getLl().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		spinnner.setSelection(0);
		spinnner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// 第一项为通过
				if (position == 0) {
					shtg = "1";
				} else {
					shtg = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		tijiao1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only opinion stops the submission before any network
				// check; the text actually sent is the untrimmed input.
				if (shenheyijian.getText().toString().trim().isEmpty()) {
					Toasts.showShort(UnFinishReportDetails.this, "请输入审核意见再提交！");
					return;
				}
				XutilsTask xutilsTask = new XutilsTask();
				if (xutilsTask.isNetworkAvailable(UnFinishReportDetails.this)) {
					String url = Constant.REAL_HOST + "/mobile/qsbg_update";
					RequestParams params = new RequestParams(url);
					// Sent as body parameters; shtg and processid are read from the fields at the
					// moment of the click.
					params.addBodyParameter("id", id);
					params.addBodyParameter("shtg", shtg);
					params.addBodyParameter("processid", processid);
					params.addBodyParameter("shopinion",
							shenheyijian.getText().toString());
					System.out.println(params.getQueryStringParams());
					x.http().post(params, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException cex) {
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							Toasts.showShort(UnFinishReportDetails.this, "提交失败");
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onSuccess(String result) {
							System.out.println(result);
							if (!TextUtils.isEmpty(result)) {
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(
											UnFinishReportDetails.this,
											"与服务器连接异常，请重新登陆！");
									Intent intent = new Intent(
											UnFinishReportDetails.this,
											Login.class);
									startActivity(intent);
									finish();
								} else {
									try {
										JSONObject jsonObject = new JSONObject(
												result);

										Toasts.showShort(
												UnFinishReportDetails.this,
												jsonObject.getString("msg"));
										// Only the exact message "审核完成" closes the screen; any
										// other msg is shown as a toast and the user stays on the
										// form. A missing "msg" key throws JSONException, which is
										// caught below.
										if (jsonObject.getString("msg").equals(
												"审核完成")) {
											finish();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
				} else {
					Toasts.showShort(UnFinishReportDetails.this, "请检查网络连接");
				}
			}
		});
	}
}
