/*
 * An activity that shows one vehicle-use application, received under the key "leave", and lets an
 * auditor approve or reject it. getData fills the fields and switches the audit controls on or off
 * according to the record's status text. The two radio buttons store their label text in tongyi1,
 * and the confirm dialog refuses to submit until that is set. commitLeave then sends the memo, the
 * auditor's identity, the chosen status and the car id. On success the activity finishes and sends
 * a broadcast.
 */
package com.evvozo.model.vehiclemanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The OnClickListener implementation serves only the two radio buttons; the other buttons get
 * their own anonymous listeners.
 */
public class FragMyVehicleAduitDetail extends ActivityFrame implements
		View.OnClickListener {
	private TextView tvLeaveName;
	private TextView tvApplyTime;
	private TextView tvLeaveType;
	private TextView tv_jiashi;
	private TextView tvDays;
	private TextView tvReturn;
	private TextView tvReason;
	private TextView tvYSuggestion, tvBmSuggestion;
	private TextView tvFgSuggestion;
	private EditText tv_edit;
	private LinearLayout leaveLayout;
	private LinearLayout lF;
	private LinearLayout lBm;
	private LinearLayout lY;
	private Button leaveCommit, leaveDelete, recallButton;
	private ClglSendChecked leave;
	/**
	 * cancelable1 holds the audit request; its callbacks cancel it after an error or finish.
	 */
	private org.xutils.common.Callback.Cancelable cancelable, cancelable1;
	private RadioButton tongyi, butongyi;
	/**
	 * Null until a radio button is clicked; it holds the button's displayed text, which is sent as
	 * auditStatusName, so changing the button labels changes what the server receives.
	 */
	private String tongyi1;
	private LinearLayout ll_tongguo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_ve_shenhecontent, this);

		// Runs after the layout is set so the findViewById calls can find their views.
		initView();
		
		// getData dereferences leave, so the launching intent must carry a ClglSendChecked under
		// "leave".
		leave = (ClglSendChecked) getIntent().getSerializableExtra("leave");
		getData();
	}

	@SuppressWarnings("deprecation")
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
		// 审核按钮
		leaveCommit = (Button) findViewById(R.id.apply_ve_commit_aduit);
		leaveDelete = (Button) findViewById(R.id.apply_ve_delete_aduit);
		recallButton = (Button) findViewById(R.id.recall_button_aduit);
		tongyi = (RadioButton) findViewById(R.id.tongyi_ve);
		butongyi = (RadioButton) findViewById(R.id.butongyi_ve);
		//点击提交按钮
		leaveCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog("确认要审核吗？", 1);
			}
		});
		//取消
		leaveDelete.setText("取消");
		leaveDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragMyVehicleAduitDetail.this.finish();
			}
		});
		//撤回
		recallButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog("确认要撤回吗？",3);
			}
		});
		tongyi.setOnClickListener(this);
		butongyi.setOnClickListener(this);

	}
	private void getData(){
		tvLeaveName.setText(leave.getPersonName());
		tvApplyTime.setText(leave.getApplytime());
		tvLeaveType.setText(leave.getCarnum());
		tv_jiashi.setText(leave.getTrvaler());
		tvDays.setText(leave.getUsetime());
		tvReturn.setText(leave.getReturntime());
		tvReason.setText(leave.getCause());
		tv_edit.setText(leave.getVerifyMemo());
		// Status "待审核" shows the submit row and radio group and makes the memo editable. "已审核"
		// hides submit, locks the memo and checks the approve button. Any other status keeps the
		// layout defaults.
		if ("待审核".equals(leave.getStatus())) {
			//显示提交按钮
			leaveLayout.setVisibility(View.VISIBLE);
			//显示单选框
			ll_tongguo.setVisibility(View.VISIBLE);
			tv_edit.setFocusable(true);
		}else if ("已审核".equals(leave.getStatus())) {
			//隐藏提交按钮
			leaveLayout.setVisibility(View.GONE);
			//设为不可编辑
			tv_edit.setFocusable(false);
			tongyi.setChecked(true);
		}
	}
	
	//点击提交按钮，提交审批请求
	private void commitLeave(String id) {
		if (new XutilsTask().isNetworkAvailable(this)) {
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobile/auditClglSend");
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("clglSendId", id);//申请记录的主键
			// A blank memo is replaced by "通过"; for example, input of "  " trims to empty and
			// sends that default.
			if (TextUtils.isEmpty(tv_edit.getText().toString().trim())) {
				params.addBodyParameter("verifyMemo", "通过");
			}else {
				params.addBodyParameter("verifyMemo", tv_edit.getText().toString().trim());//审核意见
			}
			params.addBodyParameter("verifyId", SPUserInfo.getInstance(this).getUserId());
			params.addBodyParameter("verifyName", SPUserInfo.getInstance(this).getUserName());
			params.addBodyParameter("auditStatusName", tongyi1);//审核状态名
			params.addBodyParameter("carid", leave.getCarId());//车辆主键
			cancelable1 = x.http().get(params,new org.xutils.common.Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
					System.out.println("==============请求被取消："+cex.toString());
					Toasts.showShort(FragMyVehicleAduitDetail.this, "请求被取消！");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("================请求失败："+ex.toString());
					Toasts.showShort(FragMyVehicleAduitDetail.this, "请求失败！");
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("=============result:"+result);
					if (!TextUtils.isEmpty(result)) {
						// An HTML page instead of JSON is treated as a lost session, so the user
						// is sent to Login and this screen closes.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(FragMyVehicleAduitDetail.this, "与服务器连接异常，请重新登陆！");
							//如果有错误重新登陆
							Intent intent = new Intent(FragMyVehicleAduitDetail.this,Login.class);
							startActivity(intent);
							FragMyVehicleAduitDetail.this.finish();
						}else {
							try {
								JSONObject jObject = new JSONObject(result);
								// getBoolean throws if "success" is missing, which the
								// JSONException catch absorbs without a message.
								if (jObject.getBoolean("success")) {
									Toasts.showShort(FragMyVehicleAduitDetail.this, jObject.getString("msg"));
									FragMyVehicleAduitDetail.this.finish();// 关闭该Activity
									// 发送广播
									Intent intent = new Intent("com.vehiclemanagement.FragMyVehicleAduitDetail");
									sendBroadcast(intent);
								} else {// msg提示
									Toasts.showShort(FragMyVehicleAduitDetail.this,
											jObject.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
			});
		} else {
			Toasts.showShort(this, "网络不可用！");
		}
	}
	
	// 自定义dialog
	private void alertDialog(String msg, final int flag) {
		// The dialog uses a transparent theme, has no title, and cannot be dismissed with back or
		// an outside tap, so only its buttons close it.
		final AlertDialog aDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(FragMyVehicleAduitDetail.this,
						R.style.Theme_Transparent)).create();
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.personal_exit, null);
        aDialog.setView(view);
		aDialog.setCancelable(false);
		aDialog.show();
		Window window = aDialog.getWindow();
		// setContentView runs after show because the window's content exists only then; the
		// findViewById calls below search this layout.
		window.setContentView(R.layout.personal_exit);
		TextView tv_msg = (TextView) aDialog.findViewById(R.id.tv_msg);
		Button btnYes = (Button) aDialog.findViewById(R.id.btnToExit);
		Button btnNo = (Button) aDialog.findViewById(R.id.btnToquxiaoExit);
		tv_msg.setText(msg);
		//确认
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag == 1){//1:审核
					//判断是否选择了是否通过
					if (TextUtils.isEmpty(tongyi1)) {
						Toasts.showShort(FragMyVehicleAduitDetail.this, "请选择是否通过");
					} else {
						aDialog.dismiss();
						commitLeave(leave.getId());
					}
				}
				
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongyi_ve:
			tongyi1 = tongyi.getText().toString();
			break;
		case R.id.butongyi_ve:
			tongyi1 = butongyi.getText().toString();
			break;
		}

	}

}
