/*
 * Shows a splash layout, waits one second on a background thread, then opens Login if no user id
 * is stored or MainActivity if one is. It finishes itself in either case, so Back does not return
 * to the splash.
 */
package com.evvozo.model.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.SPUserInfo;

public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__first);
		//开启
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					//如果sp里面有userid 如果不为tempty，说明以前登陆过，那么就直接跳过登陆页面，进入到主页面
					if (TextUtils.isEmpty(SPUserInfo.getInstance(FirstActivity.this).getUserId())) {
						startActivity(new Intent(FirstActivity.this, Login.class));
						finish();
					}else{
						startActivity(new Intent(FirstActivity.this, MainActivity.class));
						finish();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// If the sleep is interrupted, neither screen opens and the splash stays on
					// screen.
					System.out.println("thread sleep failed");
				}
			}
		}.start();
	}
}
