/*
 * A student-record form page that edits ten fields and keeps each one under the key "stuinfo3_N"
 * through SharePreferenceUtil. The fields are five EditTexts, four Spinners backed by fixed string
 * arrays, and a pinyin TextView. readData fills the widgets from storage, and saveData writes them
 * back and sets "stuinfo_save" to true. saveData runs on every pause and on the save button;
 * readData runs on resume and whenever a broadcast with action "com.newstudent.qwer" arrives. The
 * spinner choices are mirrored into four String fields by selection listeners, and saveData
 * persists those fields rather than reading the spinners.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.base.Pinyin4j;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.FragementFrame;

import java.util.Date;

public class ActivityStuInfo3 extends FragementFrame implements OnClickListener{

	private View view;
	private EditText stuinfo3_1,stuinfo3_5,stuinfo3_8,stuinfo3_9,stuinfo3_10;
	private Spinner stuinfo3_2,stuinfo3_3,stuinfo3_4,stuinfo3_7;
	private TextView stuinfo3_6;
	private TextView save;
	private BroadcastReceiver receiver;
	
	/**
	 * These four fields hold the text of the current spinner choices and are exactly what saveData
	 * writes; they stay null until readData or a selection listener assigns them.
	 */
	private String studentType;//学籍类别
	private String admissionType;//入学方式
	private String politicalStatus;//政治面貌
	private String studyStatus;//学籍状态
	
	/**
	 * The array order defines spinner positions, and readData maps stored text back to a position
	 * by exact string match, so renaming an entry makes previously stored values fall back to
	 * position 0.
	 */
	private String[] studentTypes={"普通学生","随班就读学生","视力残疾学生","听力残疾学生","智力残疾学生","其他随班就读学生"}; //学籍类别选择框
	private String[] admissionTypes={"普通入学","民族班","体育特招","外校转入","恢复入学资格","其他"}; //入学方式
	private String[] politicalStatuses={"团员","群众"};//政治面貌
	private String[] studyStatuses={"正式","借读","试读","旁听" };//学籍状态
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_stuinfo_3, null);
		initView();
		//注册广播监听器
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//显示数据
				readData();
			}
		};
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view; any sender of this action makes the page reload the stored values into its
		// widgets.
		getActivity().registerReceiver(receiver, new IntentFilter("com.newstudent.qwer"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the stored values each time the page resumes. onPause stores the typed ones first.
		readData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause writes every field and the "stuinfo_save" flag each time the page leaves
		// the screen, even if the save button was never pressed.
		saveData();
	}

	@Override
	public void onDestroyView() {
		if (receiver != null) {
			// Clearing the reference keeps a second onDestroyView from unregistering the same
			// receiver twice.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	//显示SharedPreferences中的数据
	private void readData() {
		stuinfo3_1.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_1",""));
		stuinfo3_5.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_5",""));
		stuinfo3_8.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_8",""));
		stuinfo3_9.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_9",""));
		stuinfo3_10.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_10",""));
		//根据姓名获得拼音
		String pinyin=Pinyin4j.makeStringByStringSet(Pinyin4j.getPinyin(SharePreferenceUtil.get(getActivity(), "stuinfo1_2","")));
		stuinfo3_6.setText(SharePreferenceUtil.get(getActivity(), "stuinfo3_6",pinyin));
		
		//Spinner显示
		int num=0;
		studentType=SharePreferenceUtil.get(getActivity(), "stuinfo3_2", studentTypes[0]);
		// The scan keeps the last matching index and leaves num at 0 when nothing matches, so an
		// unknown stored text shows the first entry; for example, "试读" selects index 2.
		for(int i=0;i<studentTypes.length;i++){
			if(studentType.equals(studentTypes[i])){
				num=i;
			}
		}
		stuinfo3_2.setSelection(num);
		
		num=0;
		admissionType=SharePreferenceUtil.get(getActivity(), "stuinfo3_3", admissionTypes[0]);
		for(int i=0;i<admissionTypes.length;i++){
			if(admissionType.equals(admissionTypes[i])){
				num=i;
			}
		}
		stuinfo3_3.setSelection(num);
		
		num=0;
		politicalStatus=SharePreferenceUtil.get(getActivity(), "stuinfo3_4", politicalStatuses[0]);
		for(int i=0;i<politicalStatuses.length;i++){
			if(politicalStatus.equals(politicalStatuses[i])){
				num=i;
			}
		}
		stuinfo3_4.setSelection(num);
		
		num=0;
		studyStatus=SharePreferenceUtil.get(getActivity(), "stuinfo3_7", studyStatuses[0]);
		for(int i=0;i<studyStatuses.length;i++){
			if(studyStatus.equals(studyStatuses[i])){
				num=i;
			}
		}
		stuinfo3_7.setSelection(num);
	}

	private void initView() {
		stuinfo3_1=(EditText)view.findViewById(R.id.stuinfo3_1);//上级主管部门
		stuinfo3_5=(EditText)view.findViewById(R.id.stuinfo3_5);//入学时间
		stuinfo3_8=(EditText)view.findViewById(R.id.stuinfo3_8);//处分内容
		stuinfo3_9=(EditText)view.findViewById(R.id.stuinfo3_9);//控辍保学帮扶开始日期
		stuinfo3_10=(EditText)view.findViewById(R.id.stuinfo3_10);//控辍保学工作原因
		
		stuinfo3_2=(Spinner)view.findViewById(R.id.stuinfo3_2);//学籍类别
		stuinfo3_4=(Spinner)view.findViewById(R.id.stuinfo3_4);//政治面貌
		stuinfo3_7=(Spinner)view.findViewById(R.id.stuinfo3_7);//学籍状态
		stuinfo3_3=(Spinner)view.findViewById(R.id.stuinfo3_3);//入学方式
		
		stuinfo3_6=(TextView)view.findViewById(R.id.stuinfo3_6);//学籍表姓名拼音
		
		save=(TextView)view.findViewById(R.id.save);
		// Taps on save reach this fragment's onClick, which dispatches on the view id.
		save.setOnClickListener(this);
		
		//初始化下拉框
		stuinfo3_2.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, studentTypes));
		stuinfo3_3.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, admissionTypes));
		stuinfo3_4.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, politicalStatuses));
		stuinfo3_7.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item, studyStatuses));
		
		// Each listener indexes the same array its adapter was built from, so the field always
		// equals the text shown in the spinner.
		stuinfo3_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				studentType=studentTypes[position];
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});
		stuinfo3_3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				admissionType=admissionTypes[position];
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});
		stuinfo3_4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				politicalStatus=politicalStatuses[position];
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});
		stuinfo3_7.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				studyStatus=studyStatuses[position];
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		//入学时间弹出日期选择框
		stuinfo3_5.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

			View _view = LayoutInflater.from(getActivity()).inflate(R.layout.canlendar_time, null);

			Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
			Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
			final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
			TimePicker tp = (TimePicker) _view.findViewById(R.id.time);
			tp.setVisibility(View.GONE);
			TextView tvSel = (TextView) _view.findViewById(R.id.tvSel);
			tvSel.setVisibility(View.GONE);

			try {
				Date date = new Date();
				//定位到现在
				long ltime = (date.getTime() / 100000) * 100000;
				//设置最大日期为当前日期
				dp.setMaxDate(ltime);
			} catch (Exception e) {
				// If setting the limit throws, the trace is printed and the dialog still opens,
				// only without a maximum date.
				e.printStackTrace();
			}

			final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
			// The no-title feature is requested before show(), because window features have to be
			// set before the dialog's content is created.
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setView(_view, 0, 0, 0, 0);
			ad.show();

			// 取消
			btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			ad.dismiss();// 关闭alertDialog
			}
			});

			// 提交
			btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理年月日
				String str=dp.getYear()+"-"+(dp.getMonth() + 1) + "-" + dp.getDayOfMonth()  ;
					stuinfo3_5.setText(str);
				ad.dismiss();// 关闭alertDialog
				}
			});
			}
				});
		//控辍保学帮扶开始日期弹出日期选择框
		stuinfo3_9.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

			View _view = LayoutInflater.from(getActivity()).inflate(R.layout.canlendar_time, null);

			Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
			Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
			final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
			TimePicker tp = (TimePicker) _view.findViewById(R.id.time);
			
			tp.setVisibility(View.GONE);
			TextView tvSel = (TextView) _view.findViewById(R.id.tvSel);
			tvSel.setVisibility(View.GONE);

			try {
				Date date = new Date();
				//定位到现在
				long ltime = (date.getTime() / 100000) * 100000;
				//设置最大日期为当前日期
				dp.setMaxDate(ltime);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setView(_view, 0, 0, 0, 0);
			ad.show();

			// 取消
			btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			ad.dismiss();// 关闭alertDialog
			}
			});

			// 提交
			btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理年月日
				String str=dp.getYear()+"-"+ (dp.getMonth() + 1) + "-"+ dp.getDayOfMonth()  ;
					stuinfo3_9.setText(str);
				ad.dismiss();// 关闭alertDialog
				}
			});
			}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			check();
			break;

		default:
			break;
		}
	}

	/**
	 * No validation happens here; pressing save only calls saveData.
	 */
	private void check() {
		//保存数据
		saveData();
	}

	//点击本界面的保存按钮时，保存数据
	public void saveData(){
		// Text fields are trimmed before storing, while the spinner values are stored exactly as
		// their array entries.
		SharePreferenceUtil.put(getActivity(), "stuinfo3_1", stuinfo3_1.getText().toString().trim());//上级主管部门
		SharePreferenceUtil.put(getActivity(), "stuinfo3_2", studentType);//学籍类别
		SharePreferenceUtil.put(getActivity(), "stuinfo3_3", admissionType);//入学方式
		SharePreferenceUtil.put(getActivity(), "stuinfo3_4", politicalStatus);//政治面貌
		SharePreferenceUtil.put(getActivity(), "stuinfo3_5", stuinfo3_5.getText().toString().trim());//入学时间
		SharePreferenceUtil.put(getActivity(), "stuinfo3_6", stuinfo3_6.getText().toString().trim());//学籍拼音姓名
		SharePreferenceUtil.put(getActivity(), "stuinfo3_7", studyStatus);//学籍状态
		SharePreferenceUtil.put(getActivity(), "stuinfo3_8", stuinfo3_8.getText().toString().trim());//处分内容
		SharePreferenceUtil.put(getActivity(), "stuinfo3_9", stuinfo3_9.getText().toString().trim());//控辍保学帮扶开始日期
		SharePreferenceUtil.put(getActivity(), "stuinfo3_10", stuinfo3_10.getText().toString().trim());//控辍保学工作原因
		//标记已保存
		SharePreferenceUtil.put(getActivity(), "stuinfo_save", true);
	}
	//解决EditText输入时隐藏软件盘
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
     *  判断用户触屏事件，触点不在当前获得焦点的EditText内时返回true，反之false 
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {  
        // Null or non-EditText focus returns false, so taps elsewhere leave the keyboard alone.
        if (view != null && (view instanceof EditText)) {  
            System.out.println("2----" + view.getClass());
            int[] leftTop = { 0, 0 };  
            //获取输入框当前的location位置  
            view.getLocationInWindow(leftTop);  
            int left = leftTop[0];  
            int top = leftTop[1];  
            // The rectangle comes from the view's position in its window and is compared with raw
            // screen coordinates; the strict comparisons treat a touch exactly on the edge as
            // outside.
            int bottom = top + view.getHeight();  
            int right = left + view.getWidth();  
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
  //多种隐藏软件盘方法的其中一种  
    private void hideSoftInput(IBinder token) {  
        // A null token means no window is attached, so there is nothing to hide; HIDE_NOT_ALWAYS
        // requests the close without forcing a keyboard the user opened explicitly.
        if (token != null) {  
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
    }
}
