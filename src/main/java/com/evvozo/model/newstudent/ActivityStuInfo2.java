/*
 * Fragment form for a student's second page of details: nation, overseas-Chinese status, blood
 * type and household category spinners, five free-text fields, and a residence choice with an
 * optional yes/no follow-up. Every value lives in SharePreferenceUtil under keys stuinfo2_1 to
 * stuinfo2_11. readData copies them into the views and info fields, the spinner and radio
 * listeners keep the info fields current, and savaData writes them back when submit is pressed. A
 * broadcast with action com.newstudent.qwer, registered while the view exists, re-runs readData so
 * another screen can force a reload.
 */
package com.evvozo.model.newstudent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class ActivityStuInfo2 extends FragementFrame implements View.OnClickListener{
	/**
	 * Text of the currently selected spinner items for nation, emigrant status, blood type and
	 * category. These strings, not positions, are what savaData stores.
	 */
	private String info1, info2, info3, info5;
	/**
	 * Residence code "1", "2" or "3", matching stuinfo2_10_rb1 to rb3.
	 */
	private String info10 = "1";
	/**
	 * Answer from stuinfo2_11 as "是" or "否". It is set to null when residence code 1 or 3 is
	 * chosen, and it is only persisted while info10 is "2".
	 */
	private String info11 = "是";
	private TextView stuinfo2_submit_btn,tv_fee;
	private EditText stuinfo2_4, stuinfo2_6, stuinfo2_7, stuinfo2_8, stuinfo2_9;
	private Spinner stuinfo2_1, stuinfo2_2, stuinfo2_3, stuinfo2_5;
	private RadioGroup stuinfo2_10,stuinfo2_11;
	private RadioButton stuinfo2_10_rb1,stuinfo2_10_rb2,stuinfo2_10_rb3;
	/**
	 * Order matters in these four arrays: readData matches stored text back to a position, and
	 * each spinner listener maps a position to the text at the same index.
	 */
	private String[] arrNation = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族","朝鲜族", "满族",
			"侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "低族", "畲族", "高山族","拉祜族",
			"水族", "东乡族","纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族","布朗族", "撒拉族", "毛南族",
			"仡佬族","锡伯族","阿昌族", "普米族", "塔吉克族", "怒族","乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族","裕固族",
			"京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族","珞巴族","基诺族"};
	private String[] arrEmigrant = {"请选择", "归侨", "华侨", "侨眷", "港澳", "台胞" ,"外籍华人","华籍外人","非华籍外人","其他"};
	private String[] arrBloodtype = { "未知血型", "A型", "B型", "AB型", "O型", "其他血型", "未定血型" };
	private String[] arrCategory = { "非农业户口", "农业户口" };
	private View view;
	private LinearLayout ll_type_1, ll_type_2;
	private BroadcastReceiver reloadReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before readData, because readData writes into the views that initView
		// looks up.
		view = inflater.inflate(R.layout.activity_stuinfo_2, null);
		initView();
		readData();
		// The receiver is kept in a field so onDestroyView can unregister it. Each broadcast
		// repeats readData, overwriting any unsaved edits in the form.
		getActivity().registerReceiver(reloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				readData();
			}
		}, new IntentFilter("com.newstudent.qwer"));
		// For students not flagged senior, both ll_type sections are hidden for the life of the
		// view; no shown code makes them visible again.
		if (!SPUserInfo.getInstance(getActivity()).isSeniorStu()){
			ll_type_1.setVisibility(View.GONE);
			ll_type_2.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in onCreateView. Clearing the field keeps a second call from
		// unregistering again.
		if (reloadReceiver != null) {
			getActivity().unregisterReceiver(reloadReceiver);
			reloadReceiver = null;
		}
	}
	private void initView() {
		ll_type_1= (LinearLayout) view.findViewById(R.id.ll_type_1);
		ll_type_2= (LinearLayout) view.findViewById(R.id.ll_type_2);
		stuinfo2_11 = (RadioGroup) view.findViewById(R.id.stuinfo2_11);
		tv_fee = (TextView) view.findViewById(R.id.tv_fee);
		stuinfo2_1 = (Spinner) view.findViewById(R.id.stuinfo2_1);
		stuinfo2_2 = (Spinner) view.findViewById(R.id.stuinfo2_2);
		stuinfo2_3 = (Spinner) view.findViewById(R.id.stuinfo2_3);
		stuinfo2_4 = (EditText) view.findViewById(R.id.stuinfo2_4);
		stuinfo2_5 = (Spinner) view.findViewById(R.id.stuinfo2_5);
		stuinfo2_6 = (EditText) view.findViewById(R.id.stuinfo2_6);
		stuinfo2_7 = (EditText) view.findViewById(R.id.stuinfo2_7);
		stuinfo2_8 = (EditText) view.findViewById(R.id.stuinfo2_8);
		stuinfo2_9 = (EditText) view.findViewById(R.id.stuinfo2_9);
		stuinfo2_10 = (RadioGroup) view.findViewById(R.id.stuinfo2_10);
		stuinfo2_10_rb1 = (RadioButton) view.findViewById(R.id.stuinfo2_10_rb1);
		stuinfo2_10_rb2 = (RadioButton) view.findViewById(R.id.stuinfo2_10_rb2);
		stuinfo2_10_rb3 = (RadioButton) view.findViewById(R.id.stuinfo2_10_rb3);
		stuinfo2_submit_btn = (TextView) view.findViewById(R.id.stuinfo2_submit_btn);
		// Unless the stored "number" preference equals 1 (default 0), the residence group and all
		// three of its buttons are disabled, so the value read from storage cannot be changed
		// here.
		if ((int) SharePreferenceUtil.get(getActivity(), "number", 0)!=1){
			stuinfo2_10.setEnabled(false);
			stuinfo2_10_rb1.setEnabled(false);
			stuinfo2_10_rb2.setEnabled(false);
			stuinfo2_10_rb3.setEnabled(false);
		}
		// The stored ZS flag limits the residence choices: "1" leaves only rb1, "2" hides rb2 and
		// keeps rb1 and rb3, and any other value shows all three.
		if(SPUserInfo.getInstance(getActivity()).getIfCanChooseZS().equals("1")){
			stuinfo2_10_rb2.setVisibility(View.GONE);
			stuinfo2_10_rb3.setVisibility(View.GONE);
		}else if(SPUserInfo.getInstance(getActivity()).getIfCanChooseZS().equals("2")){
			stuinfo2_10_rb2.setVisibility(View.GONE);
		}

		ArrayAdapter<String> arrNationArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrNation);
		stuinfo2_1.setAdapter(arrNationArrayAdapter);

		ArrayAdapter<String> arrEmigrantArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrEmigrant);
		stuinfo2_2.setAdapter(arrEmigrantArrayAdapter);

		ArrayAdapter<String> arrBloodtypeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrBloodtype);
		stuinfo2_3.setAdapter(arrBloodtypeArrayAdapter);

		ArrayAdapter<String> arrCategoryArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrCategory);
		stuinfo2_5.setAdapter(arrCategoryArrayAdapter);

		stuinfo2_submit_btn.setOnClickListener(this);

		// Each spinner listener copies the text at the chosen position into its info field;
		// nothing changes when the selection is cleared.
		stuinfo2_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				info1 = arrNation[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo2_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				info2 = arrEmigrant[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo2_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				info3 = arrBloodtype[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo2_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				info5 = arrCategory[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		stuinfo2_10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every residence choice hides ll_type_2. Picking rb2 resets info11 to "是", so a
				// different answer is kept only if stuinfo2_11 is changed after rb2 is chosen.
				switch (checkedId){
					case R.id.stuinfo2_10_rb1:
						ll_type_2.setVisibility(View.GONE);
						info10 ="1";
						info11 =null;
						break;

						case R.id.stuinfo2_10_rb2:
							ll_type_2.setVisibility(View.GONE);
							info10 ="2";
							info11 = "是";
							break;

						case R.id.stuinfo2_10_rb3:
							ll_type_2.setVisibility(View.GONE);
							info10 ="3";
							info11 = null;
							break;
				}
			}
		});
		stuinfo2_11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Records the yes/no follow-up: rb1 maps to "否" and rb2 to "是".
				switch (checkedId){
					case R.id.stuinfo2_11_rb1:
						info11 ="否";
						break;

					case R.id.stuinfo2_11_rb2:
						info11 = "是";
						break;
				}
			}
		});
	}

	private void readData() {
		stuinfo2_4.setText(SharePreferenceUtil.get(getActivity(), "stuinfo2_4", ""));
		stuinfo2_7.setText(SharePreferenceUtil.get(getActivity(), "stuinfo2_7", ""));
		stuinfo2_8.setText(SharePreferenceUtil.get(getActivity(), "stuinfo2_8", ""));
		stuinfo2_6.setText(SharePreferenceUtil.get(getActivity(), "stuinfo2_6", ""));
		stuinfo2_9.setText(SharePreferenceUtil.get(getActivity(), "stuinfo2_9", ""));
		//民族
		info1 = SharePreferenceUtil.get(getActivity(), "stuinfo2_1", arrNation[0]);
		int i1 = 0;
		// The last matching index wins, and an unknown value leaves position 0. For example, a
		// stored "回族" gives i1 = 2, so the spinner selects the third entry.
		for (int i = 0; i < arrNation.length; i++) {
			if (info1.equals(arrNation[i])) {
				i1 = i;
			}
		}
		stuinfo2_1.setSelection(i1);
		//归侨侨眷、外籍
		info2 = SharePreferenceUtil.get(getActivity(), "stuinfo2_2", arrEmigrant[0]);
		int i2 = 0;
		for (int i = 0; i < arrEmigrant.length; i++) {
			if (info2.equals(arrEmigrant[i])) {
				i2 = i;
			}
		}
		stuinfo2_2.setSelection(i2);

		//血型
		info3 = SharePreferenceUtil.get(getActivity(), "stuinfo2_3", arrBloodtype[0]);
		int i3 = 0;
		for (int i = 0; i < arrBloodtype.length; i++) {
			if (info3.equals(arrBloodtype[i])) {
				i3 = i;
			}
		}
		stuinfo2_3.setSelection(i3);

		//户口性质

		info5 = SharePreferenceUtil.get(getActivity(),"stuinfo2_5", arrCategory[0]);
		int i5 = 0;
		for (int i = 0; i < arrCategory.length; i++) {
			if (info5.equals(arrCategory[i])) {
				i5 = i;
			}
		}
		stuinfo2_5.setSelection(i5);

		// If the read fails, the exception is printed and info10 keeps its previous value.
		try{
			info10 = SharePreferenceUtil.get(getActivity(), "stuinfo2_10", "1");
		}catch (Exception e){
			e.printStackTrace();
		}
		// Accepts either the numeric code or a text label for each residence choice and normalises
		// info10 to the code; for example, "常住" becomes "2" and checks rb2. A value matching no
		// branch leaves the group unchanged.
		if ("1".equals(info10) || "走读".equals(info10)){
			stuinfo2_10.check(R.id.stuinfo2_10_rb1);
			info10 ="1";
			ll_type_2.setVisibility(View.GONE);
		}else if("2".equals(info10) || "常住".equals(info10)){
			info10 ="2";
			stuinfo2_10.check(R.id.stuinfo2_10_rb2);
			ll_type_2.setVisibility(View.GONE);
			// Read after check(), so the stored answer overrides the "是" that the group listener
			// sets when rb2 becomes checked. "true" and "false" are also accepted as yes and no.
			info11 = SharePreferenceUtil.get(getActivity(),"stuinfo2_11", "是");
			if ("是".equals(info11) || "true".equals(info11)){
				stuinfo2_11.check(R.id.stuinfo2_11_rb2);
			}else if("否".equals(info11) || "false".equals(info11)){
				stuinfo2_11.check(R.id.stuinfo2_11_rb1);
			}
		}else if("3".equals(info10) || "午休".equals(info10)){
			info10 ="3";
			ll_type_2.setVisibility(View.GONE);
			stuinfo2_10.check(R.id.stuinfo2_10_rb3);
		}
		// When number is not 1, the group is also made non-clickable, in addition to the disabling
		// done in initView.
		if ((int) SharePreferenceUtil.get(getActivity(), "number", 0)!=1){
			stuinfo2_10.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.stuinfo2_submit_btn:
				check();
				break;
			default:
				break;
		}
	}

	/**
	 * Submitting only saves locally; no value is validated or sent to the server here.
	 */
	private void check() {//保存
		savaData();
	}

	/**
	 * Writes every form value back under the keys readData reads. stuinfo2_11 is written only for
	 * residence code "2", so an earlier answer stays in storage when another code is saved.
	 * stuinfo_save set to true marks that this page has been saved.
	 */
	public void savaData() {

		SharePreferenceUtil.put(getActivity(), "stuinfo2_1", info1);
		SharePreferenceUtil.put(getActivity(), "stuinfo2_2", info2);
		SharePreferenceUtil.put(getActivity(), "stuinfo2_3", info3);
		SharePreferenceUtil.put(getActivity(), "stuinfo2_4", stuinfo2_4.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(), "stuinfo2_5", info5);
		SharePreferenceUtil.put(getActivity(), "stuinfo2_7", stuinfo2_7.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo2_8", stuinfo2_8.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo2_6", stuinfo2_6.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo2_9", stuinfo2_9.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo2_10", info10);
		if("2".equals(info10)){
			SharePreferenceUtil.put(getActivity(), "stuinfo2_11", info11);
		}

		System.out.println("________第二页___info10____" + info10);
		System.out.println("________第二页___info11____" + info11);

		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}

	// 隐藏软键盘
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On a press, a focused EditText loses the soft keyboard when the touch lands outside
			// it. The event is then passed to the activity's dispatchTouchEvent, and that result
			// is returned.
			View v = getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.getActivity().dispatchTouchEvent(ev);
	}
	/**
	 * True only when v is an EditText and the raw touch point lies outside the rectangle from
	 * getLocationInWindow. For a field at left 100, top 200, 300 wide and 50 high, a touch at
	 * (250, 220) returns false and one at (250, 300) returns true. A touch exactly on an edge
	 * counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----"+ v.getClass());
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	/**
	 * A null token is skipped. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
	 * SHOW_FORCED.
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Queries /stupay/stuPayList with stuxh set to the stored Zkzh value and reads qfje from the
	 * first array element.
	 */
	private void getFees() {
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()
				+ "/stupay/stuPayList");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("stuxh", SPUserInfo.getInstance(getActivity()).getZkzh());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
					try {
						String qfje= new JSONArray(result).getJSONObject(0).getString("qfje");
						// A value of zero or more, for example "0", hides both ll_type sections
						// and shows tv_fee; a negative value leaves the views as they are.
						if(Double.parseDouble(qfje) >= 0){
							ll_type_1.setVisibility(View.GONE);
							ll_type_2.setVisibility(View.GONE);
							tv_fee.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				readData();
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}

}
