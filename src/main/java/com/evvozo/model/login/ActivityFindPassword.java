/*
 * Screen that recovers a login by sending a name, ID card number and guardian name to the server's
 * resetLoginPwd endpoint, then showing the user name and password it returns. The click handler
 * checks the fields in a fixed order and stops at the first problem with a toast. Otherwise it
 * hides any earlier result and issues the request through XutilsTask, but only if the network is
 * available. The callback turns several fixed reply strings into toasts and treats any other
 * non-empty reply as "username,password".
 */
package com.evvozo.model.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.IDCard;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.xutils.http.RequestParams;

public class ActivityFindPassword extends ActivityFrame {
	
	private EditText userName, idcardno,parentUsername;
	private TextView usernameResult, newPwdResult;
	private Button resetLoginPwd;
	private LinearLayout layoutResetPwdResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_find_pwd, this);		
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		userName = (EditText) findViewById(R.id.et_userName);
		idcardno = (EditText) findViewById(R.id.et_idcardno);
		parentUsername = (EditText) findViewById(R.id.et_parent_username);		
		usernameResult = (TextView) findViewById(R.id.tv_username_result);
		newPwdResult = (TextView) findViewById(R.id.tv_new_pwd_result);
		resetLoginPwd = (Button) findViewById(R.id.reset_login_pwd);
		layoutResetPwdResult = (LinearLayout) findViewById(R.id.layout_reset_pwd_result);
		resetLoginPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Fields are trimmed before each check, so input of only spaces counts as empty.
				// The order is: name, ID number present, ID number passes IDCard.verify, guardian
				// name.
				if (TextUtils.isEmpty(userName.getText().toString().trim())) {
					Toasts.showShort(ActivityFindPassword.this,"请输入姓名！");
				} else if(TextUtils.isEmpty(idcardno.getText().toString().trim())){
					Toasts.showShort(ActivityFindPassword.this,"请输入身份证号！");
				} else if(!new IDCard().verify(idcardno.getText().toString().trim())){
					Toasts.showShort(ActivityFindPassword.this,"请输入正确的身份证号！");
				} else if(TextUtils.isEmpty(parentUsername.getText().toString().trim())){
					Toasts.showShort(ActivityFindPassword.this,"请输入监护人姓名！");
				} else {				
				    // Hides the previous result so earlier credentials are not left on screen
				    // while the new request runs.
				    layoutResetPwdResult.setVisibility(View.GONE);
					getResetLoginPwd();
				}				
			}
		});
	}
	
	private void getResetLoginPwd() {
		// The stored host plus the endpoint path is passed through XutilsTask.makeUrl before being
		// used as the request URL.
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/resetLoginPwd");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("idcardno", idcardno.getText().toString().trim());
		params.addQueryStringParameter("userName", userName.getText().toString().trim());
		// The guardian name is sent under the query key parentName.
		params.addQueryStringParameter("parentName", parentUsername.getText().toString().trim());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
			
				// An empty or null reply gets the same message as the literal "false".
				if (!TextUtils.isEmpty(result)) {
					if ("false".equals(result)) {
						Toasts.showShort(ActivityFindPassword.this,"信息有误，请重新输入！");
					}else if ("unsuccess".equals(result)) {
						Toasts.showShort(ActivityFindPassword.this,"网络异常，重置密码失败!");
					}else if ("与服务器连接异常，请重新登陆！".equals(result)) {
						Toasts.showShort(ActivityFindPassword.this,result);
					}else {
						// The reply is split on commas: the first part is the user name and the
						// second the password. For example, "abc,123456" shows abc and 123456.
						String[] resultStrings = result.split(",");
						layoutResetPwdResult.setVisibility(View.VISIBLE);
						usernameResult.setText("用户名："+resultStrings[0]);
						newPwdResult.setText("密码："+resultStrings[1]);
					}
			
				} else {
					Toasts.showShort(ActivityFindPassword.this,"信息有误，请重新输入！");
				}
			}
		});
		// Without a network connection no request is sent, and only a toast is shown.
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			Toasts.showShort(this,"没有网络连接请检查网络！");
		}
	}
}
