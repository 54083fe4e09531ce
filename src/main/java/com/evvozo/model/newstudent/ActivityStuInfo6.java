/*
 * Collects a new student's parent or guardian details (relationship, name, politics, education,
 * work unit and phones, address, email, relatives, ethnic group, native place, ID number and a
 * yes/no choice) and keeps them in shared preferences. Spinner picks are held in the info fields,
 * and text is read straight from the EditTexts. readData fills the form from stored values on
 * every resume and whenever the "com.newstudent.qwer" broadcast arrives. savaData writes
 * everything back on every pause and on a submit that passes check, and also sets the
 * "stuinfo_save" flag.
 */
package com.evvozo.model.newstudent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.MobileOrPhone;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;

/**
 * Form page hosted through FragementFrame; each stored key matches the id of the view it fills.
 */
public class ActivityStuInfo6 extends FragementFrame {

	/**
	 * Root of the inflated layout; initView looks up every field through it, so it must be set
	 * first.
	 */
	private View view;
	/**
	 * Reloads the form on broadcast; registered in onCreateView and unregistered in onDestroyView,
	 * so each view lifetime registers it once.
	 */
	private BroadcastReceiver receiver;
	//家长与学生关系,政治面貌,文化程度,民族
	private Spinner stuinfo6_1,stuinfo6_3,stuinfo6_4,stuinfo6_11;
	//家长姓名,家长电话
	private EditText stuinfo6_2,stuinfo6_8;
	//家长工作单位,家长单位电话,家庭住址,家长邮箱
	private EditText stuinfo6_5,stuinfo6_6,stuinfo6_7,stuinfo6_9;
	//学生其他亲属姓名与电话
	private EditText stuinfo6_10;
	//籍贯
	private EditText stuinfo6_12;
	//家长身份证号
	private EditText stuinfo6_13;
	//是/否选项
	private RadioGroup stuinfo6_14;
	//否,是
	private RadioButton stuinfo6_14_rb1,stuinfo6_14_rb2;
	//提交按钮
	private TextView stuinfo6_submit;
	
	//家长与学生关系
	private String[] arrRelativestype = new String[]{"父亲","母亲","祖父","祖母","外祖父","外祖母","兄弟姐妹","其他"}; 
	//政治面貌
	private String[] arrPolitical = new String[]{
		"中国共产党党员","中国共产党预备党员",
		"中国共产主义青年团团员","中国国民党革命委员会会员",
		"中国民主同盟盟员","中国民主建国会会员",
		"中国民主促进会会员","中国农工民主党党员",
		"中国致公党党员","九三学社社员",
		"台湾民主自治同盟盟员","无党派民主人士","群众"};
	
	//文化程度
	private String[] arrEducation = new String[] { "研究生教育", "博士研究生毕业", "博士研究生结业" ,"博士研究生肄业",
			 "硕士研究生毕业", "硕士研究生结业","硕士研究生肄业",
			 "研究生班毕业", "研究生班结业", "研究生班肄业", "大学本科教育",
			 "大学本科毕业", "大学本科结业", "大学本科肄业", "大学普通班毕业", "大学专科教育", "大学专科毕业",  "大学专科结业"
			 , "大学专科肄业",
					"中等职业教育", "中等专科毕业", "中等专科结业", "中等专科肄业",
					"职业高中毕业", "职业高中结业", "职业高中肄业", "技工学校毕业",
					"技工学校结业", "技工学校肄业", "高中以下", "普通高级中学教育",
					"普通高中毕业", "普通高中结业", "普通高中肄业", "初级中学教育",
					"初中毕业", "初中肄业", "小学教育 ", "小学毕业 ", "小学肄业 ", "其他"};
 
	//民族
	private String[] arrNation = new String[] { "汉族", "蒙古族", "回族", "藏族", "维吾尔族",
			"苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族",
			"土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "低族", "畲族",
			"高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族",
			"达翰尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族",
			"锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族",
			"鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族",
			"鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族" };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView needs the view to be set first, because it calls findViewById on it.
		view = inflater.inflate(R.layout.activity_stuinfo_6, null);
		initView();
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				readData();
			}
		};
		// Another screen can send this action to make the form reload what is stored, for example
		// after values change elsewhere.
		getActivity().registerReceiver(receiver, new IntentFilter("com.newstudent.qwer"));
		return view;	
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume shows values that were stored while this page was hidden.
		readData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves on every pause without running check, so partly filled or invalid input is kept
		// and "stuinfo_save" becomes true anyway.
		savaData();
	}
	
	private void initView(){
		
		stuinfo6_1 = (Spinner) view.findViewById(R.id.stuinfo6_1);
		stuinfo6_2 = (EditText) view.findViewById(R.id.stuinfo6_2);
		stuinfo6_3 = (Spinner) view.findViewById(R.id.stuinfo6_3);
		stuinfo6_4 = (Spinner) view.findViewById(R.id.stuinfo6_4);
		stuinfo6_5 = (EditText) view.findViewById(R.id.stuinfo6_5);
		stuinfo6_6 = (EditText) view.findViewById(R.id.stuinfo6_6);
		stuinfo6_7 = (EditText) view.findViewById(R.id.stuinfo6_7);
		stuinfo6_8 = (EditText) view.findViewById(R.id.stuinfo6_8);
		stuinfo6_9 = (EditText) view.findViewById(R.id.stuinfo6_9);
		stuinfo6_10 = (EditText) view.findViewById(R.id.stuinfo6_10);
		stuinfo6_11 = (Spinner) view.findViewById(R.id.stuinfo6_11);
		stuinfo6_12 = (EditText) view.findViewById(R.id.stuinfo6_12);
		stuinfo6_13 = (EditText) view.findViewById(R.id.stuinfo6_13);
		stuinfo6_14 = (RadioGroup) view.findViewById(R.id.stuinfo6_14);
		stuinfo6_14_rb1 = (RadioButton) view.findViewById(R.id.stuinfo6_14_rb1);
		stuinfo6_14_rb2 = (RadioButton) view.findViewById(R.id.stuinfo6_14_rb2);
		stuinfo6_submit = (TextView) view.findViewById(R.id.stuinfo6_submit);
		// Each spinner position equals the index in its array, and both the listeners and readData
		// rely on this.
		stuinfo6_1.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,arrRelativestype));
		stuinfo6_3.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,arrPolitical));
		stuinfo6_4.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,arrEducation));
		stuinfo6_11.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,arrNation));
		
		stuinfo6_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen text, not its index, is stored, so readData must search the array to
				// restore the position.
				info1 = arrRelativestype[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo6_3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info3 = arrPolitical[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo6_4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				info4 = arrEducation[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo6_11.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				info11 = arrNation[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo6_14.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck reports checkedId -1, which reaches the default branch and leaves
				// info14 unchanged.
				switch (checkedId) {
				case R.id.stuinfo6_14_rb1:
					// setSelected only sets the view's selected drawable state; the checked state
					// is managed by the RadioGroup.
					stuinfo6_14_rb1.setSelected(true);
					info14 = "否";
					break;
				case R.id.stuinfo6_14_rb2:
					stuinfo6_14_rb2.setSelected(true);
					info14 = "是";
					break;
				default:
					break;
				}
			}
		});
		stuinfo6_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is attached only to the submit view, so the default branch is never
				// reached here.
				switch (v.getId()) {
				case R.id.stuinfo6_submit:
					check();
					break;

				default:
					break;
				}
			}
		});
		
	}
	//关系表		
	private String info1;
	//政治面貌
	private String info3;
	//文化程度
	private String info4;
	//民族
	private String info11;
	//是/否选项的值
	private String info14;
	
	/**
	 * Restores each field from shared preferences; text fields default to "" and spinners to their
	 * first entry.
	 */
	private void readData(){
		int i1 = 0;
		// If nothing is stored, the default is the first entry, so a new form shows "父亲".
		info1 = SharePreferenceUtil.get(getActivity(), "stuinfo6_1", arrRelativestype[0]);
		// The loop has no break, so the last matching index is used. A stored value that is not in
		// the array leaves i1 at 0; for example "母亲" gives 1.
		for(int i=0;i<arrRelativestype.length;i++){
			if(info1.equals(arrRelativestype[i])){
				i1=i;
			}
		}
		// Moving the spinner triggers its listener, which sets info1 again from the array at the
		// chosen position.
		stuinfo6_1.setSelection(i1);
		stuinfo6_2.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_2", ""));
		int i3 = 0;
		info3 = SharePreferenceUtil.get(getActivity(), "stuinfo6_3", arrPolitical[0]);
		for(int i=0;i<arrPolitical.length;i++){
			if(info3.equals(arrPolitical[i])){
				i3=i;
			}
		}
		stuinfo6_3.setSelection(i3);
		int i4 = 0;
		info4 = SharePreferenceUtil.get(getActivity(), "stuinfo6_4", arrEducation[0]);
		for(int i=0;i<arrEducation.length;i++){
			if(info4.equals(arrEducation[i])){
				i4=i;
			}
		}
		stuinfo6_4.setSelection(i4);
		stuinfo6_5.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_5", ""));
		stuinfo6_6.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_6", ""));
		stuinfo6_7.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_7", ""));
		stuinfo6_8.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_8", ""));
		stuinfo6_9.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_9", ""));
		stuinfo6_10.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_10", ""));
		int i11 = 0;
		info11 = SharePreferenceUtil.get(getActivity(), "stuinfo6_11", arrNation[0]);
		for(int i=0;i<arrNation.length;i++){
			if(info11.equals(arrNation[i])){
				i11=i;
			}
		}
		stuinfo6_11.setSelection(i11);
		stuinfo6_12.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_12", ""));
		// The spinners and text fields have been restored; only the yes/no group remains.
		stuinfo6_13.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "stuinfo6_13", ""));
		//恢复是/否选项
		info14 = SharePreferenceUtil.get(getActivity(), "stuinfo6_14", "");
		// Only the exact strings "否" and "是" check a button. The default "" or any other value
		// clears the group.
		if("否".equals(info14)){
			stuinfo6_14.check(R.id.stuinfo6_14_rb1);
		}else if("是".equals(info14)){
			stuinfo6_14.check(R.id.stuinfo6_14_rb2);
		}else{
			stuinfo6_14.clearCheck();
		}

	}
	/**
	 * The checks run in order and only the first failure shows a toast: an empty parent name, then
	 * an empty phone, then a phone that MobileOrPhone rejects. Data is saved only if all three
	 * pass.
	 */
	private void check(){
		// The text is trimmed first, so a name made only of spaces counts as empty.
		if(TextUtils.isEmpty(stuinfo6_2.getText().toString().trim())){
			Toasts.showLong(getActivity(), "请输入家长姓名!");
		}else if(TextUtils.isEmpty(stuinfo6_8.getText().toString().trim())){
			Toasts.showLong(getActivity(), "请输入家长电话!");
		}else if(!new MobileOrPhone().isMobileOrPhone(stuinfo6_8.getText().toString().trim())){
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		}else{
			savaData();
		}
	}
	
	
	/**
	 * Writes every field under the same key readData reads. The spinner and yes/no values come
	 * from the info fields; text is trimmed before storing.
	 */
	public void savaData(){
		SharePreferenceUtil.put(getActivity(), "stuinfo6_1", info1);
		SharePreferenceUtil.put(getActivity(), "stuinfo6_2", stuinfo6_2.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_3", info3);
		SharePreferenceUtil.put(getActivity(), "stuinfo6_4", info4);
		SharePreferenceUtil.put(getActivity(), "stuinfo6_5", stuinfo6_5.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_6", stuinfo6_6.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_7", stuinfo6_7.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_8", stuinfo6_8.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_9", stuinfo6_9.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_10", stuinfo6_10.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_11", info11);
		SharePreferenceUtil.put(getActivity(), "stuinfo6_12", stuinfo6_12.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_13", stuinfo6_13.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo6_14", info14);
		// Marks that this page has been saved at least once; both check and onPause set it.
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}
	
	//点击输入框之外时隐藏软键盘
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on finger down, so dragging or lifting does not hide the keyboard again.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The focused view may be null or something other than an EditText; isShouldHideInput
			// returns false for both.
			View v = super.getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// The event is passed on to the activity after any hiding, so the touch is still handled
		// normally.
		return super.getActivity().dispatchTouchEvent(ev);
	}
	// 获取InputMethodManager，隐藏软键盘
	private void hideSoftInput(IBinder token){
		// A view that is not attached to a window has a null token, so there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) super.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 判断触摸点是否落在当前获得焦点的EditText之外
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can lead to hiding; every other view returns false at the end.
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----"+v.getClass());
			int[] l = { 0, 0 };
			// getLocationInWindow fills l with the view's left and top position in its window,
			// which gives the bounds used below.
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The checks are strict, so a touch exactly on an edge counts as outside. For example,
			// with left 100, top 200, width 300 and height 50 (right 400, bottom 250), (250,220)
			// keeps the keyboard, but (100,220) hides it.
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

}
