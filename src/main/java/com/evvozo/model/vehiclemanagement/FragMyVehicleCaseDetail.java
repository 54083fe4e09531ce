/*
 * Shows a read-only view of one vehicle-use application and lets the user confirm that the vehicle
 * has been returned. onCreate sets up the layout and views, reads the ClglSendChecked record
 * passed in the Intent under "leave", and fills the fields from it. The return button opens a
 * confirmation dialog. Its Yes button sends the record id to the server's return-state endpoint in
 * an asynchronous xUtils request. On a successful reply the activity shows the server message,
 * closes itself and sends a broadcast; an HTML reply sends the user to Login.
 */
package com.evvozo.model.vehiclemanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.entity.ClglSendChecked;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is also the click listener for the two approve/reject radio buttons.
 */
public class FragMyVehicleCaseDetail extends ActivityFrame implements OnClickListener{

	private LinearLayout lY, lF, lBm;
	//与 布局文件中 各元素ID 一一对应, 格式如下:  				 类型 	变量名
	private TextView			tvLeaveName;			   //  申请人姓名
	private TextView			tvApplyTime;			   //  申请时间
	private TextView			tvLeaveType;			   //  车牌号
	private TextView			tvReason;		    	   //  用车事由
	private TextView			tvDays;			   //  使用时间
	private TextView			tvReturn;			       //  归还时间
	private TextView			tvBmSuggestion;
	private TextView			tvFgSuggestion;
	private TextView 		tvYSuggestion;
	private TextView	tv_jiashi;
	private EditText tv_edit;
	private LinearLayout leaveLayout, ll_tongguo;
	private Button leaveCommit;
	private Button leaveDelete;
	private RadioButton tongyi, butongyi;
	private String tongyi1;
	/**
	 * Record passed in by the launching screen; getData and the dialog's Yes handler both read it,
	 * so it is set in onCreate before either runs.
	 */
	private ClglSendChecked leave;
	private Button recallButton;
	/**
	 * Handle of the in-flight return request, stored so the request callbacks can reach it.
	 */
	private Cancelable cancelable1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks its views up in the layout given here, so it must run after this call.
		initTopBar(R.layout.activity_ve_shenhecontent, this);
		initView();
		
		// getData dereferences every field of this record, so the Intent must carry it under the
		// key "leave".
		leave = (ClglSendChecked) getIntent().getSerializableExtra("leave");
		getData();
	}
	
	private void initView() {
		tvLeaveName = (TextView) findViewById(R.id.tv_ve_aduit_shenqingren);
		tvApplyTime = (TextView) findViewById(R.id.tv_ve_aduit_shengqingshijian);
		tvLeaveType = (TextView) findViewById(R.id.tv_ve_his_aduit_chepaihao);
		tvReason = (TextView) findViewById(R.id.tv_ve_his_aduit_shenqingyuanyin);
		tvDays = (TextView) findViewById(R.id.tv_ve_aduit_shiyongshijian);
		tvReturn = (TextView) findViewById(R.id.tv_ve_aduit_guihuanshijian);
		tv_jiashi = (TextView) findViewById(R.id.tv_ve_aduit_jiashiren);
		tv_edit = (EditText) findViewById(R.id.mdepartment_aduit);
		
		lF = (LinearLayout) findViewById(R.id.ll_fg);
		lBm = (LinearLayout) findViewById(R.id.ll_bm);
		lY = (LinearLayout) findViewById(R.id.ll_ve_tongguo);
		leaveLayout = (LinearLayout) findViewById(R.id.leave_ll_ve_aduit);
		ll_tongguo = (LinearLayout) findViewById(R.id.ll_ve_tongguo);
		leaveCommit = (Button) findViewById(R.id.apply_ve_commit_aduit);
		leaveDelete = (Button) findViewById(R.id.apply_ve_delete_aduit);
		recallButton = (Button) findViewById(R.id.recall_button_aduit);
		tongyi = (RadioButton) findViewById(R.id.tongyi_ve);
		butongyi = (RadioButton) findViewById(R.id.butongyi_ve);
		
		//归还	按钮
		leaveCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flag 1 is the value that makes the dialog's Yes button call commitLeave.
				alertDialog("确认要归还吗？", 1);
			}
		});
		// The second button is relabelled as cancel and only closes this screen.
		leaveDelete.setText("取消");
		leaveDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		recallButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog("确认要撤回吗？", 3);
			}
		});
		
		// Radio clicks go to this activity's onClick, which stores the tapped label in tongyi1.
		tongyi.setOnClickListener(this);
		butongyi.setOnClickListener(this);
	}
	
	//显示用车申请信息
	private void getData(){

		tvLeaveName.setText(leave.getPersonName());
		tvApplyTime.setText(leave.getApplytime());
		tvLeaveType.setText(leave.getCarnum());
		tv_jiashi.setText(leave.getTrvaler());
		tvDays.setText(leave.getUsetime());
		tvReturn.setText(leave.getReturntime());
		tvReason.setText(leave.getCause());
		// The stored verification memo fills the edit box, which is made non-focusable below so it
		// stays read-only.
		tv_edit.setText(leave.getVerifyMemo());
		
		//隐藏操作区域，审核意见只读
		leaveLayout.setVisibility(View.GONE);
		ll_tongguo.setVisibility(View.GONE);
		tv_edit.setFocusable(false);
		
	}

	/* 数据上传 */
	private void commitLeave(String id)
	{
		//判断网络是否连接
		XutilsTask xutilsTask = new XutilsTask();
		// The request is built only when a network is available; otherwise a toast is shown and
		// nothing is sent.
		if(xutilsTask.isNetworkAvailable(this)){
			// The host comes from the saved user settings, and XutilsTask.makeUrl builds the final
			// URL from it.
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/updateClglSendReturnState");
			RequestParams params = new RequestParams(url);
			// The record id is sent under the parameter name "ids".
			params.addBodyParameter("ids", id);
			// The call returns at once and the callbacks below run when the reply arrives.
			cancelable1 = x.http().get(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cancelledException) {
					System.out.println("=============="+"请求被取消："+cancelledException.toString());
					Toasts.showShort(FragMyVehicleCaseDetail.this, "请求被取消！");
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					System.out.println("================"+"请求失败："+throwable.toString());
					Toasts.showShort(FragMyVehicleCaseDetail.this, "请求失败！");
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("============="+"result:"+result);
					if(!TextUtils.isEmpty(result))
					{
						 // A reply that contains an HTML doctype instead of JSON is treated as a
						 // lost login: the user is sent to Login and this screen is closed.
						 if(result.contains("<!DOCTYPE html>"))
						 {
							 Toasts.showShort(FragMyVehicleCaseDetail.this, "与服务器连接异常，请重新登陆！");
							 Intent intent = new Intent(FragMyVehicleCaseDetail.this, Login.class);
							 startActivity(intent);
							 finish();
						 }
						 else
						 {
							 try {
								JSONObject jObject = new JSONObject(result);
								 // The reply is expected to hold a boolean "success" and a text
								 // "msg". The msg is shown in both cases; a missing key throws a
								 // JSONException, which is only printed.
								 if(jObject.getBoolean("success"))
								 {
									 Toasts.showShort(FragMyVehicleCaseDetail.this, jObject.getString("msg"));
									 finish();
									 // After a successful return this action string is broadcast
									 // so that receivers registered for it are told of the change.
									 Intent intent = new Intent("com.vehiclemanagement.FragMyReturn");
									 sendBroadcast(intent);
								 }
								 else
								 {
									 Toasts.showShort(FragMyVehicleCaseDetail.this, jObject.getString("msg"));
								 }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						 }
					}
				}
			});
		}
		else
		{
			Toasts.showShort(this, "网络不可用！");
		}
		
	
	}
	/**
	 * Shows a custom confirmation dialog with the given message. Yes runs commitLeave for the
	 * current record only when flag is 1, and No just dismisses the dialog.
	 */
	private void alertDialog(String msg, final int flag) {
		final AlertDialog aDialog = new AlertDialog.Builder(new ContextThemeWrapper(
				this, R.style.Theme_Transparent)).create();
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.personal_exit, null);
		aDialog.setView(view);
		// The back key and outside touches cannot close the dialog, so its buttons are the only
		// way out.
		aDialog.setCancelable(false);
		aDialog.show();
		// The content is set on the dialog window after show(), and the lookups below find their
		// views in that window.
		aDialog.getWindow().setContentView(R.layout.personal_exit);
		TextView tv_msg = (TextView)aDialog.findViewById(R.id.tv_msg);
		Button btnYes = (Button)aDialog.findViewById(R.id.btnToExit);
		Button btnNo = (Button)aDialog.findViewById(R.id.btnToquxiaoExit);
		tv_msg.setText(msg);

		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag == 1)
				{
					commitLeave(leave.getId());
				}
			}
		});
	
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
	}

	/**
	 * Saves the label text of the tapped radio button in tongyi1; clicks from any other view leave
	 * it unchanged.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() ==  R.id.tongyi_ve)
		{
			tongyi1 = tongyi.getText().toString();
		}
		else if(v.getId() == R.id.butongyi_ve)
		{
			tongyi1 = butongyi.getText().toString();
		}
	}
}
