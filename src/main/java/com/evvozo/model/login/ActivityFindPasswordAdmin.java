/*
 * An admin screen for looking up a user and resetting their password through server endpoints. The
 * query button resets directly by account when the account field is filled. Otherwise it searches
 * by name, fills sp_stu with the matching accounts and reveals the picker block. Picking an entry
 * stores that user's id in userId, and the reset button sends that id. userList and userId are the
 * state shared between the search callback, the spinner listener and onClick. Grade and class
 * requests fill their own spinners, and a successful reset shows the server's reply text as the
 * new password.
 */
package com.evvozo.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.StuClass;
import com.evvozo.entity.StuGrade;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ActivityFindPasswordAdmin extends FragementFrame implements View.OnClickListener{
	private View view;
	private Spinner sp_grade,sp_class,sp_sex,sp_stu;
	private EditText et_userName,et_name;
	private Button btn_query,btn_reset;
	private TextView tv_pass,tv_select;
	private LinearLayout ll;
	
	/**
	 * classList, gradeList and userList hold parsed server arrays whose indexes match the
	 * positions of the strings shown in sp_class, sp_grade and sp_stu, so a spinner position
	 * indexes straight into its list.
	 */
	private List<StuClass> classList;
	private List<StuGrade> gradeList;
	private List<String> sexList;
	private List<UserInfoEntity> userList;
	/**
	 * Set only by the sp_stu selection listener, and it stays null until a student list has loaded
	 * and an entry is selected.
	 */
	private String userId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_findpwd_admin, null);
		// Views must be bound here before the view is returned, because onClick and every network
		// callback read these fields.
		initView();
		return view;
	}

	/**
	 * Starts the grade load, which fills sp_grade when the reply arrives.
	 */
	private void initData(){
		getGrade();
	}
	private void initView(){
		sp_grade=(Spinner) view.findViewById(R.id.sp_grade);
		sp_class=(Spinner) view.findViewById(R.id.sp_class);
		sp_sex=(Spinner) view.findViewById(R.id.sp_sex);
		sp_stu=(Spinner) view.findViewById(R.id.sp_stu);
		et_userName=(EditText) view.findViewById(R.id.et_userName);
		et_name=(EditText) view.findViewById(R.id.et_name);
		ll=(LinearLayout) view.findViewById(R.id.ll);
		btn_query=(Button) view.findViewById(R.id.btn_query);
		btn_reset=(Button) view.findViewById(R.id.btn_reset);
		tv_pass=(TextView) view.findViewById(R.id.tv_pass);
		tv_select=(TextView) view.findViewById(R.id.tv_select);
		
		// The block holding the student picker and reset button starts hidden, and setVisible
		// reveals it once a name search returns at least one user.
		ll.setVisibility(View.GONE);
		
		sexList=new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
		sp_sex.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,sexList));
		btn_query.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		
		sp_stu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position i maps to userList index i because sp_stu's adapter is built from
				// userList in the same order.
				userId=userList.get(i).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query:
			check();
			break;
		case R.id.btn_reset:
			// Uses the same reset endpoint as an account reset, but identifies the user by the key
			// userId with the id picked in sp_stu.
			resetPwd("userId",userId);
			break;
		}
	}
	/**
	 * The account field wins: a non-empty trimmed account triggers an immediate reset by
	 * userAccount and the name field is ignored. For example, a blank account with a name entered
	 * runs getStuInfo, and both blank gives a prompt toast with no request.
	 */
	private void check(){
		if(!TextUtils.isEmpty(et_userName.getText().toString().trim())){
			resetPwd("userAccount",et_userName.getText().toString().trim());
		}else{
			if(TextUtils.isEmpty(et_name.getText().toString().trim())){
				Toasts.showShort(getActivity(), "请输入姓名");
			}else{
				getStuInfo();
			}
		}
	}
	/**
	 * A reply containing an HTML doctype is treated as a lost session and opens Login. Otherwise
	 * the JSON array becomes gradeList and its names fill sp_grade in the same order.
	 */
	private void getGrade(){
		String url= XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() +"/mobile/getGraedInfo");
		RequestParams params=new RequestParams(url);
		XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(getActivity(),"与服务器连接异常，请重新登陆！");
					Intent intent=new Intent(getActivity(),Login.class);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(result)){
					gradeList= JSON.parseArray(result,StuGrade.class);
					if(gradeList!=null){
						List<String> strList=new ArrayList<String>();
						for (int i=0;i<gradeList.size();i++){
							strList.add(gradeList.get(i).getName());
						}
						sp_grade.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,strList));
						}
					}
				}
			});
		// 判断是否有网络
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检查网络！");
		}
	}
	/**
	 * Follows the grade pattern for the classes of one grade, sent as gradeId, but has no
	 * HTML-page check, so any non-empty reply goes straight to the JSON parser.
	 */
	private void getClasses(String gradeId){
		String url= XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() +"/mobile/getClassInfo");
		RequestParams params=new RequestParams(url);
		params.addQueryStringParameter("gradeId",gradeId);
		XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(!TextUtils.isEmpty(result)){
					classList= JSON.parseArray(result,StuClass.class);
					if(classList!=null){
						List<String> strList=new ArrayList<String>();
						for (int i=0;i<classList.size();i++){
							strList.add(classList.get(i).getName());
						}
						sp_class.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,strList));
					}
				}
			}
		});
		// 判断是否有网络
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检查网络！");
		}
	}
	/**
	 * The key chooses how the server identifies the user (userAccount or userId), and the value is
	 * sent as that query parameter.
	 */
	private void resetPwd(String key,String value){
		String url= XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() +"/mobile/resetPwdByUserId");
		RequestParams params=new RequestParams(url);
		params.addQueryStringParameter(key,value);
		XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(getActivity(),"与服务器连接异常，请重新登陆！");
					Intent intent=new Intent(getActivity(),Login.class);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(result)){
					try {
						// The reply is plain text. "false", "unsuccess" and the text of a failed
						// request are the only failure markers, and any other non-empty text is
						// taken as the new password and shown.
						if("false".equals(result)){
							Toasts.showShort(getActivity(),"信息有误");
						}else if("unsuccess".equals(result)){
							Toasts.showShort(getActivity(),"重置失败，请核实信息！");
						}else if("与服务器连接异常，请重新登陆！".equals(result)){
							Toasts.showShort(getActivity(),result);
						}else{
							Toasts.showShort(getActivity(),"重置成功！");
							// tv_pass keeps showing the last returned password until a later
							// successful reset overwrites it.
							tv_pass.setVisibility(View.VISIBLE);
							tv_pass.setText("密码："+result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		// 判断是否有网络
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检查网络！");
		}
	}
	
	/**
	 * Searches users by the trimmed name field, so two students sharing a name appear as two
	 * account entries in sp_stu.
	 */
	private void getStuInfo(){
		String url= XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() +"/mobile/getStuInfoByCondition");
		RequestParams params=new RequestParams(url);
		params.addQueryStringParameter("userName",et_name.getText().toString().trim());
		XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(getActivity(),"与服务器连接异常，请重新登陆！");
					Intent intent=new Intent(getActivity(),Login.class);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(result)){
					try {
						userList=JSON.parseArray(result,UserInfoEntity.class);
						// A null parse and an empty array both fall to the not-found toast, while
						// a parse exception is only printed and shows nothing.
						if(userList!=null&&userList.size()!=0){
							setVisible();
							List<String> strList=new ArrayList<String>();
							for (int i=0;i<userList.size();i++){
								strList.add(userList.get(i).getUserAccount());
							}
							sp_stu.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,strList));
						}else {
							Toasts.showShort(getActivity(), "查不到这个学生，请核实信息！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toasts.showShort(getActivity(), "查不到这个学生，请核实信息！");
				}
			}
		});
		// 判断是否有网络
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检查网络！");
		}
	}
	/**
	 * Called only from a successful name search, it shows the container together with the picker,
	 * the reset button and its label.
	 */
	private void setVisible(){
		ll.setVisibility(View.VISIBLE);
		sp_stu.setVisibility(View.VISIBLE);
		btn_reset.setVisibility(View.VISIBLE);
		tv_select.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its on-screen bounds. For
	 * example, at left 100, top 200 and size 300×50 the bounds end at right 400 and bottom 250, so
	 * a touch at (50, 220) returns true.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag2=false;
		if(v !=null&&(v instanceof EditText)){
			System.out.println("2----"+v.getClass());
			int[] location=new int[2];
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
              // The comparisons are strict, so a touch exactly on an edge, such as x equal to
              // left, counts as outside.
              if (event.getRawX() > left && event.getRawX() < right
                      && event.getRawY() > top && event.getRawY() < bottom) {
                  flag2 = false;
              } else {
                  flag2 = true;
              } 
		}
		return flag2;
	}
	private void hideSoftInput(IBinder token){
		// A null token skips the call. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
		// SHOW_FORCED.
		if(token !=null){
			InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
