/*
 * Shows and keeps one page of a new student's details: head photo, name, sex, birth date, contact,
 * document type and number, other text fields, health state and a yes/no radio choice. Field
 * values are written to SharedPreferences through SharePreferenceUtil under "stuinfo1_*" keys in
 * saveData, which runs on every onPause and after check() passes. readData restores them in
 * onResume and whenever the "com.newstudent.qwer" broadcast arrives. Spinner and radio choices
 * live in the info3, info6, info10 and info11 fields between those two calls. The photo can come
 * from a file path held by the host activity, or from a gallery or crop result, and is stored as a
 * string under "photo" via Img2Binary.
 */
package com.evvozo.model.newstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.model.login.Login;
import com.evvozo.photoa.ActTakePhoteHead_1;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.IDCard;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.MobileOrPhone;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 学生信息1
 *
 */
public class ActivityStuInfo1 extends FragementFrame implements
		View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initView finds every widget inside it, so it must be set
	 * before initView runs.
	 */
	private View view;
	private ImageView stuinfo1_1;
	private EditText stuinfo1_2;
	private Spinner stuinfo1_3;
	private EditText stuinfo1_4;
	private EditText stuinfo1_5;
	private Spinner stuinfo1_6;
	private EditText stuinfo1_7;
	private EditText stuinfo1_8;
	private EditText stuinfo1_9;
	private Spinner stuinfo1_10;
	private RadioGroup stuinfo1_11;
	private RadioButton stuinfo1_11_rb1;
	private RadioButton stuinfo1_11_rb2;
	private LinearLayout ll_last;
	private TextView save;
	/**
	 * Current head photo. check() refuses to save while it is null; readData, the crop result and
	 * the gallery result set it, and saveData writes it back under "photo".
	 */
	private Bitmap bitmap;
	/**
	 * Selected spinner texts. The item-selected listeners in initView update them, readData
	 * restores them, and saveData stores them as the plain strings, not indexes.
	 */
	private String info3;
	private String info6;
	private String info10;
	/**
	 * Radio choice for the section inside ll_last; the radio listener flips it between the two
	 * strings and saveData stores it under "stuinfo1_11".
	 */
	private String info11 = "是";
	/**
	 * Each array is both a spinner adapter and the lookup table readData uses to turn a stored
	 * string back into a position; a stored string missing from its array falls back to position
	 * 0.
	 */
	private String[] arrSex = { "男", "女" };
	private String[] arrType = { "居民身份证", "军官证", "武警警官证", "士兵证", "军队离退休干部证",
			"残疾人证", "残疾军人证(1-8)", "护照", "港澳同胞回乡证", "港澳同胞来往内地通行证",
			"中华人民共和国往来内地通行证", "台湾居民来往大陆通行证", "大陆居民往来台湾通行证", "外国人居留证",
			"外交官证", "领事馆证", "海员证", "香港身份证", "台湾身份证", "澳门身份证", "外国人身份证证件",
			"高校毕业生创业证", "就业失业登记证", "台胞证", "退休证", "离休证", "其他证件" };
	private String[] arrHealthy = { "健康或良好", "糖尿病", "神经或精神疾病", "其他慢性症",
			"有生理缺陷", "聋哑", "盲人", "高度近视", "其他缺陷", "残废", "特等残废", "一般或较弱", "一等残废",
			"二等甲级残废", "二等乙级残废", "三等甲级残废", "三等乙级残废", "其他残废", "有慢性病", "心血管病",
			"脑血管病", "慢性呼吸系统病", "慢性消化系统病", "慢性肾炎", "结核病" };
	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private View parentView;
	private LinearLayout ll_topbar;
	/**
	 * Kept in a field so onDestroyView can unregister the same instance that onCreateView
	 * registered.
	 */
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_stuinfo_1, null);
		initView();
		// Registration here is paired with unregistration in onDestroyView, so each recreated view
		// has exactly one live receiver; every matching broadcast reloads the form from stored
		// values.
		getActivity()
				.registerReceiver(
						receiver = new BroadcastReceiver() {

							@Override
							public void onReceive(Context context, Intent intent) {
								readData();
							}
						},
						new IntentFilter(
								"com.newstudent.qwer"));

		return view;
	};

	@Override
	public void onDestroyView() {
		// Done before super so getActivity() still returns the host that did the registering.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Casts the host to ActivityStuInfo, so this fragment only works inside that activity.
		// getBis is used as a file path, decoded at reduced size by getSmallBitmap.
		if (((ActivityStuInfo) getActivity()).getBis() != null) {
			String bis = ((ActivityStuInfo) getActivity()).getBis();
			// This local shadows the bitmap field; the field is only set afterwards by readData.
			Bitmap bitmap = getSmallBitmap(bis);
			if (bitmap != null) {
				stuinfo1_1.setImageBitmap(bitmap);
			}
			SharedPreferences.Editor et = new SharePreferenceUtil(getActivity())
					.getEditor();
			// The photo is stored before readData runs below.
			et.putString("photo", Img2Binary.getBitmapByte(bitmap)).commit();
		}
		readData();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Saves on every pause without running check(), so partly filled or invalid input is still
		// kept.
		super.onPause();
		saveData();
	}

	/**
	 * Picks a decode divisor from the bounds measured in options. For a 600×800 image and a
	 * 120×200 target, heightRatio = round(800/200) = 4 and widthRatio = round(600/120) = 5; the
	 * smaller one, 4, is taken, so the decode is about 150×200 and neither side falls much below
	 * the target. An image already within both limits gives 1. The decoder rounds the value down
	 * to a power of two.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Two-pass decode: the first pass only fills outWidth and outHeight, then the real decode uses
	 * the computed inSampleSize. It returns null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Target is 120 wide by 200 high.
		options.inSampleSize = calculateInSampleSize(options, 120, 200);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 读取已保存数据
	 */
	private void readData() {

		// readData reads the photo through SPUserInfo, while the other fields come from
		// SharePreferenceUtil with "" as the default.
		bitmap = Img2Binary.convertStringToIcon(SPUserInfo.getInstance(
				getActivity()).getPhoto());
		if (bitmap != null) {
			stuinfo1_1.setImageBitmap(bitmap);
		}

		stuinfo1_2.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_2", ""));
		stuinfo1_4.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_4", ""));
		stuinfo1_5.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_5", ""));
		stuinfo1_7.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_7", ""));
		stuinfo1_8.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_8", ""));
		stuinfo1_9.setText((CharSequence) SharePreferenceUtil.get(
				getActivity(), "stuinfo1_9", ""));

		// 性别
		int select = 0;
		// The stored value has that character removed so that a value saved in a longer form still
		// equals an arrSex entry.
		info3 = SharePreferenceUtil.get(getActivity(), "stuinfo1_3",
				arrSex[0]);
		if (!TextUtils.isEmpty(info3) && info3.contains("性")) {
			info3 = info3.replace("性", "");
		}
		// The last match wins, and no match leaves 0. When the spinner reports the selection, its
		// listener overwrites info3 with arrSex[select], so an unmatched value is saved as the
		// first entry next time.
		for (int i = 0; i < arrSex.length; i++) {
			if (info3.equals(arrSex[i])) {
				select = i;
			}
		}
		stuinfo1_3.setSelection(select);
		// 证件类型
		select = 0;
		info6 = SharePreferenceUtil.get(getActivity(), "stuinfo1_6",
				arrType[0]);
		for (int i = 0; i < arrType.length; i++) {
			if (info6.equals(arrType[i])) {
				select = i;
			}
		}
		stuinfo1_6.setSelection(select);

		// 健康状况
		select = 0;
		info10 = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_10", arrHealthy[0]);
		for (int i = 0; i < arrHealthy.length; i++) {
			if (info10.equals(arrHealthy[i])) {
				select = i;
			}
		}
		stuinfo1_10.setSelection(select);
		// get是哪类学生
		if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getClassId())) {
			isTrueStu();
		}

		System.out.println(SPUserInfo.getInstance(getActivity())
				.isSeniorStu() + "jhbyjbh");
		System.out.println(SPUserInfo.getInstance(getActivity()).getStuType());
		// Senior students and stuType "S" both hide ll_last. Only the remaining case shows it and
		// restores the radio choice.
		if (SPUserInfo.getInstance(getActivity()).isSeniorStu()) {
			// 留守儿童信息
			ll_last.setVisibility(View.GONE);
		} else if ("S".equals(SPUserInfo.getInstance(getActivity())
				.getStuType())) {
			ll_last.setVisibility(View.GONE);
		} else {
			System.out.println("学生类型"
					+ SPUserInfo.getInstance(getActivity()).getStuType());
			ll_last.setVisibility(View.VISIBLE);
			// 是否是留守儿童
			info11 = SharePreferenceUtil.get(getActivity(),
					"stuinfo1_11", "是");
			// Both text and "1"/"0" forms are accepted: yes checks rb2 and no checks rb1. Any
			// other value leaves the group as it was.
			if ("是".equals(info11) || "1".equals(info11)) {
				stuinfo1_11.check(R.id.stuinfo1_11_rb2);
				if (SharePreferenceUtil.get(getActivity(), "number",
						0) != 1) {
					// When the stored "number" is not 1, the group is also made unclickable, in
					// addition to the setEnabled(false) calls in initView.
					stuinfo1_11.setClickable(false);
				}
			} else if ("否".equals(info11) || "0".equals(info11)) {
				stuinfo1_11.check(R.id.stuinfo1_11_rb1);
				if (SharePreferenceUtil.get(getActivity(), "number",
						0) != 1) {
					stuinfo1_11.setClickable(false);
				}
			}

		}
	}

	/**
	 *联网判断该生是否为真学生
	 */
	private void isTrueStu() {

		// GET request to the host's "/mobile/getStuIsLq" path, with the user id as the only query
		// parameter.
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(
				getActivity()).getHost()
				+ "/mobile/getStuIsLq");
		final RequestParams params = new RequestParams(url);
		System.out.println(SPUserInfo.getInstance(getActivity()).getUserId()
				+ "ththtfhtfgh");
		params.addQueryStringParameter("userId", SPUserInfo.getInstance(
				getActivity()).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// An HTML page instead of JSON is treated as a lost session, and the login screen
				// is opened.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(),
							"与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(),
							Login.class);
					startActivity(intent);
				} else {
					SharedPreferences.Editor editor = new SharePreferenceUtil(
							getActivity()).getEditor();
					try {
						// Each field is read in its own try, so a missing key skips only that
						// field. "islq" is written only for the recognised yes/no or true/false
						// values.
						JSONObject json = new JSONObject(result);
						String strIsql = null;
						try {
							strIsql = json.getString("islq");
						} catch (Exception e) {

							e.printStackTrace();
						}
						if ("否".equals(strIsql) || "false".equals(strIsql)) {
							editor.putBoolean("islq", false).commit();
						} else if ("是".equals(strIsql) || "true".equals(strIsql)) {
							editor.putBoolean("islq", true).commit();
						}
						try {
							String updateTime = json.getString("updateTime");
							// An empty updateTime or the literal "null" stores isSave false; any
							// other value stores true.
							if (TextUtils.isEmpty(updateTime)
									|| "null".equals(updateTime)) {
								editor.putBoolean("isSave", false).commit();
							} else {
								editor.putBoolean("isSave", true).commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String strIORS = null;
						try {
							strIORS = json.getString("lors");
							System.out.println(strIORS + "sdgdrgdrfgdfg");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The "lors" value is stored under the key "iors". It is null if the key
						// was missing.
						editor.putString("iors", strIORS).commit();

					} catch (Exception e) {
						// If the response is not valid JSON, islq is set to true.
						editor.putBoolean("islq", true).commit();
						e.printStackTrace();
					}

				}
			}
		});
		// Without a network nothing is sent or cached. The class id then stays empty, so the next
		// readData tries again.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		}
	}

	/**
	 * 初始化界面组件
	 */
	private void initView() {
		stuinfo1_1 = (ImageView) view.findViewById(R.id.stuinfo1_1);
		stuinfo1_2 = (EditText) view.findViewById(R.id.stuinfo1_2);
		stuinfo1_4 = (EditText) view.findViewById(R.id.stuinfo1_4);
		stuinfo1_5 = (EditText) view.findViewById(R.id.stuinfo1_5);
		stuinfo1_7 = (EditText) view.findViewById(R.id.stuinfo1_7);
		stuinfo1_8 = (EditText) view.findViewById(R.id.stuinfo1_8);
		stuinfo1_9 = (EditText) view.findViewById(R.id.stuinfo1_9);
		stuinfo1_3 = (Spinner) view.findViewById(R.id.stuinfo1_3);
		stuinfo1_6 = (Spinner) view.findViewById(R.id.stuinfo1_6);
		stuinfo1_10 = (Spinner) view.findViewById(R.id.stuinfo1_10);

		ll_last = (LinearLayout) view.findViewById(R.id.ll_last);

		save = (TextView) view.findViewById(R.id.save);

		stuinfo1_1.setOnClickListener(this);
		save.setOnClickListener(this);
		// 性别
		stuinfo1_3.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.sp_info_item, arrSex));
		stuinfo1_6.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.sp_info_item, arrType));
		stuinfo1_10.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.sp_info_item, arrHealthy));
		stuinfo1_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info3 = arrSex[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		stuinfo1_6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info6 = arrType[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		stuinfo1_10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info10 = arrHealthy[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 出生日期
		stuinfo1_4.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Builds a date-only dialog by hiding the time picker and its label from the
				// shared calendar layout.
				View dialogView = LayoutInflater.from(getActivity()).inflate(
						R.layout.canlendar_time, null);
				final Button btn_cancel = (Button) dialogView
						.findViewById(R.id.btn_cancel);
				final Button btn_commit = (Button) dialogView
						.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) dialogView
						.findViewById(R.id.date);
				TimePicker tp = (TimePicker) dialogView.findViewById(R.id.time);
				tp.setVisibility(View.GONE);
				TextView tv = (TextView) dialogView.findViewById(R.id.tvSel);
				tv.setVisibility(View.GONE);
				try {
					Date date = new Date();
					// Current time is truncated down to a multiple of 100000 ms (e.g. 1234567
					// becomes 1200000) and set as the maximum, so future dates cannot be picked.
					long ltime = date.getTime() / 100000 * 100000;
					dp.setMaxDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}

				final AlertDialog ad = new AlertDialog.Builder(getActivity())
						.create();
				// requestWindowFeature must come before show(), or it is not applied.
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(dialogView, 0, 0, 0, 0);

				ad.show();

				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DatePicker months are zero-based, hence +1; the parts are not
						// zero-padded, so 5 March 2010 gives "2010-3-5".
						String str = dp.getYear() + "-"
								+ (dp.getMonth() + 1) + "-"
								+ dp.getDayOfMonth();
						stuinfo1_4.setText(str);
						ad.dismiss();
					}
				});
			}
		});

		// 是否留守儿童
		stuinfo1_11 = (RadioGroup) view.findViewById(R.id.stuinfo1_11);
		stuinfo1_11_rb1 = (RadioButton) view.findViewById(R.id.stuinfo1_11_rb1);
		stuinfo1_11_rb2 = (RadioButton) view.findViewById(R.id.stuinfo1_11_rb2);

		// Unless the stored "number" is 1, the group and both buttons are disabled, so the user
		// cannot change the radio choice.
		if (SharePreferenceUtil.get(getActivity(), "number", 0) != 1) {
			stuinfo1_11.setEnabled(false);
			stuinfo1_11_rb1.setEnabled(false);
			stuinfo1_11_rb2.setEnabled(false);
		}

		stuinfo1_11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				// rb1 stands for no and rb2 for yes, the same mapping readData uses when it
				// restores the choice.
				case R.id.stuinfo1_11_rb1:
					info11 = "否";
					break;
				case R.id.stuinfo1_11_rb2:
					info11 = "是";
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The photo opens the picture source popup; save runs validation and then saves.
		switch (v.getId()) {
		case R.id.stuinfo1_1:
			init();
			break;
		case R.id.save:
			check();
			break;
		}
	}

	private void init() {

		parentView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_repair_report, null);
		pop = new PopupWindow(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup gets a background drawable so that touches outside it and the back key can
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// Dims the host window to 0.6 while the popup is open; poponDismissListener restores 1 on
		// any dismissal.
		backgroundAlpha(0.6f);
		pop.setOnDismissListener(new poponDismissListener());

		view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the camera screen and finishes the host activity; onPause runs as the host
				// finishes, so the form is saved first.
				Intent intent = new Intent(getActivity(),
						ActTakePhoteHead_1.class);
				startActivity(intent);
				pop.dismiss();
				getActivity().finish();
			}

		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gallery();
				pop.dismiss();
			}

		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}

		});
		pop.showAtLocation(stuinfo1_1, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Changes the whole host window's alpha, not just this fragment's view.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Registered on every popup so that each way of closing it, whether a button, an outside touch
	 * or the back key, undoes the dimming.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * 提交验证
	 */
	public void check() {
		// Rules are checked in order, and the first one that fails shows its toast and stops. The
		// ID number format is verified only when the document type is the first arrType entry;
		// other types only need a non-empty number.
		if (bitmap == null) {
			Toasts.showLong(getActivity(), "请选择头像！");
		} else if (TextUtils.isEmpty(stuinfo1_2.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入姓名！");
		} else if (TextUtils.isEmpty(stuinfo1_4.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入出生日期！");
		} else if (TextUtils.isEmpty(stuinfo1_5.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入联系方式！");
		} else if (!new MobileOrPhone().isMobileOrPhone(stuinfo1_5.getText()
				.toString().trim())) {
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		} else if (TextUtils.isEmpty(stuinfo1_7.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入证件号码！");
		} else if (!new IDCard().verify(stuinfo1_7.getText().toString().trim())
				&& info6.equals("居民身份证")) {
			Toasts.showLong(getActivity(), "请输入正确的身份证号码！");
		} else {
			saveData();
		}
	}

	/**
	 * 保存数据
	 */
	public void saveData() {

		// The photo goes through an editor commit, while the other fields go through
		// SharePreferenceUtil.put.
		if (bitmap != null) {
			SharedPreferences.Editor et = new SharePreferenceUtil(getActivity())
					.getEditor();
			et.putString("photo", Img2Binary.getBitmapByte(bitmap)).commit();
		}

		SharePreferenceUtil.put(getActivity(), "stuinfo1_2", stuinfo1_2
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_3", info3);
		SharePreferenceUtil.put(getActivity(), "stuinfo1_4", stuinfo1_4
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_5", stuinfo1_5
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_6", info6);
		SharePreferenceUtil.put(getActivity(), "stuinfo1_7", stuinfo1_7
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_8", stuinfo1_8
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_9", stuinfo1_9
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo1_10", info10);
		SharePreferenceUtil.put(getActivity(), "stuinfo1_11", info11);
		// Flags that this page has been saved at least once.
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}

	/**
	 * 隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.getActivity().dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when focus is on an EditText and the touch lies outside the rectangle from
	 * getLocationInWindow plus the view's size; the edges themselves count as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----" + v.getClass());
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，
		// 和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * A null token, for example from a view that is not attached, is skipped.
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// ////////////////////////////// 头像操作 //////////////////////////////

	private final int TAKE_BIG_PICTURE = 1;
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult.
	 */
	private final int CROP_BIG_PICTURE = 2;
	private final int CHOOSE_PICTURE = 3;
	/**
	 * Fixed external file that cropImageUri both reads from and writes to, so a crop result is
	 * decoded back from the same URI.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 临时文件位置
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// The Uri to store the big bitmap

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		// Only RESULT_OK results are handled; a cancelled pick or crop leaves the current photo
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_BIG_PICTURE: // 相机回调
				// The camera result goes on to cropping, and the crop result then arrives under
				// CROP_BIG_PICTURE.
				cropImageUri(imageUri, CROP_BIG_PICTURE); // 裁剪
				break;
			case CROP_BIG_PICTURE:
				if (imageUri != null) {
					bitmap = decodeUriAsBitmap(imageUri);
					stuinfo1_1.setImageBitmap(bitmap);
				}
				break;
			case CHOOSE_PICTURE:
				// If getBitmap throws, bitmap keeps whatever it held before, which is then shown
				// and stored again; only a null bitmap resets the image.
				if (data == null || data.getData() == null) {
					return;
				}
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getActivity()
							.getContentResolver(), data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("sssss+" + data.getData());
				if (bitmap != null) {
					stuinfo1_1.setImageBitmap(bitmap);

					SharedPreferences.Editor et = new SharePreferenceUtil(
							getActivity()).getEditor();
					et.putString("photo", Img2Binary.getBitmapByte(bitmap))
							.commit();
				} else {
					stuinfo1_1.setImageResource(R.drawable.image_selector);
				}

				break;
			}
		}
	}

	/**
	 * Returns null when the URI cannot be opened or the stream cannot be decoded.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getActivity()
					.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 裁剪头像功能实现
	private void cropImageUri(Uri uri, int outputX) {
		// Asks an external crop activity for a 1:1.5 crop scaled to 295×410 JPEG. The result is
		// written to the given URI, not returned as data, and the int argument is used as the
		// request code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1.5);// 输出是Y方向的比例
		intent.putExtra("outputX", 295);
		intent.putExtra("outputY", 410);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
		intent.putExtra("noFaceDetection", true);// 人脸识别
		startActivityForResult(intent, outputX);
	}

	private void gallery() {
		// Picks an image with cropping extras and return-data true; the result comes back under
		// CHOOSE_PICTURE and is read from data.getData().
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");// 设置类型
		// 以下为剪切代码
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1.5);
		intent.putExtra("outputX", 295);
		intent.putExtra("outputY", 410);
		intent.putExtra("scale", true);

		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 设置输出的格式
		intent.putExtra("noFaceDetection", true); // 人脸识别

		startActivityForResult(intent, CHOOSE_PICTURE);
	}
}
