/*
 * Shows and saves the fourth page of a multi-page teacher information form that sits in a
 * ViewPager. The page has six two-choice radio questions, one text field and six insurance check
 * boxes. Every page's answers are kept in SharePreferenceUtil under keys such as teainfo1_2 or
 * teainfo4_7. readData loads this page's keys into the widgets when the view is built and again
 * whenever the registered broadcast arrives. Pressing save runs check(), which validates fields
 * from pages one and two and jumps the pager to the first page with a problem. If everything
 * passes, savaData stores this page and saveToDataLibrary reads every stored answer back, converts
 * display labels to code strings, and posts a TeacherInfo as JSON through XutilsTask.
 */
package com.evvozo.model.newsteacher;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvozo.entity.TeacherInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.IDCard;
import com.evvozo.utils.common.MobileOrPhone;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.Date2String;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.Date;

import org.json.JSONException;
import org.xutils.http.RequestParams;

//第四页
@SuppressLint("ValidFragment")
public class ActivityTeaInfo4 extends FragementFrame implements View.OnClickListener {
	private TextView five_safe;
	/**
	 * Each question is a RadioGroup with two buttons: rb1 is the first option and rb2 the second.
	 * The listeners installed by initView turn each button into the display string that is saved.
	 */
	private RadioGroup teainfo4_1;
	private RadioButton teainfo4_1_rb1;
	private RadioButton teainfo4_1_rb2;
	private RadioGroup teainfo4_2;
	private RadioButton teainfo4_2_rb1;
	private RadioButton teainfo4_2_rb2;
	private RadioGroup teainfo4_3;
	private RadioButton teainfo4_3_rb1;
	private RadioButton teainfo4_3_rb2;
	private RadioGroup teainfo4_4;
	private RadioButton teainfo4_4_rb1;
	private RadioButton teainfo4_4_rb2;
	private RadioGroup teainfo4_5;
	private RadioButton teainfo4_5_rb1;
	private RadioButton teainfo4_5_rb2;
	private RadioGroup teainfo4_6;
	private RadioButton teainfo4_6_rb1;
	private RadioButton teainfo4_6_rb2;
	/**
	 * Free-text field. savaData stores its trimmed text under teainfo4_7, and saveToDataLibrary
	 * sends that value unchanged as the salary.
	 */
	private TextView teainfo4_7;
	private TextView save;
	/**
	 * Root view inflated in onCreateView. Every findViewById in initView goes through it, so
	 * initView can only run after inflation.
	 */
	private View view;
	/**
	 * info1 to info6 hold the six radio answers as the display strings written to preferences,
	 * such as 否 or 是. info8 holds the stored insurance list joined by commas. All of them start as
	 * null and are set by readData and by the radio listeners.
	 */
	private String info1, info2, info3, info4, info5, info6, info8;
	/**
	 * Read from SPUserInfo when the fragment object is constructed, then sent unchanged as the
	 * userId request parameter.
	 */
	private String userId=SPUserInfo.getInstance(getActivity()).getUserId();
	/**
	 * Pager that holds all the form pages. check() moves it to page 0 or page 1 so the user sees
	 * the field that failed validation.
	 */
	private ViewPager viewPager;
	/**
	 * Has one slot per insurance box, where slot i belongs to checkBox(i+1). A slot holds the
	 * box's trimmed label when the box is checked and null when it is not. The whole array is
	 * stored under welfare.
	 */
	private String[] welfare=new String[6];
	/**
	 * Kept so that onDestroyView unregisters the same receiver instance that onCreateView
	 * registered.
	 */
	private BroadcastReceiver dataReceiver;
	/**
	 * Receives the pager directly. Because of this argument constructor, the class suppresses the
	 * ValidFragment lint check.
	 */
	public ActivityTeaInfo4(ViewPager viewPager) {
		super();
		this.viewPager = viewPager;
	}

	// Used when the system re-creates the fragment. The pager is then taken from the container
	// in onCreateView.
	public ActivityTeaInfo4() {
		super();
	}

	/**
	 * Inflates the page, finds the pager if none was passed in, fills the widgets from
	 * preferences, and starts listening for the refresh broadcast. The inflated view is both kept
	 * in view and returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_teainfo_4, container, false);
		// When the fragment was built with the no-argument constructor, the container it is placed
		// in serves as the pager, but only if that container is a ViewPager.
		if (viewPager == null && container instanceof ViewPager) {
			viewPager = (ViewPager) container;
		}
		// initView must run before readData. readData calls check() on the groups and setChecked
		// on the boxes bound there, and the radio listeners it triggers are installed there.
		initView();
		readData();
		//收到广播后重新读取已保存的数据
		getActivity().registerReceiver(dataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rereads all of this page's stored answers into the widgets whenever an intent
				// with this action arrives.
				readData();
			}
		}, new IntentFilter("data.broadcast.qwer"));
		return view;
	}

	//获取RadioGroup ,并设置监听
	private CheckBox checkBox1=null,checkBox2=null,checkBox3=null,checkBox4=null,checkBox5=null,checkBox6=null;
	/**
	 * Binds every widget from the inflated view, makes the save view call onClick, and gives each
	 * radio group a listener that records the chosen option's display string in the matching info
	 * field.
	 */
	private void initView() {
		
		boolean repair=SPUserInfo.getInstance(getActivity()).isRepair();
		if(!repair){
		boolean repairAdmin=SPUserInfo.getInstance(getActivity()).isRepairAdmin();
		}
				
		teainfo4_1 = (RadioGroup) view.findViewById(R.id.teainfo4_1);
		teainfo4_1_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_1_rb1);
		teainfo4_1_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_1_rb2);
		teainfo4_2 = (RadioGroup) view.findViewById(R.id.teainfo4_2);
		teainfo4_2_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_2_rb1);
		teainfo4_2_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_2_rb2);
		teainfo4_3 = (RadioGroup) view.findViewById(R.id.teainfo4_3);
		teainfo4_3_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_3_rb1);
		teainfo4_3_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_3_rb2);
		teainfo4_4 = (RadioGroup) view.findViewById(R.id.teainfo4_4);
		teainfo4_4_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_4_rb1);
		teainfo4_4_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_4_rb2);
		teainfo4_5 = (RadioGroup) view.findViewById(R.id.teainfo4_5);
		teainfo4_5_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_5_rb1);
		teainfo4_5_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_5_rb2);
		teainfo4_6 = (RadioGroup) view.findViewById(R.id.teainfo4_6);
		teainfo4_6_rb1 = (RadioButton) view.findViewById(R.id.teainfo4_6_rb1);
		teainfo4_6_rb2 = (RadioButton) view.findViewById(R.id.teainfo4_6_rb2);
		teainfo4_7 = (TextView) view.findViewById(R.id.teainfo4_7);
		save = (TextView) view.findViewById(R.id.save);
		// save is a TextView used as a button. Its clicks reach onClick, which dispatches on the
		// view id.
		save.setOnClickListener(this);
		
		checkBox1=(CheckBox) view.findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) view.findViewById(R.id.checkBox2);
		checkBox3=(CheckBox) view.findViewById(R.id.checkBox3);
		checkBox4=(CheckBox) view.findViewById(R.id.checkBox4);
		checkBox5=(CheckBox) view.findViewById(R.id.checkBox5);
		checkBox6=(CheckBox) view.findViewById(R.id.checkBox6);
		// Maps the checked button id to the string saved for this question: rb1 gives 否 and rb2
		// gives 是. Any other id, such as the -1 a group reports when cleared, leaves info1
		// unchanged.
		teainfo4_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_1_rb1:
					// setSelected changes the view's selected state, which is separate from the
					// checked state that the RadioGroup manages.
					teainfo4_1_rb1.setSelected(true);
					info1 = "否";
					break;
				case R.id.teainfo4_1_rb2:
					teainfo4_1_rb2.setSelected(true);
					info1 = "是";
					break;
				default:
					break;
				}
			}
		});
		// Follows the same pattern, but this question records 无 for rb1 and 有 for rb2. readData
		// and saveToDataLibrary expect exactly these two strings for teainfo4_2.
		teainfo4_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_2_rb1:
					teainfo4_2_rb1.setSelected(true);
					info2 = "无";
					break;
				case R.id.teainfo4_2_rb2:
					teainfo4_2_rb2.setSelected(true);
					info2 = "有";
					break;
				default:
					break;
				}
			}
		});
		// Third question uses the 否/是 mapping, stored in info3 and later saved under teainfo4_3.
		teainfo4_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_3_rb1:
					teainfo4_3_rb1.setSelected(true);
					info3 = "否";
					break;
				case R.id.teainfo4_3_rb2:
					teainfo4_3_rb2.setSelected(true);
					info3 = "是";
					break;
				default:
					break;
				}
			}
		});
		// Fourth question uses the 否/是 mapping, stored in info4 and later saved under teainfo4_4.
		teainfo4_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_4_rb1:
					teainfo4_4_rb1.setSelected(true);
					info4 = "否";
					break;
				case R.id.teainfo4_4_rb2:
					teainfo4_4_rb2.setSelected(true);
					info4 = "是";
					break;
				default:
					break;
				}
			}
		});
		// Fifth question uses the 否/是 mapping, stored in info5 and later saved under teainfo4_5.
		teainfo4_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_5_rb1:
					teainfo4_5_rb1.setSelected(true);
					info5 = "否";
					break;
				case R.id.teainfo4_5_rb2:
					teainfo4_5_rb2.setSelected(true);
					info5 = "是";
					break;
				default:
					break;
				}
			}
		});
		// Marital question: rb1 records 未婚 and rb2 records 已婚. These are the exact strings
		// readData matches and saveToDataLibrary turns into 0 and 1.
		teainfo4_6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.teainfo4_6_rb1:
					teainfo4_6_rb1.setSelected(true);
					info6 = "未婚";
					break;
				case R.id.teainfo4_6_rb2:
					teainfo4_6_rb2.setSelected(true);
					info6 = "已婚";
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		// The null check and the reset to null mean a second call does nothing. Unregistering here
		// balances the registration made each time onCreateView runs.
		if (dataReceiver != null) {
			getActivity().unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * Loads this page's stored answers, using the empty string as the default, and pushes them
	 * into the widgets. Calling check() on a group fires the listener from initView, which sets
	 * the same info field again. A stored value that matches neither option leaves the group
	 * untouched rather than clearing it.
	 */
	private void readData() {
		info1 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_1", "");
		if ("否".equals(info1)) {
			teainfo4_1.check(R.id.teainfo4_1_rb1);
		} else if ("是".equals(info1)) {
			teainfo4_1.check(R.id.teainfo4_1_rb2);
		}
		info2 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_2", "");
		if ("无".equals(info2)) {
			teainfo4_2.check(R.id.teainfo4_2_rb1);
		} else if ("有".equals(info2)) {
			teainfo4_2.check(R.id.teainfo4_2_rb2);
		}
		info3 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_3", "");
		if ("否".equals(info3)) {
			teainfo4_3.check(R.id.teainfo4_3_rb1);
		} else if ("是".equals(info3)) {
			teainfo4_3.check(R.id.teainfo4_3_rb2);
		}
		info4 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_4", "");
		if ("否".equals(info4)) {
			teainfo4_4.check(R.id.teainfo4_4_rb1);
		} else if ("是".equals(info4)) {
			teainfo4_4.check(R.id.teainfo4_4_rb2);
		}
		info5 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_5", "");
		if ("否".equals(info5)) {
			teainfo4_5.check(R.id.teainfo4_5_rb1);
		} else if ("是".equals(info5)) {
			teainfo4_5.check(R.id.teainfo4_5_rb2);
		}
		info6 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_6", "");
		if ("未婚".equals(info6)) {
			teainfo4_6.check(R.id.teainfo4_6_rb1);
		} else if ("已婚".equals(info6)) {
			teainfo4_6.check(R.id.teainfo4_6_rb2);
		}
		// The stored salary text is shown as it is; a key that was never set shows empty text.
		teainfo4_7.setText((CharSequence) SharePreferenceUtil.get(getActivity(),
				"teainfo4_7", ""));

		// info8 holds the insurance names joined by the full-width comma that savaData uses, so
		// splitting on the same character gets the names back.
		info8 = SharePreferenceUtil.get(getActivity(),
				"teainfo4_8", "");
		// An empty stored value splits into a single empty string, which matches no label, so no
		// box gets checked. Example: 医疗保险，住房公积金 splits into two names and checks checkBox2 and
		// checkBox6.
		String[]strs=info8.split("，");
		
		// Each loop only ever sets a box to checked. A box that is already checked stays checked
		// even when its label is missing from the stored list.
		for (int i = 0; i < strs.length; i++) {
			if("基本养老保险".equals(strs[i])){
				checkBox1.setChecked(true);
			}	
		}
		for (int i = 0; i < strs.length; i++) {
			if("医疗保险".equals(strs[i])){
				checkBox2.setChecked(true);
			}	
		}
		for (int i = 0; i < strs.length; i++) {
			if("失业保险".equals(strs[i])){
				checkBox3.setChecked(true);
			}	
		}
		for (int i = 0; i < strs.length; i++) {
			if("工伤保险".equals(strs[i])){
				checkBox4.setChecked(true);
			}	
		}
		for (int i = 0; i < strs.length; i++) {
			if("生育保险".equals(strs[i])){
				checkBox5.setChecked(true);
			}	
		}
		for (int i = 0; i < strs.length; i++) {
			if("住房公积金".equals(strs[i])){
				checkBox6.setChecked(true);
			}	
		}
	}

	@Override
	public void onClick(View v) {
		// The save view is the only one given this fragment as click listener in initView, so any
		// other id falls through the switch with no effect.
		switch (v.getId()) {
		case R.id.save:
			check();
			break;
		}
	}

	/**
	 * Validates required fields from the first two pages in a fixed order and stops at the first
	 * failure. On a failure it moves the pager to the page that owns the field (0 for photo, staff
	 * number, name and ID, 1 for the contact number) and shows a long toast. The answers are saved
	 * locally and uploaded only when every test passes.
	 */
	private void check() {
		// The photo is read from SPUserInfo, while the other fields checked below are preference
		// keys written by earlier pages.
		if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getPhoto())) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请选择头像！");
			
		}else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "teainfo1_2", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入教工编号！");
			
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "teainfo1_3", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入教工姓名！");
			
		} else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "teainfo1_9", ""))) {
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入证件号码！");
		} else if (!new IDCard().verify(SharePreferenceUtil.get(getActivity(), "teainfo1_9", ""))
				&& "居民身份证".equals(SharePreferenceUtil.get(getActivity(), "teainfo1_8", ""))) {
			// Reached only when the ID number fails IDCard.verify and the stored ID type is 居民身份证.
			// For any other type, such as 护照, the format test does not apply, so any number that
			// is not empty passes.
			viewPager.setCurrentItem(0);
			Toasts.showLong(getActivity(), "请输入正确的身份证号码！");
		}else if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(), "teainfo2_9", ""))) {
			viewPager.setCurrentItem(1);
			Toasts.showLong(getActivity(), "请输入联系方式！");
		} else if (!new MobileOrPhone().isMobileOrPhone(SharePreferenceUtil.get(getActivity(), "teainfo2_9", ""))) {
			// The contact number must pass MobileOrPhone.isMobileOrPhone. An empty value has
			// already been caught one branch earlier.
			viewPager.setCurrentItem(1);
			Toasts.showLong(getActivity(), "请输入正确的联系方式！");
		} else {
			// savaData runs first so that the latest teainfo4_* answers are in preferences before
			// saveToDataLibrary reads them back. This local save happens even if the upload later
			// fails or no network is available.
			savaData();
			saveToDataLibrary();
		}

	}

	/**
	 * Writes this page's current answers to preferences and then sets teainfo_save to true. For a
	 * radio question with no choice, it writes whatever the info field holds, which after readData
	 * is the stored value or its empty default.
	 */
	public void savaData() {
		SharePreferenceUtil.put(getActivity(),"teainfo4_1", info1);
		SharePreferenceUtil.put(getActivity(),"teainfo4_2", info2);
		SharePreferenceUtil.put(getActivity(),"teainfo4_3", info3);
		SharePreferenceUtil.put(getActivity(),"teainfo4_4", info4);
		SharePreferenceUtil.put(getActivity(),"teainfo4_5", info5);
		SharePreferenceUtil.put(getActivity(), "teainfo4_6", info6);
		// The salary text is trimmed before storing, so surrounding spaces never reach preferences
		// or the upload.
		SharePreferenceUtil.put(getActivity(), "teainfo4_7", teainfo4_7.getText().toString().trim());

		//保存参与的保险，存储在一个数组中。
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[0]=checkBox1.getText().toString().trim();
				} else {
					welfare[0]=null;
				}
			}
		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[1]=checkBox2.getText().toString().trim();
				} else {
					welfare[1]=null;
				}
			}
		});
		checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[2]=checkBox3.getText().toString().trim();
				} else {
					welfare[2]=null;
				}
			}
		});
		checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[3]=checkBox4.getText().toString().trim();
				} else {
					welfare[3]=null;
				}
			}
		});
		checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[4]=checkBox5.getText().toString().trim();
				} else {
					welfare[4]=null;
				}
			}
		});
		checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					welfare[5]=checkBox6.getText().toString().trim();
				} else {
					welfare[5]=null;
				}
			}
		});
		// Builds both stored forms in one pass. welfare gets each label or null by position, and
		// names joins the labels that are not null, in box order.
		CheckBox[] boxes = { checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6 };
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < boxes.length; i++) {
			welfare[i] = boxes[i].isChecked() ? boxes[i].getText().toString().trim() : null;
			if (welfare[i] != null) {
				// The separator is added only before the second and later names. Example: if the
				// second and fifth boxes are checked with labels 医疗保险 and 生育保险, the result is
				// 医疗保险，生育保险, with no leading or trailing comma. With no box checked, the result is
				// an empty string.
				names.append(names.length() > 0 ? "，" : "").append(welfare[i]);
			}
		}
		// readData splits this string, so it must keep the same full-width comma as separator.
		SharePreferenceUtil.put(getActivity(), "teainfo4_8", names.toString());
		// The array form keeps each slot's position, including the nulls for unchecked boxes.
		SharePreferenceUtil.put(getActivity(), "welfare", welfare);
		
		// Records that this page has been saved. It is written after all the answer keys.
		SharePreferenceUtil.put(getActivity(), "teainfo_save", true);

	}

	/**
	 * Builds the whole teacher record from preferences rather than from widgets, so it covers all
	 * four pages. Most choice fields pass through an if-else chain that swaps a display label for
	 * a code string. A label not in the chain, including the empty default, is passed on
	 * unchanged.
	 */
	private void saveToDataLibrary() {
		TeacherInfo tea = new TeacherInfo();// 创建一个实例
		// Id, photo, staff code and name come from SPUserInfo, not from the page-one preference
		// keys that check() validated.
		tea.setId(SPUserInfo.getInstance(getActivity()).getUserId());// 设置教师id
		tea.setPhoto(SPUserInfo.getInstance(getActivity()).getPhoto());// 设置教师头像
		tea.setUserCode(SPUserInfo.getInstance(getActivity()).getUserCode());// 设置教师工号
		tea.setUserName(SPUserInfo.getInstance(getActivity()).getUserName());// 设置教师姓名

		// 将“男”“女”转化为字符“1”“2”
		String strSex = SharePreferenceUtil.get(getActivity(),
				"teainfo1_4", "");
		// The short and long forms map to the same code: 男 or 男性 gives 1, and 女 or 女性 gives 2. Any
		// other value is sent as stored.
		if ("男".equals(strSex) || "男性".equals(strSex)) {
			strSex = "1";
		} else if ("女".equals(strSex) || "女性".equals(strSex)) {
			strSex = "2";
		}
		tea.setUserSex(strSex);// 写入性别的字符

		
		String country = SharePreferenceUtil.get(getActivity(),
				"teainfo1_5", "");
		// Country labels are matched as exact strings. China maps to 0 and a few others map to
		// single digits, while most get three-digit codes. Example: 日本 becomes 392. A name missing
		// from the chain is sent as stored.
		if ("中国".equals(country)) {
			country = "0";
		} else if ("阿尔巴尼亚".equals(country)) {
			country = "008";
		} else if ("南极洲".equals(country)) {
			country = "010";
		} else if ("阿尔及利亚".equals(country)) {
			country = "012";
		} else if ("美属萨摩亚".equals(country)) {
			country = "016";
		} else if ("安道尔".equals(country)) {
			country = "020";
		} else if ("安哥拉".equals(country)) {
			country = "024";
		} else if ("安提瓜和巴布达".equals(country)) {
			country = "028";
		} else if ("阿塞拜疆".equals(country)) {
			country = "031";
		} else if ("阿根廷".equals(country)) {
			country = "032";
		} else if ("澳大利亚".equals(country)) {
			country = "036";
		} else if ("奥地利".equals(country)) {
			country = "040";
		} else if ("巴哈马".equals(country)){
			country = "044";
		} else if ("巴林".equals(country)){
			country = "048";
		} else if ("孟加拉国".equals(country)){
			country = "050";
		} else if ("亚美尼亚".equals(country)){
			country = "051";
		} else if ("巴巴多斯".equals(country)){
			country = "052";
		} else if ("比利时".equals(country)){
			country = "056";
		} else if ("百慕大".equals(country)){
			country = "060";
		} else if ("不丹".equals(country)){
			country = "064";
		} else if ("玻利维亚".equals(country)){
			country = "068";
		} else if ("波黑".equals(country)){
			country = "070";
		} else if ("博茨瓦纳".equals(country)){
			country = "072";
		} else if ("布韦岛".equals(country)){
			country = "074";
		} else if ("巴西".equals(country)){
			country = "076";
		} else if ("伯利兹".equals(country)){
			country = "084";
		} else if ("英属印度洋领土".equals(country)){
			country = "086";
		} else if ("所罗门群岛".equals(country)){
			country = "090";
		} else if ("英属维尔京群岛".equals(country)){
			country = "092";
		} else if ("文莱".equals(country)){
			country = "096";
		} else if ("英国".equals(country)){
			country = "1";
		} else if ("保加利亚".equals(country)){
			country = "100";
		} else if ("缅甸".equals(country)){
			country = "104";
		} else if ("布隆迪".equals(country)){
			country = "108";
		} else if ("白俄罗斯".equals(country)){
			country = "112";
		} else if ("东浦寨".equals(country)){
			country = "116";
		} else if ("喀麦隆".equals(country)){
			country = "120";
		} else if ("加拿大".equals(country)){
			country = "124";
		} else if ("佛得角".equals(country)){
			country = "132";
		} else if ("开曼群岛".equals(country)){
			country = "136";
		} else if ("中非".equals(country)){
			country = "140";
		} else if ("斯里兰卡".equals(country)){
			country = "144";
		} else if ("乍得".equals(country)){
			country = "148";
		} else if ("智利".equals(country)){
			country = "152";
		} else if ("台湾".equals(country)){
			country = "158";
		} else if ("圣诞岛".equals(country)){
			country = "162";
		} else if (" 科科斯（基林）群岛".equals(country)){
			country = "166";
		} else if ("哥伦比亚".equals(country)){
			country = "170";
		} else if ("科摩罗".equals(country)){
			country = "174";
		} else if ("马约特".equals(country)){
			country = "175";
		} else if ("刚果（布）".equals(country)){
			country = "178";
		} else if ("刚果（金）".equals(country)){
			country = "180";
		} else if ("库克群岛".equals(country)){
			country = "184";
		} else if ("哥斯达黎加 ".equals(country)){
			country = "188";
		} else if ("克罗地亚".equals(country)){
			country = "191";
		} else if ("古巴".equals(country)){
			country = "192";
		} else if ("塞浦路斯".equals(country)){
			country = "196";
		} else if ("美国".equals(country)){
			country = "2";
		} else if ("捷克".equals(country)){
			country = "203";
		} else if ("贝宁".equals(country)){
			country = "204";
		} else if ("丹麦".equals(country)){
			country = "208";
		} else if ("多米尼克".equals(country)){
			country = "212";
		} else if ("多米尼加共和国".equals(country)){
			country = "214";
		} else if ("厄瓜多尔".equals(country)){
			country = "218";
		} else if ("萨尔瓦多".equals(country)){
			country = "222";
		} else if ("赤道几内亚".equals(country)){
			country = "226";
		} else if ("埃塞俄比亚".equals(country)){
			country = "231";
		} else if ("厄立特里亚".equals(country)){
			country = "232";
		} else if ("爱沙尼亚".equals(country)){
			country = "233";
		} else if ("法罗群岛".equals(country)){
			country = "234";
		} else if ("福克兰群岛（马尔维尼斯）".equals(country)){
			country = "238";
		} else if ("南乔治亚岛和南桑德韦奇岛".equals(country)){
			country = "239";
		} else if ("斐济".equals(country)){
			country = "242";
		} else if ("芬兰".equals(country)){
			country = "246";
		} else if ("法国".equals(country)){
			country = "250";
		} else if ("法属圭亚那".equals(country)){
			country = "254";
		} else if ("法属波利尼西亚".equals(country)){
			country = "258";
		} else if ("法属南部邻土".equals(country)){
			country = "260";
		} else if ("吉布提".equals(country)){
			country = "262";
		} else if ("加蓬".equals(country)){
			country = "266";
		} else if ("格鲁吉亚".equals(country)){
			country = "268";
		} else if ("冈比亚".equals(country)){
			country = "270";
		} else if ("加纳".equals(country)){
			country = "288";
		} else if ("直布罗陀".equals(country)){
			country = "292";
		} else if ("基里巴斯".equals(country)){
			country = "296";
		} else if ("德国".equals(country)){
			country = "3";
		} else if ("希腊".equals(country)){
			country = "300";
		} else if ("格陵兰".equals(country)){
			country = "304";
		} else if ("格林纳达".equals(country)){
			country = "308";
		} else if ("瓜德罗普".equals(country)){
			country = "312";
		} else if ("关岛".equals(country)){
			country = "316";
		} else if ("危地马拉".equals(country)){
			country = "320";
		} else if ("几内亚".equals(country)){
			country = "324";
		} else if ("圭亚那".equals(country)){
			country = "328";
		} else if ("海底".equals(country)){
			country = "332";
		} else if ("赫德岛和麦克唐纳岛".equals(country)){
			country = "334";
		} else if ("梵蒂冈".equals(country)){
			country = "336";
		} else if ("洪都拉斯".equals(country)){
			country = "340";
		} else if ("香港".equals(country)){
			country = "344";
		} else if ("匈牙利".equals(country)){
			country = "348";
		} else if ("冰岛".equals(country)){
			country = "352";
		} else if ("印度".equals(country)){
			country = "356";
		} else if ("印度尼西亚".equals(country)){
			country = "360";
		} else if ("伊朗".equals(country)){
			country = "364";
		} else if ("伊拉克".equals(country)){
			country = "368";
		} else if ("爱尔兰".equals(country)){
			country = "372";
		} else if ("巴勒斯坦".equals(country)){
			country = "374";
		} else if ("以色列".equals(country)){
			country = "376";
		} else if ("意大利".equals(country)){
			country = "380";
		} else if ("科特迪瓦".equals(country)){
			country = "384";
		} else if ("牙买加".equals(country)){
			country = "388";
		} else if ("日本".equals(country)){
			country = "392";
		} else if ("哈萨克斯坦".equals(country)){
			country = "398";
		} else if ("阿富汗".equals(country)){
			country = "4";
		} else if ("约旦".equals(country)){
			country = "400";
		} else if ("肯尼亚".equals(country)){
			country = "404";
		} else if ("朝鲜".equals(country)){
			country = "408";
		} else if ("韩国".equals(country)){
			country = "410";
		} else if ("科威特".equals(country)){
			country = "414";
		} else if ("吉尔吉斯斯坦".equals(country)){
			country = "417";
		} else if ("老挝".equals(country)){
			country = "418";
		} else if ("黎巴嫩".equals(country)){
			country = "422";
		} else if ("莱索托".equals(country)){
			country = "426";
		} else if ("拉脱维亚".equals(country)){
			country = "428";
		} else if ("利比里亚".equals(country)){
			country = "430";
		} else if ("利比亚".equals(country)){
			country = "434";
		} else if ("列支敦士登".equals(country)){
			country = "438";
		} else if ("立陶宛".equals(country)){
			country = "440";
		} else if ("卢森堡".equals(country)){
			country = "442";
		} else if ("澳门".equals(country)){
			country = "446";
		} else if ("马拉加斯加".equals(country)){
			country = "450";
		} else if ("马拉维".equals(country)){
			country = "454";
		} else if ("马来西亚".equals(country)){
			country = "458";
		} else if ("马尔代夫".equals(country)){
			country = "462";
		} else if ("马里".equals(country)){
			country = "466";
		} else if ("马耳他".equals(country)){
			country = "470";
		} else if ("马提尼克".equals(country)){
			country = "474";
		} else if ("毛里塔尼亚".equals(country)){
			country = "478";
		} else if ("毛里求斯".equals(country)){
			country = "480";
		} else if ("墨西哥".equals(country)){
			country = "484";
		} else if ("摩纳哥".equals(country)){
			country = "492";
		} else if ("蒙古".equals(country)){
			country = "496";
		} else if ("摩尔多瓦".equals(country)){
			country = "498";
		} else if ("蒙特塞拉特".equals(country)){
			country = "500";
		} else if ("摩洛哥".equals(country)){
			country = "504";
		} else if ("莫桑比克".equals(country)){
			country = "508";
		} else if ("阿曼".equals(country)){
			country = "512";
		} else if ("纳米比亚".equals(country)){
			country = "516";
		} else if ("瑙鲁".equals(country)){
			country = "520";
		} else if ("尼泊尔".equals(country)){
			country = "524";
		} else if ("荷兰".equals(country)){
			country = "528";
		} else if ("荷属安地列斯".equals(country)){
			country = "530";
		} else if ("阿鲁巴".equals(country)){
			country = "533";
		} else if ("新克里多尼亚".equals(country)){
			country = "540";
		} else if ("瓦努阿图".equals(country)){
			country = "548";
		} else if ("新西兰".equals(country)){
			country = "554";
		} else if ("尼加拉瓜".equals(country)){
			country = "558";
		} else if ("尼日尔".equals(country)){
			country = "562";
		} else if ("尼日利亚".equals(country)){
			country = "566";
		} else if ("纽埃".equals(country)){
			country = "570";
		} else if ("诺福克岛".equals(country)){
			country = "574";
		} else if ("挪威".equals(country)){
			country = "578";
		} else if ("北马里亚纳".equals(country)){
			country = "580";
		} else if ("美国本土外小岛屿".equals(country)){
			country = "581";
		} else if ("密克罗尼西亚联邦".equals(country)){
			country = "583";
		} else if ("马绍尔群岛".equals(country)){
			country = "584";
		} else if ("帕劳".equals(country)){
			country = "585";
		} else if ("巴基斯坦".equals(country)){
			country = "586";
		} else if ("巴拿马".equals(country)){
			country = "591";
		} else if ("巴布亚新几内亚".equals(country)){
			country = "598";
		} else if ("巴拉圭".equals(country)){
			country = "600";
		} else if ("秘鲁".equals(country)){
			country = "604";
		} else if ("菲律宾".equals(country)){
			country = "608";
		} else if ("皮特凯恩群岛".equals(country)){
			country = "612";
		} else if ("波兰".equals(country)){
			country = "616";
		} else if ("葡萄牙".equals(country)){
			country = "620";
		} else if ("几内亚比绍".equals(country)){
			country = "624";
		} else if ("东帝汶".equals(country)){
			country = "626";
		} else if ("波多黎各".equals(country)){
			country = "630";
		} else if ("卡塔尔".equals(country)){
			country = "634";
		} else if ("留尼汪".equals(country)){
			country = "638";
		} else if ("罗马尼亚".equals(country)){
			country = "642";
		} else if ("俄罗斯联邦".equals(country)){
			country = "643";
		} else if ("卢旺达".equals(country)){
			country = "646";
		} else if ("圣赫勒那".equals(country)){
			country = "654";
		} else if ("圣基茨和尼维斯".equals(country)){
			country = "659";
		} else if ("安圭拉".equals(country)){
			country = "660";
		} else if ("圣卢西亚".equals(country)){
			country = "662";
		} else if ("圣皮埃尔和密克隆".equals(country)){
			country = "666";
		} else if ("圣文森特和格林纳丁斯".equals(country)){
			country = "670";
		} else if ("圣马力诺".equals(country)){
			country = "674";
		} else if ("圣多美和普林西比".equals(country)){
			country = "678";
		} else if ("沙特阿拉伯".equals(country)){
			country = "682";
		} else if ("塞内加尔".equals(country)){
			country = "686";
		} else if ("塞舌尔".equals(country)){
			country = "690";
		} else if ("塞拉利昂".equals(country)){
			country = "694";
		} else if ("新加坡".equals(country)){
			country = "702";
		} else if ("斯洛伐克".equals(country)){
			country = "703";
		} else if ("越南".equals(country)){
			country = "704";
		} else if ("斯洛文尼亚".equals(country)){
			country = "705";
		} else if ("索马里".equals(country)){
			country = "706";
		} else if ("南非".equals(country)){
			country = "710";
		} else if ("津巴布韦".equals(country)){
			country = "716";
		} else if ("西班牙".equals(country)){
			country = "724";
		} else if ("西沙哈拉".equals(country)){
			country = "732";
		} else if ("苏丹".equals(country)){
			country = "736";
		} else if ("苏里南".equals(country)){
			country = "740";
		} else if ("斯瓦尔巴群岛".equals(country)){
			country = "744";
		} else if ("斯威士兰".equals(country)){
			country = "748";
		} else if ("瑞典".equals(country)){
			country = "752";
		} else if ("瑞士".equals(country)){
			country = "756";
		} else if ("叙利亚".equals(country)){
			country = "760";
		} else if ("塔吉克斯坦".equals(country)){
			country = "762";
		} else if ("泰国".equals(country)){
			country = "764";
		} else if ("多哥".equals(country)){
			country = "768";
		} else if ("托克劳".equals(country)){
			country = "772";
		} else if ("汤加".equals(country)){
			country = "776";
		} else if ("特立尼达和多巴哥".equals(country)){
			country = "780";
		} else if ("阿联酋".equals(country)){
			country = "784";
		} else if ("突尼斯".equals(country)){
			country = "788";
		} else if ("土耳其".equals(country)){
			country = "792";
		} else if ("土库曼斯坦".equals(country)){
			country = "795";
		} else if ("特克斯科斯群岛".equals(country)){
			country = "796";
		} else if ("图瓦卢".equals(country)){
			country = "798";
		} else if ("乌干达".equals(country)){
			country = "800";
		} else if ("乌克兰".equals(country)){
			country = "804";
		} else if ("前南马其顿".equals(country)){
			country = "807";
		} else if ("埃及".equals(country)){
			country = "818";
		} else if ("坦桑尼亚 ".equals(country)){
			country = "834";
		} else if ("美术维尔金群岛".equals(country)){
			country = "850";
		} else if ("布基纳法索".equals(country)){
			country = "854";
		} else if ("乌拉圭".equals(country)){
			country = "858";
		} else if ("乌兹别克斯坦".equals(country)){
			country = "860";
		} else if ("委内瑞拉".equals(country)){
			country = "862";
		} else if ("瓦利斯和福图纳".equals(country)){
			country = "876";
		} else if ("萨摩亚".equals(country)){
			country = "882";
		} else if ("也门".equals(country)){
			country = "887";
		} else if ("南斯拉夫".equals(country)){
			country = "891";
		} else if ("赞比亚".equals(country)){
			country = "894";
		}
		// At this point country holds either a code from the chain or the original stored label.
		tea.setCountry(country);
		
		String strNation = SharePreferenceUtil.get(getActivity(),
				"teainfo1_6", "");
		// Nation labels map to two-digit strings from 01 to 56 in chain order, for example 汉族 to
		// 01 and 基诺族 to 56. The leading zero is kept because the value stays a string.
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
		tea.setNationId(strNation);

		String strDate = SharePreferenceUtil.get(getActivity(),
				"teainfo1_7", "");
		// Date2String.str2Date converts the stored teainfo1_7 text. What it returns for empty or
		// unparsable text depends on that helper.
		tea.setBirthday(Date2String.str2Date(strDate));// 将String类型转为Date类型并赋值给birthday
		
		
		String idType = SharePreferenceUtil.get(getActivity(),
				"teainfo1_8", "");
		// ID types map to 01 through 26 in chain order, and 其他证件 gets 99.
		if ("居民身份证".equals(idType)) {
			idType = "01";
		} else if ("军官证".equals(idType)) {
			idType = "02";
		} else if ("武警警官证".equals(idType)) {
			idType = "03";
		} else if ("士兵证".equals(idType)) {
			idType = "04";
		} else if ("军队离退休干部证".equals(idType)) {
			idType = "05";
		} else if ("残疾人证".equals(idType)) {
			idType = "06";
		} else if ("残疾军人证(1-8)".equals(idType)) {
			idType = "07";
		} else if ("护照".equals(idType)) {
			idType = "08";
		} else if ("港澳同胞回乡证".equals(idType)) {
			idType = "09";
		} else if ("港澳同胞来往内地通行证".equals(idType)) {
			idType = "10";
		} else if ("中华人民共和国往来内地通行证".equals(idType)) {
			idType = "11";
		} else if ("台湾居民来往大陆通行证".equals(idType)) {
			idType = "12";
		} else if ("大陆居民往来台湾通行证".equals(idType)) {
			idType = "13";
		} else if ("外国人居留证".equals(idType)) {
			idType = "14";
		} else if ("外交官证".equals(idType)) {
			idType = "15";
		} else if ("领事馆证".equals(idType)) {
			idType = "16";
		} else if ("海员证".equals(idType)) {
			idType = "17";
		} else if ("香港身份证".equals(idType)) {
			idType = "18";
		} else if ("台湾身份证".equals(idType)) {
			idType = "19";
		} else if ("澳门身份证".equals(idType)) {
			idType = "20";
		} else if ("外国人身份证证件".equals(idType)) {
			idType = "21";
		} else if ("高校毕业生创业证".equals(idType)) {
			idType = "22";
		} else if ("就业失业登记证".equals(idType)) {
			idType = "23";
		} else if ("台胞证".equals(idType)) {
			idType = "24";
		} else if ("退休证".equals(idType)) {
			idType = "25";
		} else if ("离休证".equals(idType)) {
			idType = "26";
		} else if ("其他证件".equals(idType)) {
			idType = "99";
		}
		tea.setIdentityType(idType);
		// The ID number is sent exactly as stored. The only format check on it is the one check()
		// applies for 居民身份证.
		tea.setIdcardNo(SharePreferenceUtil.get(getActivity(),
				"teainfo1_9", ""));

		String strBlood = SharePreferenceUtil.get(getActivity(),
				"teainfo2_1", "");
		// Blood labels map to 1 through 7. 未知血型 is 1 and 未定血型 is 7, which are two separate codes.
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
		tea.setBloodType(strBlood);

		String strHealth = SharePreferenceUtil.get(getActivity(),
				"teainfo2_2", "");
		// Health labels map to 1 through 25 in chain order. For example, 糖尿病 becomes 10.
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
		tea.setHealthStatusId(strHealth);

		String strPol = SharePreferenceUtil.get(getActivity(),
				"teainfo2_3", "");
		// 群众 is listed first but maps to 13. The labels that follow it take 01 to 12 in order.
		if ("群众".equals(strPol)) {
			strPol = "13";
		} else if ("中国共产党党员".equals(strPol)) {
			strPol = "01";
		} else if ("中国共产党预备党员".equals(strPol)) {
			strPol = "02";
		} else if ("中国共产主义青年团团员".equals(strPol)) {
			strPol = "03";
		} else if ("中国国民党革命委员会会员".equals(strPol)) {
			strPol = "04";
		} else if ("中国民主同盟盟员".equals(strPol)) {
			strPol = "05";
		} else if ("中国民主建国会会员".equals(strPol)) {
			strPol = "06";
		} else if ("中国民主促进会会员".equals(strPol)) {
			strPol = "07";
		} else if ("中国农工民主党党员".equals(strPol)) {
			strPol = "08";
		} else if ("中国致公党党员".equals(strPol)) {
			strPol = "09";
		} else if ("九三学社社员".equals(strPol)) {
			strPol = "10";
		} else if ("台湾民主自治同盟盟员".equals(strPol)) {
			strPol = "11";
		} else if ("无党派民主人士".equals(strPol)) {
			strPol = "12";
		}
		tea.setPoliticalId(strPol);

		String id = SharePreferenceUtil.get(getActivity(),
				"teainfo2_6", "");
		// Course labels become element-id style strings whose final number is the label's position
		// in this chain, from 0 for 政治 up to 18 for 其他.
		if ("政治".equals(id)) {
			id = "_easyui_combobox_i1_0";
		} else if ("思想品德（政治）".equals(id)) {
			id = "_easyui_combobox_i1_1";
		} else if ("语文".equals(id)) {
			id = "_easyui_combobox_i1_2";
		} else if ("数学".equals(id)) {
			id = "_easyui_combobox_i1_3";
		} else if ("物理".equals(id)) {
			id = "_easyui_combobox_i1_4";
		} else if ("化学".equals(id)) {
			id = "_easyui_combobox_i1_5";
		} else if ("生物".equals(id)) {
			id = "_easyui_combobox_i1_6";
		} else if ("历史与社会".equals(id)) {
			id = "_easyui_combobox_i1_7";
		} else if ("地理".equals(id)) {
			id = "_easyui_combobox_i1_8";
		} else if ("历史".equals(id)) {
			id = "_easyui_combobox_i1_9";
		} else if ("体育与健康".equals(id)) {
			id = "_easyui_combobox_i1_10";
		} else if ("艺术".equals(id)) {
			id = "_easyui_combobox_i1_11";
		} else if ("音乐".equals(id)) {
			id = "_easyui_combobox_i1_12";
		} else if ("美术".equals(id)) {
			id = "_easyui_combobox_i1_13";
		} else if ("信息技术".equals(id)) {
			id = "_easyui_combobox_i1_14";
		} else if ("通用技术".equals(id)) {
			id = "_easyui_combobox_i1_15";
		} else if ("英语".equals(id)) {
			id = "_easyui_combobox_i1_16";
		} else if ("信息技术（综合实践活动）".equals(id)) {
			id = "_easyui_combobox_i1_17";
		} else if ("其他".equals(id)) {
			id = "_easyui_combobox_i1_18";
		}
		tea.setCourseId(id);

		String administrativeId = SharePreferenceUtil.get(
				getActivity(), "teainfo2_7", "");
		// Administrative roles: the three named ranks give 1 to 3, and 其他 gives 9.
		if ("学校正职".equals(administrativeId)) {
			administrativeId = "1";
		} else if ("学校副职".equals(administrativeId)) {
			administrativeId = "2";
		} else if ("中层正职".equals(administrativeId)) {
			administrativeId = "3";
		} else if ("其他".equals(administrativeId)) {
			administrativeId = "9";
		}
		tea.setAdministrativeId(administrativeId);

		// The technical title is sent as stored, with no mapping.
		tea.setTechnicalId(SharePreferenceUtil.get(getActivity(),
				"teainfo2_8", ""));

		// check() has already rejected an empty teainfo2_9, so on that path the else branch sets
		// the phone. If this branch does run, it opens ActivityTeaInfo with flag 1 but does not
		// return, so the record is still built and sent without a phone.
		if (TextUtils.isEmpty(SharePreferenceUtil.get(getActivity(),
				"teainfo2_9", ""))) {
			Toasts.showLong(getActivity(), "请填写电话！");
			Intent intent = new Intent(getActivity(), ActivityTeaInfo.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
		} else {
			tea.setPhone(SharePreferenceUtil.get(getActivity(),
					"teainfo2_9", ""));// 输入电话号码
		}

		tea.setEmail(SharePreferenceUtil.get(getActivity(),
				"teainfo2_10", ""));// 输入邮箱
		tea.setAddress(SharePreferenceUtil.get(getActivity(),
				"teainfo2_11", ""));// 输入地址

		String postId = SharePreferenceUtil.get(getActivity(),
				"teainfo3_1", "");
		// Post labels map to 1, 3 and 4. No label in this chain produces 2.
		if ("教师岗位".equals(postId)) {
			postId = "1";
		} else if ("职员岗位".equals(postId)) {
			postId = "3";
		} else if ("维修工程师".equals(postId)) {
			postId = "4";
		}
		tea.setPostId(postId);// 输入岗位

		String postLevel = SharePreferenceUtil.get(getActivity(),
				"teainfo3_2", "");
		// Post levels use three digits. The first digit follows the post family (1 for 专业技术岗位, 2
		// for 管理岗位, 3 for 工勤技能岗位) and the last two give the grade. Example: 管理岗位八级 becomes 208,
		// and 无 becomes 0.
		if ("无".equals(postLevel)) {
			postLevel = "0";
		} else if ("专业技术岗位五级".equals(postLevel)) {
			postLevel = "105";
		} else if ("专业技术岗位六级".equals(postLevel)) {
			postLevel = "106";
		} else if ("专业技术岗位七级".equals(postLevel)) {
			postLevel = "107";
		} else if ("专业技术岗位十级".equals(postLevel)) {
			postLevel = "110";
		} else if ("专业技术岗位十二级".equals(postLevel)) {
			postLevel = "112";
		} else if ("专业技术岗位十三级".equals(postLevel)) {
			postLevel = "113";
		} else if ("管理岗位五级".equals(postLevel)) {
			postLevel = "205";
		} else if ("管理岗位七级".equals(postLevel)) {
			postLevel = "207";
		} else if ("管理岗位八级".equals(postLevel)) {
			postLevel = "208";
		} else if ("管理岗位九级".equals(postLevel)) {
			postLevel = "209";
		} else if ("管理岗位十级".equals(postLevel)) {
			postLevel = "210";
		} else if ("工勤技能岗位二级".equals(postLevel)) {
			postLevel = "302";
		} else if ("工勤技能岗位三级".equals(postLevel)) {
			postLevel = "303";
		} else if ("工勤技能岗位四级".equals(postLevel)) {
			postLevel = "304";
		}
		tea.setPostLevel(postLevel);

		String previousEducation = SharePreferenceUtil.get(
				getActivity(), "teainfo3_3", "");
		// Labels of the same stage share a tens digit, with the stage's general entry ending in 0
		// and its completion variants after it. Example: 大学本科教育 is 20 and 大学本科毕业 is 21. 其他 is 90.
		if ("研究生教育".equals(previousEducation)) {
			previousEducation = "10";
		} else if ("博士研究生毕业".equals(previousEducation)) {
			previousEducation = "11";
		} else if ("博士研究生结业".equals(previousEducation)) {
			previousEducation = "12";
		} else if ("博士研究生肄业".equals(previousEducation)) {
			previousEducation = "13";
		} else if ("硕士研究生毕业".equals(previousEducation)) {
			previousEducation = "14";
		} else if ("硕士研究生结业".equals(previousEducation)) {
			previousEducation = "15";
		} else if ("硕士研究生肄业".equals(previousEducation)) {
			previousEducation = "16";
		} else if ("研究生班毕业".equals(previousEducation)) {
			previousEducation = "17";
		} else if ("研究生班结业".equals(previousEducation)) {
			previousEducation = "18";
		} else if ("研究生班肄业".equals(previousEducation)) {
			previousEducation = "19";
		} else if ("大学本科教育".equals(previousEducation)) {
			previousEducation = "20";
		} else if ("大学本科毕业".equals(previousEducation)) {
			previousEducation = "21";
		} else if ("大学本科结业".equals(previousEducation)) {
			previousEducation = "22";
		} else if ("大学本科肄业".equals(previousEducation)) {
			previousEducation = "23";
		} else if ("大学普通班毕业".equals(previousEducation)) {
			previousEducation = "28";
		} else if ("大学专科教育".equals(previousEducation)) {
			previousEducation = "30";
		} else if ("大学专科毕业".equals(previousEducation)) {
			previousEducation = "31";
		} else if ("大学专科结业".equals(previousEducation)) {
			previousEducation = "32";
		} else if ("大学专科肄业".equals(previousEducation)) {
			previousEducation = "33";
		} else if ("中等职业教育".equals(previousEducation)) {
			previousEducation = "40";
		} else if ("中等专科毕业".equals(previousEducation)) {
			previousEducation = "41";
		} else if ("中等专科结业".equals(previousEducation)) {
			previousEducation = "42";
		} else if ("中等专科肄业".equals(previousEducation)) {
			previousEducation = "43";
		} else if ("职业高中毕业".equals(previousEducation)) {
			previousEducation = "44";
		} else if ("职业高中结业".equals(previousEducation)) {
			previousEducation = "45";
		} else if ("职业高中肄业".equals(previousEducation)) {
			previousEducation = "46";
		} else if ("技工学校毕业".equals(previousEducation)) {
			previousEducation = "47";
		} else if ("技工学校结业".equals(previousEducation)) {
			previousEducation = "48";
		} else if ("技工学校肄业".equals(previousEducation)) {
			previousEducation = "49";
		} else if ("高中以下".equals(previousEducation)) {
			previousEducation = "50";
		} else if ("普通高级中学教育".equals(previousEducation)) {
			previousEducation = "60";
		} else if ("普通高中毕业".equals(previousEducation)) {
			previousEducation = "61";
		} else if ("普通高中结业".equals(previousEducation)) {
			previousEducation = "62";
		} else if ("普通高中肄业".equals(previousEducation)) {
			previousEducation = "63";
		} else if ("初级中学教育".equals(previousEducation)) {
			previousEducation = "70";
		} else if ("初中毕业".equals(previousEducation)) {
			previousEducation = "71";
		} else if ("初中肄业".equals(previousEducation)) {
			previousEducation = "73";
		} else if ("小学教育 ".equals(previousEducation)) {
			previousEducation = "80";
		} else if ("小学毕业".equals(previousEducation)) {
			previousEducation = "81";
		} else if ("小学肄业".equals(previousEducation)) {
			previousEducation = "83";
		} else if ("其他".equals(previousEducation)) {
			previousEducation = "90";
		}

		tea.setPreviousEducation(previousEducation);

		tea.setCollege(SharePreferenceUtil.get(getActivity(),
				"teainfo3_4", ""));

		String degree = SharePreferenceUtil.get(getActivity(),
				"teainfo3_5", "");
		// 无 gives 0, and every other listed degree gets the three-digit code shown beside it.
		if ("无".equals(degree)) {
			degree = "0";
		} else if ("理学博士学位".equals(degree)) {
			degree = "207";
		} else if ("经济学硕士学位".equals(degree)) {
			degree = "302";
		} else if ("法学硕士学位".equals(degree)) {
			degree = "303";
		} else if ("教育学硕士学位".equals(degree)) {
			degree = "304";
		} else if ("文学硕士学位".equals(degree)) {
			degree = "305";
		} else if ("历史学硕士学位".equals(degree)) {
			degree = "306";
		} else if ("理学硕士学位".equals(degree)) {
			degree = "307";
		} else if ("农学硕士学位".equals(degree)) {
			degree = "309";
		} else if ("教育硕士专业学位".equals(degree)) {
			degree = "342";
		} else if ("哲学学士学位".equals(degree)) {
			degree = "401";
		} else if ("经济学学士学位".equals(degree)) {
			degree = "402";
		} else if ("法学学士学位".equals(degree)) {
			degree = "403";
		} else if ("教育学学士学位".equals(degree)) {
			degree = "404";
		} else if ("文学学士学位".equals(degree)) {
			degree = "405";
		} else if ("历史学学士学位".equals(degree)) {
			degree = "406";
		} else if ("理学学士学位".equals(degree)) {
			degree = "407";
		} else if ("工学学士学位".equals(degree)) {
			degree = "408";
		} else if ("农学学士学位".equals(degree)) {
			degree = "409";
		} else if ("管理学学士学位".equals(degree)) {
			degree = "412";
		}
		tea.setDegree(degree);

		tea.setAcademy(SharePreferenceUtil.get(getActivity(),
				"teainfo3_6", ""));

		// The page-four answers are read back from preferences, which savaData has just written. 否
		// and 是 (无 and 有 for the contract question) become 0 and 1.
		String isPermanent = SharePreferenceUtil.get(getActivity(),
				"teainfo4_1", "");
		if ("否".equals(isPermanent)) {
			isPermanent = "0";
		} else if ("是".equals(isPermanent)) {
			isPermanent = "1";
		}
		tea.setIsPermanent(isPermanent);

		String isContract = SharePreferenceUtil.get(getActivity(),
				"teainfo4_2", "");
		if ("无".equals(isContract)) {
			isContract = "0";
		} else if ("有".equals(isContract)) {
			isContract = "1";
		}
		tea.setIsContract(isContract);

		String isFree = SharePreferenceUtil.get(getActivity(),
				"teainfo4_3", "");
		if ("否".equals(isFree)) {
			isFree = "0";
		} else if ("是".equals(isFree)) {
			isFree = "1";
		}
		tea.setIsFree(isFree);

		String isSpecial = SharePreferenceUtil.get(getActivity(),
				"teainfo4_4", "");
		if ("否".equals(isSpecial)) {
			isSpecial = "0";
		} else if ("是".equals(isSpecial)) {
			isSpecial = "1";
		}
		tea.setIsSpecial(isSpecial);

		String isNormal = SharePreferenceUtil.get(getActivity(),
				"teainfo4_5", "");
		if ("否".equals(isNormal)) {
			isNormal = "0";
		} else if ("是".equals(isNormal)) {
			isNormal = "1";
		}
		tea.setIsNormal(isNormal);

		String maritalStatus = SharePreferenceUtil.get(getActivity(),
				"teainfo4_6", "");
		// 未婚 becomes 0 and 已婚 becomes 1. These match the strings set by the teainfo4_6 listener.
		if ("未婚".equals(maritalStatus)) {
			maritalStatus = "0";
		} else if ("已婚".equals(maritalStatus)) {
			maritalStatus = "1";
		}
		tea.setMaritalStatus(maritalStatus);

		// The salary is sent as the trimmed text that savaData stored.
		tea.setSalary(SharePreferenceUtil.get(getActivity(),
				"teainfo4_7", ""));

		// 建造一个json对象
		JSONObject json = new JSONObject();
		// The endpoint is the host stored in SPUserInfo plus a fixed path, passed through
		// XutilsTask.makeUrl.
		String url = XutilsTask.makeUrl(getActivity(),SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/createTeacherInfoJson");
				System.out.println("_____这是传送的全部数据_____________"+JSONObject.toJSONString(tea));
		// The record is sent as one json parameter holding the fastjson serialization of tea. The
		// dates and the userId go alongside it as separate parameters.
		RequestParams params = new RequestParams(url);
		// 将json序列化
		params.addParameter("json", JSONObject.toJSONString(tea));

		//将String型的date转化为Date型数据
		Date workDate=Date2String.str3Date(SharePreferenceUtil.get(getActivity(),
				"teainfo3_7", "").toString());
		Date teachWorkDate=Date2String.str3Date(SharePreferenceUtil.get(getActivity(),
				"teainfo3_8", "").toString());
		System.out.println("_____这是workDate_____________"+workDate);
		System.out.println("_____这是teachWorkDate_____________"+teachWorkDate);
		// workDate1 and teachWorkDate1 carry the page-three dates from teainfo3_7 and teainfo3_8,
		// as Date objects converted by str3Date.
		params.addParameter("workDate1", workDate);
		params.addParameter("teachWorkDate1", teachWorkDate);
		
		// userId is the value read when this fragment object was built.
		params.addParameter("userId", userId);
		
		// 发送post请求
		XutilsTask xutilsTask = new XutilsTask(
				new XutilsTask.HttpCallBack() {
					@Override
					public void finish(String result) {
						try {
							// The reply is parsed with org.json, which is why the class is fully
							// qualified next to the imported fastjson JSONObject. A reply that is
							// not JSON, or that has no msg, throws JSONException. The exception is
							// only printed, so the user sees no toast.
							org.json.JSONObject json = new org.json.JSONObject(result);
							Toasts.showShort(getActivity(),json.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Without a connection no request is sent and only a short toast appears. The local save
		// done by savaData has already happened.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsPostTask(getActivity(), params);
		
		}else{
			Toasts.showShort(getActivity(),"请检查网络连接！");
		}
	}

	// 判断软键盘推出事件，手指点击EditText之外的地方 软键盘消失
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN. It returns false on every path, so it never reports the event
		// as consumed; hiding the keyboard is only a side effect.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Uses the activity's focused view. isShouldHideInput returns false for null, so v is
			// only used when some view has focus.
			View v = getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return false;
	}

	/* 根据点击区域，判断是否需要隐藏软键盘 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can lead to hiding the keyboard. Any other focused view, or
		// none, returns false.
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----" + v.getClass());
			int[] l = { 0, 0 };
			// getLocationInWindow fills l with the view's left and top. Adding the width and
			// height gives the right and bottom edges.
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The tests are strict, so a touch exactly on an edge counts as outside. Example: left
			// 100 and width 200 give right 300. A raw x of 300 is then outside, the method returns
			// true, and the keyboard is hidden.
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 保留点击EditText区域
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/*
	 * 获取InputMethodManager,隐藏软键盘
	 */

	private void hideSoftInput(IBinder token) {
		// A view that is not attached to a window returns a null token, and in that case nothing
		// is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
