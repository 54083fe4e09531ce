/*
 * Shows one vehicle-use application record passed in through the intent extra "leave" and lets the
 * user submit, delete or recall it. onCreate binds the views and their click handlers, reads the
 * record, then fills the screen. Each button opens a confirmation dialog, and the dialog's flag
 * picks one of three network calls. Each call sends the record id in an xUtils GET request and
 * handles the reply the same way. An HTML page sends the user to Login, and a JSON reply's "msg"
 * is toasted. A true "success" closes the screen and broadcasts the action
 * "com.vehiclemanagement.FragBegLeave".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.ClglSend;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragMyVehicleDetail extends ActivityFrame {
	private TextView tvLeaveName,tvApplyTime,tvLeaveType,tvReason,tvDays,tvReturn,tvFgSuggestion,tvBmSuggestion,tvYSuggestion,tv_jiashi;
	/**
	 * Record being shown; set from the intent in onCreate, then read by getData and by the
	 * dialog's confirm handler for its id.
	 */
	private ClglSend leave;
	/**
	 * Handle of the delete request; its own onError and onFinished cancel through it.
	 */
	private Callback.Cancelable cancelable;
	/**
	 * Handle shared by the submit and recall requests; it refers to whichever of the two was
	 * started last, and both sets of callbacks cancel through it.
	 */
	private Callback.Cancelable cancelable1;
	private Button leaveCommit,leaveDelete,recallButton;
	private LinearLayout leaveLayout,recallLayout;
	private LinearLayout lF;
	private LinearLayout lBm;
	private LinearLayout lY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_ve_historycontent, this);
		// initView runs first so the text views exist when getData writes into them.
		initView();
		leave = (ClglSend)getIntent().getSerializableExtra("leave");
		// getData dereferences leave at once, so an intent without the "leave" extra fails here
		// with a NullPointerException.
		getData();
	}
	
	private void initView() {
		tvLeaveName = (TextView)findViewById(R.id.tv_ve_shenqingren);
		tvApplyTime = (TextView)findViewById(R.id.tv_ve_shengqingshijian);
		tvLeaveType = (TextView)findViewById(R.id.tv_ve_his_chepaihao);
		tvReason = (TextView)findViewById(R.id.tv_ve_his_shenqingyuanyin);
		tvDays =(TextView)findViewById(R.id.tv_ve_shiyongshijian);
		tvReturn = (TextView)findViewById(R.id.tv_ve_guihuanshijian);
		tv_jiashi = (TextView)findViewById(R.id.tv_ve_jiashiren);
		tvFgSuggestion = (TextView)findViewById(R.id.tv_fenguanlingdao);
		tvBmSuggestion = (TextView)findViewById(R.id.tv_bumenlingdao);
		tvYSuggestion = (TextView)findViewById(R.id.tv_ve_shenheyijian);
		lF = (LinearLayout) findViewById(R.id.ll_fg);
		lBm = (LinearLayout) findViewById(R.id.ll_bm);
		lY = (LinearLayout) findViewById(R.id.ll_y_ve);
		leaveLayout = (LinearLayout)findViewById(R.id.leave_ll_ve);
		recallLayout = (LinearLayout) findViewById(R.id.recall_ll);
		leaveCommit = (Button) findViewById(R.id.apply_ve_commit);
		leaveDelete = (Button) findViewById(R.id.apply_ve_delete);
		recallButton = (Button) findViewById(R.id.recall_button);
		
		// Each button only asks for confirmation; the request itself starts from the dialog's
		// confirm button.
		leaveCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog("确认要上报吗？", 1);
			}
		});
		leaveDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog("确认要删除吗？", 2);
			}
		});
		recallButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog("确认要撤回吗？", 3);
			}
		});
	}
	
	private void getData() {
		tvLeaveName.setText(leave.getPersonName());
		tvApplyTime.setText(leave.getApplytime());
		tvLeaveType.setText(leave.getCarnum());
		tv_jiashi.setText(leave.getTrvaler());
		tvDays.setText(leave.getUsetime());
		tvReturn.setText(leave.getReturntime());
		tvReason.setText(leave.getCause());
		// The review-comment row is hidden when the memo is null or empty, so no blank label
		// shows.
		if (TextUtils.isEmpty(leave.getVerifyMemo())) {
			lY.setVisibility(View.GONE);
		} else {
			tvYSuggestion.setText(leave.getVerifyMemo());
		}
		// The submit/delete bar appears only when the status equals "待上报" exactly; any other
		// status hides it. Putting the literal first means a null status hides the bar instead of
		// throwing.
		if("待上报".equals(leave.getStatus())){                 
			leaveLayout.setVisibility(View.VISIBLE);
		} else{
			leaveLayout.setVisibility(View.GONE);
		}

	}
	private void commitLeave(String id) {
		// With no network, no request is made and only a toast is shown.
		if (new XutilsTask().isNetworkAvailable(FragMyVehicleDetail.this)) {
			String s = SPUserInfo.getInstance(this).getHost()+"/mobile/updateClglSendState";
			// The host comes from the stored user info, and XutilsTask.makeUrl builds the final
			// address from it.
			String url = XutilsTask.makeUrl(FragMyVehicleDetail.this, s);
				RequestParams params = new RequestParams(url);
				// The id goes in the body of this GET request under the name "ids", while delete
				// puts the same name in the query string.
				params.addBodyParameter("ids", id);
				// The handle is kept in cancelable1 so the callbacks below can cancel it.
				cancelable1=	x.http().get(params, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
						System.out.println("==============请求被取消："+arg0.toString());
						Toasts.showShort(FragMyVehicleDetail.this, "请求被取消！");
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						System.out.println("================请求失败："+arg0.toString());
						Toasts.showShort(FragMyVehicleDetail.this, "请求失败！");
						cancelable1.cancel();
					}

					@Override
					public void onFinished() {
						// xUtils calls onFinished after success, error or cancel, so the stored
						// handle is cancelled once the request is over.
						cancelable1.cancel();
					}

					@Override
					public void onSuccess(String result) {
						System.out.println("=============result:"+result);
						if(!TextUtils.isEmpty(result)){
							// An HTML page in place of JSON is read as a lost session, so the user
							// is sent to Login and this screen closes.
							if(result.contains("<!DOCTYPE html>")){
								Toasts.showShort(FragMyVehicleDetail.this, "与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(FragMyVehicleDetail.this,Login.class);
								startActivity(intent);
								finish();
							}else{
								try {
									// A reply without "success" or "msg" throws JSONException,
									// which is only printed, so the user sees no toast in that
									// case.
									JSONObject jObject = new JSONObject(result);
									if(jObject.getBoolean("success")){
										Toasts.showShort(FragMyVehicleDetail.this,jObject.getString("msg"));
										
									}else{
										Toasts.showShort(FragMyVehicleDetail.this,jObject.getString("msg"));
									}
									// This closes the screen and sends the refresh broadcast
									// only when "success" is true, as delete and recall do.
									if(jObject.getBoolean("success")){
										finish();
										Intent intent = new Intent("com.vehiclemanagement.FragBegLeave");
										sendBroadcast(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
						
					});

			
		} else {
			Toasts.showShort(FragMyVehicleDetail.this, "网络不可用！");
		}
	}
	private void deleteLeave(String id) {
		if (new XutilsTask().isNetworkAvailable(FragMyVehicleDetail.this)) {
			String s = SPUserInfo.getInstance(this).getHost()+"/mobile/deleteClglSend";
			String url = XutilsTask.makeUrl(FragMyVehicleDetail.this, s);
			RequestParams params = new RequestParams(url);
			// Here the id travels as the query-string parameter "ids".
			params.addQueryStringParameter("ids", id);
			cancelable =x.http().get(params, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException arg0) {
							System.out.println("=============请求被取消："+arg0.toString());
							Toasts.showShort(FragMyVehicleDetail.this, "请求被取消");
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							System.out.println("================请求失败："+arg0.toString());
							Toasts.showShort(FragMyVehicleDetail.this, "请求被失败");
							cancelable.cancel();
						}

						@Override
						public void onFinished() {
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String result) {
							// An empty reply is ignored without any message to the user.
							if(!TextUtils.isEmpty(result)){
								if(result.contains("<!DOCTYPE html>")){
									Toasts.showShort(FragMyVehicleDetail.this, "与服务器连接异常，请重新登陆！");
									Intent intent = new Intent(FragMyVehicleDetail.this,Login.class);
									startActivity(intent);
									finish();
								}else{
									System.out.println("是否成功====+"+result);
									try {
										JSONObject jObject = new JSONObject(result);
										// Only a true "success" closes the screen and broadcasts.
										// A false one just shows the server's "msg" and keeps the
										// record open for another try.
										if(jObject.getBoolean("success")){
											Toasts.showShort(FragMyVehicleDetail.this, jObject.getString("msg"));
											finish();
											Intent intent = new Intent("com.vehiclemanagement.FragBegLeave");
											sendBroadcast(intent);
										}else{
											Toasts.showShort(FragMyVehicleDetail.this, jObject.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										System.out.println("==============删除失败："+e.toString());
									}
								}
							}
						}
					});

			
		} else {
			Toasts.showShort(FragMyVehicleDetail.this, "网络不可用！");
		}
	}
	private void recallLeave(String id) {
		if (new XutilsTask().isNetworkAvailable(FragMyVehicleDetail.this)) {
			// Recall builds its address from Constant.REAL_HOST directly, without the stored host
			// or makeUrl, and names the parameter "id" rather than "ids".
			String s = Constant.REAL_HOST+"/mobileLeave/mWithdrawLeave";
			RequestParams params = new RequestParams(s);
			params.addBodyParameter("id", id);
			System.out.println("==============请求参数："+id);
			// This overwrites cancelable1, the same field commitLeave uses.
			cancelable1= x.http().get(params, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException arg0) {
							System.out.println("==============请求被取消："+arg0.toString());
							Toasts.showShort(FragMyVehicleDetail.this, "请求被取消！");
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							System.out.println("================请求失败："+arg0.toString());
							Toasts.showShort(FragMyVehicleDetail.this, "请求失败！");
							cancelable1.cancel();
						}

						@Override
						public void onFinished() {
							cancelable1.cancel();
						}

						@Override
						public void onSuccess(String result) {
							if(!TextUtils.isEmpty(result)){
								// The raw reply is logged before the HTML check, so login-page
								// replies are logged too.
								System.out.println("是否成功====+"+result);
								if(result.contains("<!DOCTYPE html>")){
									Toasts.showShort(FragMyVehicleDetail.this, "与服务器连接异常，请重新登陆！");
									Intent intent = new Intent(FragMyVehicleDetail.this,Login.class);
									startActivity(intent);
									finish();
								}else{
									try {
										JSONObject jObject = new JSONObject(result);
										if(jObject.getBoolean("success")){
											Toasts.showShort(FragMyVehicleDetail.this,jObject.getString("msg"));
											finish();
											Intent intent = new Intent("com.vehiclemanagement.FragBegLeave");
											sendBroadcast(intent);
										}else{
											Toasts.showShort(FragMyVehicleDetail.this,jObject.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
			
		} else {
			Toasts.showShort(FragMyVehicleDetail.this, "网络不可用！");
		}
	}
	/**
	 * Builds a confirmation dialog from the personal_exit layout with msg as its text. When the
	 * user confirms, it runs the request chosen by flag; a flag other than 1, 2 or 3 does nothing.
	 */
	private void alertDialog(String msg,final int flag){

		final AlertDialog aDialog = new AlertDialog.Builder(new ContextThemeWrapper(FragMyVehicleDetail.this, R.style.Theme_Transparent)).create();

		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view1 = LayoutInflater.from(this).inflate(R.layout.personal_exit, null);
		aDialog.setView(view1);
		// With setCancelable(false), back presses and outside taps do not close the dialog; the No
		// button is the one place that dismisses it.
		aDialog.setCancelable(false);
		aDialog.show();
		// The lookups below run after this setContentView, so they find the text and buttons in
		// the layout now inside the dialog window.
		aDialog.getWindow().setContentView(R.layout.personal_exit);

		TextView tv_msg = (TextView)aDialog.findViewById(R.id.tv_msg);//提示的文字描述
		Button btnYes = (Button) aDialog.findViewById(R.id.btnToExit);
		Button btnNo = (Button) aDialog.findViewById(R.id.btnToquxiaoExit);
		tv_msg.setText(msg);
		// Confirming starts the request but does not dismiss the dialog itself.
		btnYes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// 1: submit, 2: delete, 3: recall
				if(flag==1){
					commitLeave(leave.getId());
				}else if(flag==2){
					deleteLeave(leave.getId());
				}else if(flag==3){
					recallLeave(leave.getId());
				}
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				aDialog.dismiss();
			}
		});
	}
	
	
}
