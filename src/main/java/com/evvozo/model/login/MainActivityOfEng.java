/*
 * Home screen for the engineering role. On creation it checks the server for a newer app version,
 * wires three tiles and an exit button, and loads notices into a scrolling ticker. Notices come
 * from the server when a network is available and are cached in the local database. When offline,
 * the screen shows the first three cached notices instead. The tiles and ticker all open
 * MainFrameToEng, passing an integer "FragName" extra. The back key needs two presses within two
 * seconds to leave the app.
 */
package com.evvozo.model.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.Notice;
import com.evvozo.model.frame.MainFrameToEng;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ExitApplication;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.fliptextview.FlipTextView;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.EntityVersion;
import com.evvozo.utils.update.VersionUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class MainActivityOfEng extends ActivityFrame implements
		ActivityFrame.MyOnItemClick {
	/**
	 * Static, so the pending-exit flag is shared by every instance of this screen; exitBy2Click
	 * sets it and a timer clears it.
	 */
	private static Boolean isExit = false;
	private FlipTextView flip_txt;// 消息提醒
	/**
	 * Written by initDate and read immediately to choose between the server and the local cache.
	 */
	private static Boolean isNetworkAvailable;
	private List<Notice> notice;
	private LinearLayout ll_fliptext;
	private LinearLayout eng_center;
	private LinearLayout eng_repair;
	private LinearLayout ll_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initDate, because the offline branch of initDate calls
		// flip_txt.setData synchronously and would find the field still null.
		initTopBar(R.layout.main_of_eng_new, this);
		getVersion();
		initView();
		initDate();
	}

	/**
	 * Tapping any ticker entry opens the same FragName 0 page; the clicked position is not used.
	 */
	private FlipTextView.ItemDataListener itemDataListener = new FlipTextView.ItemDataListener() {

		@Override
		public void onItemClick(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("FragName", 0);
			openActivity(MainFrameToEng.class, bundle);
		}
	};

	private void initView() {
		ll_fliptext = (LinearLayout) findViewById(R.id.ll_fliptext);
		flip_txt = (FlipTextView) findViewById(R.id.flip_txt);
		eng_repair = (LinearLayout) findViewById(R.id.eng_repair);
		eng_center = (LinearLayout) findViewById(R.id.eng_center);
		ll_text = (LinearLayout) findViewById(R.id.ll_exit);

		eng_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 2);
				Intent intent = new Intent(MainActivityOfEng.this,
						MainFrameToEng.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		eng_repair.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 1);
				Intent intent = new Intent(MainActivityOfEng.this,
						MainFrameToEng.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Logging out clears the stored user info before opening Login, so later requests no
		// longer carry the old host or user id.
		ll_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPUserInfo.getInstance(MainActivityOfEng.this).clear();
				openActivity(Login.class, null);
			}
		});
	}

	private void initDate() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		System.out.println("====================isNetworkAvailable:"
				+ isNetworkAvailable);
		String url = XutilsTask.makeUrl(this,
				SPUserInfo.getInstance(this).getHost() + "/mobile/notice");
		RequestParams params = new RequestParams(url);
		// The notice request is scoped to the current user through the uid query parameter.
		params.addQueryStringParameter("uid",
				SPUserInfo.getInstance(this).getUserId());
		if (isNetworkAvailable) {
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// An HTML page in place of JSON is treated as a broken session: the user is
					// sent back to Login and this screen stays open.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(MainActivityOfEng.this, "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(MainActivityOfEng.this,
								Login.class);
						startActivity(_intent);
					} else if (!result.isEmpty()) {
						// The server's relogin marker also sends the user to Login, but this
						// screen is finished as well.
						if (result.equals("SXSYZX_RELOGOIN")) {
							openActivity(Login.class, null);
							MainActivityOfEng.this.finish();
						} else {
							notice = JSONArray.parseArray(result, Notice.class);
							if (notice.size() != 0) {
								// 对对象集合进行操作，过滤掉空数据
								List<Notice> noticeList = new ArrayList<Notice>();
								// Entries with an empty title or content are removed from notice
								// in place, and i is decremented so that the element sliding into
								// slot i is not skipped. For example, with [A, blank, C]: A is
								// kept at i=0; the blank is removed at i=1, i drops to 0 and then
								// steps back to 1, which now holds C.
								for (int i = 0; i < notice.size(); i++) {
									if (TextUtils.isEmpty(notice.get(i).getTitle())
											|| TextUtils.isEmpty(notice.get(i).getNeiRong())) {
										notice.remove(i);
										i--;
									} else {
										noticeList.add(notice.get(i));
									}
									// The check runs after each addition, so the loop stops once
									// 31 valid notices are collected.
									if (noticeList.size() > 30) {
										break;
									}
								}
								try {
									DbUtil dbUtil = new DbUtil();
									// The cache is wiped before saving, so it holds only the
									// notices from this latest response.
									dbUtil.deleteAll(Notice.class);
									for (int j = 0; j < noticeList.size(); j++) {
										// Only id, title, content, add date and author are copied
										// into each fresh Notice; any other parsed fields are not
										// stored.
										Notice noticeItem = new Notice();
										noticeItem.setId(noticeList.get(j).getId());
										noticeItem.setTitle(noticeList.get(j).getTitle());
										noticeItem.setNeiRong(noticeList.get(j).getNeiRong());
										noticeItem.setAddDate(noticeList.get(j).getAddDate());
										noticeItem.setAddUserName(noticeList.get(j).getAddUserName());
										dbUtil.saveOrUpdate(noticeItem);
									}
								} catch (DbException e) {
									System.out.println("==================数据保存出错"
											+ e.toString());
									e.printStackTrace();
								}
								flip_txt.setData(noticeList, itemDataListener,
										ll_fliptext);
							} else {
								Toasts.showShort(MainActivityOfEng.this,
										"没有匹配数据！");
							}
						}
					}
				}
			});
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			// 如果第一次打开，提示没有数据
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(MainActivityOfEng.this, "没有匹配的数据！");
				// 如果不是第一次打开，去缓存中读取
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					List<Notice> notices = dbUtil.findAll(Notice.class);
					if (!notices.isEmpty()) {
						// 只保留前三条
						for (int i = notices.size() - 1; i >= 3; i--) {
							notices.remove(i);
						}
						flip_txt.setData(notices, itemDataListener, flip_txt);
					} else {
						Toasts.showShort(MainActivityOfEng.this, "没有匹配的数据！");
					}
				} catch (DbException e) {
					System.out.println("=====================e:" + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查wifi网络是否已连接或正在连接
	 */
	private boolean chechNewWorkState() {
		// Returns true only when WiFi is CONNECTED or CONNECTING; any exception, including a
		// missing WiFi NetworkInfo, leaves the result false.
		boolean flag = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = conn.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				flag = true;
			}
		} catch (Exception e) {
			System.out.println("============联网状态e:" + e.toString());
		}

		return flag;
	}

	/**
	 * 获取版本信息，作升级用
	 */
	private void getVersion() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost() + "/mobile/getMobileVersion");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("id", "1");
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				SharePreferenceUtil sp = new SharePreferenceUtil(
						MainActivityOfEng.this);
				SharedPreferences.Editor editor = sp.getSP().edit();
				try {
					// The version code is widened to double, so the comparisons below are numeric
					// against the server's int.
					double localVersion = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
					EntityVersion version = JSON.parseObject(result,
							EntityVersion.class);
					int serviceVersion = version.getVersionCode();

					String strInfo = "";
					if (!TextUtils.isEmpty(version.getModifyContent())) {
						strInfo = version.getModifyContent();
					}
					System.out.println(localVersion + "----" + serviceVersion);
					// A lower local version starts VersionUpdate, with the download URL built as
					// PRE_HOST plus downloadUrl, and tells it whether WiFi is up. Both this case
					// and an equal version record the server version as currentVersion.
					if (localVersion < serviceVersion) {
						VersionUpdate veUpdate = new VersionUpdate(
								MainActivityOfEng.this,
								version.getPRE_HOST() + version.getDownloadUrl());
						veUpdate.checkUpdateInfo(strInfo,
								chechNewWorkState());
						// sp保存当前服务器版本
						editor.putInt("currentVersion", serviceVersion)
								.commit();
						editor.putBoolean("firstOpen", true);
					} else if (localVersion == serviceVersion) {
						editor.putInt("currentVersion", serviceVersion)
								.commit();
						editor.putBoolean("firstOpen", true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The version request is skipped entirely when offline, so no update prompt can appear
		// then.
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		}
	}

	/**
	 * 点击注销，跳转到登陆界面
	 */
	public void loginCut() {
		openActivity(Login.class, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// Returns false for every key, including back, after any double-press handling.
		return false;
	}

	private void exitBy2Click() {
		// First press: warns and starts a 2000 ms timer that clears the flag. A second press
		// before it fires goes to the launcher home and then asks ExitApplication to close the
		// app; a press after it fires starts over.
		if (!isExit) {
			isExit = true;
			Toasts.showShort(MainActivityOfEng.this, "再按一次退出程序");
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancelling the timer inside its own task ends the timer thread once the
					// single run completes.
					tExit.cancel();
				}
			}, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			ExitApplication.getInstance().exitApp();
		}
	}

	@Override
	public void click(int pos, String str) {
		// Only position 0 is handled; it logs out to the login screen, and other positions do
		// nothing.
		switch (pos) {
		case 0:
			// 回到登录界面
			loginCut();
			break;
		}
	}
}
