/*
 * Shows one vehicle-use record handed in through the launching Intent and lets the user confirm
 * that the vehicle is returned. onCreate builds the screen, binds views and listeners in initView,
 * reads the "leave" extra, then getData fills the fields and hides the action panels according to
 * the record status. The commit button opens a confirmation dialog, and its Yes button calls
 * commitLeave, which sends the record id to the server with an xUtils GET request. A JSON success
 * closes the screen and sends a broadcast, while an HTML reply sends the user to Login.
 */
package com.evvozo.model.vehiclemanagement;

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

public class FragMyVehicleReturnDetail extends ActivityFrame implements
		OnClickListener {
	/**
	 * Read from the "leave" extra in onCreate, then used by getData and later by the dialog's Yes
	 * handler to get the id to send.
	 */
	private ClglSendChecked leave;

	private LinearLayout leaveLayout, ll_tongguo;

	private TextView tvLeaveName, tvApplyTime, tvLeaveType, tvReturn, tvDays,
			tvReason, tvBmSuggestion, tvFgSuggestion,tv_jiashi;
	private TextView tvYSuggestion;
	private Button recallButton, leaveCommit, leaveDelete;
	private String tongyi1;
	private LinearLayout lF;
	private LinearLayout lBm;
	private LinearLayout lY;

	/**
	 * cancelable1 holds the running return request so its own callbacks can cancel it.
	 */
	private Cancelable cancelable, cancelable1;
	private RadioButton butongyi;
	private RadioButton tongyi;
	private EditText tv_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_ve_shenhecontent, this);
		initView();
		// getData dereferences this without a null check, so the launching Intent must carry the
		// "leave" extra.
		leave = (ClglSendChecked) getIntent().getSerializableExtra("leave");
		// Must run after initView and after leave is set, because it writes into the bound views
		// from the record.
		getData();
	}

	private void initView() {
		tvLeaveName = (TextView) findViewById(R.id.tv_ve_aduit_shenqingren);
		tvApplyTime = (TextView) findViewById(R.id.tv_ve_aduit_shengqingshijian);
		tvLeaveType = (TextView) findViewById(R.id.tv_ve_his_aduit_chepaihao);
		tvReason = (TextView) findViewById(R.id.tv_ve_his_aduit_shenqingyuanyin);
		tvDays = (TextView) findViewById(R.id.tv_ve_aduit_shiyongshijian);
		tvReturn = (TextView) findViewById(R.id.tv_ve_aduit_guihuanshijian);
		tv_jiashi =(TextView) findViewById(R.id.tv_ve_aduit_jiashiren);
		tv_edit=(EditText) findViewById(R.id.mdepartment_aduit);

		lF = (LinearLayout) findViewById(R.id.ll_fg);
		lBm = (LinearLayout) findViewById(R.id.ll_bm);
		lY = (LinearLayout) findViewById(R.id.ll_ve_tongguo);
		leaveLayout = (LinearLayout) findViewById(R.id.leave_ll_ve_aduit);
		// lY is bound to the same id, so hiding ll_tongguo also hides the view lY refers to.
		ll_tongguo = (LinearLayout) findViewById(R.id.ll_ve_tongguo);
		leaveCommit = (Button) findViewById(R.id.apply_ve_commit_aduit);
		leaveDelete = (Button) findViewById(R.id.apply_ve_delete_aduit);
		recallButton = (Button) findViewById(R.id.recall_button_aduit);
		tongyi = (RadioButton) findViewById(R.id.tongyi_ve);
		butongyi = (RadioButton) findViewById(R.id.butongyi_ve);

		leaveCommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flag 1 is the only value for which the dialog's Yes button calls commitLeave.
				alertDialog("确认要归还吗？",1);
			}
		});
		// The delete button is relabelled and only closes this screen without a request.
		leaveDelete.setText("取消");
		leaveDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragMyVehicleReturnDetail.this.finish();
			}
		});
		recallButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog("确认要撤回吗？",3);
			}
		});

		// Both radio buttons go to the activity's onClick, which stores the chosen button's label
		// in tongyi1.
		tongyi.setOnClickListener(this);
		butongyi.setOnClickListener(this);
	}

	private void getData() {
		tvLeaveName.setText(leave.getPersonName());
		tvApplyTime.setText(leave.getApplytime());
		tvLeaveType.setText(leave.getCarnum());
		tv_jiashi.setText(leave.getTrvaler());
		tvDays.setText(leave.getUsetime());
		tvReturn.setText(leave.getReturntime());
		tvReason.setText(leave.getCause());
		tv_edit.setText(leave.getVerifyMemo());
		// Calling equals on the literal keeps a null status from throwing. A status of "已审核" keeps
		// the action layout and hides the pass panel, "已归还" hides both, and any other status
		// leaves the layout defaults. In both matched cases the memo field becomes unfocusable, so
		// it cannot be edited.
		if ("已审核".equals(leave.getStatus())) {
			leaveLayout.setVisibility(View.VISIBLE);
			ll_tongguo.setVisibility(View.GONE);
			tv_edit.setFocusable(false);
		} else if("已归还".equals(leave.getStatus())) {
			leaveLayout.setVisibility(View.GONE);
			ll_tongguo.setVisibility(View.GONE);
			tv_edit.setFocusable(false);
		}
	}

	private void commitLeave(String id) {
		// If the network is unavailable, only a toast is shown and no request is sent.
		Boolean b = new XutilsTask().isNetworkAvailable(this);
		if (b) {
			String baseUrl = SPUserInfo.getInstance(this).getHost();
			String url = XutilsTask.makeUrl(this, baseUrl
					+ "/mobile/updateClglSendReturnState");
			RequestParams params = new RequestParams(url);
			// The record id goes in the "ids" parameter.
			params.addBodyParameter("ids", id);
			cancelable1 = x.http().get(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("==============请求被取消：" + arg0.toString());
					Toasts.showShort(FragMyVehicleReturnDetail.this, "请求被取消！");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("================请求失败：" + arg0.toString());
					Toasts.showShort(FragMyVehicleReturnDetail.this, "请求失败！");
					// onFinished also cancels, so cancel can be reached twice after an error.
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("=============result:" + result);
					// An empty reply is ignored with no message to the user.
					if (!TextUtils.isEmpty(result)) {
						// An HTML page instead of JSON is treated as a lost session: the user is
						// sent to Login and this screen closes.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(FragMyVehicleReturnDetail.this,
									"与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(
									FragMyVehicleReturnDetail.this, Login.class);
							startActivity(intent);
							finish();
						} else {
							JSONObject jObject;
							try {
								jObject = new JSONObject(result);
								// getBoolean throws JSONException when "success" is missing or not
								// boolean, and the catch below turns that into a failure toast.
								if (jObject.getBoolean("success")) {
									Toasts.showShort(
											FragMyVehicleReturnDetail.this,
											jObject.getString("msg"));
									// The screen closes first, then an Intent with this action is
									// broadcast so any registered receiver can react to the
									// return.
									FragMyVehicleReturnDetail.this.finish();
									Intent intent = new Intent(
											"com.vehiclemanagement.FragMyReturn");
									FragMyVehicleReturnDetail.this
											.sendBroadcast(intent);
								} else {
									Toasts.showShort(
											FragMyVehicleReturnDetail.this,
											jObject.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toasts.showShort(FragMyVehicleReturnDetail.this, "请求失败！");
							}

						}
					}
				}
			});
		} else {
			Toasts.showShort(this, "网络不可用！");
		}
	}

	/**
	 * 自定义Dialog对话框
	 */
	private void alertDialog(String msg, final int flag) {

		// setCancelable(false) means only the two buttons can close this dialog.
		final android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(
				new ContextThemeWrapper(FragMyVehicleReturnDetail.this,
						R.style.Theme_Transparent)).create();
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view1 = LayoutInflater.from(FragMyVehicleReturnDetail.this)
				.inflate(R.layout.personal_exit, null);
		aDialog.setView(view1);
		aDialog.setCancelable(false);
		aDialog.show();
		// The content is set after show, and the buttons are looked up after that, so that
		// findViewById finds them in the installed layout.
		aDialog.getWindow().setContentView(R.layout.personal_exit);
		TextView tv_msg = (TextView) aDialog.findViewById(R.id.tv_msg);
		Button btnYes = (Button) aDialog.findViewById(R.id.btnToExit);
		Button btnNo = (Button) aDialog.findViewById(R.id.btnToquxiaoExit);
		tv_msg.setText(msg);

		// 给按钮添加监听
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so later toasts are not
				// covered by it.
				aDialog.dismiss();
				if (flag == 1) {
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

	@Override
	public void onClick(View v) {
		// Holds the text label, not a flag, of whichever radio button was tapped last.
		if (v.getId() == R.id.tongyi_ve) {
			tongyi1 = tongyi.getText().toString();
		} else if (v.getId() == R.id.butongyi_ve) {
			tongyi1 = butongyi.getText().toString();
		}
	}
}
