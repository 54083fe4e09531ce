/*
 * Shows one leave request handed in through the launching Intent under the "leave" extra, and lets
 * the user enable, delete or withdraw it. onCreate binds the views, reads the Leave object, then
 * getData fills the text fields and uses the apply status string to pick which action panel shows.
 * Each button opens a confirm dialog through alertDialog with flag 1, 2 or 3, and its confirm
 * button calls commitLeave, deleteLeave or recallLeave. Each of these sends an xUtils GET; a reply
 * that contains an HTML doctype sends the user to Login, while a parsed JSON reply closes this
 * screen and broadcasts the "com.leave.FragBegLeave" action.
 */
package com.evvozo.model.leave;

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
import com.evvozo.entity.Leave;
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
 * Description:我的请假详细信息
 */
public class FragMyLeaveDetail extends ActivityFrame {
	private TextView tvLeaveName, tvApplyTime, tvLeaveType, tvReason, tvDays, tvFgSuggestion, tvBmSuggestion, tvYSuggestion;
	private Leave leave;
	private LinearLayout lF, lBm, lY,leaveLayout,recallLayout;
	private Button leaveCommit,leaveDelete,recallButton;
	/**
	 * cancelable holds the delete request; cancelable1 is shared by the commit and recall
	 * requests, so starting one replaces the other's handle.
	 */
	private Cancelable cancelable,cancelable1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_leavehistorycontent, this);
		initView();
		// Read after initView but before getData, which calls getters on leave at once; without
		// the extra, getData throws a NullPointerException.
		leave = (Leave)getIntent().getSerializableExtra("leave");
		getData();
	}

	private void initView() {
		tvLeaveName = (TextView)findViewById(R.id.tv_qingjiaren);
		tvApplyTime = (TextView)findViewById(R.id.tv_shengqingshijian);
		tvLeaveType = (TextView)findViewById(R.id.tv_qingjialeixing);
		tvReason = (TextView)findViewById(R.id.tv_qingjiayuanyin);
		tvDays = (TextView)findViewById(R.id.tv_qingjiatianshu);
		tvFgSuggestion = (TextView)findViewById(R.id.tv_fenguanlingdao);
		tvBmSuggestion = (TextView)findViewById(R.id.tv_bumenlingdao);
		tvYSuggestion = (TextView)findViewById(R.id.tv_yuanlingdao);
		lF = (LinearLayout)findViewById(R.id.ll_fg);
		lBm = (LinearLayout)findViewById(R.id.ll_bm);
		lY = (LinearLayout)findViewById(R.id.ll_y);
		leaveLayout = (LinearLayout)findViewById(R.id.leave_ll);
		recallLayout = (LinearLayout)findViewById(R.id.recall_ll);
		leaveCommit = (Button)findViewById(R.id.leave_commit);
		leaveDelete = (Button)findViewById(R.id.leave_delete);
		recallButton = (Button)findViewById(R.id.recall_button);
		leaveCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog("确认要启用假条吗？", 1);
			}
		});
		leaveDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog("确认要删除吗？", 2);
			}
		});
		recallButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog("确认要撤回吗？", 3);
			}
		});
	}
	
	private void getData() {
		// The applicant name comes from the stored user info, not from the Leave object, so it
		// always shows the signed-in user.
		tvLeaveName.setText(SPUserInfo.getInstance(this).getUserName());
		tvApplyTime.setText(leave.getApplyTime());
		tvLeaveType.setText(leave.getLeaveType());
		tvDays.setText(leave.getLeaveDayNumber());
		tvReason.setText(leave.getReason());
		// TextUtils.isEmpty counts null as empty, so a missing suggestion hides its row; rows are
		// only ever hidden here, never made visible.
		if(TextUtils.isEmpty(leave.getBmSuggestion())) {
			lBm.setVisibility(View.GONE);
		}else {
			tvBmSuggestion.setText(leave.getBmSuggestion());
		}
		if(TextUtils.isEmpty(leave.getFgSuggestion())) {
			lF.setVisibility(View.GONE);
		}else {
			tvFgSuggestion.setText(leave.getFgSuggestion());
		}
		if(TextUtils.isEmpty(leave.getYSuggestion())) {
			lY.setVisibility(View.GONE);
		}else {
			tvYSuggestion.setText(leave.getYSuggestion());
		}
		// Only the status "未提交请假" shows the enable/delete panel; any other value, null included,
		// hides it.
		if("未提交请假".equals(leave.getApplyStatus())) {
			leaveLayout.setVisibility(View.VISIBLE);
		}else {
			leaveLayout.setVisibility(View.GONE);
		}
		// Equals is called on the literals, so a null status is safe here and falls into the else
		// branch. For example, a null status hides leaveLayout above and shows recallLayout, while
		// "通过审核" hides both panels.
		if("未提交请假".equals(leave.getApplyStatus()) || "通过审核".equals(leave.getApplyStatus()) || "审核未通过".equals(leave.getApplyStatus())) {
			recallLayout.setVisibility(View.GONE);
		}else {
			recallLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * The id argument is not read; the request body uses leave.getId(), which is the same value
	 * alertDialog passes in.
	 */
	private void commitLeave(String id) {
		XutilsTask xutils = new XutilsTask();
		boolean avaiable = xutils.isNetworkAvailable(this);
		if(avaiable){
			// The host comes from stored user info and goes through XutilsTask.makeUrl, unlike
			// recallLeave, which uses a constant host.
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobileLeave/mUseExecution");
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("id", leave.getId());
			cancelable1 = x.http().get(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"请求被取消："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this,"请求被取消！");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("================"+"请求失败："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this,"请求失败！");
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					// onFinished cancels the same handle after every outcome, so the request is
					// also cancelled after success or error.
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("============="+"result:"+result);
					// A null or empty reply does nothing: no toast, and the screen stays open.
					if (!TextUtils.isEmpty(result)) {
						// An HTML page instead of JSON is taken as a lost login session, so the
						// user is sent to Login and this screen closes.
						if(result.contains("<!DOCTYPE html>")){
							Toasts.showShort(FragMyLeaveDetail.this, "与服务器连接异常，请重新登陆！");
							// 跳转界面
							Intent intent_Login = new Intent(FragMyLeaveDetail.this, Login.class);
							startActivity(intent_Login);
							FragMyLeaveDetail.this.finish();
						}else{	
							try {
								JSONObject jObject = new JSONObject(result);
								// A missing "success" key throws JSONException, which leads to the
								// failure toast and leaves the screen open. When success is true,
								// the message is shown only if it equals the exact text "流程启动成功。".
								if (!jObject.getBoolean("success")) {
									Toasts.showShort(FragMyLeaveDetail.this, "启用假条失败！");
								} else {
									if("流程启动成功。".equals(jObject.getString("msg"))) {
										Toasts.showShort(FragMyLeaveDetail.this, jObject.getString("msg"));
									}
								}
								// Once "success" has been read, the screen closes and the
								// broadcast goes out whether success was true or false, so any
								// receiver listening for this action can reload its list.
								FragMyLeaveDetail.this.finish();
								Intent intent = new Intent("com.leave.FragBegLeave");
								sendBroadcast(intent);
							} catch (JSONException e) {
								e.printStackTrace();
								Toasts.showShort(FragMyLeaveDetail.this, "启用假条失败！");
							}
						}
					}
				}
			});
		}
		else{
			Toasts.showShort(this, "网络不可用！");
		}
	}
	
	
	private void deleteLeave(String id) {
		XutilsTask xutils = new XutilsTask();
		boolean avaiable = xutils.isNetworkAvailable(this);
		if(avaiable){
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobileLeave/mDeleteLeave");
			RequestParams params = new RequestParams(url);
			// Delete sends the id as a query string parameter, while commit and recall send it as
			// a body parameter.
			params.addQueryStringParameter("id", id);
			cancelable = x.http().get(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("============="+"请求被取消："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this, "请求被取消");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("================"+"请求失败："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this, "请求被失败");
					cancelable.cancel();
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)) {
						if(result.contains("<!DOCTYPE html>")){
							Toasts.showShort(FragMyLeaveDetail.this, "与服务器连接异常，请重新登陆！");
							// 跳转界面
							Intent intent_Login = new Intent(FragMyLeaveDetail.this, Login.class);
							startActivity(intent_Login);
							FragMyLeaveDetail.this.finish();
						}else{	
							try {
								JSONObject jObject = new JSONObject(result);
								// The "success" flag is not checked: any JSON reply with a "msg"
								// key shows that message, closes the screen and broadcasts. If
								// "msg" is missing, the user sees the delete-failure toast
								// instead.
								String string = jObject.getString("msg");
								Toasts.showShort(FragMyLeaveDetail.this, string);
								FragMyLeaveDetail.this.finish();
								Intent intent = new Intent("com.leave.FragBegLeave");
								sendBroadcast(intent);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("=============="+"删除失败："+e.toString());
								Toasts.showShort(FragMyLeaveDetail.this, "删除失败！");
							}
						}
					}
				}
			});
		}
		else{
			Toasts.showShort(this, "网络不可用！");
		}
	}
	
	private void recallLeave(String id) {
		XutilsTask xutils = new XutilsTask();
		boolean avaiable = xutils.isNetworkAvailable(this);
		if(avaiable){
			// The URL uses Constant.REAL_HOST directly, so this request ignores the host saved in
			// SPUserInfo and skips makeUrl.
			String url = Constant.REAL_HOST+"/mobileLeave/mWithdrawLeave";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("id", id);
			System.out.println("=============="+"请求参数："+id);
			cancelable1 = x.http().get(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"请求被取消："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this,"请求被取消！");
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("================"+"请求失败："+arg0.toString());
					Toasts.showShort(FragMyLeaveDetail.this,"请求失败！");
					cancelable1.cancel();
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)) {
						if(result.contains("<!DOCTYPE html>")){
							Toasts.showShort(FragMyLeaveDetail.this, "与服务器连接异常，请重新登陆！");
							// 跳转界面
							Intent intent_Login = new Intent(FragMyLeaveDetail.this, Login.class);
							startActivity(intent_Login);
							FragMyLeaveDetail.this.finish();
						}else{	
							try {
								JSONObject jObject = new JSONObject(result);
								// Both branches show the server's "msg", so success only decides
								// nothing visible. A missing "success" or "msg" key ends in the
								// withdraw-failure toast.
								if (!jObject.getBoolean("success")) {
									Toasts.showShort(FragMyLeaveDetail.this, jObject.getString("msg"));
								} else {
									Toasts.showShort(FragMyLeaveDetail.this, jObject.getString("msg"));
								}
								FragMyLeaveDetail.this.finish();
								Intent intent = new Intent("com.leave.FragBegLeave");
								sendBroadcast(intent);
							} catch (JSONException e) {
								e.printStackTrace();
								Toasts.showShort(FragMyLeaveDetail.this, "撤回失败！");
							}
						}
					}
				}
			});
		}
		else{
			Toasts.showShort(this, "网络不可用！");
		}
	}
	
	/**
	 * flag selects the action run on confirm: 1 enables the leave, 2 deletes it and 3 withdraws
	 * it.
	 */
	private void alertDialog(String msg, final int flag){
		final AlertDialog aDialog = new AlertDialog.Builder(new ContextThemeWrapper(
				this, R.style.Theme_Transparent)).create();
		// 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature()这一句话一定要写到后面提到的getWindow().setContentView
		// 之前，否则就会报错了
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.personal_exit, null);
		aDialog.setView(view);
		// The dialog cannot be closed by the back key or an outside touch, so only the two buttons
		// end it.
		aDialog.setCancelable(false);
		aDialog.show();// 把AlertDialog显示出来
		// Setting the content view after show replaces the window content, so the views below must
		// be looked up on aDialog after this call.
		aDialog.getWindow().setContentView(R.layout.personal_exit);// 为这个对话框设置布局
		// 获取“确认”、“取消”按钮并设置单击侦听器，确认后按flag执行对应操作
		TextView tv_msg = (TextView)aDialog.findViewById(R.id.tv_msg);
		final Button btnYes = (Button) aDialog.findViewById(R.id.btnToExit);
		Button btnNo = (Button)aDialog.findViewById(R.id.btnToquxiaoExit);
		tv_msg.setText(msg);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is already gone when the request's toast or
				// the finish that follows it happens.
				aDialog.dismiss();
				// A flag other than 1, 2 or 3 only dismisses the dialog.
				if(flag == 1){
					commitLeave(leave.getId());
				}else if(flag == 2) {
					deleteLeave(leave.getId());
				}else if(flag == 3) {
					recallLeave(leave.getId());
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
	
}
