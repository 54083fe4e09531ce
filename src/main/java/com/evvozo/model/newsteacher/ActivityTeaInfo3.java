/*
 * A page of a multi-page teacher information form. It fills four spinners, three text inputs, a
 * text view and four training-level checkboxes from values stored through SharePreferenceUtil. It
 * reads them on creation and again whenever a "data.broadcast.qwer" broadcast arrives. When the
 * save button is pressed, it writes the values back and moves the host activity's pager to item 3.
 * Spinner choices reach the stored values through the info fields, which the item listeners and
 * readData keep current, while text and checkbox states are read only at save time.
 */
package com.evvozo.model.newsteacher;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

public class ActivityTeaInfo3 extends FragementFrame implements View.OnClickListener {
	private View view;
	private Spinner teainfo3_1, teainfo3_2,teainfo3_3, teainfo3_5;
	private EditText teainfo3_4, teainfo3_7, teainfo3_8;
	private TextView teainfo3_6, save_next;
	/**
	 * One slot per checkbox, in the order wu, guojiaji, shengji, dishiji; a slot holds that box's
	 * trimmed label when ticked and null otherwise.
	 */
	private String[] trainningExperience = new String[4];

	/**
	 * Current spinner texts, plus the comma-joined checkbox labels last read from key teainfo3_9.
	 */
	private String info1, info2, info3, info5, info9;

	/**
	 * The order of every spinner array matters. The adapters show entries by position, the item
	 * listeners turn a position back into an entry, and readData turns a stored entry back into a
	 * position. A stored string no longer present in its array falls back to index 0.
	 */
	private String[] arrJobType = { "教师岗位", "职员岗位", "维修工程师" };
	private String[] arrJobGrade = { "无", "专业技术岗位五级", "专业技术岗位六级",
			"专业技术岗位七级", "专业技术岗位十级", "专业技术岗位十二级", "专业技术岗位十三级",
			"管理岗位五级", "管理岗位七级", "管理岗位八级", "管理岗位九级", "管理岗位十级", "工勤技能岗位二级", "工勤技能岗位三级",
			"工勤技能岗位四级" };
	/**
	 * 学历:研究生教育,博士研究生毕业,博士研究生结业,博士研究生肄业,硕士研究生毕业,硕士研究生结业,硕士研究生肄业,研究生班毕业,研究生班结业,研究生班肄业,大学本科教育,大学本科毕业,大学本科结业,大学本科肄业,大学普通班毕业,大学专科教育,大学专科毕业,大学专科结业,大学专科肄业
	 * ,中等职业教育,中等专科毕业,中等专科结业,中等专科肄业,职业高中毕业,职业高中结业,职业高中肄业,技工学校毕业 ,技工学校结业,技工学校肄业,高中以下,普通高级中学教育
	 * ,普通高中毕业,普通高中结业,普通高中肄业,初级中学教育,初中毕业,初中肄业,小学教育 ,小学毕业 ,小学肄业 ,其他
	 */
	private String[] arrxueli = { "研究生教育", "博士研究生毕业", "博士研究生结业", "博士研究生肄业",
			"硕士研究生毕业", "硕士研究生结业", "硕士研究生肄业", "研究生班毕业", "研究生班结业", "研究生班肄业", "大学本科教育",
			"大学本科毕业", "大学本科结业", "大学本科肄业", "大学普通班毕业", "大学专科教育", "大学专科毕业",
			"大学专科结业", "大学专科肄业", "中等职业教育", "中等专科毕业", "中等专科结业", "中等专科肄业", "职业高中毕业",
			"职业高中结业", "职业高中肄业", "技工学校毕业", "技工学校结业", "技工学校肄业", "高中以下", "普通高级中学教育",
			"普通高中毕业", "普通高中结业", "普通高中肄业", "初级中学教育", "初中毕业", "初中肄业", "小学教育 ",
			"小学毕业 ", "小学肄业 ", "其他" };
	/**
	 * 学位选项
	 */
	private String[] arrxuewei = { "无", "理学博士学位", "经济学硕士学位", "法学硕士学位",
			"教育学硕士学位", "文学硕士学位", "历史硕士学位", "理学硕士学位", "农学硕士学位", "教育硕士专业学位",
			"哲学学士学位", "经济学学士学位", "法学学士学位", "教育学学士学位", "文学学士学位", "历史学士学位",
			"理学学士学位", "工学学士学位", "农学学士学位", "管理学学士学位" };

	private CheckBox wu = null;
	private CheckBox guojiaji = null;
	private CheckBox shengji = null;
	private CheckBox dishiji = null;

	private String[] wu1 = { "无"  };

	private BroadcastReceiver dataReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated before initView, because every view lookup goes through this
		// field.
		view = inflater.inflate(R.layout.activity_teainfo_3, container, false);
		initView();
		// readData runs after initView, which binds the views and attaches the spinner listeners.
		// It also assigns the info fields itself, so a save works before any listener has fired.
		readData();
		dataReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				readData();
			}
		};
		// Each onCreateView registers a new receiver; onDestroyView unregisters it, so a receiver
		// is registered only while this view exists.
		getActivity().registerReceiver(dataReceiver, new IntentFilter("data.broadcast.qwer"));
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clearing the field after unregistering means a repeated onDestroyView does not
		// unregister the same receiver twice.
		if (dataReceiver != null) {
			getActivity().unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}
		super.onDestroyView();
	}

	private void initView() {
		if (!SPUserInfo.getInstance(getActivity()).isRepair()) {
			SPUserInfo.getInstance(getActivity()).isRepairAdmin();
		}
		teainfo3_1 = (Spinner) view.findViewById(R.id.teainfo3_1);
		teainfo3_2 = (Spinner) view.findViewById(R.id.teainfo3_2);
		teainfo3_3 = (Spinner) view.findViewById(R.id.teainfo3_3);
		teainfo3_4 = (EditText) view.findViewById(R.id.teainfo3_4);
		teainfo3_5 = (Spinner) view.findViewById(R.id.teainfo3_5);
		teainfo3_6 = (TextView) view.findViewById(R.id.teainfo3_6);
		teainfo3_7 = (EditText) view.findViewById(R.id.teainfo3_7);
		teainfo3_8 = (EditText) view.findViewById(R.id.teainfo3_8);

		save_next = (TextView) view.findViewById(R.id.save_next);
		save_next.setOnClickListener(this);


		 // Every spinner uses the sp_info_item row layout over its array, so an adapter position
		 // equals the array index.
		 teainfo3_1.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, arrJobType));

		 teainfo3_2.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, arrJobGrade));
		teainfo3_3.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, arrxueli));
		teainfo3_5.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, arrxuewei));
		// The listeners are attached here, before readData calls setSelection.
		initSpinnerData();

		wu = (CheckBox) view.findViewById(R.id.checkBox1);
		guojiaji=(CheckBox) view.findViewById(R.id.checkBox2);
		shengji=(CheckBox) view.findViewById(R.id.checkBox3);
		dishiji=(CheckBox) view.findViewById(R.id.checkBox4);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_next:
			check();
			break;

		default:
			break;
		}
	}

	private void check() {

		// Values are stored first; the pager is then moved to item 3, the fourth page.
		savaData();

((ActivityTeaInfo) getActivity()).mPager.setCurrentItem(3);

	}

	/**
	 * 将数据保存到本地
	 */
	public void savaData() {
		// The spinner values come from the info fields, not from the spinners, so they hold
		// whatever the listeners or readData last assigned.
		SharePreferenceUtil.put(getActivity(), "teainfo3_1", info1);
		SharePreferenceUtil.put(getActivity(), "teainfo3_2", info2);
		SharePreferenceUtil.put(getActivity(), "teainfo3_3", info3);
		// Text inputs are trimmed before storing, so surrounding spaces are never saved.
		SharePreferenceUtil.put(getActivity(), "teainfo3_4", teainfo3_4
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo3_5", info5);
		SharePreferenceUtil.put(getActivity(), "teainfo3_6", teainfo3_6
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo3_7", teainfo3_7
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo3_8", teainfo3_8
				.getText().toString().trim());

			// Each save attaches a new listener in place of the old one, keeping slot 0 in step
			// with the box between saves; the other three boxes follow the same pattern.
			wu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						trainningExperience[0]=wu.getText().toString().trim();
					}else{
						trainningExperience[0]=null;
					}

				}
			});

			guojiaji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						trainningExperience[1]=guojiaji.getText().toString().trim();
					}else{
						trainningExperience[1]=null;
					}

				}
			});

			shengji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						trainningExperience[2]=shengji.getText().toString().trim();
					}else{
						trainningExperience[2]=null;
					}

				}
			});

			dishiji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						trainningExperience[3]=dishiji.getText().toString().trim();
					}else{
						trainningExperience[3]=null;
					}

				}
			});
		// The four slots are rebuilt from the boxes' current state, so the stored value does not
		// depend on the listeners having run.
		trainningExperience[0] = wu.isChecked() ? wu.getText().toString().trim() : null;
		trainningExperience[1] = guojiaji.isChecked() ? guojiaji.getText().toString().trim() : null;
		trainningExperience[2] = shengji.isChecked() ? shengji.getText().toString().trim() : null;
		trainningExperience[3] = dishiji.isChecked() ? dishiji.getText().toString().trim() : null;
		// readData ticks the boxes from teainfo3_9, so the ticked labels are stored there too.
		String ticked = "";
		// Non-null labels are joined with commas and no trailing separator. For example, if only
		// boxes 2 and 3 are ticked with labels A and B, ticked becomes "A,B"; with no box ticked
		// it stays empty.
		for (String t : trainningExperience) {
			if (t != null) {
				ticked += (ticked.length() > 0 ? "," : "") + t;
			}
		}
		SharePreferenceUtil.put(getActivity(), "teainfo3_9", ticked);
		// The whole four-slot array, nulls included, is passed on alongside the joined string.
		SharePreferenceUtil.put(getActivity(), "trainningExperience",
				trainningExperience);
		// Sets a flag on every save, whatever was entered.
		SharePreferenceUtil.put(getActivity(), "teainfo_save", true);

	}

	private void readData() {
		// An empty string is the default, so a field never saved shows blank.
		teainfo3_4.setText((CharSequence) SharePreferenceUtil.get(getActivity(),
				"teainfo3_4", ""));
		teainfo3_6.setText((CharSequence) SharePreferenceUtil.get(getActivity(),
				"teainfo3_6", ""));
		teainfo3_7.setText((CharSequence) SharePreferenceUtil.get(getActivity(),
				"teainfo3_7", ""));
		teainfo3_8.setText((CharSequence) SharePreferenceUtil.get(getActivity(),
				"teainfo3_8", ""));
		// The default is the first entry, so on first use the matching loop selects index 0.
		info1 = SharePreferenceUtil.get(getActivity(),
				"teainfo3_1", arrJobType[0]);
		System.out.println(info1);
		// The loop has no break, so the last matching index wins. A value with no
		// match keeps index 0.
		int jobTypeIndex = 0;
		for (int i = 0; i < arrJobType.length; i++) {
			if (info1.equals(arrJobType[i])) {
				jobTypeIndex=i;
			}
		}
		// setSelection can trigger the item listener, which writes the same entry back into info1.
		teainfo3_1.setSelection(jobTypeIndex);
		int jobGradeIndex = 0;
		info2 = SharePreferenceUtil.get(getActivity(),
				"teainfo3_2", arrJobGrade[0]);

		for (int i = 0; i < arrJobGrade.length; i++) {
			if (info2.equals(arrJobGrade[i])) {
				jobGradeIndex=i;
			}
		}
		teainfo3_2.setSelection(jobGradeIndex);
		
		int xueliIndex = 0;
		info3 = SharePreferenceUtil.get(getActivity(),
				"teainfo3_3", arrxueli[0]);

		for (int i = 0; i < arrxueli.length; i++) {
			if (info3.equals(arrxueli[i])) {
				xueliIndex=i;
			}
		}
		teainfo3_3.setSelection(xueliIndex);
		
		int xueweiIndex = 0;
		info5 = SharePreferenceUtil.get(getActivity(),
				"teainfo3_5", arrxuewei[0]);

		for (int i = 0; i < arrxuewei.length; i++) {
			if (info5.equals(arrxuewei[i])) {
				xueweiIndex=i;
			}
		}
		teainfo3_5.setSelection(xueweiIndex);
		info9 = SharePreferenceUtil.get(getActivity(),
				"teainfo3_9", "");
		// Each box is ticked exactly when its literal text appears anywhere in the stored string,
		// and unticked otherwise, so a refresh also clears boxes whose label is no longer stored.
		if (info9.contains("无")) {
			wu.setChecked(true);
		}else{
			wu.setChecked(false);
		}
		if (info9.contains("国家级")) {
			guojiaji.setChecked(true);
		}else{
			guojiaji.setChecked(false);
		}
		
		if (info9.contains("省级")) {
			shengji.setChecked(true);
		}else{
			shengji.setChecked(false);
		}
		if (info9.contains("地市级")) {
			dishiji.setChecked(true);
		}else{
			dishiji.setChecked(false);
		}
		System.out.println("info9============" + info9);
		
	}

	private void initSpinnerData() {
		// Each listener maps the chosen position into the same array its adapter was built from.
		// onNothingSelected leaves the previous value in place.
		teainfo3_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info1 = arrJobType[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		teainfo3_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info2 = arrJobGrade[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		teainfo3_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info3 = arrxueli[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		teainfo3_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info5 = arrxuewei[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

    /**
     * On ACTION_DOWN only, this hides the soft keyboard when the focused view is an EditText and
     * the touch falls outside it. It always returns false, so the event is never reported as
     * consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
    	    View v = getActivity().getCurrentFocus();
    	    // getCurrentFocus may return null; isShouldHideInput then returns false, so v is never
    	    // dereferenced here.
    	    if (isShouldHideInput(v, ev)) {
    	       hideSoftInput(v.getWindowToken());
    	    }
    	}
    	return false;
    	}


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
    	boolean isHide=false;
    	// Any focused view that is not an EditText gives false, so the keyboard is left alone.
    	if (v != null && (v instanceof EditText)) {
    	   System.out.println("2----"+String.valueOf(v.getClass()));
    	   int[] leftTop = { 0, 0 };
    	   //获取输入框当前的location位置
    	   v.getLocationInWindow(leftTop);
    	   int left = leftTop[0];
    	   int top = leftTop[1];
    	   // Bounds come from the view's window position plus its size. For example, a view at
    	   // (100,200) that is 300 wide and 50 high gives right 400 and bottom 250.
    	   int bottom = top + v.getHeight();
    	   int right = left + v.getWidth();
    	   //保留点击EditText的事件
    	   if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
    	        isHide=false;
    	   	} else {
    	   	    isHide=true;
    	   	}
    	}

    	return isHide;
	}
    //隐藏键盘
	private void hideSoftInput(IBinder token) {
		// A view with no window token has nothing to hide from, so the call is skipped.
		if (token != null) {
		    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    // HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open.
		    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}
}
