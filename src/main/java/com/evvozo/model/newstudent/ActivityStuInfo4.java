/*
 * Shows the fourth page of a new-student registration form as a fragment, with two text fields, a
 * spinner of travel-to-school options and seven radio groups, and keeps their values in shared
 * preferences under the keys stuinfo4_1 to stuinfo4_10. The spinner and radio listeners copy each
 * choice as display text into the fields info3 to info10, so what gets stored is the text itself
 * rather than a position or a view id. readData fills the widgets from preferences on every resume
 * and whenever a broadcast with the action com.newstudent.qwer arrives. savaData writes the values
 * back on pause and when the submit view is tapped. Both depend on initView having already looked
 * up the widget references.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.FragementFrame;

/**
 * 新生注册-基本信息4
 */
public class ActivityStuInfo4 extends FragementFrame implements View.OnClickListener {
	private View view;
	private EditText stuinfo4_1,stuinfo4_2;
	private Spinner stuinfo4_3;
	private RadioGroup stuinfo4_4,stuinfo4_5,stuinfo4_6,stuinfo4_7,stuinfo4_8,stuinfo4_9,stuinfo4_10;
	private RadioButton stuinfo4_4_rb1,stuinfo4_4_rb2,stuinfo4_5_rb1,stuinfo4_5_rb2,stuinfo4_6_rb1,
			stuinfo4_6_rb2,stuinfo4_6_rb3,stuinfo4_7_rb1,stuinfo4_7_rb2,stuinfo4_8_rb1,stuinfo4_8_rb2,
			stuinfo4_9_rb1,stuinfo4_9_rb2,stuinfo4_10_rb1,stuinfo4_10_rb2;
	private TextView stuinfo4_submit;
    /**
     * Current choices held as the exact strings that are saved. info3 is the spinner's text, and
     * info4 to info10 belong to the radio groups of the same number. Like any Java field they
     * start as null until a listener or readData assigns them.
     */
    private String info3,info4,info5,info6,info7,info8,info9,info10;
	/**
	 * Created anew in each onCreateView, so every view lifetime has its own receiver that pairs
	 * with the unregister call in onDestroyView.
	 */
	private BroadcastReceiver mReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_stuinfo_4, null);
		initView();
		// Any broadcast with the filtered action makes the page reload from preferences,
		// overwriting whatever is on screen but not yet saved.
		mReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				readData();
			}
		};
		// The receiver is registered on the host activity and unregistered when this fragment's
		// view is destroyed.
		getActivity().registerReceiver(mReceiver, new IntentFilter("com.newstudent.qwer"));
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		readData();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause keeps the entries when the user leaves this page, even if submit was
		// never tapped.
		savaData();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This must pair with the registration in onCreateView, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Array order sets the spinner positions. Because the text is stored rather than the index,
	 * reordering entries keeps old saved values working. Renaming an entry, though, makes a
	 * previously saved text match nothing, and readData then falls back to position 0.
	 */
	private String[] arrGoleaveschool = {"步行",  "自行车（摩托，电动）",  "公共交通（公交，客运，地铁）",  "家长自行接送",  "校车",  "其他"};
	private void initView() {
        stuinfo4_1 = (EditText)view.findViewById(R.id.stuinfo4_1);
        stuinfo4_2 = (EditText)view.findViewById(R.id.stuinfo4_2);
        stuinfo4_3 = (Spinner)view.findViewById(R.id.stuinfo4_3);
        stuinfo4_4 = (RadioGroup)view.findViewById(R.id.stuinfo4_4);
        stuinfo4_4_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_4_rb1);
        stuinfo4_4_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_4_rb2);
        stuinfo4_5 = (RadioGroup)view.findViewById(R.id.stuinfo4_5);
        stuinfo4_5_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_5_rb1);
        stuinfo4_5_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_5_rb2);
        stuinfo4_6 = (RadioGroup)view.findViewById(R.id.stuinfo4_6);
        stuinfo4_6_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_6_rb1);
        stuinfo4_6_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_6_rb2);
        stuinfo4_6_rb3 = (RadioButton)view.findViewById(R.id.stuinfo4_6_rb3);
        stuinfo4_7 = (RadioGroup)view.findViewById(R.id.stuinfo4_7);
        stuinfo4_7_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_7_rb1);
        stuinfo4_7_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_7_rb2);
        stuinfo4_8 = (RadioGroup)view.findViewById(R.id.stuinfo4_8);
        stuinfo4_8_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_8_rb1);
        stuinfo4_8_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_8_rb2);
        stuinfo4_9 = (RadioGroup)view.findViewById(R.id.stuinfo4_9);
        stuinfo4_9_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_9_rb1);
        stuinfo4_9_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_9_rb2);
        stuinfo4_10 = (RadioGroup)view.findViewById(R.id.stuinfo4_10);
        stuinfo4_10_rb1 = (RadioButton)view.findViewById(R.id.stuinfo4_10_rb1);
        stuinfo4_10_rb2 = (RadioButton)view.findViewById(R.id.stuinfo4_10_rb2);
        stuinfo4_submit = (TextView)view.findViewById(R.id.stuinfo4_submit);

        // Each spinner row is drawn with the sp_info_item layout and shows one string from
        // arrGoleaveschool.
        ArrayAdapter<String> adapter1=  new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,arrGoleaveschool);
        stuinfo4_3.setAdapter(adapter1);
        stuinfo4_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is turned into text right away, so savaData never needs the spinner
                // itself. setSelection in readData also fires this listener and reassigns the same
                // value.
                info3 = arrGoleaveschool[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // In each two-button group, rb1 stands for "否" (no) and rb2 for "是" (yes), which are the
        // same strings readData compares against. setSelected only sets the button's selected
        // state, which is separate from its checked state.
        stuinfo4_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_4_rb1:
                                                           stuinfo4_4_rb1.setSelected(true);
                                                           info4 = "否";
                                                           break;
                                                       case R.id.stuinfo4_4_rb2:
                                                           stuinfo4_4_rb2.setSelected(true);
                                                           info4 = "是";
                                                           break;
                                                       // clearCheck reports an id of -1 and lands here,
                                                       // leaving info4 at whatever readData had just
                                                       // loaded.
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        stuinfo4_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_5_rb1:
                                                           stuinfo4_5_rb1.setSelected(true);
                                                           info5 = "否";
                                                           break;
                                                       case R.id.stuinfo4_5_rb2:
                                                           stuinfo4_5_rb2.setSelected(true);
                                                           info5 = "是";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        // This is the only three-way group. Its values are "非留守儿童" (not left behind), "单亲留守儿童"
        // (one parent away) and "双亲留守儿童" (both parents away), and they must stay identical to the
        // strings tested in readData.
        stuinfo4_6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_6_rb1:
                                                           stuinfo4_6_rb1.setSelected(true);
                                                           info6 = "非留守儿童";
                                                           break;
                                                       case R.id.stuinfo4_6_rb2:
                                                           stuinfo4_6_rb2.setSelected(true);
                                                           info6 = "单亲留守儿童";
                                                           break;
                                                       case R.id.stuinfo4_6_rb3:
                                                           stuinfo4_6_rb3.setSelected(true);
                                                           info6 = "双亲留守儿童";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        stuinfo4_7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_7_rb1:
                                                           stuinfo4_7_rb1.setSelected(true);
                                                           info7 = "否";
                                                           break;
                                                       case R.id.stuinfo4_7_rb2:
                                                           stuinfo4_7_rb2.setSelected(true);
                                                           info7 = "是";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        stuinfo4_8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_8_rb1:
                                                           stuinfo4_8_rb1.setSelected(true);
                                                           info8 = "否";
                                                           break;
                                                       case R.id.stuinfo4_8_rb2:
                                                           stuinfo4_8_rb2.setSelected(true);
                                                           info8 = "是";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        stuinfo4_9.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_9_rb1:
                                                           stuinfo4_9_rb1.setSelected(true);
                                                           info9 = "否";
                                                           break;
                                                       case R.id.stuinfo4_9_rb2:
                                                           stuinfo4_9_rb2.setSelected(true);
                                                           info9 = "是";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );
        stuinfo4_10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                               @Override
                                               public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                   switch (checkedId) {
                                                       case R.id.stuinfo4_10_rb1:
                                                           stuinfo4_10_rb1.setSelected(true);
                                                           info10 = "否";
                                                           break;
                                                       case R.id.stuinfo4_10_rb2:
                                                           stuinfo4_10_rb2.setSelected(true);
                                                           info10 = "是";
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           }
        );

        // The fragment handles the submit view's clicks itself, through onClick.
        stuinfo4_submit.setOnClickListener(this);
	}
    /**
     * Loads every field from preferences and pushes the values into the widgets. It runs from
     * onResume and from the broadcast receiver. The radio listeners fire during check and
     * clearCheck, so each info field is assigned before the matching group is updated, which keeps
     * the listener's write consistent with the stored value.
     */
    private void readData() {
        // A missing key gives an empty string, so a fresh form shows blank text fields.
        stuinfo4_1.setText(SharePreferenceUtil.get(getActivity(), "stuinfo4_1", ""));
        stuinfo4_2.setText(SharePreferenceUtil.get(getActivity(), "stuinfo4_2", ""));
        // With nothing saved, the default is the first option, so info3 is never empty after this
        // line.
        info3 = SharePreferenceUtil.get(getActivity(), "stuinfo4_3", arrGoleaveschool[0]);
        int sp3 = 0;
        // Maps the saved text back to a spinner position. For example, a stored "校车" matches i =
        // 4, so setSelection(4) is called. Text that matches no entry leaves sp3 at 0. The loop
        // has no break, but the entries are distinct, so at most one index can match.
        for(int i=0;i<arrGoleaveschool.length;i++){
            if(info3.equals(arrGoleaveschool[i])){
                sp3 = i;
            }
        }
        stuinfo4_3.setSelection(sp3);
        // An empty or unknown value clears the group instead of keeping the previous check. For
        // example, a fresh form ends with no button checked in any group.
        info4 = SharePreferenceUtil.get(getActivity(), "stuinfo4_4", "");
        if("否".equals(info4)){
            stuinfo4_4.check(R.id.stuinfo4_4_rb1);
        }else if("是".equals(info4)){
            stuinfo4_4.check(R.id.stuinfo4_4_rb2);
        }else{
            stuinfo4_4.clearCheck();
        }
        info5 = SharePreferenceUtil.get(getActivity(), "stuinfo4_5", "");
        if("否".equals(info5)){
            stuinfo4_5.check(R.id.stuinfo4_5_rb1);
        }else if("是".equals(info5)){
            stuinfo4_5.check(R.id.stuinfo4_5_rb2);
        }else{
            stuinfo4_5.clearCheck();
        }
        // Three cases are checked here to match the three buttons. Any other stored text clears
        // the group.
        info6 = SharePreferenceUtil.get(getActivity(), "stuinfo4_6", "");
        if("非留守儿童".equals(info6)){
            stuinfo4_6.check(R.id.stuinfo4_6_rb1);
        }else if("单亲留守儿童".equals(info6)){
            stuinfo4_6.check(R.id.stuinfo4_6_rb2);
        }else if("双亲留守儿童".equals(info6)){
            stuinfo4_6.check(R.id.stuinfo4_6_rb3);
        }else{
            stuinfo4_6.clearCheck();
        }
        info7 = SharePreferenceUtil.get(getActivity(), "stuinfo4_7", "");
        if("否".equals(info7)){
            stuinfo4_7.check(R.id.stuinfo4_7_rb1);
        }else if("是".equals(info7)){
            stuinfo4_7.check(R.id.stuinfo4_7_rb2);
        }else{
            stuinfo4_7.clearCheck();
        }
        info8 = SharePreferenceUtil.get(getActivity(), "stuinfo4_8", "");
        if("否".equals(info8)){
            stuinfo4_8.check(R.id.stuinfo4_8_rb1);
        }else if("是".equals(info8)){
            stuinfo4_8.check(R.id.stuinfo4_8_rb2);
        }else{
            stuinfo4_8.clearCheck();
        }
        info9 = SharePreferenceUtil.get(getActivity(), "stuinfo4_9", "");
        if("否".equals(info9)){
            stuinfo4_9.check(R.id.stuinfo4_9_rb1);
        }else if("是".equals(info9)){
            stuinfo4_9.check(R.id.stuinfo4_9_rb2);
        }else{
            stuinfo4_9.clearCheck();
        }
        info10 = SharePreferenceUtil.get(getActivity(), "stuinfo4_10", "");
        if("否".equals(info10)){
            stuinfo4_10.check(R.id.stuinfo4_10_rb1);
        }else if("是".equals(info10)){
            stuinfo4_10.check(R.id.stuinfo4_10_rb2);
        }else{
            stuinfo4_10.clearCheck();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is handled. Clicks from any other view fall through without action.
        switch (v.getId()){
            case R.id.stuinfo4_submit:
                check();
                break;
        }
    }

    /**
     * Submitting only saves. Nothing here checks that fields were filled in before the values are
     * stored.
     */
    private void check() {
        savaData();
    }
    /***保存填写信息*/
    public void savaData() {
        SharePreferenceUtil.put(getActivity(), "stuinfo4_1", stuinfo4_1.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(), "stuinfo4_2", stuinfo4_2.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(), "stuinfo4_3", info3);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_4", info4);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_5", info5);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_6", info6);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_7", info7);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_8", info8);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_9", info9);
        SharePreferenceUtil.put(getActivity(), "stuinfo4_10", info10);
        // Sets a flag marking that this form has been saved at least once. It is written on every
        // pause and submit, whether or not any field changed.
        SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
    }

    /**
     * 点击空白处隐藏键盘
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is examined. Moves and releases pass straight through to the
        // activity.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The focused view belongs to the whole activity, not just this fragment, so any
            // EditText on screen can trigger hiding.
            View v = getActivity().getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The result is whatever the activity's own dispatch returns, so this method leaves event
        // handling and consumption unchanged.
        return super.getActivity().dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its rectangle. For example, with the view at left 100, top 200, width 300 and height 50, the
     * bounds are right 400 and bottom 250. A touch at (150, 300) is below the bottom, so the
     * method returns true and the keyboard is hidden. A touch at (150, 220) returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            System.out.println("2----"+String.valueOf(v.getClass()));
            int[] l = {0, 0};
            // The array is filled with the view's x and y position in its window, which gives the
            // left and top edges used for the bounds below.
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch lying exactly on an edge counts as outside
            // and hides the keyboard.
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }
    private void hideSoftInput(IBinder token) {
        // A null token, which comes from a view that is not attached to a window, is skipped, so
        // no request is sent.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
