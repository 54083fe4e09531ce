/*
 * Shows one incoming document passed in the Intent under "incoming" and lets the user submit an
 * opinion on it to the server through xUtils HTTP calls. The document's file state decides the
 * mode. In the "未处理" state the user writes a review opinion and must pick a person in a popup of
 * two lists: departments are loaded once on start, and each department tap loads its people. In
 * any other state the earlier review entry is fetched and shown, and the user writes an
 * instruction opinion. Submitdata checks the input, then sends the record as JSON to
 * updateGwgl_dis_incoming and closes the screen on success.
 */
package com.evvozo.model.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.entity.ListDetails;
import com.evvozo.model.document.adapter.Adapterpop;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IncomingDistributionDetail extends ActivityFrame {

	/**
	 * tv9, tv10 and et1 show the name, time and content of the earlier review entry fetched by
	 * getdata.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11;
	private TextView et1;
	private EditText et2;
	private TextView sp1;
	/**
	 * departmentid and departmentname are parallel: index i of one matches index i of the other,
	 * because initData appends to both in the same loop step.
	 */
	private List<String> departmentid;
	private List<String> departmentname;
	/**
	 * personnelid and personnelname are parallel in the same way and are refilled by personnel()
	 * for each department tap.
	 */
	private List<String> personnelid;
	private List<String> personnelname;
	/**
	 * Each handle belongs to one request: cancelable to getdata, 1 to initData, 2 to personnel, 3
	 * to Instructions, 4 to toexamine.
	 */
	private Cancelable cancelable, cancelable1, cancelable2, cancelable3,
			cancelable4;
	private Gwgl_dis_incoming gwg;
	private Button bt1, bt2;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private PopupWindow mPopupWindow;
	private ListView lv1, lv2;
	private Adapterpop adapter, adapter1;
	/**
	 * Id of the person picked in the popup; it stays null until a person row is tapped and is sent
	 * as personid by toexamine.
	 */
	String personnel = null;
	/**
	 * Review history parsed from the getSWData response.
	 */
	private List<ListDetails> list = new ArrayList<ListDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_incomingdistribution_deltal, this);
		// gwg must not be null, because setData and both submit paths dereference it.
		gwg = (Gwgl_dis_incoming) getIntent().getSerializableExtra("incoming");
		// Views are bound before setData, which writes to them; initData creates the four lists
		// before any popup click can read or clear them.
		initView();
		setData();
		initData();
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.inc_tv1);
		tv2 = (TextView) findViewById(R.id.inc_tv2);
		tv3 = (TextView) findViewById(R.id.inc_tv3);
		tv4 = (TextView) findViewById(R.id.inc_tv4);
		tv5 = (TextView) findViewById(R.id.inc_tv5);
		tv6 = (TextView) findViewById(R.id.inc_tv6);
		tv7 = (TextView) findViewById(R.id.inc_tv7);
		tv8 = (TextView) findViewById(R.id.inc_tv8);
		tv9 = (TextView) findViewById(R.id.inc_tv9);
		tv10 = (TextView) findViewById(R.id.inc_tv10);
		tv11 = (TextView) findViewById(R.id.inc_tv11);
		et1 = (TextView) findViewById(R.id.inc_et1);
		et2 = (EditText) findViewById(R.id.inc_et2);
		bt1 = (Button) findViewById(R.id.inc_btnqueren);
		bt2 = (Button) findViewById(R.id.inc_btnquxiao);
		ll1 = (LinearLayout) findViewById(R.id.shenheyren);
		ll2 = (LinearLayout) findViewById(R.id.shenheyijian);
		ll3 = (LinearLayout) findViewById(R.id.pishirenyuan);
		sp1 = (TextView) findViewById(R.id.inc_spinner);
		sp1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup takes 90% of the display width and 60% of its height, e.g. 1080x1920
				// gives 972x1152.
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);
				int height = (int) (wm.getDefaultDisplay().getHeight() * 0.6);
				View popupView = LayoutInflater.from(
						IncomingDistributionDetail.this).inflate(
						R.layout.inc_pop, null);
				mPopupWindow = new PopupWindow(popupView);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setWidth(width);
				mPopupWindow.setHeight(height);
				// A background drawable together with setOutsideTouchable lets a tap outside the
				// popup close it.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.showAtLocation(sp1, Gravity.CENTER, 0, 0);
				lv1 = (ListView) popupView.findViewById(R.id.inc_pop_list1);
				lv2 = (ListView) popupView.findViewById(R.id.inc_pop_list2);
				adapter = new Adapterpop(IncomingDistributionDetail.this,
						departmentname, 1);
				lv1.setAdapter(adapter);
				lv1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Highlights the tapped department, then loads its people into lv2 using
						// the department id at the same index.
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetInvalidated();
						personnel(position);
					}
				});
				lv2.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The shared index keeps the shown name and the stored id in step.
						sp1.setText(personnelname.get(position));
						personnel = personnelid.get(position);
						mPopupWindow.dismiss();

					}
				});
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Submitdata();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Fetches the department list for the current user (Tid = user id); the response is read as a
	 * JSON array of objects with "name" and "id".
	 */
	private void initData() {
		departmentid = new ArrayList<String>();
		departmentname = new ArrayList<String>();
		personnelid = new ArrayList<String>();
		personnelname = new ArrayList<String>();
		String url = XutilsTask
				.makeUrl(this, SPUserInfo.getInstance(this).getHost()
						+ "/mobile/orgdata");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("Tid",
				SPUserInfo.getInstance(this).getUserId());

		System.out.println("_____请求的参数____" + params.getQueryStringParams());
		cancelable1 = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是："
						+ cex.getMessage());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============请求失败的原因是："
						+ ex.toString());
			}

			@Override
			public void onFinished() {
				cancelable1.cancel();
			}

			@Override
			public void onSuccess(String result) {
				cancelable1.cancel();
				System.out.println("____返回的数据______" + result);
				// An empty response leaves both department lists empty, so the popup shows no
				// departments.
				if (TextUtils.isEmpty(result)) {

				} else {
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							departmentname.add(jsonArray.getJSONObject(i)
									.getString("name"));
							departmentid.add(jsonArray.getJSONObject(i)
									.getString("id"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void setData() {
		tv1.setText("公文标题：" + gwg.getTitle());
		tv2.setText("发  稿  人 : " + gwg.getDispersonname());
		tv3.setText(gwg.getFilestates());
		tv4.setText("紧急程度：" + gwg.getLevel());
		tv5.setText("提交时间  : " + gwg.getSubmittime());
		tv6.setText("公文类型：" + gwg.getDistype());
		tv7.setText("密级标识：" + gwg.getDense());
		tv8.setText(gwg.getDisabstract());
		// In the "未处理" state ll1 and ll2 are hidden and tv11 is captioned "审核意见:". Otherwise tv11
		// reads "批示意见:", ll3 is hidden and the earlier review is fetched.
		if ("未处理".equals(gwg.getFilestates())) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			tv11.setText("审核意见:");
		} else {
			tv11.setText("批示意见:");
			ll3.setVisibility(View.GONE);
			getdata();
		}
	}

	/**
	 * Requests the processing record of this document by its id; the response is read as a JSON
	 * object whose "list" field holds an array of ListDetails.
	 */
	private void getdata() {
		String url = XutilsTask
				.makeUrl(this, SPUserInfo.getInstance(this).getHost()
						+ "/mobile/getSWData");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("gwgl_dis_incomingID", gwg.getId());
		cancelable = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是："
						+ cex.getMessage());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============请求失败的原因是："
						+ ex.toString());
				cancelable.cancel();
			}

			@Override
			public void onFinished() {
				cancelable.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("______看看是什么啊啊___________" + result);
				// aString stays "" when the response cannot be parsed or has no "list", and then
				// nothing is shown.
				String aString = "";
				try {
					aString = new JSONObject(result).getString("list");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!aString.equals("")) {
					// Uses fastjson to turn the array text into ListDetails objects.
					list = com.alibaba.fastjson.JSONArray.parseArray(aString,
							ListDetails.class);
					for (int i = 0; i < list.size(); i++) {
						// Every entry whose task is "审核" overwrites the three fields, so when
						// several match, the last one is what the user sees.
						if (list.get(i).getTask().equals("审核")) {
							tv9.setText(list.get(i).getName());
							et1.setText(list.get(i).getContent());
							tv10.setText(list.get(i).getTime());
							System.out.println(list.get(i).getName());
						}
					}
				}
				cancelable.cancel();
			}
		});
	}

	/**
	 * Loads the people of the department at index i of departmentid, scoped to the user's school.
	 */
	private void personnel(int i) {
		// The old people are cleared and the adapter is told, so the previous department's names
		// vanish before the new reply arrives.
		personnelid.clear();
		personnelname.clear();
		if (adapter1 != null) {
			adapter1.notifyDataSetChanged();
		}
		String url = XutilsTask
				.makeUrl(this, SPUserInfo.getInstance(this).getHost()
						+ "/mobile/retrieveUserList");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("organizationId", departmentid.get(i));
		params.addQueryStringParameter("schoolID",
				SPUserInfo.getInstance(this).getSchoolId());
		System.out.println("___请求参数___" + params.getQueryStringParams());
		cancelable2 = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是："
						+ cex.getMessage());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============请求失败的原因是："
						+ ex.toString());
			}

			@Override
			public void onFinished() {
				cancelable2.cancel();
			}

			@Override
			public void onSuccess(String result) {
				cancelable2.cancel();
				System.out.println("___返回部门人员_____" + result);

				if (TextUtils.isEmpty(result)) {

				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int total = jsonObject.getInt("total");
						// The reply is read as {"total": n, "rows": [...]}; only when total is
						// above 0 are the lists filled and a new adapter set on lv2, so a
						// department with no people leaves lv2 empty.
						if (total > 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("rows");
							for (int j = 0; j < jsonArray.length(); j++) {
								personnelid.add(jsonArray.getJSONObject(j)
										.getString("id"));
								personnelname.add(jsonArray.getJSONObject(j)
										.getString("userName"));
							}
							System.out.println("____________"
									+ personnelid.size()
									+ "_______personnelname___________--"
									+ personnelname.size());
							adapter1 = new Adapterpop(
									IncomingDistributionDetail.this,
									personnelname, 2);
							// lv2 is the list of the most recently opened popup.
							lv2.setAdapter(adapter1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Validates and routes the opinion: the text is trimmed and URL-encoded first (e.g. "ok then"
	 * becomes "ok+then"), and empty text only shows a toast.
	 */
	private void Submitdata() {
		String yijain;
		try {
			yijain = URLEncoder.encode(et2.getText().toString().trim(), "utf-8");
			if (TextUtils.isEmpty(yijain)) {
				Toasts.showShort(this, "您没有填写意见");
			} else {
				if ("未处理".equals(gwg.getFilestates())) {
					// In review mode the text of sp1 must not be empty before sending.
					String renyuan = sp1.getText().toString().trim();
					if (TextUtils.isEmpty(renyuan)) {
						Toasts.showShort(this, "请指定批示人员");
					} else {
						// Each send path runs only if the network check passes; otherwise a toast
						// is shown and nothing is sent.
						if (new XutilsTask().isNetworkAvailable(this)) {
							toexamine(yijain);
						} else {
							Toasts.showShort(this, "网络连接异常");
						}
					}
				} else {
					if (new XutilsTask().isNetworkAvailable(this)) {
						Instructions(yijain);
					} else {
						Toasts.showShort(this, "网络连接异常");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the instruction opinion: a new record carrying only id, psyj, processid and the
	 * URL-encoded file state is serialized with fastjson and sent as the "json" parameter.
	 */
	private void Instructions(String yijian) throws UnsupportedEncodingException {
		Gwgl_dis_incoming gwgl = new Gwgl_dis_incoming();
		gwgl.setId(gwg.getId());
		gwgl.setPsyj(yijian);
		gwgl.setProcessid(gwg.getProcessid());
		gwgl.setFilestates(URLEncoder.encode(gwg.getFilestates(), "utf-8"));
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost() + "/mobile/updateGwgl_dis_incoming");
		RequestParams params = new RequestParams(url);
		new com.alibaba.fastjson.JSONObject();
		System.out.println("________json____"
				+ com.alibaba.fastjson.JSONObject.toJSONString((gwgl)));
		params.addBodyParameter("json",
				com.alibaba.fastjson.JSONObject.toJSONString((gwgl)));
		cancelable3 = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是："
						+ cex.getMessage());
				cancelable3.cancel();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============请求失败的原因是："
						+ ex.toString());
				cancelable3.cancel();
			}

			@Override
			public void onFinished() {
				cancelable3.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("================返回的数据为：" + result);
				cancelable3.cancel();
				try {
					JSONObject json = new JSONObject(result);
					// The reply must be a JSON object with a boolean "success"; true shows a
					// success toast and closes the screen, false shows a failure toast.
					if (json.getBoolean("success")) {
						Toasts.showShort(IncomingDistributionDetail.this,
								"批示意见提交成功");
						finish();
					} else {
						Toasts.showShort(IncomingDistributionDetail.this,
								"批示意见提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the review opinion: the record carries id, shyj, the picked person id, processid and
	 * the URL-encoded file state, and is POSTed as the "json" parameter.
	 */
	private void toexamine(String yijian) throws UnsupportedEncodingException {
		Gwgl_dis_incoming gwgl = new Gwgl_dis_incoming();
		gwgl.setId(gwg.getId());
		gwgl.setShyj(yijian);
		gwgl.setPersonid(personnel);
		gwgl.setProcessid(gwg.getProcessid());
		gwgl.setFilestates(URLEncoder.encode(gwg.getFilestates(), "utf-8"));
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost() + "/mobile/updateGwgl_dis_incoming");
		new com.alibaba.fastjson.JSONObject();
		RequestParams params = new RequestParams(url);
		System.out.println("________json____"
				+ com.alibaba.fastjson.JSONObject.toJSONString((gwgl)));
		params.addBodyParameter("json",
				com.alibaba.fastjson.JSONObject.toJSONString((gwgl)));
		cancelable4 = x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("===========请求被取消的原因是："
						+ cex.getMessage());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============请求失败的原因是："
						+ ex.toString());
				cancelable4.cancel();
			}

			@Override
			public void onFinished() {
				cancelable4.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("================返回的数据为：" + result);
				try {
					JSONObject json = new JSONObject(result);
					// On "success" true the screen closes, and a broadcast with a fixed action
					// string goes out to any receiver registered for that action.
					if (json.getBoolean("success")) {
						Toasts.showShort(IncomingDistributionDetail.this,
								"审核意见提交成功");
						finish();
						Intent intent = new Intent(
								"djksgajkdghajsklhgdjksahdjksah");
						sendBroadcast(intent);
					} else {
						Toasts.showShort(IncomingDistributionDetail.this,
								"审核意见提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cancelable4.cancel();
			}
		});
	}
}
