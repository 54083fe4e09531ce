/*
 * Shows one page of a multi-page student registration form inside a ViewPager: the second
 * guardian's details, plus the button that submits the whole form. Each page keeps its values in
 * SharedPreferences under keys such as stuinfo7_1. readData fills this page's widgets from those
 * keys on resume, savaData writes them back on pause, and the spinner and radio listeners keep the
 * info fields equal to the current selections. Pressing submit runs check, which validates
 * required values from pages one, six and seven and jumps the pager to the page with a problem.
 * When every check passes, saveToDataLibrary reads all stored keys, turns display labels into
 * codes, builds a StudentInfo with two guardians and posts it as JSON; the reply and the stored
 * user state then decide which screen opens next.
 */
package com.evvozo.model.newstudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvozo.entity.CommonFamilyInfo;
import com.evvozo.entity.StuClass;
import com.evvozo.entity.StudentInfo;
import com.evvozo.entity.UserInfoEntity;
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
import java.util.List;

import org.json.JSONException;
import org.xutils.http.RequestParams;

/**
 * The lint check for fragments without a public no-argument constructor is suppressed because the
 * only constructor takes the ViewPager that check() needs to jump back to earlier pages.
 */
@SuppressLint("ValidFragment")
public class ActivityStuInfo7 extends FragementFrame {

	// 监护人关系spiner
	private Spinner stuinfo7_1;
	/**
	 * Second guardian's name, saved trimmed under stuinfo7_2; check() rejects an empty value after
	 * trimming and saveToDataLibrary sends it as the nested user's name.
	 */
	private EditText stuinfo7_2;
	// 政治面貌spiner
	private Spinner stuinfo7_3;
	// 文化程度
	private Spinner stuinfo7_4;
	/**
	 * Guardian's age as free text, saved under stuinfo7_5 and sent unparsed as the parent's age.
	 */
	private EditText stuinfo7_5;
	/**
	 * Email, saved under stuinfo7_6 and sent on the nested user entity, not on the family record.
	 */
	private EditText stuinfo7_6;
	/**
	 * QQ number, saved under stuinfo7_7 and sent on the nested user entity.
	 */
	private EditText stuinfo7_7;
	/**
	 * Guardian's phone, saved under stuinfo7_8; check() requires it to be non-empty and accepted
	 * by MobileOrPhone before any upload starts.
	 */
	private EditText stuinfo7_8;
	/**
	 * Relation description text, saved under stuinfo7_9 and sent on the family record.
	 */
	private EditText stuinfo7_9;
	/**
	 * Current address, saved under stuinfo7_10 and sent on the family record.
	 */
	private EditText stuinfo7_10;
	//民族
	private Spinner stuinfo7_11;
	/**
	 * Residence area text, saved under stuinfo7_12 and sent unmapped as RESIDENCEADCODE.
	 */
	private EditText stuinfo7_12;
	/**
	 * Work unit, saved under stuinfo7_13 and sent as the family record's job.
	 */
	private EditText stuinfo7_13;
	/**
	 * Yes/no group for whether this person is a guardian; the listener turns rb1 into 否 (no) and
	 * rb2 into 是 (yes) in info14.
	 */
	private RadioGroup stuinfo7_14;
	private RadioButton stuinfo7_14_rb1;
	private RadioButton stuinfo7_14_rb2;
	/**
	 * Submit control; initView decides its visibility from the stored senior-student flag and
	 * class id.
	 */
	private TextView stuinfo7_submit;

	/**
	 * Label, not index, of the chosen relationship; set by the spinner listener and by readData,
	 * and stored under stuinfo7_1.
	 */
	private String info1;
	/**
	 * Order matters: saveToDataLibrary maps these labels to codes 0 to 7 in this same order, so
	 * position and code agree, e.g. 外祖父 at index 4 becomes 4.
	 */
	private String[] arrRelativestype = { "父亲", "母亲", "祖父", "祖母", "外祖父", "外祖母",
			"兄弟姐妹", "其他" };
	private String info3;
	/**
	 * saveToDataLibrary maps these labels in order to two-digit codes 01 to 13, so index p becomes
	 * p+1; for example 群众 at index 12 is sent as 13.
	 */
	private String[] arrPolitical = { "中国共产党党员", "中国共产党预备党员", "中国共产主义青年团团员",
			"中国国民党革命委员会会员", "中国民主同盟盟员", "中国民主建国会会员", "中国民主促进会会员",
			"中国农工民主党党员", "中国致公党党员", "九三学社社员", "台湾民主自治同盟盟员", "无党派民主人士",
			"群众" };
	private String info4;
	/**
	 * Codes for these labels are not positional: the mapping groups them by tens, e.g. 大学普通班毕业 at
	 * index 14 becomes 28. The entry 小学教育 carries a trailing space that the mapping repeats, so
	 * both must change together.
	 */
	private String[] arrEducation = { "研究生教育", "博士研究生毕业", "博士研究生结业",
			"博士研究生肄业", "硕士研究生毕业", "硕士研究生结业", "硕士研究生肄业", "研究生班毕业", "研究生班结业",
			"研究生班肄业", "大学本科教育", "大学本科毕业", "大学本科结业", "大学本科肄业", "大学普通班毕业",
			"大学专科教育", "大学专科毕业", "大学专科结业", "大学专科肄业", "中等职业教育", "中等专科毕业",
			"中等专科结业", "中等专科肄业", "职业高中毕业", "职业高中结业", "职业高中肄业", "技工学校毕业",
			"技工学校结业", "技工学校肄业", "高中以下", "普通高级中学教育", "普通高中毕业", "普通高中结业",
			"普通高中肄业", "初级中学教育", "初中毕业", "初中肄业", "小学教育 ", "小学毕业", "小学肄业", "其他" };
	private String info11;
	/**
	 * Index p maps to the two-digit code p+1 in saveToDataLibrary, from 汉族 as 01 to the last entry
	 * 基诺族 as 56; each label must equal its mapping key exactly, since an unmatched label is sent
	 * unchanged.
	 */
	private String[] arrNation = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族",
			"壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族",
			"傣族", "黎族", "傈僳族", "低族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族",
			"景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族",
			"仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族",
			"德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族",
			"珞巴族", "基诺族" };
	/**
	 * Holds 否, 是, or the empty string when nothing has been chosen; readData clears the group for
	 * the empty value.
	 */
	private String info14;

	/**
	 * Pager that hosts the registration pages; check() moves it to index 0 or 5 when a value
	 * stored by one of those pages fails validation.
	 */
	private ViewPager viewPager;

	/**
	 * Stores the pager only; widgets are not available until onCreateView runs.
	 */
	public ActivityStuInfo7(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Root view from onCreateView; initView finds every widget inside it, so it must be set before
	 * initView runs.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here; the returned view is what
		// the fragment shows.
		view = inflater.inflate(R.layout.activity_stuinfo_7, null);
		// initView has to finish before onResume calls readData, which writes into the widgets
		// found here.
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fields are reloaded from SharedPreferences on every resume, after onPause has stored the
		// typed values.
		readData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps values when the user swipes to another page or leaves the
		// screen; each call also sets stuinfo_save to true.
		savaData();
	}

	private void initView() {

		// Debug output of the stored senior-student flag and student type; it does not affect the
		// form.
		System.out.println((SPUserInfo.getInstance(getActivity())
				.isSeniorStu())
				+ "第四fdgdfgdfgdr方");
		System.out.println((SPUserInfo.getInstance(getActivity())
				.getStuType())
				+ "第四范式地方");

		// Each lookup needs a matching id in activity_stuinfo_7; a missing id returns null and the
		// first call on that field throws.
		stuinfo7_1 = (Spinner) view.findViewById(R.id.stuinfo7_1);
		stuinfo7_2 = (EditText) view.findViewById(R.id.stuinfo7_2);
		stuinfo7_3 = (Spinner) view.findViewById(R.id.stuinfo7_3);
		stuinfo7_4 = (Spinner) view.findViewById(R.id.stuinfo7_4);
		stuinfo7_5 = (EditText) view.findViewById(R.id.stuinfo7_5);
		stuinfo7_6 = (EditText) view.findViewById(R.id.stuinfo7_6);
		stuinfo7_7 = (EditText) view.findViewById(R.id.stuinfo7_7);
		stuinfo7_8 = (EditText) view.findViewById(R.id.stuinfo7_8);
		stuinfo7_9 = (EditText) view.findViewById(R.id.stuinfo7_9);
		stuinfo7_10 = (EditText) view.findViewById(R.id.stuinfo7_10);
		stuinfo7_11 = (Spinner) view.findViewById(R.id.stuinfo7_11);
		stuinfo7_12 = (EditText) view.findViewById(R.id.stuinfo7_12);
		stuinfo7_13 = (EditText) view.findViewById(R.id.stuinfo7_13);
		stuinfo7_14 = (RadioGroup) view.findViewById(R.id.stuinfo7_14);
		stuinfo7_14_rb1 = (RadioButton) view.findViewById(R.id.stuinfo7_14_rb1);
		stuinfo7_14_rb2 = (RadioButton) view.findViewById(R.id.stuinfo7_14_rb2);
		stuinfo7_submit = (TextView) view.findViewById(R.id.stuinfo7_submit);
		// Non-senior students see the submit button with its text set; senior students get it only
		// once a class id is stored, otherwise it keeps the layout's own visibility.
		if (SPUserInfo.getInstance(getActivity()).isSeniorStu() == false) {

			stuinfo7_submit.setVisibility(View.VISIBLE);
			stuinfo7_submit.setText("提交信息");
		} else {
			// 已分班时才显示提交按钮
			if (!(TextUtils.isEmpty(SPUserInfo.getInstance(getActivity())
					.getClassId()))) {
				stuinfo7_submit.setVisibility(View.VISIBLE);
				stuinfo7_submit.setText("提交信息");
			}
		}
		// Each spinner shows one label array through sp_info_item, so a spinner position equals an
		// array index, which the listeners and readData rely on.
		stuinfo7_1.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.sp_info_item, arrRelativestype));
		stuinfo7_3.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.sp_info_item, arrPolitical));
		stuinfo7_4.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.sp_info_item, arrEducation));
		stuinfo7_11.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.sp_info_item, arrNation));

		// Listener copies the chosen relationship label into info1 so savaData can store it.
		stuinfo7_1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The label itself is kept, and readData later finds its position again by
						// searching the array.
						info1 = arrRelativestype[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Same pattern for political status: the chosen label goes into info3.
		stuinfo7_3
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						info3 = arrPolitical[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Same pattern for education: the chosen label goes into info4, stored under stuinfo7_4.
		stuinfo7_4
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						info4 = arrEducation[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Same pattern for ethnicity: the chosen label goes into info11, stored under stuinfo7_11.
		stuinfo7_11
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						info11 = arrNation[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Keeps info14 equal to the checked button; setSelected only changes the visual selected
		// state and does not check the button.
		stuinfo7_14
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checkedId of -1, sent when clearCheck runs, matches neither case, so
						// info14 keeps its previous value.
						switch (checkedId) {
						case R.id.stuinfo7_14_rb1:
							stuinfo7_14_rb1.setSelected(true);
							// rb1 means no; saveToDataLibrary later turns 否 into 0.
							info14 = "否";
							break;
						case R.id.stuinfo7_14_rb2:
							stuinfo7_14_rb2.setSelected(true);
							// rb2 means yes; saveToDataLibrary later turns 是 into 1.
							info14 = "是";
							break;
						}
					}
				});

		stuinfo7_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set only on the submit view, so the id switch reaches check()
				// for its clicks.
				switch (v.getId()) {
				case R.id.stuinfo7_submit:
					// check() either shows the first failing message or saves this page and starts
					// the upload.
					check();
					break;
				}

			}
		});
	}

	/**
	 * Restores the widgets from preferences. For each spinner the stored label is searched in its
	 * array; the last equal entry wins, and an unknown label leaves index 0. Example: a stored 外祖母
	 * selects index 5 on stuinfo7_1.
	 */
	private void readData() {
		// The default is the first label, so with nothing stored the spinner shows 父亲 and info1
		// holds that same label.
		info1 = SharePreferenceUtil.get(getActivity(), "stuinfo7_1",
				arrRelativestype[0]);

		// Starts at 0 so a label missing from the array falls back to the first entry instead of
		// an invalid position.
		int index1 = 0;
		for (int i = 0; i < arrRelativestype.length; i++) {
			if (info1.equals(arrRelativestype[i])) {
				index1 = i;
			}
		}
		// Selecting the position can trigger onItemSelected, which writes the same label back into
		// info1.
		stuinfo7_1.setSelection(index1);
		stuinfo7_2.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_2", ""));
		// Political status uses the same search; the default is the first entry of arrPolitical.
		info3 = SharePreferenceUtil.get(getActivity(), "stuinfo7_3",
				arrPolitical[0]);
		int index3 = 0;
		for (int i = 0; i < arrPolitical.length; i++) {
			if (info3.equals(arrPolitical[i])) {
				index3 = i;
			}
		}
		stuinfo7_3.setSelection(index3);
		// Education uses the same search; a stored label must match exactly, including the
		// trailing space of 小学教育.
		info4 = SharePreferenceUtil.get(getActivity(), "stuinfo7_4",
				arrEducation[0]);
		int index4 = 0;
		for (int i = 0; i < arrEducation.length; i++) {
			if (info4.equals(arrEducation[i])) {
				index4 = i;
			}
		}
		stuinfo7_4.setSelection(index4);
		stuinfo7_5.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_5", ""));
		stuinfo7_6.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_6", ""));
		stuinfo7_7.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_7", ""));
		stuinfo7_8.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_8", ""));
		stuinfo7_9.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_9", ""));
		stuinfo7_10.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_10", ""));
		// Ethnicity uses the same search over arrNation.
		info11 = SharePreferenceUtil.get(getActivity(), "stuinfo7_11",
				arrNation[0]);
		int index11 = 0;
		for (int i = 0; i < arrNation.length; i++) {
			if (info11.equals(arrNation[i])) {
				index11 = i;
			}
		}
		stuinfo7_11.setSelection(index11);
		stuinfo7_12.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_12", ""));
		stuinfo7_13.setText(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_13", ""));
		// An empty default means no choice yet; any value other than 否 or 是 also clears the group.
		info14 = SharePreferenceUtil.get(getActivity(), "stuinfo7_14",
				"");
		if ("否".equals(info14)) {
			// check() fires the checked-change listener, which sets info14 to the same label it
			// already holds.
			stuinfo7_14.check(R.id.stuinfo7_14_rb1);
		} else if ("是".equals(info14)) {
			stuinfo7_14.check(R.id.stuinfo7_14_rb2);
		} else {
			stuinfo7_14.clearCheck();
		}

	}

	/**
	 * Validates in a fixed order and stops at the first failure with a long toast. Values from
	 * pages one and six are read from preferences, so they are whatever those pages last saved;
	 * this page's name and phone are read straight from the widgets. Only when all pass is this
	 * page saved and the upload started.
	 */
	private void check() {
		// Key stuinfo1_2 holds the student name from page one; the pager moves to index 0 so the
		// user sees the empty field.
		if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(),
				"stuinfo1_2", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入姓名！");
		} else if (TextUtils
				.isEmpty(SharePreferenceUtil.get(getActivity(),
						"stuinfo1_4", ""))) {
			// Birth date must be present; its format is not checked here, only converted later by
			// Date2String.
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入出生日期！");
		} else if (TextUtils
				.isEmpty(SharePreferenceUtil.get(getActivity(),
						"stuinfo1_5", ""))) {
			// The student's contact number is checked twice: here for presence, then below with
			// MobileOrPhone for format.
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入联系方式！");
		} else if (!(new MobileOrPhone())
				.isMobileOrPhone(SharePreferenceUtil.get(
						getActivity(), "stuinfo1_5", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		} else if (TextUtils
				.isEmpty(SharePreferenceUtil.get(getActivity(),
						"stuinfo1_7", ""))) {
			// An ID number is required whatever the card type.
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入证件号码！");
		} else if (!(new IDCard()).verify(SharePreferenceUtil.get(
				getActivity(), "stuinfo1_7", ""))
				&& "居民身份证".equals(SharePreferenceUtil.get(
						getActivity(), "stuinfo1_6", ""))) {
			// The ID number format is enforced only when the stored card type is 居民身份证; other card
			// types pass with any non-empty number.
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入正确的身份证号码！");
		} else if (TextUtils
				.isEmpty(SharePreferenceUtil.get(getActivity(),
						"stuinfo6_2", ""))) {
			// Index 5 is the first guardian's page, whose values are stored under stuinfo6_* keys.
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入家长姓名!");
		} else if (TextUtils
				.isEmpty(SharePreferenceUtil.get(getActivity(),
						"stuinfo6_8", ""))) {
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入家长电话!");
		} else if (!(new MobileOrPhone())
				.isMobileOrPhone(SharePreferenceUtil.get(
						getActivity(), "stuinfo6_8", ""))) {
			// The first guardian's phone must pass the same MobileOrPhone check as the student's
			// contact number.
			viewPager.setCurrentItem(5);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		} else if (TextUtils.isEmpty(stuinfo7_2.getText().toString().trim())) {
			// Failures on this page leave the pager where it is, since the user is already here.
			Toasts.showLong(getActivity(), "请输入家长姓名!");
		}

		else if (TextUtils.isEmpty(stuinfo7_8.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入家长电话!");
		}

		else if (!(new MobileOrPhone()).isMobileOrPhone(stuinfo7_8.getText()
				.toString().trim())) {
			// The second guardian's phone is checked on its trimmed text, the same value savaData
			// stores.
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		} else {
			// savaData must run first, because saveToDataLibrary reads the second guardian's
			// values from preferences rather than from the widgets.
			savaData();
			saveToDataLibrary();
		}
	}

	/**
	 * Writes this page's state under keys stuinfo7_1 to stuinfo7_14: trimmed text for each
	 * EditText and the labels held in info1, info3, info4, info11 and info14 for the spinners and
	 * radio group.
	 */
	public void savaData() {
		// Stores the label held in info1, which the spinner listener or readData set, not the
		// spinner's own position.
		SharePreferenceUtil.put(getActivity(), "stuinfo7_1", info1);
		SharePreferenceUtil.put(getActivity(), "stuinfo7_2", stuinfo7_2
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_3", info3);
		SharePreferenceUtil.put(getActivity(), "stuinfo7_4", info4);
		SharePreferenceUtil.put(getActivity(), "stuinfo7_5", stuinfo7_5
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_6", stuinfo7_6
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_7", stuinfo7_7
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_8", stuinfo7_8
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_9", stuinfo7_9
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_10", stuinfo7_10
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_11", info11);
		SharePreferenceUtil.put(getActivity(), "stuinfo7_12", stuinfo7_12
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo7_13", stuinfo7_13
				.getText().toString().trim());
		// Stores 否, 是 or the empty string, matching the three cases readData restores.
		SharePreferenceUtil.put(getActivity(), "stuinfo7_14", info14);
		// stuinfo_save turns true on every save; the upload callback sets it back to false only
		// for non-senior students without a class.
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}

	/**
	 * Builds the upload only from stored values: user identity from SPUserInfo and form answers
	 * from SharePreferenceUtil keys of all pages. Coded fields follow one pattern: the stored
	 * display label is compared with known labels and replaced by its code, while an unmatched
	 * value, including the empty default, is sent unchanged. The result is serialized with
	 * fastjson and posted.
	 */
	private void saveToDataLibrary() {
		StudentInfo stu = new StudentInfo();
		// 用户的id
		stu.setId(SPUserInfo.getInstance(getActivity()).getUserId());
		// Debug print of the stored student type; no effect on the request.
		System.out.println(SPUserInfo.getInstance(getActivity()).getStuType() + "dfgfdgfdgf");
		// 用户的初、高中类型
		stu.setLORS(SPUserInfo.getInstance(getActivity()).getStuType());
		stu.setCwbs(SPUserInfo.getInstance(getActivity()).getCwbs());
		// 用户的登录账号
		stu.setUserAccount(SPUserInfo.getInstance(getActivity())
				.getUserAccount());
		// 用户的学生录入码
		stu.setADMISSIONCODE(SharePreferenceUtil.get(getActivity(),
				"adminssionCode", ""));
		// 学校的id
		stu.setSchoolId(SPUserInfo.getInstance(getActivity()).getSchoolId());
		// stage, like the admission code above it, comes from plain preferences rather than
		// SPUserInfo.
		stu.setStage(SharePreferenceUtil.get(getActivity(), "stage",
				""));
		stu.setUserCode(SPUserInfo.getInstance(getActivity()).getUserCode());
		// 老生历史班级信息
		stu.setHistoryClassInfo(SharePreferenceUtil.get(getActivity(),
				"historyClassInfo", ""));

		// 班级的id
		StuClass stuClass = new StuClass();
		// classId
		stuClass.setId(SPUserInfo.getInstance(getActivity()).getClassId());
		// 用户的班级
		stu.setStuClass(stuClass);

		// 用户的头像
		stu.setPhoto(SPUserInfo.getInstance(getActivity()).getPhoto());
		// 学生的姓名
		stu.setUserName(SharePreferenceUtil.get(getActivity(),
				"stuinfo1_2", ""));
		// 学生的性别
		String strSex = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_3", "");
		// Both short and long gender labels are accepted: 男 or 男性 becomes 1, 女 or 女性 becomes 2;
		// anything else is sent as stored.
		if ("男".equals(strSex) || "男性".equals(strSex)) {
			strSex = "1";
		} else if ("女".equals(strSex) || "女性".equals(strSex)) {
			strSex = "2";
		}
		stu.setUserSex(strSex);

		// 学生的生日 日期类型
		String strDate = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_4", "");
		// Converted by Date2String.str2Date; check() has already required this string to be
		// non-empty.
		stu.setBirthday(Date2String.str2Date(strDate));
		// 学生联系方式
		stu.setPhone(SharePreferenceUtil.get(getActivity(),
				"stuinfo1_5", ""));
		// 学生证件类型
		String strCard = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_6", "");
		// Card type labels become two-digit codes 01 to 26 in this order, with 其他证件 as 99; for
		// example 护照 is sent as 08.
		if ("居民身份证".equals(strCard)) {
			strCard = "01";
		} else if ("军官证".equals(strCard)) {
			strCard = "02";
		} else if ("武警警官证".equals(strCard)) {
			strCard = "03";
		} else if ("士兵证".equals(strCard)) {
			strCard = "04";
		} else if ("军队离退休干部证".equals(strCard)) {
			strCard = "05";
		} else if ("残疾人证".equals(strCard)) {
			strCard = "06";
		} else if ("残疾军人证(1-8)".equals(strCard)) {
			strCard = "07";
		} else if ("护照".equals(strCard)) {
			strCard = "08";
		} else if ("港澳同胞回乡证".equals(strCard)) {
			strCard = "09";
		} else if ("港澳同胞来往内地通行证".equals(strCard)) {
			strCard = "10";
		} else if ("中华人民共和国往来内地通行证".equals(strCard)) {
			strCard = "11";
		} else if ("台湾居民来往大陆通行证".equals(strCard)) {
			strCard = "12";
		} else if ("大陆居民往来台湾通行证".equals(strCard)) {
			strCard = "13";
		} else if ("外国人居留证".equals(strCard)) {
			strCard = "14";
		} else if ("外交官证".equals(strCard)) {
			strCard = "15";
		} else if ("领事馆证".equals(strCard)) {
			strCard = "16";
		} else if ("海员证".equals(strCard)) {
			strCard = "17";
		} else if ("香港身份证".equals(strCard)) {
			strCard = "18";
		} else if ("台湾身份证".equals(strCard)) {
			strCard = "19";
		} else if ("澳门身份证".equals(strCard)) {
			strCard = "20";
		} else if ("外国人身份证证件".equals(strCard)) {
			strCard = "21";
		} else if ("高校毕业生创业证".equals(strCard)) {
			strCard = "22";
		} else if ("就业失业登记证".equals(strCard)) {
			strCard = "23";
		} else if ("台胞证".equals(strCard)) {
			strCard = "24";
		} else if ("退休证".equals(strCard)) {
			strCard = "25";
		} else if ("离休证".equals(strCard)) {
			strCard = "26";
		} else if ("其他证件".equals(strCard)) {
			strCard = "99";
		}
		// Sends the code, or the raw label when none of the listed labels matched.
		stu.setIdentityType(strCard);
		// 学生证件号码
		stu.setIdcardNo(SharePreferenceUtil.get(getActivity(),
				"stuinfo1_7", ""));
		// 准考证号
		stu.setZkzh(SharePreferenceUtil.get(getActivity(), "stuinfo1_8",
				""));
		// 现住址
		stu.setCURRENTADDRESS(SharePreferenceUtil.get(getActivity(),
				"stuinfo1_9", ""));
		// 学生的身体状况
		String strHealth = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_10", "");
		// Health labels map to codes 1 to 25 without zero padding, e.g. 结核病 becomes 9 and 其他残废
		// becomes 25.
		if ("健康或良好".equals(strHealth)) {
			strHealth = "1";
		} else if ("一般或较弱".equals(strHealth)) {
			strHealth = "2";
		} else if ("有慢性病".equals(strHealth)) {
			strHealth = "3";
		} else if ("心血管病".equals(strHealth)) {
			strHealth = "4";
		} else if ("脑血管病".equals(strHealth)) {
			strHealth = "5";
		} else if ("慢性呼吸系统病".equals(strHealth)) {
			strHealth = "6";
		} else if ("慢性消化系统病".equals(strHealth)) {
			strHealth = "7";
		} else if ("慢性肾炎".equals(strHealth)) {
			strHealth = "8";
		} else if ("结核病".equals(strHealth)) {
			strHealth = "9";
		} else if ("糖尿病".equals(strHealth)) {
			strHealth = "10";
		} else if ("神经或精神疾病".equals(strHealth)) {
			strHealth = "11";
		} else if ("其他慢性病".equals(strHealth)) {
			strHealth = "12";
		} else if ("有生理缺陷".equals(strHealth)) {
			strHealth = "13";
		} else if ("聋哑".equals(strHealth)) {
			strHealth = "14";
		} else if ("盲人".equals(strHealth)) {
			strHealth = "15";
		} else if ("高度近视".equals(strHealth)) {
			strHealth = "16";
		} else if ("其他缺陷".equals(strHealth)) {
			strHealth = "17";
		} else if ("残废".equals(strHealth)) {
			strHealth = "18";
		} else if ("特等残废".equals(strHealth)) {
			strHealth = "19";
		} else if ("一等残废".equals(strHealth)) {
			strHealth = "20";
		} else if ("二等甲级残废".equals(strHealth)) {
			strHealth = "21";
		} else if ("二等乙级残废".equals(strHealth)) {
			strHealth = "22";
		} else if ("三等甲级残废".equals(strHealth)) {
			strHealth = "23";
		} else if ("三等乙级残废".equals(strHealth)) {
			strHealth = "24";
		} else if ("其他残废".equals(strHealth)) {
			strHealth = "25";
		}
		stu.setHealthStatus(strHealth);
		String strIs = SharePreferenceUtil.get(getActivity(),
				"stuinfo1_11", "");
		// 是 becomes 1 and 否 becomes 0; the empty default stays empty.
		if ("是".equals(strIs)) {
			strIs = "1";
		} else if ("否".equals(strIs)) {
			strIs = "0";
		}
		stu.setIsyyqnx(strIs);
		// 民族
		String strNation = SharePreferenceUtil.get(getActivity(),
				"stuinfo2_1", "");
		// Student's ethnicity from page two's key stuinfo2_1, using the same 01 to 56 codes as
		// arrNation.
		if ("汉族".equals(strNation)) {
			strNation = "01";
		} else if ("蒙古族".equals(strNation)) {
			strNation = "02";
		} else if ("回族".equals(strNation)) {
			strNation = "03";
		} else if ("藏族".equals(strNation)) {
			strNation = "04";
		} else if ("维吾尔族".equals(strNation)) {
			strNation = "05";
		} else if ("苗族".equals(strNation)) {
			strNation = "06";
		} else if ("彝族".equals(strNation)) {
			strNation = "07";
		} else if ("壮族".equals(strNation)) {
			strNation = "08";
		} else if ("布依族".equals(strNation)) {
			strNation = "09";
		} else if ("朝鲜族".equals(strNation)) {
			strNation = "10";
		} else if ("满族".equals(strNation)) {
			strNation = "11";
		} else if ("侗族".equals(strNation)) {
			strNation = "12";
		} else if ("瑶族".equals(strNation)) {
			strNation = "13";
		} else if ("白族".equals(strNation)) {
			strNation = "14";
		} else if ("土家族".equals(strNation)) {
			strNation = "15";
		} else if ("哈尼族".equals(strNation)) {
			strNation = "16";
		} else if ("哈萨克族".equals(strNation)) {
			strNation = "17";
		} else if ("傣族".equals(strNation)) {
			strNation = "18";
		} else if ("黎族".equals(strNation)) {
			strNation = "19";
		} else if ("傈僳族".equals(strNation)) {
			strNation = "20";
		} else if ("低族".equals(strNation)) {
			strNation = "21";
		} else if ("畲族".equals(strNation)) {
			strNation = "22";
		} else if ("高山族".equals(strNation)) {
			strNation = "23";
		} else if ("拉祜族".equals(strNation)) {
			strNation = "24";
		} else if ("水族".equals(strNation)) {
			strNation = "25";
		} else if ("东乡族".equals(strNation)) {
			strNation = "26";
		} else if ("纳西族".equals(strNation)) {
			strNation = "27";
		} else if ("景颇族".equals(strNation)) {
			strNation = "28";
		} else if ("柯尔克孜族".equals(strNation)) {
			strNation = "29";
		} else if ("土族".equals(strNation)) {
			strNation = "30";
		} else if ("达斡尔族".equals(strNation)) {
			strNation = "31";
		} else if ("仫佬族".equals(strNation)) {
			strNation = "32";
		} else if ("羌族".equals(strNation)) {
			strNation = "33";
		} else if ("布朗族".equals(strNation)) {
			strNation = "34";
		} else if ("撒拉族".equals(strNation)) {
			strNation = "35";
		} else if ("毛南族".equals(strNation)) {
			strNation = "36";
		} else if ("仡佬族".equals(strNation)) {
			strNation = "37";
		} else if ("锡伯族".equals(strNation)) {
			strNation = "38";
		} else if ("阿昌族".equals(strNation)) {
			strNation = "39";
		} else if ("普米族".equals(strNation)) {
			strNation = "40";
		} else if ("塔吉克族".equals(strNation)) {
			strNation = "41";
		} else if ("怒族".equals(strNation)) {
			strNation = "42";
		} else if ("乌孜别克族".equals(strNation)) {
			strNation = "43";
		} else if ("俄罗斯族".equals(strNation)) {
			strNation = "44";
		} else if ("鄂温克族".equals(strNation)) {
			strNation = "45";
		} else if ("德昂族".equals(strNation)) {
			strNation = "46";
		} else if ("保安族".equals(strNation)) {
			strNation = "47";
		} else if ("裕固族".equals(strNation)) {
			strNation = "48";
		} else if ("京族".equals(strNation)) {
			strNation = "49";
		} else if ("塔塔尔族".equals(strNation)) {
			strNation = "50";
		} else if ("独龙族".equals(strNation)) {
			strNation = "51";
		} else if ("鄂伦春族".equals(strNation)) {
			strNation = "52";
		} else if ("赫哲族".equals(strNation)) {
			strNation = "53";
		} else if ("门巴族".equals(strNation)) {
			strNation = "54";
		} else if ("珞巴族".equals(strNation)) {
			strNation = "55";
		} else if ("基诺族".equals(strNation)) {
			strNation = "56";
		}
		stu.setNationality(strNation);
		// 港澳台侨外
		String strEmi = SharePreferenceUtil.get(getActivity(),
				"stuinfo2_2", "");
		// Only a non-empty value is mapped; the placeholder 请选择 becomes the empty string, so an
		// unchosen spinner sends an empty emigrant value.
		if (!TextUtils.isEmpty(strEmi)) {
			if ("归侨".equals(strEmi)) {
				strEmi = "1";
			} else if ("华侨".equals(strEmi)) {
				strEmi = "2";
			} else if ("侨眷".equals(strEmi)) {
				strEmi = "3";
			} else if ("港澳".equals(strEmi)) {
				strEmi = "4";
			} else if ("台胞".equals(strEmi)) {
				strEmi = "5";
			} else if ("外籍华人".equals(strEmi)) {
				strEmi = "6";
			} else if ("华籍外人".equals(strEmi)) {
				strEmi = "7";
			} else if ("非华籍外人".equals(strEmi)) {
				strEmi = "8";
			} else if ("其他".equals(strEmi)) {
				strEmi = "9";
			} else if ("请选择".equals(strEmi)) {
				strEmi = "";
			}
		}
		stu.setEmigrant(strEmi);
		// 血型
		String strBlood = SharePreferenceUtil.get(getActivity(),
				"stuinfo2_3", "");
		// Blood type codes 1 to 7; 未知血型 and 未定血型 are separate labels with codes 1 and 7.
		if ("未知血型".equals(strBlood)) {
			strBlood = "1";
		} else if ("A型".equals(strBlood)) {
			strBlood = "2";
		} else if ("B型".equals(strBlood)) {
			strBlood = "3";
		} else if ("AB型".equals(strBlood)) {
			strBlood = "4";
		} else if ("O型".equals(strBlood)) {
			strBlood = "5";
		} else if ("其他血型".equals(strBlood)) {
			strBlood = "6";
		} else if ("未定血型".equals(strBlood)) {
			strBlood = "7";
		}
		stu.setBloodType(strBlood);
		// 籍贯
		stu.setBirthplace(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_4", ""));
		// 户籍性质
		String strRes = SharePreferenceUtil.get(getActivity(),
				"stuinfo2_5", "");
		// Residence type: 农业户口 gives 1 and 非农业户口 gives 2.
		if ("农业户口".equals(strRes)) {
			strRes = "1";
		} else if ("非农业户口".equals(strRes)) {
			strRes = "2";
		}
		stu.setResidenceType(strRes);
		// 户籍地区
		stu.setRESIDENCEADCODE(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_6", ""));
		// 所属公安分局 名字
		stu.setSubPolice(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_7", ""));
		// 曾用名 名字
		stu.setUsedName(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_8", ""));
		// 出生地
		stu.setBIRTHADCODE(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_9", ""));
		// The attend type is sent as stored, without mapping; a stored value of 2 also enables the
		// islqgyyp field below.
		stu.setAttendType(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_10", ""));
		// stuinfo2_10 为 "2" 时才设置 islqgyyp（true / false）
		if ("2".equals(SharePreferenceUtil.get(getActivity(),
				"stuinfo2_10", ""))) {
			// Accepts the Chinese yes/no labels or the strings true/false; a match sends "true" or
			// "false", and any other value leaves islqgyyp unset.
			if (("是").equals(SharePreferenceUtil.get(getActivity(),
					"stuinfo2_11", ""))
					|| "true".equals(SharePreferenceUtil.get(
							getActivity(), "stuinfo2_11", ""))) {
				stu.setIslqgyyp("true");
			} else if (("否").equals(SharePreferenceUtil.get(
					getActivity(), "stuinfo2_11", ""))
					|| "false".equals(SharePreferenceUtil.get(
							getActivity(), "stuinfo2_11", ""))) {
				stu.setIslqgyyp("false");
			}
		}

		// 学生地址
		stu.setAddress(SharePreferenceUtil.get(getActivity(),
				"stuinfo3_1", ""));
		// 学生类型
		String strStuType = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_2", "");
		// Student type labels map to codes 1 to 6 in this order.
		if ("普通学生".equals(strStuType)) {
			strStuType = "1";
		} else if ("随班就读学生".equals(strStuType)) {
			strStuType = "2";
		} else if ("视力残疾学生".equals(strStuType)) {
			strStuType = "3";
		} else if ("听力残疾学生".equals(strStuType)) {
			strStuType = "4";
		} else if ("智力残疾学生".equals(strStuType)) {
			strStuType = "5";
		} else if ("其他随班就读学生".equals(strStuType)) {
			strStuType = "6";
		}
		stu.setStuType(strStuType);
		// 入学方式
		String strEn = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_3", "");
		// Enrolment type labels map to codes 1 to 6; 其他 here is 6, unlike the relationship and
		// transport lists.
		if ("普通入学".equals(strEn)) {
			strEn = "1";
		} else if ("民族班".equals(strEn)) {
			strEn = "2";
		} else if ("体育特招".equals(strEn)) {
			strEn = "3";
		} else if ("外校转入".equals(strEn)) {
			strEn = "4";
		} else if ("恢复入学资格".equals(strEn)) {
			strEn = "5";
		} else if ("其他".equals(strEn)) {
			strEn = "6";
		}
		stu.setEnrolType(strEn);
		// 政治面貌
		String strPol = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_4", "");
		// Only 群众 and 团员 are mapped here, to 1 and 2; other labels are sent as stored.
		if ("群众".equals(strPol)) {
			strPol = "1";
		} else if ("团员".equals(strPol)) {
			strPol = "2";
		}
		stu.setPoliticsStatus(strPol);
		// 入团时间
		String strInL = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_5", "");
		// Parsed like the birthday, but nothing above requires it, so str2Date can receive the
		// empty default.
		stu.setInLeagueTime(Date2String.str2Date(strInL));
		// 拼音名
		stu.setSpellName(SharePreferenceUtil.get(getActivity(),
				"stuinfo3_6", ""));
		// 学生来源
		String strResource = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_7", "");
		// Student source: 正式 1, 借读 2, 试读 3, 旁听 4.
		if ("正式".equals(strResource)) {
			strResource = "1";
		} else if ("借读".equals(strResource)) {
			strResource = "2";
		} else if ("试读".equals(strResource)) {
			strResource = "3";
		} else if ("旁听".equals(strResource)) {
			strResource = "4";
		}
		stu.setStudentResource(strResource);
		// 学号
		stu.setStunumber(SharePreferenceUtil.get(getActivity(),
				"stuinfo3_8", ""));
		// 建档日期
		String strCre = SharePreferenceUtil.get(getActivity(),
				"stuinfo3_9", "");
		// The record creation date is sent as the raw string, unlike the other dates, which go
		// through str2Date.
		stu.setCreateDate(strCre);
		// 通讯地址
		stu.setMAILINGADDRESS(SharePreferenceUtil.get(getActivity(),
				"stuinfo3_10", ""));
		// 邮政编码
		stu.setZipCode(SharePreferenceUtil.get(getActivity(),
				"stuinfo4_1", ""));
		// 离家距离
		stu.setSCHOOLDISTANCE(SharePreferenceUtil.get(getActivity(),
				"stuinfo4_2", ""));
		// 进校交通

		String strToSch = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_3", "");
		// Transport codes start at 0: 步行 is 0 and 其他 is 5.
		if ("步行".equals(strToSch)) {
			strToSch = "0";
		} else if ("自行车（摩托，电动）".equals(strToSch)) {
			strToSch = "1";
		} else if ("公共交通（公交，客运，地铁）".equals(strToSch)) {
			strToSch = "2";
		} else if ("家长自行接送".equals(strToSch)) {
			strToSch = "3";
		} else if ("校车".equals(strToSch)) {
			strToSch = "4";
		} else if ("其他".equals(strToSch)) {
			strToSch = "5";
		}
		stu.setTOSCHOOLSTYLE(strToSch);
		// 是否独生子女
		String strOne = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_4", "");
		// The yes/no answers from here to stuinfo5_10 all map 否 to 0 and 是 to 1.
		if ("否".equals(strOne)) {
			strOne = "0";
		} else if ("是".equals(strOne)) {
			strOne = "1";
		}
		stu.setONECHILD(strOne);
		// 是否接受学前教育
		String strPre = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_5", "");
		if ("否".equals(strPre)) {
			strPre = "0";
		} else if ("是".equals(strPre)) {
			strPre = "1";
		}
		stu.setPRESCHOOLEDUCATION(strPre);
		// 留守儿童
		String strLeft = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_6", "");
		// Left-behind status: 非留守儿童 0, 单亲留守儿童 1, 双亲留守儿童 2.
		if ("非留守儿童".equals(strLeft)) {
			strLeft = "0";
		} else if ("单亲留守儿童".equals(strLeft)) {
			strLeft = "1";
		} else if ("双亲留守儿童".equals(strLeft)) {
			strLeft = "2";
		}
		stu.setLEFTBEHIND(strLeft);

		String strAppli = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_7", "");
		if ("否".equals(strAppli)) {
			strAppli = "0";
		} else if ("是".equals(strAppli)) {
			strAppli = "1";
		}
		stu.setAPPLICATIONSUPPORT(strAppli);
		String strEnj = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_8", "");
		if ("否".equals(strEnj)) {
			strEnj = "0";
		} else if ("是".equals(strEnj)) {
			strEnj = "1";
		}
		stu.setENJOYPATCH(strEnj);
		// 是否孤儿
		String strOrphan = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_9", "");
		if ("否".equals(strOrphan)) {
			strOrphan = "0";
		} else if ("是".equals(strOrphan)) {
			strOrphan = "1";
		}
		stu.setORPHAN(strOrphan);
		// 是否烈士或优抚子女

		String strMar = SharePreferenceUtil.get(getActivity(),
				"stuinfo4_10", "");
		if ("否".equals(strMar)) {
			strMar = "0";
		} else if ("是".equals(strMar)) {
			strMar = "1";
		}
		stu.setMARTYRSPECIALCARE(strMar);
		// 学生特长
		stu.setSPECIALTY(SharePreferenceUtil.get(getActivity(),
				"stuinfo5_1", ""));
		// 学生生源地
		stu.setSTUDENTSOURCE(SharePreferenceUtil.get(getActivity(),
				"stuinfo5_2", ""));
		// 学生E_mail
		stu.setEmail(SharePreferenceUtil.get(getActivity(),
				"stuinfo5_3", ""));
		// 学生家庭住址
		stu.setHOMEADDRESS(SharePreferenceUtil.get(getActivity(),
				"stuinfo5_4", ""));
		// 学生备注
		stu.setBz(SharePreferenceUtil.get(getActivity(), "stuinfo5_5",
				""));
		// 班级号
		stu.setCLASSNUMBER(SharePreferenceUtil.get(getActivity(),
				"stuinfo5_6", ""));
		// 身份证有效期
		String strId = SharePreferenceUtil.get(getActivity(),
				"stuinfo5_7", "");
		// The ID validity date goes through str2Date like the birthday.
		stu.setIDCARDEFFECTIVDATA(Date2String.str2Date(strId));
		// 校车
		String strSch = SharePreferenceUtil.get(getActivity(),
				"stuinfo5_8", "");
		if ("否".equals(strSch)) {
			strSch = "0";
		} else if ("是".equals(strSch)) {
			strSch = "1";
		}
		stu.setSCHOOLBUS(strSch);
		String strGp = SharePreferenceUtil.get(getActivity(),
				"stuinfo5_9", "");
		if ("否".equals(strGp)) {
			strGp = "0";
		} else if ("是".equals(strGp)) {
			strGp = "1";
		}
		stu.setGPDEGREE(strGp);
		// 市城区务工
		String strCity = SharePreferenceUtil.get(getActivity(),
				"stuinfo5_10", "");
		if ("否".equals(strCity)) {
			strCity = "0";
		} else if ("是".equals(strCity)) {
			strCity = "1";
		}
		stu.setCITYWORKERS(strCity);

		// 家长信息
		List<CommonFamilyInfo> list = new ArrayList<CommonFamilyInfo>();
		// parent 第一个监护人的id
		UserInfoEntity userInfoEntity1 = new UserInfoEntity();
		// Stored guardian ids live under parent0 and parent1; with none stored the empty default
		// is sent.
		userInfoEntity1.setId(SharePreferenceUtil.get(getActivity(),
				"parent0", ""));
		// Each guardian is split across two objects: CommonFamilyInfo holds relation, politics,
		// education, age, address, nationality, job and the guardian flag, while the nested
		// UserInfoEntity holds id, name, email, QQ and phone.
		CommonFamilyInfo parent1 = new CommonFamilyInfo();

		// 与学生的关系 第一个监护人
		String strApp = SharePreferenceUtil.get(getActivity(),
				"stuinfo6_1", "");
		// Relationship codes 0 to 7 equal the positions in arrRelativestype, e.g. 祖母 becomes 3.
		if ("父亲".equals(strApp)) {
			strApp = "0";
		} else if ("母亲".equals(strApp)) {
			strApp = "1";
		} else if ("祖父".equals(strApp)) {
			strApp = "2";
		} else if ("祖母".equals(strApp)) {
			strApp = "3";
		} else if ("外祖父".equals(strApp)) {
			strApp = "4";
		} else if ("外祖母".equals(strApp)) {
			strApp = "5";
		} else if ("兄弟姐妹".equals(strApp)) {
			strApp = "6";
		} else if ("其他".equals(strApp)) {
			strApp = "7";
		}
		parent1.setAppellation(strApp);
		// 监护人姓名 第一个监护人
		userInfoEntity1.setUserName(SharePreferenceUtil.get(
				getActivity(), "stuinfo6_2", ""));

		// 政治面貌 第一个监护人
		String strPoli = SharePreferenceUtil.get(getActivity(),
				"stuinfo6_3", "");
		// Political codes 01 to 13 follow the order of arrPolitical.
		if ("中国共产党党员".equals(strPoli)) {
			strPoli = "01";
		} else if ("中国共产党预备党员".equals(strPoli)) {
			strPoli = "02";
		} else if ("中国共产主义青年团团员".equals(strPoli)) {
			strPoli = "03";
		} else if ("中国国民党革命委员会会员".equals(strPoli)) {
			strPoli = "04";
		} else if ("中国民主同盟盟员".equals(strPoli)) {
			strPoli = "05";
		} else if ("中国民主建国会会员".equals(strPoli)) {
			strPoli = "06";
		} else if ("中国民主促进会会员".equals(strPoli)) {
			strPoli = "07";
		} else if ("中国农工民主党党员".equals(strPoli)) {
			strPoli = "08";
		} else if ("中国致公党党员".equals(strPoli)) {
			strPoli = "09";
		} else if ("九三学社社员".equals(strPoli)) {
			strPoli = "10";
		} else if ("台湾民主自治同盟盟员".equals(strPoli)) {
			strPoli = "11";
		} else if ("无党派民主人士".equals(strPoli)) {
			strPoli = "12";
		} else if ("群众".equals(strPoli)) {
			strPoli = "13";
		}
		parent1.setPolitics(strPoli);
		// 文化程度 第一个监护人
		String strEdu = SharePreferenceUtil.get(getActivity(),
				"stuinfo6_4", "");
		// Education codes are grouped by tens, e.g. 中等职业教育 is 40 and the three 中等专科 outcomes are
		// 41 to 43.
		if ("研究生教育".equals(strEdu)) {
			strEdu = "10";
		} else if ("博士研究生毕业".equals(strEdu)) {
			strEdu = "11";
		} else if ("博士研究生结业".equals(strEdu)) {
			strEdu = "12";
		} else if ("博士研究生肄业".equals(strEdu)) {
			strEdu = "13";
		} else if ("硕士研究生毕业".equals(strEdu)) {
			strEdu = "14";
		} else if ("硕士研究生结业".equals(strEdu)) {
			strEdu = "15";
		} else if ("硕士研究生肄业".equals(strEdu)) {
			strEdu = "16";
		} else if ("研究生班毕业".equals(strEdu)) {
			strEdu = "17";
		} else if ("研究生班结业".equals(strEdu)) {
			strEdu = "18";
		} else if ("研究生班肄业".equals(strEdu)) {
			strEdu = "19";
		} else if ("大学本科教育".equals(strEdu)) {
			strEdu = "20";
		} else if ("大学本科毕业".equals(strEdu)) {
			strEdu = "21";
		} else if ("大学本科结业".equals(strEdu)) {
			strEdu = "22";
		} else if ("大学本科肄业".equals(strEdu)) {
			strEdu = "23";
		} else if ("大学普通班毕业".equals(strEdu)) {
			// 大学普通班毕业 jumps to 28 within the undergraduate group.
			strEdu = "28";
		} else if ("大学专科教育".equals(strEdu)) {
			strEdu = "30";
		} else if ("大学专科毕业".equals(strEdu)) {
			strEdu = "31";
		} else if ("大学专科结业".equals(strEdu)) {
			strEdu = "32";
		} else if ("大学专科肄业".equals(strEdu)) {
			strEdu = "33";
		} else if ("中等职业教育".equals(strEdu)) {
			strEdu = "40";
		} else if ("中等专科毕业".equals(strEdu)) {
			strEdu = "41";
		} else if ("中等专科结业".equals(strEdu)) {
			strEdu = "42";
		} else if ("中等专科肄业".equals(strEdu)) {
			strEdu = "43";
		} else if ("职业高中毕业".equals(strEdu)) {
			strEdu = "44";
		} else if ("职业高中结业".equals(strEdu)) {
			strEdu = "45";
		} else if ("职业高中肄业".equals(strEdu)) {
			strEdu = "46";
		} else if ("技工学校毕业".equals(strEdu)) {
			strEdu = "47";
		} else if ("技工学校结业".equals(strEdu)) {
			strEdu = "48";
		} else if ("技工学校肄业".equals(strEdu)) {
			strEdu = "49";
		} else if ("高中以下".equals(strEdu)) {
			strEdu = "50";
		} else if ("普通高级中学教育".equals(strEdu)) {
			strEdu = "60";
		} else if ("普通高中毕业".equals(strEdu)) {
			strEdu = "61";
		} else if ("普通高中结业".equals(strEdu)) {
			strEdu = "62";
		} else if ("普通高中肄业".equals(strEdu)) {
			strEdu = "63";
		} else if ("初级中学教育".equals(strEdu)) {
			strEdu = "70";
		} else if ("初中毕业".equals(strEdu)) {
			strEdu = "71";
		} else if ("初中肄业".equals(strEdu)) {
			strEdu = "73";
		} else if ("小学教育 ".equals(strEdu)) {
			// The key keeps the trailing space of the arrEducation entry, so a label saved from
			// the spinner maps to 80; initial and primary 肄业 map to 73 and 83, so no label gives
			// 72 or 82.
			strEdu = "80";
		} else if ("小学毕业".equals(strEdu)) {
			strEdu = "81";
		} else if ("小学肄业".equals(strEdu)) {
			strEdu = "83";
		} else if ("其他".equals(strEdu)) {
			strEdu = "90";
		}
		parent1.setEducation(strEdu);
		// 家长年龄 第一个监护人
		parent1.setAge(SharePreferenceUtil.get(getActivity(),
				"stuinfo6_5", ""));
		// 电子邮箱 第一个监护人
		userInfoEntity1.setEmail(SharePreferenceUtil.get(getActivity(),
				"stuinfo6_6", ""));
		// qq 第一个监护人
		userInfoEntity1.setQq(SharePreferenceUtil.get(getActivity(),
				"stuinfo6_7", ""));
		// 手机号 第一个监护人
		userInfoEntity1.setPhone(SharePreferenceUtil.get(getActivity(),
				"stuinfo6_8", ""));
		// 关系描述 第一个监护人
		parent1.setRELATIONDESCRIPTION(SharePreferenceUtil.get(
				getActivity(), "stuinfo6_9", ""));
		// 现住址 第一个监护人
		parent1.setCURRENTADDRESS(SharePreferenceUtil.get(
				getActivity(), "stuinfo6_10", ""));
		// 民族 第一个监护人
		String strPa1Nation = SharePreferenceUtil.get(getActivity(),
				"stuinfo6_11", "");
		// First guardian's ethnicity from stuinfo6_11 uses the same 01 to 56 mapping.
		if ("汉族".equals(strPa1Nation)) {
			strPa1Nation = "01";
		} else if ("蒙古族".equals(strPa1Nation)) {
			strPa1Nation = "02";
		} else if ("回族".equals(strPa1Nation)) {
			strPa1Nation = "03";
		} else if ("藏族".equals(strPa1Nation)) {
			strPa1Nation = "04";
		} else if ("维吾尔族".equals(strPa1Nation)) {
			strPa1Nation = "05";
		} else if ("苗族".equals(strPa1Nation)) {
			strPa1Nation = "06";
		} else if ("彝族".equals(strPa1Nation)) {
			strPa1Nation = "07";
		} else if ("壮族".equals(strPa1Nation)) {
			strPa1Nation = "08";
		} else if ("布依族".equals(strPa1Nation)) {
			strPa1Nation = "09";
		} else if ("朝鲜族".equals(strPa1Nation)) {
			strPa1Nation = "10";
		} else if ("满族".equals(strPa1Nation)) {
			strPa1Nation = "11";
		} else if ("侗族".equals(strPa1Nation)) {
			strPa1Nation = "12";
		} else if ("瑶族".equals(strPa1Nation)) {
			strPa1Nation = "13";
		} else if ("白族".equals(strPa1Nation)) {
			strPa1Nation = "14";
		} else if ("土家族".equals(strPa1Nation)) {
			strPa1Nation = "15";
		} else if ("哈尼族".equals(strPa1Nation)) {
			strPa1Nation = "16";
		} else if ("哈萨克族".equals(strPa1Nation)) {
			strPa1Nation = "17";
		} else if ("傣族".equals(strPa1Nation)) {
			strPa1Nation = "18";
		} else if ("黎族".equals(strPa1Nation)) {
			strPa1Nation = "19";
		} else if ("傈僳族".equals(strPa1Nation)) {
			strPa1Nation = "20";
		} else if ("低族".equals(strPa1Nation)) {
			strPa1Nation = "21";
		} else if ("畲族".equals(strPa1Nation)) {
			strPa1Nation = "22";
		} else if ("高山族".equals(strPa1Nation)) {
			strPa1Nation = "23";
		} else if ("拉祜族".equals(strPa1Nation)) {
			strPa1Nation = "24";
		} else if ("水族".equals(strPa1Nation)) {
			strPa1Nation = "25";
		} else if ("东乡族".equals(strPa1Nation)) {
			strPa1Nation = "26";
		} else if ("纳西族".equals(strPa1Nation)) {
			strPa1Nation = "27";
		} else if ("景颇族".equals(strPa1Nation)) {
			strPa1Nation = "28";
		} else if ("柯尔克孜族".equals(strPa1Nation)) {
			strPa1Nation = "29";
		} else if ("土族".equals(strPa1Nation)) {
			strPa1Nation = "30";
		} else if ("达斡尔族".equals(strPa1Nation)) {
			strPa1Nation = "31";
		} else if ("仫佬族".equals(strPa1Nation)) {
			strPa1Nation = "32";
		} else if ("羌族".equals(strPa1Nation)) {
			strPa1Nation = "33";
		} else if ("布朗族".equals(strPa1Nation)) {
			strPa1Nation = "34";
		} else if ("撒拉族".equals(strPa1Nation)) {
			strPa1Nation = "35";
		} else if ("毛南族".equals(strPa1Nation)) {
			strPa1Nation = "36";
		} else if ("仡佬族".equals(strPa1Nation)) {
			strPa1Nation = "37";
		} else if ("锡伯族".equals(strPa1Nation)) {
			strPa1Nation = "38";
		} else if ("阿昌族".equals(strPa1Nation)) {
			strPa1Nation = "39";
		} else if ("普米族".equals(strPa1Nation)) {
			strPa1Nation = "40";
		} else if ("塔吉克族".equals(strPa1Nation)) {
			strPa1Nation = "41";
		} else if ("怒族".equals(strPa1Nation)) {
			strPa1Nation = "42";
		} else if ("乌孜别克族".equals(strPa1Nation)) {
			strPa1Nation = "43";
		} else if ("俄罗斯族".equals(strPa1Nation)) {
			strPa1Nation = "44";
		} else if ("鄂温克族".equals(strPa1Nation)) {
			strPa1Nation = "45";
		} else if ("德昂族".equals(strPa1Nation)) {
			strPa1Nation = "46";
		} else if ("保安族".equals(strPa1Nation)) {
			strPa1Nation = "47";
		} else if ("裕固族".equals(strPa1Nation)) {
			strPa1Nation = "48";
		} else if ("京族".equals(strPa1Nation)) {
			strPa1Nation = "49";
		} else if ("塔塔尔族".equals(strPa1Nation)) {
			strPa1Nation = "50";
		} else if ("独龙族".equals(strPa1Nation)) {
			strPa1Nation = "51";
		} else if ("鄂伦春族".equals(strPa1Nation)) {
			strPa1Nation = "52";
		} else if ("赫哲族".equals(strPa1Nation)) {
			strPa1Nation = "53";
		} else if ("门巴族".equals(strPa1Nation)) {
			strPa1Nation = "54";
		} else if ("珞巴族".equals(strPa1Nation)) {
			strPa1Nation = "55";
		} else if ("基诺族".equals(strPa1Nation)) {
			strPa1Nation = "56";
		}
		parent1.setNATIONALITY(strPa1Nation);
		// 户籍地区 第一个监护人
		parent1.setRESIDENCEADCODE(SharePreferenceUtil.get(
				getActivity(), "stuinfo6_12", ""));
		// 工作单位 第一个监护人
		parent1.setJob(SharePreferenceUtil.get(getActivity(),
				"stuinfo6_13", ""));
		// 是否是监护人 第一个监护人
		String strGua = SharePreferenceUtil.get(getActivity(),
				"stuinfo6_14", "");
		// Guardian flag from page six: 否 gives 0, 是 gives 1, empty stays empty.
		if ("否".equals(strGua)) {
			strGua = "0";
		} else if ("是".equals(strGua)) {
			strGua = "1";
		}
		parent1.setGUARDIAN(strGua);

		// The user half is attached before the entry is added, so the list item carries both
		// halves.
		parent1.setParent(userInfoEntity1);
		// The first guardian is list index 0 and this page's guardian index 1, and they are
		// serialized in that order.
		list.add(parent1);

		// 第二个监护人
		CommonFamilyInfo parent2 = new CommonFamilyInfo();

		// parent 第二个监护人的id
		UserInfoEntity userInfoEntity2 = new UserInfoEntity();
		// Second guardian's id comes from key parent1, separate from this page's stuinfo7_* keys.
		userInfoEntity2.setId(SharePreferenceUtil.get(getActivity(),
				"parent1", ""));

		// 与学生的关系 第二个监护人
		String strApp2 = SharePreferenceUtil.get(getActivity(),
				"stuinfo7_1", "");
		// Relationship of this page's guardian, read from stuinfo7_1 as savaData just stored it;
		// same 0 to 7 codes.
		if ("父亲".equals(strApp2)) {
			strApp2 = "0";
		} else if ("母亲".equals(strApp2)) {
			strApp2 = "1";
		} else if ("祖父".equals(strApp2)) {
			strApp2 = "2";
		} else if ("祖母".equals(strApp2)) {
			strApp2 = "3";
		} else if ("外祖父".equals(strApp2)) {
			strApp2 = "4";
		} else if ("外祖母".equals(strApp2)) {
			strApp2 = "5";
		} else if ("兄弟姐妹".equals(strApp2)) {
			strApp2 = "6";
		} else if ("其他".equals(strApp2)) {
			strApp2 = "7";
		}
		parent2.setAppellation(strApp2);
		// 监护人姓名 第二个监护人
		userInfoEntity2.setUserName(SharePreferenceUtil.get(
				getActivity(), "stuinfo7_2", ""));
		// 政治面貌 第二个监护人
		String strPoli2 = SharePreferenceUtil.get(getActivity(),
				"stuinfo7_3", "");
		// Same 01 to 13 political codes, applied to the label saved from stuinfo7_3.
		if ("中国共产党党员".equals(strPoli2)) {
			strPoli2 = "01";
		} else if ("中国共产党预备党员".equals(strPoli2)) {
			strPoli2 = "02";
		} else if ("中国共产主义青年团团员".equals(strPoli2)) {
			strPoli2 = "03";
		} else if ("中国国民党革命委员会会员".equals(strPoli2)) {
			strPoli2 = "04";
		} else if ("中国民主同盟盟员".equals(strPoli2)) {
			strPoli2 = "05";
		} else if ("中国民主建国会会员".equals(strPoli2)) {
			strPoli2 = "06";
		} else if ("中国民主促进会会员".equals(strPoli2)) {
			strPoli2 = "07";
		} else if ("中国农工民主党党员".equals(strPoli2)) {
			strPoli2 = "08";
		} else if ("中国致公党党员".equals(strPoli2)) {
			strPoli2 = "09";
		} else if ("九三学社社员".equals(strPoli2)) {
			strPoli2 = "10";
		} else if ("台湾民主自治同盟盟员".equals(strPoli2)) {
			strPoli2 = "11";
		} else if ("无党派民主人士".equals(strPoli2)) {
			strPoli2 = "12";
		} else if ("群众".equals(strPoli2)) {
			strPoli2 = "13";
		}
		parent2.setPolitics(strPoli2);
		// 文化程度 第二个监护人
		String strEdu2 = SharePreferenceUtil.get(getActivity(),
				"stuinfo7_4", "");
		// Same education codes as the first guardian, applied to the label saved from stuinfo7_4.
		if ("研究生教育".equals(strEdu2)) {
			strEdu2 = "10";
		} else if ("博士研究生毕业".equals(strEdu2)) {
			strEdu2 = "11";
		} else if ("博士研究生结业".equals(strEdu2)) {
			strEdu2 = "12";
		} else if ("博士研究生肄业".equals(strEdu2)) {
			strEdu2 = "13";
		} else if ("硕士研究生毕业".equals(strEdu2)) {
			strEdu2 = "14";
		} else if ("硕士研究生结业".equals(strEdu2)) {
			strEdu2 = "15";
		} else if ("硕士研究生肄业".equals(strEdu2)) {
			strEdu2 = "16";
		} else if ("研究生班毕业".equals(strEdu2)) {
			strEdu2 = "17";
		} else if ("研究生班结业".equals(strEdu2)) {
			strEdu2 = "18";
		} else if ("研究生班肄业".equals(strEdu2)) {
			strEdu2 = "19";
		} else if ("大学本科教育".equals(strEdu2)) {
			strEdu2 = "20";
		} else if ("大学本科毕业".equals(strEdu2)) {
			strEdu2 = "21";
		} else if ("大学本科结业".equals(strEdu2)) {
			strEdu2 = "22";
		} else if ("大学本科肄业".equals(strEdu2)) {
			strEdu2 = "23";
		} else if ("大学普通班毕业".equals(strEdu2)) {
			strEdu2 = "28";
		} else if ("大学专科教育".equals(strEdu2)) {
			strEdu2 = "30";
		} else if ("大学专科毕业".equals(strEdu2)) {
			strEdu2 = "31";
		} else if ("大学专科结业".equals(strEdu2)) {
			strEdu2 = "32";
		} else if ("大学专科肄业".equals(strEdu2)) {
			strEdu2 = "33";
		} else if ("中等职业教育".equals(strEdu2)) {
			strEdu2 = "40";
		} else if ("中等专科毕业".equals(strEdu2)) {
			strEdu2 = "41";
		} else if ("中等专科结业".equals(strEdu2)) {
			strEdu2 = "42";
		} else if ("中等专科肄业".equals(strEdu2)) {
			strEdu2 = "43";
		} else if ("职业高中毕业".equals(strEdu2)) {
			strEdu2 = "44";
		} else if ("职业高中结业".equals(strEdu2)) {
			strEdu2 = "45";
		} else if ("职业高中肄业".equals(strEdu2)) {
			strEdu2 = "46";
		} else if ("技工学校毕业".equals(strEdu2)) {
			strEdu2 = "47";
		} else if ("技工学校结业".equals(strEdu2)) {
			strEdu2 = "48";
		} else if ("技工学校肄业".equals(strEdu2)) {
			strEdu2 = "49";
		} else if ("高中以下".equals(strEdu2)) {
			strEdu2 = "50";
		} else if ("普通高级中学教育".equals(strEdu2)) {
			strEdu2 = "60";
		} else if ("普通高中毕业".equals(strEdu2)) {
			strEdu2 = "61";
		} else if ("普通高中结业".equals(strEdu2)) {
			strEdu2 = "62";
		} else if ("普通高中肄业".equals(strEdu2)) {
			strEdu2 = "63";
		} else if ("初级中学教育".equals(strEdu2)) {
			strEdu2 = "70";
		} else if ("初中毕业".equals(strEdu2)) {
			strEdu2 = "71";
		} else if ("初中肄业".equals(strEdu2)) {
			strEdu2 = "73";
		} else if ("小学教育 ".equals(strEdu2)) {
			strEdu2 = "80";
		} else if ("小学毕业".equals(strEdu2)) {
			strEdu2 = "81";
		} else if ("小学肄业".equals(strEdu2)) {
			strEdu2 = "83";
		} else if ("其他".equals(strEdu2)) {
			strEdu2 = "90";
		}
		parent2.setEducation(strEdu2);
		// 家长年龄 第二个监护人
		parent2.setAge(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_5", ""));
		// 电子邮箱 第二个监护人
		userInfoEntity2.setEmail(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_6", ""));
		// qq 第二个监护人
		userInfoEntity2.setQq(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_7", ""));
		// 手机号 第二个监护人
		userInfoEntity2.setPhone(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_8", ""));
		// 关系描述 第二个监护人
		parent2.setRELATIONDESCRIPTION(SharePreferenceUtil.get(
				getActivity(), "stuinfo7_9", ""));
		// 现住址 第二个监护人
		parent2.setCURRENTADDRESS(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_10", ""));
		// 民族 第二个监护人
		String strPa2Nation = SharePreferenceUtil.get(getActivity(),
				"stuinfo7_11", "");
		// Same 01 to 56 ethnicity codes, applied to the label saved from stuinfo7_11.
		if ("汉族".equals(strPa2Nation)) {
			strPa2Nation = "01";
		} else if ("蒙古族".equals(strPa2Nation)) {
			strPa2Nation = "02";
		} else if ("回族".equals(strPa2Nation)) {
			strPa2Nation = "03";
		} else if ("藏族".equals(strPa2Nation)) {
			strPa2Nation = "04";
		} else if ("维吾尔族".equals(strPa2Nation)) {
			strPa2Nation = "05";
		} else if ("苗族".equals(strPa2Nation)) {
			strPa2Nation = "06";
		} else if ("彝族".equals(strPa2Nation)) {
			strPa2Nation = "07";
		} else if ("壮族".equals(strPa2Nation)) {
			strPa2Nation = "08";
		} else if ("布依族".equals(strPa2Nation)) {
			strPa2Nation = "09";
		} else if ("朝鲜族".equals(strPa2Nation)) {
			strPa2Nation = "10";
		} else if ("满族".equals(strPa2Nation)) {
			strPa2Nation = "11";
		} else if ("侗族".equals(strPa2Nation)) {
			strPa2Nation = "12";
		} else if ("瑶族".equals(strPa2Nation)) {
			strPa2Nation = "13";
		} else if ("白族".equals(strPa2Nation)) {
			strPa2Nation = "14";
		} else if ("土家族".equals(strPa2Nation)) {
			strPa2Nation = "15";
		} else if ("哈尼族".equals(strPa2Nation)) {
			strPa2Nation = "16";
		} else if ("哈萨克族".equals(strPa2Nation)) {
			strPa2Nation = "17";
		} else if ("傣族".equals(strPa2Nation)) {
			strPa2Nation = "18";
		} else if ("黎族".equals(strPa2Nation)) {
			strPa2Nation = "19";
		} else if ("傈僳族".equals(strPa2Nation)) {
			strPa2Nation = "20";
		} else if ("低族".equals(strPa2Nation)) {
			strPa2Nation = "21";
		} else if ("畲族".equals(strPa2Nation)) {
			strPa2Nation = "22";
		} else if ("高山族".equals(strPa2Nation)) {
			strPa2Nation = "23";
		} else if ("拉祜族".equals(strPa2Nation)) {
			strPa2Nation = "24";
		} else if ("水族".equals(strPa2Nation)) {
			strPa2Nation = "25";
		} else if ("东乡族".equals(strPa2Nation)) {
			strPa2Nation = "26";
		} else if ("纳西族".equals(strPa2Nation)) {
			strPa2Nation = "27";
		} else if ("景颇族".equals(strPa2Nation)) {
			strPa2Nation = "28";
		} else if ("柯尔克孜族".equals(strPa2Nation)) {
			strPa2Nation = "29";
		} else if ("土族".equals(strPa2Nation)) {
			strPa2Nation = "30";
		} else if ("达斡尔族".equals(strPa2Nation)) {
			strPa2Nation = "31";
		} else if ("仫佬族".equals(strPa2Nation)) {
			strPa2Nation = "32";
		} else if ("羌族".equals(strPa2Nation)) {
			strPa2Nation = "33";
		} else if ("布朗族".equals(strPa2Nation)) {
			strPa2Nation = "34";
		} else if ("撒拉族".equals(strPa2Nation)) {
			strPa2Nation = "35";
		} else if ("毛南族".equals(strPa2Nation)) {
			strPa2Nation = "36";
		} else if ("仡佬族".equals(strPa2Nation)) {
			strPa2Nation = "37";
		} else if ("锡伯族".equals(strPa2Nation)) {
			strPa2Nation = "38";
		} else if ("阿昌族".equals(strPa2Nation)) {
			strPa2Nation = "39";
		} else if ("普米族".equals(strPa2Nation)) {
			strPa2Nation = "40";
		} else if ("塔吉克族".equals(strPa2Nation)) {
			strPa2Nation = "41";
		} else if ("怒族".equals(strPa2Nation)) {
			strPa2Nation = "42";
		} else if ("乌孜别克族".equals(strPa2Nation)) {
			strPa2Nation = "43";
		} else if ("俄罗斯族".equals(strPa2Nation)) {
			strPa2Nation = "44";
		} else if ("鄂温克族".equals(strPa2Nation)) {
			strPa2Nation = "45";
		} else if ("德昂族".equals(strPa2Nation)) {
			strPa2Nation = "46";
		} else if ("保安族".equals(strPa2Nation)) {
			strPa2Nation = "47";
		} else if ("裕固族".equals(strPa2Nation)) {
			strPa2Nation = "48";
		} else if ("京族".equals(strPa2Nation)) {
			strPa2Nation = "49";
		} else if ("塔塔尔族".equals(strPa2Nation)) {
			strPa2Nation = "50";
		} else if ("独龙族".equals(strPa2Nation)) {
			strPa2Nation = "51";
		} else if ("鄂伦春族".equals(strPa2Nation)) {
			strPa2Nation = "52";
		} else if ("赫哲族".equals(strPa2Nation)) {
			strPa2Nation = "53";
		} else if ("门巴族".equals(strPa2Nation)) {
			strPa2Nation = "54";
		} else if ("珞巴族".equals(strPa2Nation)) {
			strPa2Nation = "55";
		} else if ("基诺族".equals(strPa2Nation)) {
			strPa2Nation = "56";
		}
		parent2.setNATIONALITY(strPa2Nation);
		// 户籍地区 第二个监护人
		parent2.setRESIDENCEADCODE(SharePreferenceUtil.get(
				getActivity(), "stuinfo7_12", ""));
		// 工作单位 第二个监护人
		parent2.setJob(SharePreferenceUtil.get(getActivity(),
				"stuinfo7_13", ""));
		// 是否是监护人 第二个监护人
		String strGua2 = SharePreferenceUtil.get(getActivity(),
				"stuinfo7_14", "");
		// 否 from rb1 becomes 0 and 是 from rb2 becomes 1; with no button checked the empty string
		// is sent.
		if ("否".equals(strGua2)) {
			strGua2 = "0";
		} else if ("是".equals(strGua2)) {
			strGua2 = "1";
		}
		parent2.setGUARDIAN(strGua2);

		parent2.setParent(userInfoEntity2);
		list.add(parent2);

		// Debug print of the second guardian's age.
		System.out.println(parent2.getAge() + "hhjvvjhujkvbk");

		// Both guardians are attached even when their optional fields are empty; check() only
		// required names and phones.
		stu.setParents(list);

		System.out.println("_____提交2-10_________" + stu.getAttendType());
		System.out.println("_____提交2-11_________" + stu.getIslqgyyp());

		JSONObject jsonObject = new JSONObject();
		// makeUrl receives the stored host followed by the endpoint path.
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo
				.getInstance(getActivity()).getHost()
				+ "/mobile/newStuPerfectJson");
		RequestParams params = new RequestParams(url);
		// The whole StudentInfo, including its class and guardians, travels as one fastjson string
		// in the json parameter, with userId beside it.
		params.addParameter("json", JSONObject.toJSONString(stu));
		params.addParameter("userId", stu.getId());
		// Debug output of the payload and query parameters; the request does not depend on these
		// prints.
		System.out.println("_____这是传送的全部数据_____________"
				+ JSONObject.toJSONString(stu));
		System.out.println(JSONObject.toJSONString(stu));
		System.out.println("参数=======" + params.getQueryStringParams());
		// The callback gets the reply text, shows the server's msg, then chooses the next screen.
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				System.out.println("kkkkkkkkkkk" + result);
				// 解析json
				try {
					// A reply that is not JSON logs the parse error and stops here, so the
					// navigation below does not run.
					org.json.JSONObject json = new org.json.JSONObject(result);
					// optString yields the empty string when msg is absent, so the toast can be
					// empty.
					Toasts.showShort(getActivity(), json.optString("msg"));
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				// Once the reply parses, navigation after the upload depends only on locally
				// stored user state. Senior students without a class go to the admission ticket
				// screen when stuType is "G" and to the payment screen otherwise. Senior students
				// with a class always go to the payment screen.
				if (SPUserInfo.getInstance(getActivity()).isSeniorStu()) {
					if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity())
							.getClassId())) {
						// Only the exact type G goes to the admission ticket screen; any other
						// type goes to payment.
						if (SPUserInfo.getInstance(getActivity()).getStuType()
								.equals("G")) {
							Intent intent = new Intent(getActivity(),
									ActivityStuInfoAdmissionTicket.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									ActivityGetStuPayInfo.class);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								ActivityGetStuPayInfo.class);
						startActivity(intent);
					}
				} else {
					// Non-senior students without a class reset stuinfo_save to false, set isSave
					// to true, then go to payment when stuType is L and to the admission ticket
					// screen otherwise.
					if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity())
							.getClassId())) {
						// 更改流程标识
						SharePreferenceUtil.put(getActivity(),
								"stuinfo_save", false);
						SharePreferenceUtil tSpUtil = new SharePreferenceUtil(
								getActivity());
						// commit writes synchronously, so the flag is stored before the next
						// screen starts.
						tSpUtil.getEditor().putBoolean("isSave", true).commit();
						if (SPUserInfo.getInstance(getActivity()).getStuType()
								.equals("L")) {
							Intent intent = new Intent(getActivity(),
									ActivityGetStuPayInfo.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									ActivityStuInfoAdmissionTicket.class);
							startActivity(intent);
						}

					} else {
						// With a class stored, the payment screen opens only when isactivate
						// returns 1; otherwise only the toast appears.
						if (SPUserInfo.getInstance(getActivity())
								.isactivate().equals("1")) {
							Intent intent = new Intent(getActivity(),
									ActivityGetStuPayInfo.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		// Without a network nothing is sent and only a toast appears; the saved preferences remain
		// for a later attempt.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsPostTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "请检查网络连接！");
		}

	}

	/**
	 * 点击其他控件 隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined, so the keyboard hides at the start of a touch; every event
		// is passed on below.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹球或者实体按键会移动焦点）
			View v = getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// The event goes to the host activity's dispatchTouchEvent, and that result is returned.
		return super.getActivity().dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can hide the keyboard; any other focused view, or none, returns
		// false.
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----" + v.getClass());
			int[] l = { 0, 0 };
			// Fills l with the view's left and top in window coordinates; these are compared below
			// with the touch's raw screen coordinates.
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Strict comparisons mean a touch exactly on an edge counts as outside. Example: an
			// EditText at left 100, top 200, width 300, height 50 keeps the keyboard for a touch
			// at (150, 220) and hides it for (150, 260).
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 */
	private void hideSoftInput(IBinder token) {
		// A view without a window token gives no window to hide the keyboard from, so the call is
		// skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
