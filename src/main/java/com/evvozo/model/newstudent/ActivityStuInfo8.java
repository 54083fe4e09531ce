/*
 * Drives the last page of a paged new-student record form. It holds physical-exam fields, an
 * exam-type spinner, and ten entry-score fields that are required only for senior students, and it
 * submits the whole record. When the view is created it binds the widgets, registers a broadcast
 * receiver that lives until onDestroyView, and starts two GET requests whose callbacks prefill the
 * fields and keep the fetched objects in examineInfo1 and stuEntryResult1. Each pause copies this
 * page's fields into SharedPreferences under stuinfo8_* keys. Pressing save runs check, which
 * reads values cached by the other pages and jumps the ViewPager to the page holding the first
 * missing or malformed one. When everything passes, check caches this page and calls
 * saveToDataLibrary, which turns cached display labels into codes, merges this page's widgets into
 * the fetched objects, sends everything as one JSON string and, on a parsable reply, opens the
 * next screen.
 */
package com.evvozo.model.newstudent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvozo.config.Constant;
import com.evvozo.entity.CommonExamineInfo;
import com.evvozo.entity.CommonFamilyInfo;
import com.evvozo.entity.StuClass;
import com.evvozo.entity.StuEntryResult;
import com.evvozo.entity.StudentInfo;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.IDCard;
import com.evvozo.utils.common.MobileOrPhone;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.Date2String;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新生档案完善页面第八页
 *
 */
@SuppressLint("ValidFragment")
public class ActivityStuInfo8 extends FragementFrame implements View.OnClickListener {

	/**
	 * Exam widgets are stuinfo8_1 to stuinfo8_6 (left vision, right vision, height, weight,
	 * illness, exam date). Score widgets are stuinfo8_8 to stuinfo8_17, matching the getters in
	 * intdata and the setters in saveToDataLibrary. saveData caches each one's trimmed text under
	 * a preference key equal to its field name.
	 */
	private EditText stuinfo8_1, stuinfo8_2, stuinfo8_3, stuinfo8_4, stuinfo8_5, stuinfo8_6, stuinfo8_8, stuinfo8_9,
			stuinfo8_10, stuinfo8_11, stuinfo8_12, stuinfo8_13, stuinfo8_14, stuinfo8_15,stuinfo8_16,stuinfo8_17;
	/**
	 * The exam type is a spinner rather than a text field, which is why the EditText numbering
	 * skips 7. Its label list is arr7, and the chosen label is mirrored into stuinfo8 by the
	 * listener set in initView.
	 */
	private Spinner stuinfo8_7;

	/**
	 * Holds the view with id chengji. initView hides it when SPUserInfo reports the user is not a
	 * senior student, which is the same test that decides whether check requires the score fields.
	 */
	private LinearLayout layout;
	/**
	 * Index 0 is the placeholder the spinner shows by default, and it is submitted as an empty
	 * type. Indexes 1 to 3 pair with the server codes "0", "1" and "2", so code "1" is shown as
	 * arr7[2] and the label at arr7[3] is sent back as "2". Both directions match on label text,
	 * so reordering the array changes only spinner positions, not codes.
	 */
	private String[] arr7 = { "请选择", "入学前", "入学时", "入学后" };

	/**
	 * Root of the inflated layout; initView looks up every widget from it, so it must be assigned
	 * before initView runs.
	 */
	private View view;

	/**
	 * Kept so that onDestroyView can unregister the exact instance registered in onCreateView. It
	 * is nulled afterwards so that a repeated onDestroyView does not unregister twice.
	 */
	private BroadcastReceiver receiver;

	// 当前选中的体检类型
	private String stuinfo8;

	/**
	 * check switches this pager to the page that owns a failing cached value: index 0 for the
	 * photo and the stuinfo1_* keys, 5 for stuinfo6_*, and 6 for stuinfo7_*.
	 */
	private ViewPager viewPager;
	/**
	 * The save control; its click reaches check through onClick.
	 */
	private TextView save;

	private String islqgyyp;

	/**
	 * 构造函数
	 */
	public ActivityStuInfo8(ViewPager viewPager) {
		// The class has only this one-argument constructor, while the framework re-creates
		// fragments through a no-argument constructor. The ValidFragment suppression on the class
		// silences the lint warning about that.
		this.viewPager = viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters of the layout's root are not
		// resolved against container.
		view = inflater.inflate(R.layout.activity_stuinfo_8, null);
		// initView must run before intdata, because the request callbacks write into the widgets
		// that initView looks up.
		initView();
		intdata();
		// Every broadcast with this action calls readData. The registration is undone in
		// onDestroyView, so a receiver exists only while this page has a view.
		getActivity().registerReceiver(receiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				readData();
			}
			
		}, new IntentFilter("com.newstudent.qwer"));

		return view;
	}

	/**
	 * Entry-score records fetched from the server; the list starts empty and is replaced by the
	 * first request's callback. saveToDataLibrary edits element 0 in place and adds a blank record
	 * first if the list is still empty, for example when the request failed or has not returned
	 * yet.
	 */
	private List<StuEntryResult> stuEntryResult1 = new ArrayList<>();
	/**
	 * Exam records fetched by the second request, handled the same way as stuEntryResult1: only
	 * element 0 is shown, edited and submitted back inside the list.
	 */
	private List<CommonExamineInfo> examineInfo1 = new ArrayList<>();
	/**
	 * Starts two independent GET requests, entry scores then exam info, with no ordering between
	 * their replies. Each sends a userId query parameter: the child id when the user type is "C",
	 * otherwise the user's own id. Without network, neither request is sent and a long toast is
	 * shown, leaving the fields blank and both lists empty.
	 */
	private void intdata(){
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getStuEntryResult");
			RequestParams params = new RequestParams(url);
			if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
				params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getChildId());
			} else {
				params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			}
			// First request: the reply is treated as an HTML page, an empty body, or a JSON array
			// of score records whose first element fills the score fields.
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					// A cancelled request logs and shows a short toast. onError below only logs,
					// so after a failure the list keeps its earlier value and the fields stay as
					// typed.
					System.out.println("===========请求被取消的原因是：" + arg0.getMessage());
					Toasts.showShort(getActivity(), "请求被取消！");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============请求失败的原因是：" + arg0.toString());
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String arg0) {
					System.out.println("================返回的数据为：" + arg0);
					// A reply containing an HTML doctype is treated as a lost session: the user is
					// told to log in again and the Login activity is started, while this page
					// stays in place.
					if (arg0.contains("!DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent intent = new Intent(getActivity(), Login.class);
						startActivity(intent);
					} else if(TextUtils.isEmpty(arg0)) {
						System.out.println("_______sssss_______---");
						stuEntryResult1 = new ArrayList<StuEntryResult>();
						StuEntryResult stuEntryResult = new StuEntryResult();
						stuEntryResult1.add(stuEntryResult);
					}else{
						// A reply of "[]" parses to an empty list and gets the same blank record.
						// When there are several records, only the first is displayed.
						stuEntryResult1 = JSONArray.parseArray(arg0, StuEntryResult.class);
						if(stuEntryResult1.size()==0){
							stuEntryResult1 = new ArrayList<StuEntryResult>();
							StuEntryResult stuEntryResult = new StuEntryResult();
							stuEntryResult1.add(stuEntryResult);
						}else{
							// Copies each score of the first record into its field; these ten
							// getters pair one to one with the ten setters used in
							// saveToDataLibrary.
							stuinfo8_8.setText(stuEntryResult1.get(0).getChineseResult());
							stuinfo8_9.setText(stuEntryResult1.get(0).getMathResult());
							stuinfo8_10.setText(stuEntryResult1.get(0).getEnglisthResult());
							stuinfo8_11.setText(stuEntryResult1.get(0).getWenZong());
							stuinfo8_12.setText(stuEntryResult1.get(0).getLiZong());
							stuinfo8_13.setText(stuEntryResult1.get(0).getSportResult());
						    stuinfo8_14.setText(stuEntryResult1.get(0).getAddResult());
						    stuinfo8_15.setText(stuEntryResult1.get(0).getTotal());
						    stuinfo8_16.setText(stuEntryResult1.get(0).getLhsyResult());
						    stuinfo8_17.setText(stuEntryResult1.get(0).getXxjsResult());
						}
					}
				}
			});
			

			// The exam-info request is built the same way as the score request and runs in
			// parallel with it.
			String url2 = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getExamineInfo");
			RequestParams params2 = new RequestParams(url2);
			if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
				params2.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getChildId());
			} else {
				params2.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			}
			x.http().get(params2, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("===========请求被取消的原因是：" + arg0.getMessage());
					Toasts.showShort(getActivity(), "请求被取消！");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============请求失败的原因是：" + arg0.toString());
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String arg0) {
					System.out.println("_______arg0_________" + "返回的数据为：" + arg0);
					// Same HTML and empty-body handling as the score request.
					if (arg0.contains("!DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent intent = new Intent(getActivity(), Login.class);
						startActivity(intent);
					} else if(TextUtils.isEmpty(arg0)) {
					    System.out.println("------6666666666666666----------------------");
						examineInfo1 = new ArrayList<CommonExamineInfo>();
						CommonExamineInfo examineInfo = new CommonExamineInfo();
						examineInfo1.add(examineInfo);
					} else {
						// The parsed list is kept whole, but only element 0 is displayed and later
						// edited.
						examineInfo1 = JSONArray.parseArray(arg0, CommonExamineInfo.class);
						System.out.println("———\texamineInfo1———"+examineInfo1.size());
						if(examineInfo1.size()!=0){
							System.out.println("22222222222222222222222222");
							// Fills the five text fields, and formats the exam time with
							// Date2String.date2Str before showing it in the date field.
							stuinfo8_1.setText(examineInfo1.get(0).getVisualLeft());
							stuinfo8_2.setText(examineInfo1.get(0).getVisualRight());
							stuinfo8_3.setText(examineInfo1.get(0).getHeight());
							stuinfo8_4.setText(examineInfo1.get(0).getWeight());
							stuinfo8_5.setText(examineInfo1.get(0).getIllness());
							stuinfo8_6.setText(Date2String.date2Str(examineInfo1.get(0).getExamineTime()));

							// Maps the stored exam type code to its spinner label. An empty code
							// gives the placeholder, and "0", "1" and "2" give the three labels.
							// Any other code leaves an empty string that matches no entry, so the
							// loop below keeps index 0.
							String examType = "";
							if(TextUtils.isEmpty(examineInfo1.get(0).getExamineType())){
								examType="请选择";
							}else{
								switch (examineInfo1.get(0).getExamineType()) {
								case "0":
									examType="入学前";
									break;
								case "1":
									examType="入学时";
									break;
								case "2":
									examType="入学后";
									break;

								default:
									break;
								}
							}

							// Linear search for the label's index, defaulting to 0. For a stored
							// type "2" the label is "入学后", found at i = 3.
							int j = 0;
							for (int i = 0; i < arr7.length; i++) {
								if(examType.equals(arr7[i])){
									j = i;
									break;
								}
							}
							// Changing the selection notifies the listener set in initView, which
							// copies the label into stuinfo8.
							stuinfo8_7.setSelection(j);
						}else{
							System.out.println("111111111111111111111111");
							// An empty array again becomes a one-element list with a blank record,
							// mirroring the empty-body branch.
							examineInfo1 = new ArrayList<CommonExamineInfo>();
							CommonExamineInfo examineInfo = new CommonExamineInfo();
							examineInfo1.add(examineInfo);
						}
					
					}
				}
			});
		} else {
			Toasts.showLong(getActivity(), "网络连接异常");
		}
	}
	
	
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the page becomes active again, including after returning from a screen
		// started by this fragment.
		readData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Caches this page each time it leaves the foreground, so values typed here are stored
		// even when save is never pressed.
		saveData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check pairs with nulling the field below, so that only one unregister happens
		// per registration.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void readData() {
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Binds the widgets by id from view. Each id must exist in activity_stuinfo_8, or
		// findViewById returns null and the later setText and getText calls fail.
		stuinfo8_1 = (EditText) view.findViewById(R.id.stuinfo8_1);
		stuinfo8_2 = (EditText) view.findViewById(R.id.stuinfo8_2);
		stuinfo8_3 = (EditText) view.findViewById(R.id.stuinfo8_3);
		stuinfo8_4 = (EditText) view.findViewById(R.id.stuinfo8_4);
		stuinfo8_5 = (EditText) view.findViewById(R.id.stuinfo8_5);
		stuinfo8_6 = (EditText) view.findViewById(R.id.stuinfo8_6);
		stuinfo8_8 = (EditText) view.findViewById(R.id.stuinfo8_8);
		stuinfo8_9 = (EditText) view.findViewById(R.id.stuinfo8_9);
		stuinfo8_10 = (EditText) view.findViewById(R.id.stuinfo8_10);
		stuinfo8_11 = (EditText) view.findViewById(R.id.stuinfo8_11);
		stuinfo8_12 = (EditText) view.findViewById(R.id.stuinfo8_12);
		stuinfo8_13 = (EditText) view.findViewById(R.id.stuinfo8_13);
		stuinfo8_14 = (EditText) view.findViewById(R.id.stuinfo8_14);
		stuinfo8_15 = (EditText) view.findViewById(R.id.stuinfo8_15);
		stuinfo8_16 = (EditText) view.findViewById(R.id.stuinfo8_16);
		stuinfo8_17 = (EditText) view.findViewById(R.id.stuinfo8_17);


		layout = (LinearLayout) view.findViewById(R.id.chengji);
		// Same senior test as in check. Hiding the view does not clear the score fields, whose
		// text is still cached and submitted.
		if(!SPUserInfo.getInstance(getActivity()).isSeniorStu()){
			layout.setVisibility(View.GONE);
		}


		stuinfo8_7 = (Spinner) view.findViewById(R.id.stuinfo8_7);
		// Each arr7 label becomes one row using the sp_info_item layout, so spinner positions
		// equal arr7 indexes.
		stuinfo8_7.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arr7));
		stuinfo8_7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the label, not the position. saveData and saveToDataLibrary find it again
				// by comparing against arr7.
				stuinfo8 = arr7[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 体检时间选择
		stuinfo8_6.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The exam date field opens a date-only dialog on ACTION_DOWN. Returning true for
				// every event consumes the touch, so touching the field never gives it a cursor or
				// typed input.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
					View dialogView = layoutInflater.inflate(R.layout.canlendar_time, null);
					Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
					Button btn_commit = (Button) dialogView.findViewById(R.id.btn_commit);
					final DatePicker dp = (DatePicker) dialogView.findViewById(R.id.date);
					final TimePicker tp = (TimePicker) dialogView.findViewById(R.id.time);
					// Only the date picker is used; the time picker and the tvSel label from the
					// shared canlendar_time layout are hidden.
					tp.setVisibility(View.GONE);
					final TextView tvSel = (TextView) dialogView.findViewById(R.id.tvSel);
					tvSel.setVisibility(View.GONE);

					// 限制时间--小于等于当前时间
					Date date;
					try {
						date = new Date();
						// Rounds the current time in milliseconds down to a multiple of 100000
						// before using it as the latest pickable date. For example, 1234567
						// becomes 1200000, so the limit lies at most 99999 ms before now and later
						// days cannot be chosen.
						long ltime = (date.getTime()/100000)*100000;
						dp.setMaxDate(ltime);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A new dialog is built on each ACTION_DOWN, without a title and with zero
					// spacing around the inflated view.
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setView(dialogView, 0, 0, 0, 0);
					dialog.show();
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					btn_commit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// DatePicker months are zero based, hence the +1. Parts are not zero
							// padded, so month index 2 and day 5 produce "year-3-5", and that text
							// is what str2Date later receives.
							String time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
							stuinfo8_6.setText(time);
							dialog.dismiss();
						}
					});
					break;
				}
				// Returning true here also covers ACTION_MOVE and ACTION_UP, which do nothing.
				return true;
			}
		});

		// 保存
		save = (TextView) view.findViewById(R.id.save);
		// Clicks on save arrive in onClick below.
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the save id is handled; other ids fall through to the default branch.
		switch (v.getId()) {
		case R.id.save:
			check();
			break;

		default:
			break;
		}
	}

	/**
	 * 数据合法性检查
	 */
	private void check() {
		// Checks run in a fixed order and stop at the first failure with a long toast: the photo
		// and page-one keys, then both parent pages, then, for senior students, the ten score
		// fields on this page. Values of the other pages are read from their cached preference
		// keys, not from widgets, so they reflect what those pages last cached.
		if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getPhoto())) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请选择头像！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo1_2", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入姓名！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo1_4", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入出生日期！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo1_5", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入联系方式！");
			return;
		} else if (!(new MobileOrPhone().isMobileOrPhone(SharePreferenceUtil.get(getActivity(), "stuinfo1_5", "")))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo1_7", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入证件号码！");
			return;
		} else if (!new IDCard().verify(SharePreferenceUtil.get(getActivity(), "stuinfo1_7", "")) && "居民身份证".equals(SharePreferenceUtil.get(getActivity(), "stuinfo1_6", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入正确的身份证号码！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo6_2", ""))) {
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入家长姓名!");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo6_8", ""))) {
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入家长电话!");
			return;
		} else if (!new MobileOrPhone().isMobileOrPhone(SharePreferenceUtil.get(getActivity(), "stuinfo6_8", ""))) {
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo7_2", ""))) {
			viewPager.setCurrentItem(6);
			Toasts.showLong(getActivity(), "请输入家长姓名!");
			return;
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "stuinfo7_8", ""))) {
			viewPager.setCurrentItem(6);
			Toasts.showLong(getActivity(), "请输入家长电话!");
			return;
		} else if (!new MobileOrPhone().isMobileOrPhone(SharePreferenceUtil.get(getActivity(), "stuinfo7_8", ""))) {
			viewPager.setCurrentItem(6);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
			return;
		}else if(SPUserInfo.getInstance(getActivity()).isSeniorStu()){
			if(TextUtils.isEmpty(stuinfo8_8.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入语文成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_9.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入数学成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_10.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入外语成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_11.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入文综成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_12.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入理综成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_13.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入体育成绩！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_14.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入照顾分！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_15.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入总分！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_16.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入理化实验！");
				return;
			} else if(TextUtils.isEmpty(stuinfo8_17.getText().toString().trim())){
				Toasts.showLong(getActivity(), "请输入信息技术！");
				return;
			}
		}
		// Order matters. saveData sets "stuinfo_save" to true first, and the submit callback sets it
		// back to false. Leaving the page saves again, which sets it to true once more.
		saveData();//缓存
		// saveToDataLibrary reads this page's values directly from the widgets, while the other
		// pages' values come from the preference cache.
		saveToDataLibrary();//提交
	}
	
	
	
	
	
	/**
	 * 提交到服务器
	 */
	private void saveToDataLibrary(){
		// Builds a StudentInfo from SPUserInfo, the preference cache of every page and this page's
		// widgets. Most coded fields are converted by if-else chains from display label to code. A
		// value that matches no label, including an empty string, is passed on unchanged: a cached
		// sex of "女性" becomes "2", while "" stays "".
		StudentInfo stu = new StudentInfo();
		// The record id comes from getUserId whatever the user type, while intdata sends the child
		// id for user type "C".
		stu.setId(SPUserInfo.getInstance(getActivity()).getUserId());
		stu.setLORS(SPUserInfo.getInstance(getActivity()).getStuType());
		stu.setCwbs(SPUserInfo.getInstance(getActivity()).getCwbs());
		stu.setUserAccount(SPUserInfo.getInstance(getActivity()).getUserAccount());
		//准考证号码
		stu.setADMISSIONCODE(SharePreferenceUtil.get(getActivity(), "adminssionCode", ""));
		//所属学校
		stu.setSchoolId(SPUserInfo.getInstance(getActivity()).getSchoolId());
		//学习段
		stu.setStage(SharePreferenceUtil.get(getActivity(), "stage", ""));
		
		//【信息表】考生编号
		stu.setUserCode(SPUserInfo.getInstance(getActivity()).getUserCode());
		//【信息表】历史班级信息
		stu.setHistoryClassInfo(SharePreferenceUtil.get(getActivity(), "historyClassInfo", ""));
		//班级ID
		StuClass stuClass = new StuClass();
		stuClass.setId(SPUserInfo.getInstance(getActivity()).getClassId());
		stu.setStuClass(stuClass);
		//【学生】头像(路径)
		stu.setPhoto(SPUserInfo.getInstance(getActivity()).getPhoto());
		//【学生】姓名
		stu.setUserName(SharePreferenceUtil.get(getActivity(), "stuinfo1_2", ""));
		//【学生】性别
		String  userSex= SharePreferenceUtil.get(getActivity(), "stuinfo1_3", "");
		// Both short and long sex labels are accepted: "男" or "男性" becomes "1", and "女" or "女性"
		// becomes "2".
		if("男".equals(userSex)||"男性".equals(userSex)){
			userSex = "1";
		}else if("女".equals(userSex)||"女性".equals(userSex)){
			userSex = "2";
		}
		stu.setUserSex(userSex);
		//【学生】出生日期
		String  strDate= SharePreferenceUtil.get(getActivity(), "stuinfo1_4", "");
		// Date strings such as the birth date are parsed by Date2String.str2Date, so the cached
		// text must be in the form that helper expects.
		stu.setBirthday(Date2String.str2Date(strDate));
		//contactPhone  :联系电话
		stu.setPhone(SharePreferenceUtil.get(getActivity(), "stuinfo1_5", ""));
		//【学生】证件类型
		String identityType = SharePreferenceUtil.get(getActivity(), "stuinfo1_6", "");
		// Document type labels map to two-digit codes "01" to "26", with "其他证件" as "99". The
		// leading zeros are part of the string sent.
		if("居民身份证".equals(identityType)){
			identityType = "01";
		}else if("军官证".equals(identityType)){
			identityType = "02";
		}else if("武警警官证".equals(identityType)){
			identityType = "03";
		}else if("士兵证".equals(identityType)){
			identityType = "04";
		}else if("军队离退休干部证".equals(identityType)){
			identityType = "05";
		}else if("残疾人证".equals(identityType)){
			identityType = "06";
		}else if("残疾军人证(1-8)".equals(identityType)){
			identityType = "07";
		}else if("护照".equals(identityType)){
			identityType = "08";
		}else if("港澳同胞回乡证".equals(identityType)){
			identityType = "09";
		}else if("港澳同胞来往内地通行证".equals(identityType)){
			identityType = "10";
		}else if("中华人民共和国往来内地通行证".equals(identityType)){
			identityType = "11";
		}else if("台湾居民来往大陆通行证".equals(identityType)){
			identityType = "12";
		}else if("大陆居民往来台湾通行证".equals(identityType)){
			identityType = "13";
		}else if("外国人居留证".equals(identityType)){
			identityType = "14";
		}else if("外交官证".equals(identityType)){
			identityType = "15";
		}else if("领事馆证".equals(identityType)){
			identityType = "16";
		}else if("海员证".equals(identityType)){
			identityType = "17";
		}else if("香港身份证".equals(identityType)){
			identityType = "18";
		}else if("台湾身份证".equals(identityType)){
			identityType = "19";
		}else if("澳门身份证".equals(identityType)){
			identityType = "20";
		}else if("外国人身份证证件".equals(identityType)){
			identityType = "21";
		}else if("高校毕业生创业证".equals(identityType)){
			identityType = "22";
		}else if("就业失业登记证".equals(identityType)){
			identityType = "23";
		}else if("台胞证".equals(identityType)){
			identityType = "24";
		}else if("退休证".equals(identityType)){
			identityType = "25";
		}else if("离休证".equals(identityType)){
			identityType = "26";
		}else if("其他证件".equals(identityType)){
			identityType = "99";
		}
		stu.setIdentityType(identityType);
	
		//【学生】证件号码
		stu.setIdcardNo(SharePreferenceUtil.get(getActivity(), "stuinfo1_7", ""));
		//【学生】准考证号码
		stu.setZkzh(SharePreferenceUtil.get(getActivity(), "stuinfo1_8", ""));
		//【学生】现居住地址
		stu.setCURRENTADDRESS(SharePreferenceUtil.get(getActivity(), "stuinfo1_9", ""));
		//【学生】健康状况
		String strHealth = SharePreferenceUtil.get(getActivity(), "stuinfo1_10", "");
		// Health labels map to "1" to "25" in the order listed.
		if("健康或良好".equals(strHealth)){
			strHealth = "1";
		}else if("一般或较弱".equals(strHealth)){
			strHealth = "2";
		}else if("有慢性病".equals(strHealth)){
			strHealth = "3";
		}else if("心血管病".equals(strHealth)){
			strHealth = "4";
		}else if("脑血管病".equals(strHealth)){
			strHealth = "5";
		}else if("慢性呼吸系统病".equals(strHealth)){
			strHealth = "6";
		}else if("慢性消化系统病".equals(strHealth)){
			strHealth = "7";
		}else if("慢性肾炎".equals(strHealth)){
			strHealth = "8";
		}else if("结核病".equals(strHealth)){
			strHealth = "9";
		}else if("糖尿病".equals(strHealth)){
			strHealth = "10";
		}else if("神经或精神疾病".equals(strHealth)){
			strHealth = "11";
		}else if("其他慢性病".equals(strHealth)){
			strHealth = "12";
		}else if("有生理缺陷".equals(strHealth)){
			strHealth = "13";
		}else if("聋哑".equals(strHealth)){
			strHealth = "14";
		}else if("盲人".equals(strHealth)){
			strHealth = "15";
		}else if("高度近视".equals(strHealth)){
			strHealth = "16";
		}else if("其他缺陷".equals(strHealth)){
			strHealth = "17";
		}else if("残废".equals(strHealth)){
			strHealth = "18";
		}else if("特等残废".equals(strHealth)){
			strHealth = "19";
		}else if("一等残废".equals(strHealth)){
			strHealth = "20";
		}else if("二等甲级残废".equals(strHealth)){
			strHealth = "21";
		}else if("二等乙级残废".equals(strHealth)){
			strHealth = "22";
		}else if("三等甲级残废".equals(strHealth)){
			strHealth = "23";
		}else if("三等乙级残废".equals(strHealth)){
			strHealth = "24";
		}else if("其他残废".equals(strHealth)){
			strHealth = "25";
		}
		stu.setHealthStatus(strHealth);
		//【学生】是否 yyqnx
		String strIs = SharePreferenceUtil.get(getActivity(), "stuinfo1_11", "");
		// "是" becomes "1" and "否" becomes "0", the same rule used by the later yes/no fields.
		if("是".equals(strIs)){
			strIs = "1";
		}else if("否".equals(strIs)){
			strIs = "0";
		}
		stu.setIsyyqnx(strIs);
		//【学生】民族
		String strNation = SharePreferenceUtil.get(getActivity(), "stuinfo2_1", "");
		// Nationality labels map to "01" to "56". The same chain appears again for each parent, so
		// a label change has to be made in all three places.
		if("汉族".equals(strNation)){
			strNation = "01";
		}else if("蒙古族".equals(strNation)){
			strNation = "02";
		}else if("回族".equals(strNation)){
			strNation = "03";
		}else if("藏族".equals(strNation)){
			strNation = "04";
		}else if("维吾尔族".equals(strNation)){
			strNation = "05";
		}else if("苗族".equals(strNation)){
			strNation = "06";
		}else if("彝族".equals(strNation)){
			strNation = "07";
		}else if("壮族".equals(strNation)){
			strNation = "08";
		}else if("布依族".equals(strNation)){
			strNation = "09";
		}else if("朝鲜族".equals(strNation)){
			strNation = "10";
		}else if("满族".equals(strNation)){
			strNation = "11";
		}else if("侗族".equals(strNation)){
			strNation = "12";
		}else if("瑶族".equals(strNation)){
			strNation = "13";
		}else if("白族".equals(strNation)){
			strNation = "14";
		}else if("土家族".equals(strNation)){
			strNation = "15";
		}else if("哈尼族".equals(strNation)){
			strNation = "16";
		}else if("哈萨克族".equals(strNation)){
			strNation = "17";
		}else if("傣族".equals(strNation)){
			strNation = "18";
		}else if("黎族".equals(strNation)){
			strNation = "19";
		}else if("傈僳族".equals(strNation)){
			strNation = "20";
		}else if("低族".equals(strNation)){
			strNation = "21";
		}else if("畲族".equals(strNation)){
			strNation = "22";
		}else if("高山族".equals(strNation)){
			strNation = "23";
		}else if("拉祜族".equals(strNation)){
			strNation = "24";
		}else if("水族".equals(strNation)){
			strNation = "25";
		}else if("东乡族".equals(strNation)){
			strNation = "26";
		}else if("纳西族".equals(strNation)){
			strNation = "27";
		}else if("景颇族".equals(strNation)){
			strNation = "28";
		}else if("柯尔克孜族".equals(strNation)){
			strNation = "29";
		}else if("土族".equals(strNation)){
			strNation = "30";
		}else if("达斡尔族".equals(strNation)){
			strNation = "31";
		}else if("仫佬族".equals(strNation)){
			strNation = "32";
		}else if("羌族".equals(strNation)){
			strNation = "33";
		}else if("布朗族".equals(strNation)){
			strNation = "34";
		}else if("撒拉族".equals(strNation)){
			strNation = "35";
		}else if("毛南族".equals(strNation)){
			strNation = "36";
		}else if("仡佬族".equals(strNation)){
			strNation = "37";
		}else if("锡伯族".equals(strNation)){
			strNation = "38";
		}else if("阿昌族".equals(strNation)){
			strNation = "39";
		}else if("普米族".equals(strNation)){
			strNation = "40";
		}else if("塔吉克族".equals(strNation)){
			strNation = "41";
		}else if("怒族".equals(strNation)){
			strNation = "42";
		}else if("乌孜别克族".equals(strNation)){
			strNation = "43";
		}else if("俄罗斯族".equals(strNation)){
			strNation = "44";
		}else if("鄂温克族".equals(strNation)){
			strNation = "45";
		}else if("德昂族".equals(strNation)){
			strNation = "46";
		}else if("保安族".equals(strNation)){
			strNation = "47";
		}else if("裕固族".equals(strNation)){
			strNation = "48";
		}else if("京族".equals(strNation)){
			strNation = "49";
		}else if("塔塔尔族".equals(strNation)){
			strNation = "50";
		}else if("独龙族".equals(strNation)){
			strNation = "51";
		}else if("鄂伦春族".equals(strNation)){
			strNation = "52";
		}else if("赫哲族".equals(strNation)){
			strNation = "53";
		}else if("门巴族".equals(strNation)){
			strNation = "54";
		}else if("珞巴族".equals(strNation)){
			strNation = "55";
		}else if("基诺族".equals(strNation)){
			strNation = "56";
		}
		stu.setNationality(strNation);
		//【学生】侨情(1-归侨、2-华侨、3-侨眷、4-港澳、5-台胞、6-外籍华人、7-华籍外人、8-非华籍外人、9-其他)
		String strEmi = SharePreferenceUtil.get(getActivity(), "stuinfo2_2", "");
		// Only this chain turns the "请选择" placeholder into an empty code; an empty cached value
		// skips the chain entirely.
		if(!TextUtils.isEmpty(strEmi)){
			if("归侨".equals(strEmi)){
				strEmi ="1";
			}else if("华侨".equals(strEmi)){
				strEmi = "2";
			}else if("侨眷".equals(strEmi)){
				strEmi = "3";
			}else if("港澳".equals(strEmi)){
				strEmi = "4";
			}else if("台胞".equals(strEmi)){
				strEmi = "5";
			}else if("外籍华人".equals(strEmi)){
				strEmi = "6";
			}else if("华籍外人".equals(strEmi)){
				strEmi = "7";
			}else if("非华籍外人".equals(strEmi)){
				strEmi = "8";
			}else if("其他".equals(strEmi)){
				strEmi = "9";
			}else if("请选择".equals(strEmi)){
				strEmi = "";
			}
		}
		stu.setEmigrant(strEmi);
		//【学生】血型
		String strBlood = SharePreferenceUtil.get(getActivity(), "stuinfo2_3", "");
		// Blood type labels map to "1" to "7".
		if("未知血型".equals(strBlood)){
			strBlood = "1";
		}else if("A型".equals(strBlood)){
			strBlood = "2";
		}else if("B型".equals(strBlood)){
			strBlood = "3";
		}else if("AB型".equals(strBlood)){
			strBlood = "4";
		}else if("O型".equals(strBlood)){
			strBlood = "5";
		}else if("其他血型".equals(strBlood)){
			strBlood = "6";
		}else if("未定血型".equals(strBlood)){
			strBlood = "7";
		}
		stu.setBloodType(strBlood);
		//【学生】出生地
		stu.setBirthplace(SharePreferenceUtil.get(getActivity(), "stuinfo2_4", ""));
		//【学生】户籍性质
		String strRes = SharePreferenceUtil.get(getActivity(), "stuinfo2_5", "");
		if("农业户口".equals(strRes)){
			strRes = "1";
		}else if("非农业户口".equals(strRes)){
			strRes = "2";
		}
		stu.setResidenceType(strRes);
		//【学生】户籍地行政区划
		stu.setRESIDENCEADCODE(SharePreferenceUtil.get(getActivity(), "stuinfo2_6", ""));
		//【学生】户籍地派出所名
		stu.setSubPolice(SharePreferenceUtil.get(getActivity(), "stuinfo2_7", ""));
		//【学生】曾用名
		stu.setUsedName(SharePreferenceUtil.get(getActivity(), "stuinfo2_8", ""));
		//【学生】出生地行政区划代码
		stu.setBIRTHADCODE(SharePreferenceUtil.get(getActivity(), "stuinfo2_9", ""));
		//【学生】就读类型
		stu.setAttendType(SharePreferenceUtil.get(getActivity(), "stuinfo2_10", ""));
		// The attendance type is sent raw, and only when it equals "2" is the islqgyyp flag set.
		// Both the display words and the strings "true"/"false" are accepted, and any other value
		// leaves the flag unset.
		if("2".equals(SharePreferenceUtil.get(getActivity(), "stuinfo2_10", ""))){
			if("是".equals(SharePreferenceUtil.get(getActivity(), "stuinfo2_11", ""))||"true".equals(SharePreferenceUtil.get(getActivity(), "stuinfo2_11", ""))){
				stu.setIslqgyyp("true");
			}else if("否".equals(SharePreferenceUtil.get(getActivity(), "stuinfo2_11", ""))||"false".equals(SharePreferenceUtil.get(getActivity(), "stuinfo2_11", ""))){
				stu.setIslqgyyp("false");
			}
		}
		//【学生】现居住具体地址
		stu.setAddress(SharePreferenceUtil.get(getActivity(), "stuinfo3_1", ""));
		//【学生】是否是随班就读学生(1-普通学生、2-随班就读学生、3-视力残疾学生、4-听力残疾学生、5-智力残疾学生、6-其他随班就读学生)
		String strStuType = SharePreferenceUtil.get(getActivity(), "stuinfo3_2", "");
		if("普通学生".equals(strStuType)){
			strStuType = "1";
		}else if("随班就读学生".equals(strStuType)){
			strStuType = "2";
		}else if("视力残疾学生".equals(strStuType)){
			strStuType = "3";
		}else if("听力残疾学生".equals(strStuType)){
			strStuType = "4";
		}else if("智力残疾学生".equals(strStuType)){
			strStuType = "5";
		}else if("其他随班就读学生".equals(strStuType)){
			strStuType = "6";
		}
		stu.setStuType(strStuType);
		//【学生】入学方式(1-普通入学、2-民族班、3-体育特招、4-外校转入、5-恢复入学资格、6-其他)
		String strEn = SharePreferenceUtil.get(getActivity(), "stuinfo3_3", "");
		if("普通入学".equals(strEn)){
			strEn = "1";
		}else if("民族班".equals(strEn)){
			strEn = "2";
		}else if("体育特招".equals(strEn)){
			strEn = "3";
		}else if("外校转入".equals(strEn)){
			strEn = "4";
		}else if("恢复入学资格".equals(strEn)){
			strEn = "5";
		}else if("其他".equals(strEn)){
			strEn = "6";
		}
		stu.setEnrolType(strEn);
		//【学生】政治面貌(1-群众、2-团员)
		String strPol = SharePreferenceUtil.get(getActivity(), "stuinfo3_4", "");
		if("群众".equals(strPol)){
			strPol = "1";
		}else if("团员".equals(strPol)){
			strPol = "2";
		}
		stu.setPoliticsStatus(strPol);
		//【学生】入团时间
		String strInL = SharePreferenceUtil.get(getActivity(), "stuinfo3_5", "");
		// The league-joining date goes through str2Date like the birth date.
		stu.setInLeagueTime(Date2String.str2Date(strInL));
		//【学生】拼音名称
		stu.setSpellName(SharePreferenceUtil.get(getActivity(), "stuinfo3_6", ""));
		//【学生】学生来源
		String strResource = SharePreferenceUtil.get(getActivity(), "stuinfo3_7", "");
		if("正式".equals(strResource)){
			strResource = "1";
		}else if("借读".equals(strResource)){
			strResource = "2";
		}else if("试读".equals(strResource)){
			strResource = "3";
		}else if("旁听".equals(strResource)){
			strResource = "4";
		}
		stu.setStudentResource(strResource);
		//【学生】学号
		stu.setStunumber(SharePreferenceUtil.get(getActivity(), "stuinfo3_8", ""));
		//【学生】建卡时间
		String strCre = SharePreferenceUtil.get(getActivity(), "stuinfo3_9", "");
		// The card creation date is sent as the cached string, unlike the other dates, which go
		// through str2Date.
		stu.setCreateDate(strCre);
		//【学生】信息通讯地址
		stu.setMAILINGADDRESS(SharePreferenceUtil.get(getActivity(), "stuinfo3_10", ""));
		//【学生】学生邮政编码
		stu.setZipCode(SharePreferenceUtil.get(getActivity(), "stuinfo4_1", ""));
		// School distance is sent exactly as cached, without conversion.
		stu.setSCHOOLDISTANCE(SharePreferenceUtil.get(getActivity(), "stuinfo4_2", ""));
		//【学生】入学后学生往返学校方式(0 步行 1 自行车（摩托，电动） 2 公共交通 (公交，客运，地铁) 3 家长自行接送 4 校车 5 其他)
		String strToSch = SharePreferenceUtil.get(getActivity(), "stuinfo4_3", "");
        // Transport labels map to "0" to "5" and are matched exactly, including the full-width
        // parentheses and commas.
        if("步行".equals(strToSch)){
        	strToSch = "0";
		}else if("自行车（摩托，电动）".equals(strToSch)){
			strToSch = "1";
		}else if("公共交通（公交，客运，地铁）".equals(strToSch)){
			strToSch = "2";
		}else if("家长自行接送".equals(strToSch)){
			strToSch = "3";
		}else if("校车".equals(strToSch)){
			strToSch = "4";
		}else if("其他".equals(strToSch)){
			strToSch = "5";
		}
		stu.setTOSCHOOLSTYLE(strToSch);
		//是否是独生子（0-否、1-是）
		String strOne = SharePreferenceUtil.get(getActivity(), "stuinfo4_4", "");
		if("否".equals(strOne)){
			strOne = "0";
		}else if("是".equals(strOne)){
			strOne = "1";
		}
		stu.setONECHILD(strOne);
		//是否接受过学前教育（0-否、1-是）
		String strPre = SharePreferenceUtil.get(getActivity(), "stuinfo4_5", "");
		if("否".equals(strPre)){
			strPre = "0";
		}else if("是".equals(strPre)){
			strPre = "1";
		}
		stu.setPRESCHOOLEDUCATION(strPre);
		//留守儿童(0-非留守、1-单亲留守、2-双亲留守)
		String strLeft = SharePreferenceUtil.get(getActivity(), "stuinfo4_6", "");
		if("非留守儿童".equals(strLeft)){
			strLeft = "0";
		}else if("单亲留守儿童".equals(strLeft)){
			strLeft = "1";
		}else if("双亲留守儿童".equals(strLeft)){
			strLeft = "2";
		}
		stu.setLEFTBEHIND(strLeft);
		//是否申请资助（0-否、1-是）
		String strAppli = SharePreferenceUtil.get(getActivity(), "stuinfo4_7", "");
		if("否".equals(strAppli)){
			strAppli = "0";
		}else if("是".equals(strAppli)){
			strAppli = "1";
		}
		stu.setAPPLICATIONSUPPORT(strAppli);
		//是否享受补助（0-否、1-是）
		String strEnj = SharePreferenceUtil.get(getActivity(), "stuinfo4_8", "");
		if("否".equals(strEnj)){
			strEnj = "0";
		}else if("是".equals(strEnj)){
			strEnj = "1";
		}
		stu.setENJOYPATCH(strEnj);
		//是否是孤儿（0-否、1-是）
		String strOrphan = SharePreferenceUtil.get(getActivity(), "stuinfo4_9", "");
		if("否".equals(strOrphan)){
			strOrphan = "0";
		}else if("是".equals(strOrphan)){
			strOrphan = "1";
		}
		stu.setORPHAN(strOrphan);
		//是否是烈士或优抚子女（0-否、1-是）
		String strMar = SharePreferenceUtil.get(getActivity(), "stuinfo4_10", "");
		if("否".equals(strMar)){
			strMar = "0";
		}else if("是".equals(strMar)){
			strMar = "1";
		}
		stu.setMARTYRSPECIALCARE(strMar);
		//【信息表】专业
		stu.setSPECIALTY(SharePreferenceUtil.get(getActivity(), "stuinfo5_1", ""));
		//【信息表】学生来源（生源地）
		stu.setSTUDENTSOURCE(SharePreferenceUtil.get(getActivity(), "stuinfo5_2", ""));
		//【信息表】邮箱
		stu.setEmail(SharePreferenceUtil.get(getActivity(), "stuinfo5_3", ""));
		//【信息表】家庭地址
		stu.setHOMEADDRESS(SharePreferenceUtil.get(getActivity(), "stuinfo5_4", ""));
		//【信息表】备注
		stu.setBz(SharePreferenceUtil.get(getActivity(), "stuinfo5_5", ""));
		//【信息表】班号
		stu.setCLASSNUMBER(SharePreferenceUtil.get(getActivity(), "stuinfo5_6", ""));
		//【信息表】身份证有效日期
		String strId = SharePreferenceUtil.get(getActivity(), "stuinfo5_7", "");
		// The document validity date is parsed with str2Date before being set.
		stu.setIDCARDEFFECTIVDATA(Date2String.str2Date(strId));
		//【信息表】是否校车接送(0 否 1 是 )
		String strSch = SharePreferenceUtil.get(getActivity(), "stuinfo5_8", "");
		if("否".equals(strSch)){
			strSch = "0";
		}else if("是".equals(strSch)){
			strSch = "1";
		}
		stu.setSCHOOLBUS(strSch);
		//【信息表】是否属于GP学位(0 否 1 是 )
		String strGp = SharePreferenceUtil.get(getActivity(), "stuinfo5_9", "");
		if("否".equals(strGp)){
			strGp = "0";
		}else if("是".equals(strGp)){
			strGp = "1";
		}
		stu.setGPDEGREE(strGp);
		//【信息表】家长是否属于城市人员(0 否 1是)
		String strCity = SharePreferenceUtil.get(getActivity(), "stuinfo5_10", "");
		if("否".equals(strCity)){
			strCity = "0";
		}else if("是".equals(strCity)){
			strCity = "1";
		}
		stu.setCITYWORKERS(strCity);
		/////////////////////家长信息//////////////////////
		List<CommonFamilyInfo>  list=new ArrayList<CommonFamilyInfo>();
		// Id, name, email, QQ and phone go on UserInfoEntity. Appellation, politics, education,
		// age, relation text, address, nationality, residence code, job and the guardian flag go
		// on CommonFamilyInfo, which links to the entity through setParent.
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setId(SharePreferenceUtil.get(getActivity(), "parent0", ""));
		CommonFamilyInfo familyInfo=new CommonFamilyInfo();
		//【家长】称谓
		String strApp = SharePreferenceUtil.get(getActivity(), "stuinfo6_1", "");
		// Appellation labels map to "0" to "7".
		if("父亲".equals(strApp)){
			strApp = "0";
		}else if("母亲".equals(strApp)){
			strApp = "1";
		}else if("祖父".equals(strApp)){
			strApp = "2";
		}else if("祖母".equals(strApp)){
			strApp = "3";
		}else if("外祖父".equals(strApp)){
			strApp = "4";
		}else if("外祖母".equals(strApp)){
			strApp = "5";
		}else if("兄弟姐妹".equals(strApp)){
			strApp = "6";
		}else if("其他".equals(strApp)){
			strApp = "7";
		}
		familyInfo.setAppellation(strApp);
		//【家长】姓名
		userInfoEntity.setUserName(SharePreferenceUtil.get(getActivity(), "stuinfo6_2", ""));
		//【家长】政治面貌
		String strPoli = SharePreferenceUtil.get(getActivity(), "stuinfo6_3", "");
		// Political status labels map to "01" to "13".
		if("中国共产党党员".equals(strPoli)){
			strPoli = "01";
		}else if("中国共产党预备党员".equals(strPoli)){
			strPoli = "02";
		}else if("中国共产主义青年团团员".equals(strPoli)){
			strPoli = "03";
		}else if("中国国民党革命委员会会员".equals(strPoli)){
			strPoli = "04";
		}else if("中国民主同盟盟员".equals(strPoli)){
			strPoli = "05";
		}else if("中国民主建国会会员".equals(strPoli)){
			strPoli = "06";
		}else if("中国民主促进会会员".equals(strPoli)){
			strPoli = "07";
		}else if("中国农工民主党党员".equals(strPoli)){
			strPoli = "08";
		}else if("中国致公党党员".equals(strPoli)){
			strPoli = "09";
		}else if("九三学社社员".equals(strPoli)){
			strPoli = "10";
		}else if("台湾民主自治同盟盟员".equals(strPoli)){
			strPoli = "11";
		}else if("无党派民主人士".equals(strPoli)){
			strPoli = "12";
		}else if("群众".equals(strPoli)){
			strPoli = "13";
		}
		familyInfo.setPolitics(strPoli);
		//【家长】学历
		String strEdu = SharePreferenceUtil.get(getActivity(), "stuinfo6_4", "");
		// Education codes are not contiguous: the list jumps from "23" to "28", and uses "73" and
		// "83" without "72" or "82". The label compared for "80" ends with a space, so the cached
		// value must carry that space to be converted.
		if("研究生教育".equals(strEdu)){
			strEdu = "10";
		}else if("博士研究生毕业".equals(strEdu)){
			strEdu = "11";
		}else if("博士研究生结业".equals(strEdu)){
			strEdu = "12";
		}else if("博士研究生肄业".equals(strEdu)){
			strEdu = "13";
		}else if("硕士研究生毕业".equals(strEdu)){
			strEdu = "14";
		}else if("硕士研究生结业".equals(strEdu)){
			strEdu = "15";
		}else if("硕士研究生肄业".equals(strEdu)){
			strEdu = "16";
		}else if("研究生班毕业".equals(strEdu)){
			strEdu = "17";
		}else if("研究生班结业".equals(strEdu)){
			strEdu = "18";
		}else if("研究生班肄业".equals(strEdu)){
			strEdu = "19";
		}else if("大学本科教育".equals(strEdu)){
			strEdu = "20";
		}else if("大学本科毕业".equals(strEdu)){
			strEdu = "21";
		}else if("大学本科结业".equals(strEdu)){
			strEdu = "22";
		}else if("大学本科肄业".equals(strEdu)){
			strEdu = "23";
		}else if("大学普通班毕业".equals(strEdu)){
			strEdu = "28";
		}else if("大学专科教育".equals(strEdu)){
			strEdu = "30";
		}else if("大学专科毕业".equals(strEdu)){
			strEdu = "31";
		}else if("大学专科结业".equals(strEdu)){
			strEdu = "32";
		}else if("大学专科肄业".equals(strEdu)){
			strEdu = "33";
		}else if("中等职业教育".equals(strEdu)){
			strEdu = "40";
		}else if("中等专科毕业".equals(strEdu)){
			strEdu = "41";
		}else if("中等专科结业".equals(strEdu)){
			strEdu = "42";
		}else if("中等专科肄业".equals(strEdu)){
			strEdu = "43";
		}else if("职业高中毕业".equals(strEdu)){
			strEdu = "44";
		}else if("职业高中结业".equals(strEdu)){
			strEdu = "45";
		}else if("职业高中肄业".equals(strEdu)){
			strEdu = "46";
		}else if("技工学校毕业".equals(strEdu)){
			strEdu = "47";
		}else if("技工学校结业".equals(strEdu)){
			strEdu = "48";
		}else if("技工学校肄业".equals(strEdu)){
			strEdu = "49";
		}else if("高中以下".equals(strEdu)){
			strEdu = "50";
		}else if("普通高级中学教育".equals(strEdu)){
			strEdu = "60";
		}else if("普通高中毕业".equals(strEdu)){
			strEdu = "61";
		}else if("普通高中结业".equals(strEdu)){
			strEdu = "62";
		}else if("普通高中肄业".equals(strEdu)){
			strEdu = "63";
		}else if("初级中学教育".equals(strEdu)){
			strEdu = "70";
		}else if("初中毕业".equals(strEdu)){
			strEdu = "71";
		}else if("初中肄业".equals(strEdu)){
			strEdu = "73";
		}else if("小学教育 ".equals(strEdu)){
			strEdu = "80";
		}else if("小学毕业".equals(strEdu)){
			strEdu = "81";
		}else if("小学肄业".equals(strEdu)){
			strEdu = "83";
		}else if("其他".equals(strEdu)){
			strEdu = "90";
		}
		familyInfo.setEducation(strEdu);
		//【家长】年龄
		familyInfo.setAge(SharePreferenceUtil.get(getActivity(), "stuinfo6_5", ""));
		//【家长】邮箱
		userInfoEntity.setEmail(SharePreferenceUtil.get(getActivity(), "stuinfo6_6", ""));
		//【家长】QQ
		userInfoEntity.setQq(SharePreferenceUtil.get(getActivity(), "stuinfo6_7", ""));
		//【家长】电话
		userInfoEntity.setPhone(SharePreferenceUtil.get(getActivity(), "stuinfo6_8", ""));
		//【家长】关系描述
		familyInfo.setRELATIONDESCRIPTION(SharePreferenceUtil.get(getActivity(), "stuinfo6_9", ""));
		//【家长】现居住地址
		familyInfo.setCURRENTADDRESS(SharePreferenceUtil.get(getActivity(), "stuinfo6_10", ""));
		//【家长】民族
		String strPa1Nation = SharePreferenceUtil.get(getActivity(), "stuinfo6_11", "");
		if("汉族".equals(strPa1Nation)){
			strPa1Nation = "01";
		}else if("蒙古族".equals(strPa1Nation)){
			strPa1Nation = "02";
		}else if("回族".equals(strPa1Nation)){
			strPa1Nation = "03";
		}else if("藏族".equals(strPa1Nation)){
			strPa1Nation = "04";
		}else if("维吾尔族".equals(strPa1Nation)){
			strPa1Nation = "05";
		}else if("苗族".equals(strPa1Nation)){
			strPa1Nation = "06";
		}else if("彝族".equals(strPa1Nation)){
			strPa1Nation = "07";
		}else if("壮族".equals(strPa1Nation)){
			strPa1Nation = "08";
		}else if("布依族".equals(strPa1Nation)){
			strPa1Nation = "09";
		}else if("朝鲜族".equals(strPa1Nation)){
			strPa1Nation = "10";
		}else if("满族".equals(strPa1Nation)){
			strPa1Nation = "11";
		}else if("侗族".equals(strPa1Nation)){
			strPa1Nation = "12";
		}else if("瑶族".equals(strPa1Nation)){
			strPa1Nation = "13";
		}else if("白族".equals(strPa1Nation)){
			strPa1Nation = "14";
		}else if("土家族".equals(strPa1Nation)){
			strPa1Nation = "15";
		}else if("哈尼族".equals(strPa1Nation)){
			strPa1Nation = "16";
		}else if("哈萨克族".equals(strPa1Nation)){
			strPa1Nation = "17";
		}else if("傣族".equals(strPa1Nation)){
			strPa1Nation = "18";
		}else if("黎族".equals(strPa1Nation)){
			strPa1Nation = "19";
		}else if("傈僳族".equals(strPa1Nation)){
			strPa1Nation = "20";
		}else if("低族".equals(strPa1Nation)){
			strPa1Nation = "21";
		}else if("畲族".equals(strPa1Nation)){
			strPa1Nation = "22";
		}else if("高山族".equals(strPa1Nation)){
			strPa1Nation = "23";
		}else if("拉祜族".equals(strPa1Nation)){
			strPa1Nation = "24";
		}else if("水族".equals(strPa1Nation)){
			strPa1Nation = "25";
		}else if("东乡族".equals(strPa1Nation)){
			strPa1Nation = "26";
		}else if("纳西族".equals(strPa1Nation)){
			strPa1Nation = "27";
		}else if("景颇族".equals(strPa1Nation)){
			strPa1Nation = "28";
		}else if("柯尔克孜族".equals(strPa1Nation)){
			strPa1Nation = "29";
		}else if("土族".equals(strPa1Nation)){
			strPa1Nation = "30";
		}else if("达斡尔族".equals(strPa1Nation)){
			strPa1Nation = "31";
		}else if("仫佬族".equals(strPa1Nation)){
			strPa1Nation = "32";
		}else if("羌族".equals(strPa1Nation)){
			strPa1Nation = "33";
		}else if("布朗族".equals(strPa1Nation)){
			strPa1Nation = "34";
		}else if("撒拉族".equals(strPa1Nation)){
			strPa1Nation = "35";
		}else if("毛南族".equals(strPa1Nation)){
			strPa1Nation = "36";
		}else if("仡佬族".equals(strPa1Nation)){
			strPa1Nation = "37";
		}else if("锡伯族".equals(strPa1Nation)){
			strPa1Nation = "38";
		}else if("阿昌族".equals(strPa1Nation)){
			strPa1Nation = "39";
		}else if("普米族".equals(strPa1Nation)){
			strPa1Nation = "40";
		}else if("塔吉克族".equals(strPa1Nation)){
			strPa1Nation = "41";
		}else if("怒族".equals(strPa1Nation)){
			strPa1Nation = "42";
		}else if("乌孜别克族".equals(strPa1Nation)){
			strPa1Nation = "43";
		}else if("俄罗斯族".equals(strPa1Nation)){
			strPa1Nation = "44";
		}else if("鄂温克族".equals(strPa1Nation)){
			strPa1Nation = "45";
		}else if("德昂族".equals(strPa1Nation)){
			strPa1Nation = "46";
		}else if("保安族".equals(strPa1Nation)){
			strPa1Nation = "47";
		}else if("裕固族".equals(strPa1Nation)){
			strPa1Nation = "48";
		}else if("京族".equals(strPa1Nation)){
			strPa1Nation = "49";
		}else if("塔塔尔族".equals(strPa1Nation)){
			strPa1Nation = "50";
		}else if("独龙族".equals(strPa1Nation)){
			strPa1Nation = "51";
		}else if("鄂伦春族".equals(strPa1Nation)){
			strPa1Nation = "52";
		}else if("赫哲族".equals(strPa1Nation)){
			strPa1Nation = "53";
		}else if("门巴族".equals(strPa1Nation)){
			strPa1Nation = "54";
		}else if("珞巴族".equals(strPa1Nation)){
			strPa1Nation = "55";
		}else if("基诺族".equals(strPa1Nation)){
			strPa1Nation = "56";
		}
		familyInfo.setNATIONALITY(strPa1Nation);
		//【家长】家长户籍地
		familyInfo.setRESIDENCEADCODE(SharePreferenceUtil.get(getActivity(), "stuinfo6_12", ""));
		//【家长】工作单位
		familyInfo.setJob(SharePreferenceUtil.get(getActivity(), "stuinfo6_13", ""));
		// 【家长】是否监护人
		String strGua = SharePreferenceUtil.get(getActivity(), "stuinfo6_14", "");
		// Guardian "否" and "是" become "0" and "1".
		if("否".equals(strGua)){
			strGua = "0";
		}else if("是".equals(strGua)){
			strGua = "1";
		}
		familyInfo.setGUARDIAN(strGua);
		//设置家长基础信息
		familyInfo.setParent(userInfoEntity);
		// The first parent is added before the second is built, so the list order is parent0 then
		// parent1.
		list.add(familyInfo);
		
		// The second parent repeats the first block with the stuinfo7_* keys and the same label
		// tables.
		CommonFamilyInfo  familyInfo1=new CommonFamilyInfo();
		UserInfoEntity userInfoEntity1 = new UserInfoEntity();
		userInfoEntity1.setId(SharePreferenceUtil.get(getActivity(), "parent1", ""));
		//【家长】称谓
		String strApp1 = SharePreferenceUtil.get(getActivity(), "stuinfo7_1", "");
		if("父亲".equals(strApp1)){
			strApp1 = "0";
		}else if("母亲".equals(strApp1)){
			strApp1 = "1";
		}else if("祖父".equals(strApp1)){
			strApp1 = "2";
		}else if("祖母".equals(strApp1)){
			strApp1 = "3";
		}else if("外祖父".equals(strApp1)){
			strApp1 = "4";
		}else if("外祖母".equals(strApp1)){
			strApp1 = "5";
		}else if("兄弟姐妹".equals(strApp1)){
			strApp1 = "6";
		}else if("其他".equals(strApp1)){
			strApp1 = "7";
		}
		familyInfo1.setAppellation(strApp1);
		//【家长】姓名
		userInfoEntity1.setUserName(SharePreferenceUtil.get(getActivity(), "stuinfo7_2", ""));
		//【家长】政治面貌
		String strPoli2 = SharePreferenceUtil.get(getActivity(), "stuinfo7_3", "");
		if("中国共产党党员".equals(strPoli2)){
			strPoli2 = "01";
		}else if("中国共产党预备党员".equals(strPoli2)){
			strPoli2 = "02";
		}else if("中国共产主义青年团团员".equals(strPoli2)){
			strPoli2 = "03";
		}else if("中国国民党革命委员会会员".equals(strPoli2)){
			strPoli2 = "04";
		}else if("中国民主同盟盟员".equals(strPoli2)){
			strPoli2 = "05";
		}else if("中国民主建国会会员".equals(strPoli2)){
			strPoli2 = "06";
		}else if("中国民主促进会会员".equals(strPoli2)){
			strPoli2 = "07";
		}else if("中国农工民主党党员".equals(strPoli2)){
			strPoli2 = "08";
		}else if("中国致公党党员".equals(strPoli2)){
			strPoli2 = "09";
		}else if("九三学社社员".equals(strPoli2)){
			strPoli2 = "10";
		}else if("台湾民主自治同盟盟员".equals(strPoli2)){
			strPoli2 = "11";
		}else if("无党派民主人士".equals(strPoli2)){
			strPoli2 = "12";
		}else if("群众".equals(strPoli2)){
			strPoli2 = "13";
		}
		familyInfo1.setPolitics(strPoli2);
		//【家长】学历
		String strEdu2 = SharePreferenceUtil.get(getActivity(), "stuinfo7_4", "");
		if("研究生教育".equals(strEdu2)){
			strEdu2 = "10";
		}else if("博士研究生毕业".equals(strEdu2)){
			strEdu2 = "11";
		}else if("博士研究生结业".equals(strEdu2)){
			strEdu2 = "12";
		}else if("博士研究生肄业".equals(strEdu2)){
			strEdu2 = "13";
		}else if("硕士研究生毕业".equals(strEdu2)){
			strEdu2 = "14";
		}else if("硕士研究生结业".equals(strEdu2)){
			strEdu2 = "15";
		}else if("硕士研究生肄业".equals(strEdu2)){
			strEdu2 = "16";
		}else if("研究生班毕业".equals(strEdu2)){
			strEdu2 = "17";
		}else if("研究生班结业".equals(strEdu2)){
			strEdu2 = "18";
		}else if("研究生班肄业".equals(strEdu2)){
			strEdu2 = "19";
		}else if("大学本科教育".equals(strEdu2)){
			strEdu2 = "20";
		}else if("大学本科毕业".equals(strEdu2)){
			strEdu2 = "21";
		}else if("大学本科结业".equals(strEdu2)){
			strEdu2 = "22";
		}else if("大学本科肄业".equals(strEdu2)){
			strEdu2 = "23";
		}else if("大学普通班毕业".equals(strEdu2)){
			strEdu2 = "28";
		}else if("大学专科教育".equals(strEdu2)){
			strEdu2 = "30";
		}else if("大学专科毕业".equals(strEdu2)){
			strEdu2 = "31";
		}else if("大学专科结业".equals(strEdu2)){
			strEdu2 = "32";
		}else if("大学专科肄业".equals(strEdu2)){
			strEdu2 = "33";
		}else if("中等职业教育".equals(strEdu2)){
			strEdu2 = "40";
		}else if("中等专科毕业".equals(strEdu2)){
			strEdu2 = "41";
		}else if("中等专科结业".equals(strEdu2)){
			strEdu2 = "42";
		}else if("中等专科肄业".equals(strEdu2)){
			strEdu2 = "43";
		}else if("职业高中毕业".equals(strEdu2)){
			strEdu2 = "44";
		}else if("职业高中结业".equals(strEdu2)){
			strEdu2 = "45";
		}else if("职业高中肄业".equals(strEdu2)){
			strEdu2 = "46";
		}else if("技工学校毕业".equals(strEdu2)){
			strEdu2 = "47";
		}else if("技工学校结业".equals(strEdu2)){
			strEdu2 = "48";
		}else if("技工学校肄业".equals(strEdu2)){
			strEdu2 = "49";
		}else if("高中以下".equals(strEdu2)){
			strEdu2 = "50";
		}else if("普通高级中学教育".equals(strEdu2)){
			strEdu2 = "60";
		}else if("普通高中毕业".equals(strEdu2)){
			strEdu2 = "61";
		}else if("普通高中结业".equals(strEdu2)){
			strEdu2 = "62";
		}else if("普通高中肄业".equals(strEdu2)){
			strEdu2 = "63";
		}else if("初级中学教育".equals(strEdu2)){
			strEdu2 = "70";
		}else if("初中毕业".equals(strEdu2)){
			strEdu2 = "71";
		}else if("初中肄业".equals(strEdu2)){
			strEdu2 = "73";
		}else if("小学教育 ".equals(strEdu2)){
			strEdu2 = "80";
		}else if("小学毕业".equals(strEdu2)){
			strEdu2 = "81";
		}else if("小学肄业".equals(strEdu2)){
			strEdu2 = "83";
		}else if("其他".equals(strEdu2)){
			strEdu2 = "90";
		}
		familyInfo1.setEducation(strEdu2);
		//【家长】年龄
		familyInfo1.setAge(SharePreferenceUtil.get(getActivity(), "stuinfo7_5", ""));
		//【家长】邮箱
		userInfoEntity1.setEmail(SharePreferenceUtil.get(getActivity(), "stuinfo7_6", ""));
		//【家长】QQ
		userInfoEntity1.setQq(SharePreferenceUtil.get(getActivity(), "stuinfo7_7", ""));
		//【家长】电话
		userInfoEntity1.setPhone(SharePreferenceUtil.get(getActivity(), "stuinfo7_8", ""));
		//【家长】关系描述
		familyInfo1.setRELATIONDESCRIPTION(SharePreferenceUtil.get(getActivity(), "stuinfo7_9", ""));
		//【家长】现居住地址
		familyInfo1.setCURRENTADDRESS(SharePreferenceUtil.get(getActivity(), "stuinfo7_10", ""));
		//【家长】民族
		String strPa2Nation = SharePreferenceUtil.get(getActivity(), "stuinfo7_11", "");
		if("汉族".equals(strPa2Nation)){
			strPa2Nation = "01";
		}else if("蒙古族".equals(strPa2Nation)){
			strPa2Nation = "02";
		}else if("回族".equals(strPa2Nation)){
			strPa2Nation = "03";
		}else if("藏族".equals(strPa2Nation)){
			strPa2Nation = "04";
		}else if("维吾尔族".equals(strPa2Nation)){
			strPa2Nation = "05";
		}else if("苗族".equals(strPa2Nation)){
			strPa2Nation = "06";
		}else if("彝族".equals(strPa2Nation)){
			strPa2Nation = "07";
		}else if("壮族".equals(strPa2Nation)){
			strPa2Nation = "08";
		}else if("布依族".equals(strPa2Nation)){
			strPa2Nation = "09";
		}else if("朝鲜族".equals(strPa2Nation)){
			strPa2Nation = "10";
		}else if("满族".equals(strPa2Nation)){
			strPa2Nation = "11";
		}else if("侗族".equals(strPa2Nation)){
			strPa2Nation = "12";
		}else if("瑶族".equals(strPa2Nation)){
			strPa2Nation = "13";
		}else if("白族".equals(strPa2Nation)){
			strPa2Nation = "14";
		}else if("土家族".equals(strPa2Nation)){
			strPa2Nation = "15";
		}else if("哈尼族".equals(strPa2Nation)){
			strPa2Nation = "16";
		}else if("哈萨克族".equals(strPa2Nation)){
			strPa2Nation = "17";
		}else if("傣族".equals(strPa2Nation)){
			strPa2Nation = "18";
		}else if("黎族".equals(strPa2Nation)){
			strPa2Nation = "19";
		}else if("傈僳族".equals(strPa2Nation)){
			strPa2Nation = "20";
		}else if("低族".equals(strPa2Nation)){
			strPa2Nation = "21";
		}else if("畲族".equals(strPa2Nation)){
			strPa2Nation = "22";
		}else if("高山族".equals(strPa2Nation)){
			strPa2Nation = "23";
		}else if("拉祜族".equals(strPa2Nation)){
			strPa2Nation = "24";
		}else if("水族".equals(strPa2Nation)){
			strPa2Nation = "25";
		}else if("东乡族".equals(strPa2Nation)){
			strPa2Nation = "26";
		}else if("纳西族".equals(strPa2Nation)){
			strPa2Nation = "27";
		}else if("景颇族".equals(strPa2Nation)){
			strPa2Nation = "28";
		}else if("柯尔克孜族".equals(strPa2Nation)){
			strPa2Nation = "29";
		}else if("土族".equals(strPa2Nation)){
			strPa2Nation = "30";
		}else if("达斡尔族".equals(strPa2Nation)){
			strPa2Nation = "31";
		}else if("仫佬族".equals(strPa2Nation)){
			strPa2Nation = "32";
		}else if("羌族".equals(strPa2Nation)){
			strPa2Nation = "33";
		}else if("布朗族".equals(strPa2Nation)){
			strPa2Nation = "34";
		}else if("撒拉族".equals(strPa2Nation)){
			strPa2Nation = "35";
		}else if("毛南族".equals(strPa2Nation)){
			strPa2Nation = "36";
		}else if("仡佬族".equals(strPa2Nation)){
			strPa2Nation = "37";
		}else if("锡伯族".equals(strPa2Nation)){
			strPa2Nation = "38";
		}else if("阿昌族".equals(strPa2Nation)){
			strPa2Nation = "39";
		}else if("普米族".equals(strPa2Nation)){
			strPa2Nation = "40";
		}else if("塔吉克族".equals(strPa2Nation)){
			strPa2Nation = "41";
		}else if("怒族".equals(strPa2Nation)){
			strPa2Nation = "42";
		}else if("乌孜别克族".equals(strPa2Nation)){
			strPa2Nation = "43";
		}else if("俄罗斯族".equals(strPa2Nation)){
			strPa2Nation = "44";
		}else if("鄂温克族".equals(strPa2Nation)){
			strPa2Nation = "45";
		}else if("德昂族".equals(strPa2Nation)){
			strPa2Nation = "46";
		}else if("保安族".equals(strPa2Nation)){
			strPa2Nation = "47";
		}else if("裕固族".equals(strPa2Nation)){
			strPa2Nation = "48";
		}else if("京族".equals(strPa2Nation)){
			strPa2Nation = "49";
		}else if("塔塔尔族".equals(strPa2Nation)){
			strPa2Nation = "50";
		}else if("独龙族".equals(strPa2Nation)){
			strPa2Nation = "51";
		}else if("鄂伦春族".equals(strPa2Nation)){
			strPa2Nation = "52";
		}else if("赫哲族".equals(strPa2Nation)){
			strPa2Nation = "53";
		}else if("门巴族".equals(strPa2Nation)){
			strPa2Nation = "54";
		}else if("珞巴族".equals(strPa2Nation)){
			strPa2Nation = "55";
		}else if("基诺族".equals(strPa2Nation)){
			strPa2Nation = "56";
		}
		familyInfo1.setNATIONALITY(strPa2Nation);
		//【家长】家长户籍地
		familyInfo1.setRESIDENCEADCODE(SharePreferenceUtil.get(getActivity(), "stuinfo7_12", ""));
		//【家长】工作单位
		familyInfo1.setJob(SharePreferenceUtil.get(getActivity(), "stuinfo7_13", ""));
		// 【家长】是否监护人
		String strGua2 = SharePreferenceUtil.get(getActivity(), "stuinfo7_14", "");
		if("否".equals(strGua2)){
			strGua2 = "0";
		}else if("是".equals(strGua2)){
			strGua2 = "1";
		}
		familyInfo1.setGUARDIAN(strGua2);
		familyInfo1.setParent(userInfoEntity1);
		list.add(familyInfo1);
		stu.setParents(list);

		// 请求尚未返回或失败时使用空的体检信息
		if (examineInfo1.isEmpty()) {
			examineInfo1.add(new CommonExamineInfo());
		}
		// The fetched record is edited in place, so fields that this page does not set keep the
		// values the server returned.
		CommonExamineInfo examineInfo = examineInfo1.get(0);
		examineInfo.setVisualLeft(stuinfo8_1.getText().toString().trim());
		examineInfo.setVisualRight(stuinfo8_2.getText().toString().trim());
		examineInfo.setHeight(stuinfo8_3.getText().toString().trim());
		examineInfo.setWeight(stuinfo8_4.getText().toString().trim());
		examineInfo.setIllness(stuinfo8_5.getText().toString().trim());
		// The exam date text, in the form written by the date dialog or shown by intdata, is
		// parsed with str2Date.
		String strEx = stuinfo8_6.getText().toString().trim();
		examineInfo.setExamineTime(Date2String.str2Date(strEx));
		// Finds the stored label by comparing stuinfo8 with each arr7 entry. The labels are
		// distinct, so at most one matches; if none does, strExam stays null and no branch below
		// changes it.
		String strExam = null;
		for (int i = 0; i < arr7.length; i++) {
			if (stuinfo8.equals(arr7[i])) {
				strExam  = arr7[i];
			}
		}
		
		// Inverse of the switch in intdata: the placeholder becomes "", and the three labels
		// become "0", "1" and "2". For "入学时" the code sent is "1".
		if("请选择".equals(strExam)){
			strExam = "";
		}else if("入学前".equals(strExam)){
			strExam = "0";
		}else if("入学时".equals(strExam)){
			strExam = "1";
		}else if("入学后".equals(strExam)){
			strExam = "2";
		}
		examineInfo.setExamineType(strExam);
		// The whole list is attached, although only its first element was edited here.
		stu.setExamineInfo(examineInfo1);
		
		// 请求尚未返回或失败时使用空的入学成绩
		if (stuEntryResult1.isEmpty()) {
			stuEntryResult1.add(new StuEntryResult());
		}
		// Same pattern for entry scores: element 0 receives all ten field values and keeps any
		// other fields from the fetched record.
		StuEntryResult stuEntryResult =  stuEntryResult1.get(0);
		stuEntryResult.setChineseResult(stuinfo8_8.getText().toString().trim());
		stuEntryResult.setMathResult(stuinfo8_9.getText().toString().trim());
		stuEntryResult.setEnglisthResult(stuinfo8_10.getText().toString().trim());
		stuEntryResult.setWenZong(stuinfo8_11.getText().toString().trim());
		stuEntryResult.setLiZong(stuinfo8_12.getText().toString().trim());
		stuEntryResult.setSportResult(stuinfo8_13.getText().toString().trim());
		stuEntryResult.setAddResult(stuinfo8_14.getText().toString().trim());
		stuEntryResult.setTotal(stuinfo8_15.getText().toString().trim());
		stuEntryResult.setLhsyResult(stuinfo8_16.getText().toString().trim());
		stuEntryResult.setXxjsResult(stuinfo8_17.getText().toString().trim());
		stu.setStuEntryResult(stuEntryResult1);

		System.out.println("_____提交2-10_________" + stu.getAttendType());
		System.out.println("_____提交2-11_________" + stu.getIslqgyyp());
		JSONObject json=new JSONObject();
		// This URL is built from Constant.REAL_HOST, whereas both fetch requests use the host
		// stored in SPUserInfo.
		String url = XutilsTask.makeUrl(getActivity(),Constant.REAL_HOST+"/mobile/newStuPerfectJson");
		RequestParams params = new RequestParams(url);
		// The whole StudentInfo, including the parents, the exam list and the score list, is
		// serialized by fastjson into a single parameter named json.
		params.addQueryStringParameter("json",JSONObject.toJSONString(stu));
		// finish receives the reply text once the request completes; navigation to the next screen
		// happens only inside it.
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			
			@Override
			public void finish(String mess) {
				try {
					// The reply must be a JSON object with a "msg" key. Otherwise the constructor
					// or getString throws JSONException, and the method returns before the flags
					// are written or any screen opens.
					org.json.JSONObject jsonObject = new org.json.JSONObject(mess);
					Toasts.showShort(getActivity(), jsonObject.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Runs once the reply parses as JSON with a "msg" key: the flags below are set
				// and the next page opens.
				SharePreferenceUtil.put(getActivity(), "stuinfo_save", false);
				//保存新生入学信息提交完事
				new SharePreferenceUtil(getActivity()).getEditor().putBoolean("isSave", true).commit();
				// Students whose type is not "G" go to the pay-info screen; type "G" goes to the
				// admission-ticket screen.
				if(!"G".equals(SPUserInfo.getInstance(getActivity()).getStuType())){
					Intent intent = new Intent(getActivity(), ActivityGetStuPayInfo.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), ActivityStuInfoAdmissionTicket.class);
					startActivity(intent);
				}
			
			}
		});
		// Without network, nothing is sent and a short toast is shown. Because check already ran
		// saveData, stuinfo_save stays true in that case.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsPostTask(getActivity(), params);
		}else {
			Toasts.showShort(getActivity(),"请检查网络连接！");
		}
	
	}

	/**
	 * 存储到本地缓存
	 */
	private void saveData() {
		// Each field's trimmed text is written under the key equal to the field's name; these are
		// the stuinfo8_* keys kept by the preference cache.
		SharePreferenceUtil.put(getActivity(), "stuinfo8_1", stuinfo8_1.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_2", stuinfo8_2.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_3", stuinfo8_3.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_4", stuinfo8_4.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_5", stuinfo8_5.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_6", stuinfo8_6.getText().toString().trim());
		// 体检类型
		for (int i = 0; i < arr7.length; i++) {
			// The label is written only when stuinfo8 equals one of arr7, so a non-matching value
			// leaves the earlier cached label in place.
			if (stuinfo8.equals(arr7[i])) {
				SharePreferenceUtil.put(getActivity(), "stuinfo8_7", arr7[i]);
			}
		}
		SharePreferenceUtil.put(getActivity(), "stuinfo8_8", stuinfo8_8.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_9", stuinfo8_9.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_10", stuinfo8_10.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_11", stuinfo8_11.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_12", stuinfo8_12.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_13", stuinfo8_13.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_14", stuinfo8_14.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_15", stuinfo8_15.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_16", stuinfo8_16.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo8_17", stuinfo8_17.getText().toString().trim());

		// Cleared again in the submit callback.
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);

	}

	/**
	 * Hides the soft keyboard when a finger goes down outside the currently focused EditText, then
	 * forwards the event to the host activity's dispatchTouchEvent and returns its result.
	 * Fragment has no dispatchTouchEvent to override, so this runs only when other code calls it.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getActivity().getCurrentFocus();
			// v may be null when nothing has focus. isShouldHideInput returns false then, so v is
			// never dereferenced here.
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.getActivity().dispatchTouchEvent(ev);
	}

	// 点击位置不在当前获得焦点的输入框内时返回true
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch's raw screen coordinates with the field's rectangle, taken from its
		// window location plus its width and height.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on an edge counts as outside. For example,
			// a field at left 100 and top 200, 300 wide and 50 tall, keeps the keyboard only for
			// raw x between 100 and 400 and raw y between 200 and 250, all exclusive.
			if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top
					&& event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// A focused view that is not an EditText, or no focus at all, never triggers hiding.
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token is ignored. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with an
		// explicit request.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
