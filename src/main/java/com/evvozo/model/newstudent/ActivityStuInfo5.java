/*
 * A form page, hosted as a fragment, that keeps seven text fields and three two-choice radio
 * groups in SharePreferenceUtil under the keys "stuinfo5_1" to "stuinfo5_10". Values are written
 * on pause and when the save view is clicked. They are read back on resume and whenever a
 * broadcast with action "com.newstudent.qwer" arrives. The radio choices go through info8 to
 * info10 as "否" or "是": the change listeners set these strings and saveData stores them. Field 7
 * is filled from a date-picker dialog, and the touch helper hides the keyboard when a tap lands
 * outside the focused EditText.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.FragementFrame;

import java.util.Date;

public class ActivityStuInfo5 extends FragementFrame implements
		View.OnClickListener {

	private EditText stuinfo5_1;
	private EditText stuinfo5_2;
	private EditText stuinfo5_3;
	private EditText stuinfo5_4;
	private EditText stuinfo5_5;
	private EditText stuinfo5_6;
	private EditText stuinfo5_7;
	private RadioGroup stuinfo5_8;
	private RadioButton stuinfo5_8_rb1;
	private RadioButton stuinfo5_8_rb2;
	private RadioGroup stuinfo5_9;
	private RadioButton stuinfo5_9_rb1;
	private RadioButton stuinfo5_9_rb2;
	private RadioGroup stuinfo5_10;
	private RadioButton stuinfo5_10_rb1;
	private RadioButton stuinfo5_10_rb2;
	private TextView save;
	private View view;
	/**
	 * info8 to info10 hold "否", "是" or whatever readData loaded, "" by default; saveData writes
	 * these strings, not the groups' checked state.
	 */
	private String info8;
	private String info9;
	private String info10;
	/**
	 * Kept as a field so that onDestroyView can unregister the same instance that was registered.
	 */
	private BroadcastReceiver receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // view must be assigned before initView runs, because initView looks up every child
		 // through it.
		 view =  inflater.inflate(R.layout.activity_stuinfo_5, null);	 
		initView();
		// Registered once per created view and unregistered in onDestroyView. On each broadcast,
		// readData overwrites the fields with stored values, so any unsaved typing is replaced.
		getActivity().registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				readData();
			}
		}, new IntentFilter("com.newstudent.qwer"));
		 return view;
	}
	@Override
	public void onDestroyView() {
		// The null check and the reset keep a second onDestroyView from unregistering twice, which
		// would throw IllegalArgumentException.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume the values that onPause stored.
		readData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving here pairs with the read in onResume, so edits survive leaving the page and
		// coming back.
		saveData();
	}
	private void readData()
	{
		// The "" default leaves a field empty when its key has never been saved.
		stuinfo5_1.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_1", "")));
		stuinfo5_2.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_2", "")));
		stuinfo5_3.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_3", "")));
		stuinfo5_4.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_4", "")));
		stuinfo5_5.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_5", "")));
		stuinfo5_6.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_6", "")));
		stuinfo5_7.setText((CharSequence) (SharePreferenceUtil.get(getActivity(), "stuinfo5_7", "")));
		info8 = ((SharePreferenceUtil.get(getActivity(), "stuinfo5_8", "")));
		 // Only "否" (first button) and "是" (second button) select anything; any other stored
		 // value, including the "" default, clears the group so it shows what is stored.
		 if("否".equals(info8))
		 {
			 stuinfo5_8.check(R.id.stuinfo5_8_rb1);
		 }else if("是".equals(info8))
		 {
			 stuinfo5_8.check(R.id.stuinfo5_8_rb2);
		 }else
		 {
			 stuinfo5_8.clearCheck();
		 }
		 info9 = ((SharePreferenceUtil.get(getActivity(), "stuinfo5_9", "")));
		 if("否".equals(info9))
		 {
			 stuinfo5_9.check(R.id.stuinfo5_9_rb1);
		 }else if("是".equals(info9))
		 {
			 stuinfo5_9.check(R.id.stuinfo5_9_rb2);
		 }else
		 {
			 stuinfo5_9.clearCheck();
		 }
		 info10 = ((SharePreferenceUtil.get(getActivity(), "stuinfo5_10", "")));
		 if("否".equals(info10))
		 {
			 stuinfo5_10.check(R.id.stuinfo5_10_rb1);
		 }else if("是".equals(info10))
		 {
			 stuinfo5_10.check(R.id.stuinfo5_10_rb2);
		 }else
		 {
			 stuinfo5_10.clearCheck();
		 }
	}
	private void initView() {
		stuinfo5_1 =  (EditText) view.findViewById(R.id.stuinfo5_1);
		stuinfo5_2 =  (EditText)view.findViewById(R.id.stuinfo5_2);
		stuinfo5_3 =  (EditText)view.findViewById(R.id.stuinfo5_3);
		stuinfo5_4 =  (EditText)view.findViewById(R.id.stuinfo5_4);
		stuinfo5_5 =  (EditText)view.findViewById(R.id.stuinfo5_5);
		stuinfo5_6 =  (EditText)view.findViewById(R.id.stuinfo5_6);
		stuinfo5_7 =  (EditText)view.findViewById(R.id.stuinfo5_7);
		stuinfo5_8 =  (RadioGroup)view.findViewById(R.id.stuinfo5_8);
		stuinfo5_8_rb1 =  (RadioButton)view.findViewById(R.id.stuinfo5_8_rb1);
		stuinfo5_8_rb2 =  (RadioButton)view.findViewById(R.id.stuinfo5_8_rb2);
		stuinfo5_9 =  (RadioGroup)view.findViewById(R.id.stuinfo5_9);
		stuinfo5_9_rb1 =  (RadioButton)view.findViewById(R.id.stuinfo5_9_rb1);
		stuinfo5_9_rb2 =  (RadioButton)view.findViewById(R.id.stuinfo5_9_rb2);
		stuinfo5_10 =  (RadioGroup)view.findViewById(R.id.stuinfo5_10);
		stuinfo5_10_rb1 =  (RadioButton)view.findViewById(R.id.stuinfo5_10_rb1);
		stuinfo5_10_rb2 =  (RadioButton)view.findViewById(R.id.stuinfo5_10_rb2);
		save =  (TextView)view.findViewById(R.id.save);
		save.setOnClickListener(this);
		
		
		stuinfo5_7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

			    // Only the DatePicker of this shared dialog layout is used; the time picker and
			    // its label are hidden just below.
			    @SuppressLint("NewApi") View _view = LayoutInflater.from(getActivity())
						.inflate(R.layout.canlendar_time, null);
				final Button btn_cancel = (Button) _view
						.findViewById(R.id.btn_cancel);
				final Button btn_commit = (Button) _view
						.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) _view
						.findViewById(R.id.date);
				final TimePicker tp = (TimePicker) _view
						.findViewById(R.id.time);
				TextView tvSel = (TextView) _view
						.findViewById(R.id.tvSel);
				tp.setVisibility(View.GONE);
				tvSel.setVisibility(View.GONE);
				try {
					Date date = new Date();
					long timesc = date.getTime();
					long time = timesc / 100000 * 100000;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new untitled dialog is built on every tap; the zero spacing lets the custom
				// view fill it.
				final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(_view, 0, 0, 0, 0);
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
						// DatePicker months are zero-based, so a picked March gives 2 and is
						// written as 3. Parts are not zero-padded, so the day 5 of month 3 gives
						// text ending in "-3-5".
						int month = dp.getMonth() + 1;
						String dpStr1 = new StringBuilder(String.valueOf(dp.getYear()))
								.append("-").append(month).append("-")
								.append(dp.getDayOfMonth()).toString();
						stuinfo5_7.setText(dpStr1);
						ad.dismiss();
					}
				});
			}
			});
		
		
		// Keeps info8 in step with the user's choice. When readData calls check, this listener
		// sets the same value again. When readData calls clearCheck, the id is -1, which matches
		// no case, so info8 keeps what readData just loaded.
		stuinfo5_8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.stuinfo5_8_rb1:
					// setSelected changes the view's selected state, which is separate from the
					// checked state the group manages.
					stuinfo5_8_rb1.setSelected(true);
					info8 = "否";
					break;
				case R.id.stuinfo5_8_rb2:
					stuinfo5_8_rb2.setSelected(true);
					info8 = "是";
					break;
				}
			}
		});
		// Same pattern as group 8, mapping the first button to "否" and the second to "是" in info9.
		stuinfo5_9.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.stuinfo5_9_rb1:
					stuinfo5_9_rb1.setSelected(true);
					info9 = "否";
					break;
				case R.id.stuinfo5_9_rb2:
					stuinfo5_9_rb2.setSelected(true);
					info9 = "是";
					break;
				}
			}
		});
		// Same pattern again for info10.
		stuinfo5_10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.stuinfo5_10_rb1:
					stuinfo5_10_rb1.setSelected(true);
					info10 = "否";
					break;
				case R.id.stuinfo5_10_rb2:
					stuinfo5_10_rb2.setSelected(true);
					info10 = "是";
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the save view is registered with this listener, so other ids fall through with no
		// effect.
		switch (v.getId()) {
		case R.id.save:
			check();
			break;
		}
	}
	
	private void check()
	{
		// Validation adds nothing here; check simply delegates to saveData.
		saveData();
	}
	
	/**
	 * Text fields are trimmed before storing, so a field holding only spaces is stored as "".
	 */
	public void saveData() {
		SharePreferenceUtil.put(getActivity(), "stuinfo5_1", stuinfo5_1
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_2", stuinfo5_2
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_3", stuinfo5_3
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_4", stuinfo5_4
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_5", stuinfo5_5
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_6", stuinfo5_6
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_7", stuinfo5_7
				.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "stuinfo5_8", info8);
		SharePreferenceUtil.put(getActivity(), "stuinfo5_9", info9);
		SharePreferenceUtil.put(getActivity(), "stuinfo5_10", info10);
		// The "stuinfo_save" flag is set to true on every save, including the automatic one in
		// onPause, whether or not any field was filled.
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}
	
	/**
	 * Only ACTION_DOWN is inspected. The event is then always passed on to the host activity's
	 * dispatchTouchEvent, and that result is returned.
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
	 * The focused view's window location is compared with the touch's raw screen coordinates, and
	 * the bounds are exclusive. For example, with left 100 and width 200, right is 300, so a touch
	 * at rawX 300 counts as outside and the keyboard is hidden.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
		// Non-EditText or null focus never triggers hiding.
		if ((v != null) && (v instanceof EditText)) {
			System.out.println("2----" + v.getClass());
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (!(event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom)) {
				flag = true;
			}
		}
		return flag;
	}

	private void hideSoftInput(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
