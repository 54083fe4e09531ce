/*
 * Shows a form for requesting a vehicle: the current user's name, start and end dates picked in a
 * dialog, a car and a driver picked from spinners, and a reason. onCreate binds the views, then
 * starts two GET requests whose callbacks fill the car and driver spinners. Each spinner selection
 * stores the car id, the plate number or the driver name in a field. The submit button checks the
 * dates and the reason, refuses repeat presses, and hands over to Submitdata, which posts
 * everything together with the user's ids from SPUserInfo. Handler message 1 clears the progress
 * dialog, and on success the screen closes and a broadcast goes out.
 */
package com.evvozo.model.vehiclemanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.config.Constant;
import com.evvozo.entity.ClglCarsinfo;
import com.evvozo.entity.ClglDriver;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("ShowToast")
/**
 * 申请用车
 */
public class FragBegVehicle extends ActivityFrame {
	/**
	 * dept lists drivers and ed3 lists cars. Only the network callbacks set their adapters, so a
	 * spinner stays empty when its fetch fails.
	 */
	private Spinner dept, ed3;
	private CustomPD mCustomPD;
	private Handler handler;
	/**
	 * personalId holds the selected driver's name, not an id, and is sent as the trvaler
	 * parameter.
	 */
	private String personalId, choseType;
	private AlertDialog ad;
	private Button bt1;
	/**
	 * ed1 and ed2 are plain TextViews. They hold the start and end dates in year-month-day form,
	 * written only by the picker dialogs.
	 */
	private TextView tv, ed1, ed2;
	private EditText ed4, ed5;
	/**
	 * These are the request handles, one per request. Each callback reaches its own request
	 * through the matching field.
	 */
	private Cancelable cancelable, cancelable1, cancelable2;
	private List<ClglDriver> clgList;
	private List<ClglCarsinfo> carsList;
	/**
	 * The car spinner listener sets these. They stay null until a car is selected, and Submitdata
	 * sends them as they are.
	 */
	private String carId, carnum;
	/**
	 * Holds the time of the last submission that passed validation. It starts at 0, so the first
	 * press is never throttled.
	 */
	private long lastClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.fragbegvehicle, this);
		// The views must be bound before the two requests start, because the callbacks set
		// adapters on ed3 and dept.
		initView();
		getCarCard();
		getDriverData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取驾驶人信息
	 */
	private void getDriverData() {
		// Without a network only a toast appears, and the driver spinner gets no adapter.
		boolean net = new XutilsTask().isNetworkAvailable(this);
		if (net) {
			String url = Constant.REAL_HOST + "/mobile/clglDriverData";
			RequestParams params = new RequestParams(url);
			cancelable1 = x.http().get(params,
					new CommonCallback<String>() {
						@Override
						public void onCancelled(CancelledException cex) {
							System.out.println("==============获取驾驶人信息被取消："
									+ cex.toString());
						}

						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {
							cancelable1.cancel();
							System.out.println("==============获取驾驶人信息失败："
									+ throwable.toString());
						}

						@Override
						public void onFinished() {
							cancelable1.cancel();
						}

						@Override
						public void onSuccess(String result) {
							cancelable1.cancel();
							if (TextUtils.isEmpty(result)) {
								Toasts.showShort(FragBegVehicle.this, "暂无人员信息！");
							} else {
								// A body containing an HTML doctype is treated as a lost session.
								// The user is sent to Login and this screen finishes, so the
								// spinner is never filled.
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(FragBegVehicle.this,
											"与服务器连接异常，请重新登陆！");
									Intent intent = new Intent(
											FragBegVehicle.this, Login.class);
									startActivity(intent);
									finish();
								} else {
									try {
										JSONObject jsonObj = new JSONObject(
												result);
										// The driver list is the "rows" array of the response,
										// converted by fastjson into ClglDriver items. The
										// ArrayAdapter shows each item through its toString.
										JSONArray array = jsonObj
												.getJSONArray("rows");
										clgList = com.alibaba.fastjson.JSONArray
												.parseArray(array.toString(),
														ClglDriver.class);
										dept.setAdapter(new ArrayAdapter(
												FragBegVehicle.this,
												R.layout.sp_info_item2,
												clgList));
									} catch (JSONException e) {
										// On a JSONException only the stack trace is printed, and
										// clgList and the spinner keep their earlier state.
										e.printStackTrace();
									}
								}
							}
						}
					});
		} else
			Toasts.showShort(FragBegVehicle.this, "当前网络不可用!");
	}

	/**
	 * 获取车牌号信息
	 */
	private void getCarCard() {
		// Follows the same flow as getDriverData, but reads cars from clglCarsinfoData into
		// carsList and ed3.
		boolean net = new XutilsTask().isNetworkAvailable(this);
		if (net) {
			String url = Constant.REAL_HOST + "/mobile/clglCarsinfoData";
			RequestParams params = new RequestParams(url);
			cancelable2 = x.http().get(params,
					new CommonCallback<String>() {
						@Override
						public void onCancelled(CancelledException cex) {
							System.out.println("==============获取车牌号信息被取消："
									+ cex.toString());
						}

						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {
							cancelable2.cancel();
							System.out.println("==============获取车牌号信息失败："
									+ throwable.toString());
						}

						@Override
						public void onFinished() {
							cancelable2.cancel();
						}

						@Override
						public void onSuccess(String result) {
							if (TextUtils.isEmpty(result)) {
								Toasts.showShort(FragBegVehicle.this, "暂无车辆信息！");
							} else {
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(FragBegVehicle.this,
											"与服务器连接异常，请重新登陆！");
									Intent intent = new Intent(
											FragBegVehicle.this, Login.class);
									startActivity(intent);
									finish();
								} else {
									try {
										JSONObject jsonObj = new JSONObject(
												result);
										JSONArray array = jsonObj
												.getJSONArray("rows");
										carsList = com.alibaba.fastjson.JSONArray
												.parseArray(array.toString(),
														ClglCarsinfo.class);
										if (TextUtils.isEmpty(result)) {
											Toasts.showShort(
													FragBegVehicle.this,
													"暂无车辆信息！");
										} else {
											ed3.setAdapter(new ArrayAdapter(
													FragBegVehicle.this,
													R.layout.sp_info_item2,
													carsList));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
		} else
			Toasts.showShort(FragBegVehicle.this, "当前网络不可用!");
	}

	private void initView() {
		// tvqingjiaren_ve
		tv = (TextView) findViewById(R.id.tvqingjiaren_ve);
		tv.setText(SPUserInfo.getInstance(FragBegVehicle.this).getUserName());
		// kaishijijian_ve
		ed1 = (TextView) findViewById(R.id.kaishijijian_ve);
		// jiesushijian_ve
		ed2 = (TextView) findViewById(R.id.jiesushijian_ve);
		ed3 = (Spinner) findViewById(R.id.chepaihao_bumen);
		// qingjiayuanying_ve
		ed5 = (EditText) findViewById(R.id.qingjiayuanying_ve);
		// btnqueren_ve
		bt1 = (Button) findViewById(R.id.btnqueren_ve);
		dept = (Spinner) findViewById(R.id.jiashiyuan);
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Presses within 2000 ms of the last accepted submission are refused. For example,
				// after an accepted press at 10,000 ms, a press at 11,500 ms is refused and one at
				// 12,001 ms goes through.
				if (System.currentTimeMillis() - lastClick <= 2000) {
					Toasts.showLong(FragBegVehicle.this, "请勿重复提交");
					return;
				}
				// The three text fields are checked, in this order, along with the end date not
				// preceding the start date; only the first problem is reported. The car and driver come from whatever the spinners last
				// selected.
				if (TextUtils.isEmpty(ed1.getText().toString().trim())) {
					Toasts.showShort(FragBegVehicle.this, "请选择开始时间！");
				} else if (TextUtils.isEmpty(ed2.getText().toString().trim())) {
					Toasts.showShort(FragBegVehicle.this, "请选择结束时间！");
				} else if (isEndBeforeStart()) {
					Toasts.showShort(FragBegVehicle.this, "结束时间不能早于开始时间！");
				} else if (TextUtils.isEmpty(ed5.getText().toString().trim())) {
					Toasts.showShort(FragBegVehicle.this, "请填写申请原因！");
				} else {
					// The time is recorded only after validation succeeds, so presses that fail
					// validation never start the 2-second window. Once recorded, the window
					// applies whatever the request's outcome.
					lastClick = System.currentTimeMillis();
					Submitdata();
				}
			}
		});

		// Opens a date-only dialog for the start date. Any earlier AlertDialog is replaced in the
		// shared ad field.
		ed1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater
						.from(FragBegVehicle.this);
				final View textEntryView = inflater.inflate(
						R.layout.canlendar_time, null);
				// btn_cancel,btn_commit
				Button btn_cancel = (Button) textEntryView
						.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) textEntryView
						.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) textEntryView
						.findViewById(R.id.date);
				TimePicker time = (TimePicker) textEntryView
						.findViewById(R.id.time);
				time.setIs24HourView(true);
				// The time picker and its label are hidden, so only a day is chosen and no time of
				// day reaches the request.
				time.setVisibility(View.GONE);
				// tvSel
				TextView tvSel = (TextView) textEntryView
						.findViewById(R.id.tvSel);
				tvSel.setVisibility(View.GONE);
				try {
					// 获取当前时间
					Date date = new Date();
					// Integer division followed by multiplication rounds the current time down to
					// a multiple of 100,000 ms. For example, 1,234,567 becomes 1,200,000. The
					// picker then blocks days before today.
					long time1 = date.getTime() / 100000 * 100000;
					dp.setMinDate(time1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad = new AlertDialog.Builder(FragBegVehicle.this).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(textEntryView, 0, 0, 0, 0);
				ad.show();

				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// getMonth is zero-based, so 1 is added. Month index 0 and day 5 of year Y
						// give "Y-1-5", with no zero padding, which the "yyyy-M-d" pattern in
						// isEndBeforeStart reads back.
						String str = dp.getYear() + "-" + (dp.getMonth() + 1)
								+ "-" + dp.getDayOfMonth();
						ed1.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		// Builds the same dialog as for the start date but writes into ed2. Its minimum is today,
		// not the chosen start date, so the order of the two dates is checked only on submit.
		ed2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater
						.from(FragBegVehicle.this);
				final View textEntryView = inflater.inflate(
						R.layout.canlendar_time, null);
				// btn_cancel,btn_commit
				Button btn_cancel = (Button) textEntryView
						.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) textEntryView
						.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) textEntryView
						.findViewById(R.id.date);
				TimePicker time = (TimePicker) textEntryView
						.findViewById(R.id.time);
				time.setIs24HourView(true);
				time.setVisibility(View.GONE);
				// tvSel
				TextView tvSel = (TextView) textEntryView
						.findViewById(R.id.tvSel);
				tvSel.setVisibility(View.GONE);
				try {
					// 获取当前时间
					Date date = new Date();
					long time1 = date.getTime() / 100000 * 100000;
					dp.setMinDate(time1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad = new AlertDialog.Builder(FragBegVehicle.this).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(textEntryView, 0, 0, 0, 0);
				ad.show();

				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String str = dp.getYear() + "-" + (dp.getMonth() + 1)
								+ "-" + dp.getDayOfMonth();
						ed2.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		dept.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes clgList because the adapter was built from that same list.
				personalId = clgList.get(position).getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ed3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The car id and plate number are both taken from the same carsList entry, which
				// matches the adapter's order.
				carId = carsList.get(position).getId();
				carnum = carsList.get(position).getCarnum();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Both strings are parsed with the pattern the pickers write. before() is strict, so an end
	 * date equal to the start date passes. If either date fails to parse, the method returns false
	 * and validation moves on to the reason.
	 */
	private boolean isEndBeforeStart() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);
		try {
			return sdf.parse(ed2.getText().toString().trim())
					.before(sdf.parse(ed1.getText().toString().trim()));
		} catch (ParseException e) {
			return false;
		}
	}

	private void Submitdata() {
		// Each submission creates a fresh progress dialog and handler. Message 1 is the only
		// message handled, and it stops the dialog.
		mCustomPD = new CustomPD(this);
		mCustomPD.startProgressDialog();
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mCustomPD.stopProgressDialog();
					break;
				}
				return false;
			}
		});
		// The submit URL comes from the host stored in SPUserInfo, passed through makeUrl, while
		// the two lists use Constant.REAL_HOST.
		final String url = XutilsTask.makeUrl(FragBegVehicle.this,
				SPUserInfo.getInstance(FragBegVehicle.this).getHost()
						+ "/mobile/addClglSend");
		RequestParams params = new RequestParams(url);
		// The request may resume automatically, and its cache max age is 60,000 ms, which is one
		// minute.
		params.setAutoResume(true);
		params.setCacheMaxAge(1000 * 60L);
		com.alibaba.fastjson.JSONObject reqParams = new com.alibaba.fastjson.JSONObject();
		/** id */
		params.addParameter("carId", carId);
		/** carnum */
		params.addParameter("carnum", carnum);
		// cause
		params.addParameter("cause", ed5.getText().toString().trim());
		// personId
		params.addParameter("personId", SPUserInfo.getInstance(this)
				.getUserId());
		// personName
		params.addParameter("personName", SPUserInfo.getInstance(this)
				.getUserName());
		// schoolId
		params.addParameter("schoolId", SPUserInfo.getInstance(this)
				.getSchoolId());
		// trvaler
		params.addParameter("trvaler", personalId);
		// usetime
		params.addParameter("usetime", ed1.getText().toString().trim());
		// returntime
		params.addParameter("returntime", ed2.getText().toString().trim());
		// Prints the query-string parameters only.
		System.out.println("================请求参数:" + params.getQueryStringParams());
		cancelable = x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是：" + cex.getMessage());
				// Both the cancel path and the error path send message 1, so the progress dialog
				// is cleared when the request does not succeed.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				System.out.println("===========请求被失败的原因是：" + throwable.getMessage());
				cancelable.cancel();
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFinished() {
				cancelable.cancel();
			}

			@Override
			public void onSuccess(String response) {
				System.out.println("申请数据:" + response);
				// The progress dialog is stopped before parsing, so a malformed response still
				// clears it. The JSON error is printed and reported to the user.
				handler.sendEmptyMessage(1);
				JSONObject jObject;
				try {
					jObject = new JSONObject(response);
					// The server replies with a success flag and a msg, and msg is shown as a
					// toast in both cases.
					if (jObject.getBoolean("success")) {
						Toasts.showShort(FragBegVehicle.this,
								jObject.getString("msg"));
						// On success the activity finishes, and a broadcast with the action
						// "com.vehiclemanagement.FragBegLeave" notifies any receiver registered
						// for that action.
						finish();
						Intent intent = new Intent(
								"com.vehiclemanagement.FragBegLeave");
						sendBroadcast(intent);
					} else {
						Toasts.showShort(FragBegVehicle.this,
								jObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toasts.showShort(FragBegVehicle.this, "服务器返回数据异常！");
				}
			}
		});
	}
}
