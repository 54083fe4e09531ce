/*
 * Builds the parent's home screen and refreshes it on every resume. Three network requests
 * (version check, child's class, admission status) write their results into shared preferences
 * through callbacks, and the drawer and home tiles are rebuilt on each resume. Notices come from
 * the server when a network is available; they are filtered and cached in the local database,
 * replacing what was there, and offline the cached ones are shown instead. Menu rows and tiles
 * mostly open MainFrameToParent with an int "FragName" in the bundle to pick the screen. Two back
 * presses within two seconds leave the app.
 */
package com.evvozo.model.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.MenuEntity;
import com.evvozo.entity.Notice;
import com.evvozo.model.frame.MainFrameToParent;
import com.evvozo.model.login.adapter.AdapterMenuStu;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.model.newstudent.ActivityStuInfo1_1;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ExitApplication;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.common.fliptextview.FlipTextView;
import com.evvozo.utils.control.listview.DrawlayoutScrolly;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.EntityVersion;
import com.evvozo.utils.update.VersionUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * 	家长端 MainActivity
 *
 */
public class MainActivityOfParent extends ActivityFrame implements ActivityFrame.MyOnItemClick{
	
	/**
	 * Static, so it is shared by all instances; the first back press sets it and a timer clears it
	 * after 2000 ms.
	 */
	private static Boolean isExit = false;
	private View content;
	private View menu;
	private ImageView iv_handler;
	private ListView lvMenu;
	private FlipTextView flip_txt;
	private LinearLayout ll_fliptext;
	private LinearLayout ll_handler;
	private DrawlayoutScrolly drawLay;
	/**
	 * Overwritten by each initData call with the result of the network check.
	 */
	private static Boolean isNetworkAvailable;
	/**
	 * Parsed server notices; entries without a title or content are removed from this list in
	 * place while filtering.
	 */
	private List<Notice> notice;
	List<MenuEntity> menulist = new ArrayList<MenuEntity>();
	GridView gridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout and top bar are set here; views and listeners are looked up in initView
		// on each resume.
		initTopBar(R.layout.activity_main_parent, MainActivityOfParent.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each request is sent only when a network is available, and its result is written to
		// preferences by a callback rather than returned, so initView and initData read whatever
		// is stored when they run.
		getVersion();
		getStuClass();
		isTrueStu();
		// Views and listeners are bound again on every resume, so the drawer name and photo follow
		// the latest stored user info.
		initView();
		initData();
	}
	
	private void initView() {
		content = findViewById(R.id.content);
		ll_handler = (LinearLayout) findViewById(R.id.ll_handler);
		iv_handler = (ImageView) findViewById(R.id.iv_handler);
		drawLay = (DrawlayoutScrolly) findViewById(R.id.drawer_layout);
		// Keeps the handle icon in step when the drawer is opened or closed by a swipe rather than
		// through the handle.
		drawLay.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
				
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}
			
			@Override
			public void onDrawerOpened(View arg0) {
				iv_handler.setBackgroundResource(R.drawable.menu_open);
			}
			
			@Override
			public void onDrawerClosed(View arg0) {
				iv_handler.setBackgroundResource(R.drawable.menu_close);
			}
		});
		// The handle toggles the drawer and sets the icon directly, without waiting for the drawer
		// listener.
		ll_handler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawLay.isDrawerOpen(Gravity.LEFT)) {
					drawLay.closeDrawer(Gravity.LEFT);
					iv_handler.setBackgroundResource(R.drawable.menu_close);
				} else {
					drawLay.openDrawer(Gravity.LEFT);
					iv_handler.setBackgroundResource(R.drawable.menu_open);
				}
			}
		});
		menu = findViewById(R.id.menu);
		lvMenu = (ListView) menu.findViewById(R.id.lvMenu);
		// The adapter gets a null list; AdapterMenuStu decides which rows appear, and the click
		// positions below must match its row order.
		lvMenu.setAdapter(new AdapterMenuStu(MainActivityOfParent.this, null));
		TextView tvName = (TextView) menu.findViewById(R.id.tvName);
		tvName.setText(SPUserInfo.getInstance(MainActivityOfParent.this).getUserName());
		CircleImageView photoCircle = (CircleImageView) menu.findViewById(R.id.photoCircle);
		// A stored photo string is converted to a bitmap; otherwise a default avatar is picked by
		// stored sex, and if the sex matches neither value the layout's image stays.
		if(!TextUtils.isEmpty(SPUserInfo.getInstance(MainActivityOfParent.this).getPhoto())){
			photoCircle.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(MainActivityOfParent.this).getPhoto()));
		}else{
			if("女".equals(SPUserInfo.getInstance(MainActivityOfParent.this).getUserSex())){
				photoCircle.setImageResource(R.drawable.userinfo_girl);
			}else if("男".equals(SPUserInfo.getInstance(MainActivityOfParent.this).getUserSex())){
				photoCircle.setImageResource(R.drawable.userinfo_boy);
			}
		}
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawLay.closeDrawer(Gravity.LEFT);
				// Class committee members have an extra row at position 4 that opens nothing, so
				// every later entry shifts down by one; for example, logout is position 10 here
				// and 9 otherwise, and FragName 12 is position 6 here and 5 otherwise.
				if (SPUserInfo.getInstance(MainActivityOfParent.this).isClassCommittee()){
					if (position == 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 9);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 8);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 2) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 10);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 3) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 11);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 4) {
						// this entry opens nothing
					} else if (position == 5) {
						// A senior child always gets ActivityStuInfo; any other child gets
						// ActivityStuInfo1_1 only while the stored class id is empty.
						if (SPUserInfo.getInstance(MainActivityOfParent.this).childIsSeniorStu()) {
							openActivity(ActivityStuInfo.class, null);
						} else {
							if (TextUtils.isEmpty(SPUserInfo.getInstance(MainActivityOfParent.this).getClassId())) {
								openActivity(ActivityStuInfo1_1.class, null);
							} else {
								openActivity(ActivityStuInfo.class, null);
							}
						}
					} else if (position == 6) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 12);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 7) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 13);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 8) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 14);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 9) {
						openActivity(ActTwoDimension.class, null);
					} else if (position == 10) {
						/** 手机注销时可调 **/
						SPUserInfo.getInstance(MainActivityOfParent.this).clear();
						// Stored user info is cleared just above, so the login screen starts
						// without the previous account.
						openActivity(Login.class, null);
					}
				} else {
					// Same targets as the committee branch without the empty row, except that
					// position 4 always opens ActivityStuInfo with no senior or class id check.
					if (position == 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 9);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 8);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 2) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 10);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 3) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 11);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 4) {
						openActivity(ActivityStuInfo.class, null);
					} else if (position == 5) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 12);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 6) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 13);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 7) {
						Bundle bundle = new Bundle();
						bundle.putInt("FragName", 14);
						openActivity(MainFrameToParent.class, bundle);
					} else if (position == 8) {
						openActivity(ActTwoDimension.class, null);
					} else if (position == 9) {
						/** 手机注销时可调 **/
						SPUserInfo.getInstance(MainActivityOfParent.this).clear();
						openActivity(Login.class, null);
					}
				}
			}
		});
		// These two views receive the notice list in initData, both online and offline.
		flip_txt = (FlipTextView) content.findViewById(R.id.flip_txt);
		ll_fliptext = (LinearLayout) content.findViewById(R.id.ll_fliptext);
		// Each tile opens MainFrameToParent with a fixed FragName; values 8 and 14 are also
		// reached from the drawer.
		content.findViewById(R.id.ll_kebiao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 1);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
		content.findViewById(R.id.ll_jiaoshi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 2);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
		content.findViewById(R.id.ll_xuexipingtai).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 8);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
		content.findViewById(R.id.ll_quanzi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 3);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
		content.findViewById(R.id.ll_zaixiankaoshi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 16);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
		content.findViewById(R.id.ll_ketanglianxi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 14);
				openActivity(MainFrameToParent.class, bundle);
			}
		});
	}

	private void initData() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(MainActivityOfParent.this);
		if(isNetworkAvailable){
			String url = XutilsTask.makeUrl(MainActivityOfParent.this,
					SPUserInfo.getInstance(MainActivityOfParent.this).getHost()+"/mobile/notice");
			RequestParams params = new RequestParams(url);
			// Notices are requested for the child's id, not the parent's user id.
			params.addQueryStringParameter("uid", SPUserInfo.getInstance(MainActivityOfParent.this).getChildId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					// An HTML page in the response opens Login and leaves this activity on the
					// stack, while the SXSYZX_RELOGOIN marker below opens Login and finishes this
					// activity.
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(MainActivityOfParent.this, "与服务器连接异常，请重新登陆！");
						Intent _intent =new Intent(MainActivityOfParent.this, Login.class);
						startActivity(_intent);
					}else if (!TextUtils.isEmpty(result)) {
						if(result.contains("SXSYZX_RELOGOIN")){
							MainActivityOfParent.this.openActivity(Login.class, null);
							MainActivityOfParent.this.finish();
							return;
						}
						// The body is parsed as a JSON array of Notice; an empty array goes to the
						// toast in the else branch.
						notice = JSONArray.parseArray(result, Notice.class);
						if (notice.size() != 0) {
							List<Notice> n = new ArrayList<Notice>();
							// Valid notices are copied to n; an invalid one is removed and i is
							// stepped back so the element that shifted into its slot is still
							// checked. For [A, B without title, C]: i=0 adds A, i=1 removes B and
							// drops to 0, then the next i=1 checks C.
							for (int i = 0; i < notice.size(); i++) {
								if (!TextUtils.isEmpty(notice.get(i).getTitle())
										&& !TextUtils.isEmpty(notice.get(i).getNeiRong())) {
									n.add(notice.get(i));
								} else {
									notice.remove(i);
									i--;
								}
								// The check runs after each add, so the loop stops once n reaches
								// 31 entries.
								if (n.size() > 30) {
									break;
								}
							}
							try {
								DbUtil dbUtil = new DbUtil();
								// The cache is replaced wholesale: all stored notices are deleted,
								// then copies carrying only id, title, content, date and author
								// are saved.
								dbUtil.deleteAll(Notice.class);
								for (int i = 0; i < n.size(); i++) {
									Notice noticeItem = new Notice();
									noticeItem.setId(n.get(i).getId());
									noticeItem.setTitle(n.get(i).getTitle());
									noticeItem.setNeiRong(n.get(i).getNeiRong());
									noticeItem.setAddDate(n.get(i).getAddDate());
									noticeItem.setAddUserName(n.get(i).getAddUserName());
									dbUtil.saveOrUpdate(noticeItem);
								}
							} catch (DbException e) {
								// A database failure is only logged; the notices are still shown
								// from n below.
								System.out.println("==================数据保存出错" + e.toString());
								e.printStackTrace();
							}
							// Online, the flip text receives the whole filtered list, up to 31
							// entries.
							flip_txt.setData(n, itemDataListener, ll_fliptext);
						} else {
							Toasts.showShort(MainActivityOfParent.this, "没有匹配的数据！");
						}
					}
				}
			});
			xutilsTask.XUtilsGetTask(MainActivityOfParent.this, params);
		} else {
			// Offline on a first open there is no cache to show, so only a toast appears.
			if(SPUserInfo.getInstance(MainActivityOfParent.this).isFirstOpen()){
				Toasts.showShort(MainActivityOfParent.this, "当前网络不可用");
			}else{
				try {
					DbUtil dbUtil = new DbUtil();
					List<Notice> n = dbUtil.findAll(Notice.class);
					if (!n.isEmpty()) {
						// 只取前3条插入FlipText
						for (int i = n.size(); i > 3; i--) {
							// Removing from the end until three remain keeps the first three; with
							// five cached notices, indexes 4 and 3 go and 0 to 2 stay. Lists of
							// three or fewer are left whole.
							n.remove(i - 1);
						}
						flip_txt.setData(n, itemDataListener, ll_fliptext);
					} else {
						Toasts.showShort(MainActivityOfParent.this, "没有匹配的数据！");
					}
				} catch (Exception e) {
					// Any failure while reading the cache is only logged and nothing is shown.
					System.out.println("=====================e:" + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	private void getVersion() {
		String url = XutilsTask.makeUrl(
				MainActivityOfParent.this, SPUserInfo.getInstance(
						MainActivityOfParent.this).getHost()
						+ "/mobile/getMobileVersion");
		RequestParams params = new RequestParams(url);
		// The version record is fetched with the fixed id "1".
		params.addQueryStringParameter("id", "1");
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				SharePreferenceUtil sUtil = new SharePreferenceUtil(
						MainActivityOfParent.this);
				SharedPreferences.Editor editor = sUtil.getSP().edit();
				try {
					// The installed versionCode is widened to double and compared numerically with
					// the server's int.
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
					// A newer server version starts VersionUpdate with PRE_HOST joined to the
					// download URL, passing whether Wi-Fi is connected or connecting. Both the
					// newer and the equal cases store the server version as currentVersion; when
					// the installed version is higher, nothing is written.
					if (localVersion < serviceVersion) {
						VersionUpdate veUpdate = new VersionUpdate(
								MainActivityOfParent.this, version.getPRE_HOST()
										+ version.getDownloadUrl());
						veUpdate.checkUpdateInfo(strInfo,
								chechNewWorkState());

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
		// With no network the request is not sent and the stored version stays unchanged.
		if (xutilsTask.isNetworkAvailable(MainActivityOfParent.this)) {
			xutilsTask.XUtilsGetTask(MainActivityOfParent.this, params);
		}
	}

	/**
	 * Checks only the Wi-Fi network's state. CONNECTED and CONNECTING count as on; any exception
	 * while reading the state yields false.
	 */
	private boolean chechNewWorkState() {
		boolean isOn = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State gprs = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			/** 当前是否连接或连接中 **/
			if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
				isOn = true;
			}
		} catch (Exception e) {
		}
		return isOn;
	}

	/**
	 * The clicked position is not used; every notice opens the same screen, FragName 0.
	 */
	private FlipTextView.ItemDataListener itemDataListener = new FlipTextView.ItemDataListener() {
		@Override
		public void onItemClick(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("FragName", 0);
			openActivity(MainFrameToParent.class, bundle);
		}
	};

	@Override
	public void click(int pos, String str) {
		switch (pos) {
		case 0:
			loginCut();
			break;
		}
	}

	/**
	 * Opens Login without clearing stored user info, unlike the logout row in the drawer.
	 */
	public void loginCut() {
		openActivity(Login.class, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on, and false is returned for every key.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			exitBy2Click();
		}
		return false;
	}
	
	private void exitBy2Click() {
		// The first press arms the flag and shows a toast. The timer runs on its own thread,
		// resets the flag after 2000 ms and cancels itself. A press inside that window sends the
		// user to the home screen and then calls exitApp.
		if (!isExit) {
			isExit = true; 
			Toast.makeText(MainActivityOfParent.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用Timer延迟重置退出状态
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);

		} else {
			// 退出到系统桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			ExitApplication.getInstance().exitApp();
		}
	}
	
	@SuppressWarnings("unused")
	private void getFees() {
		String url = XutilsTask.makeUrl(MainActivityOfParent.this, SPUserInfo.getInstance(MainActivityOfParent.this).getHost()
				+ "/stupay/stuPayList");
		RequestParams params = new RequestParams(url);
		// Fee records are requested with the stored zkzh value as stuxh; the callback body is
		// empty.
		params.addQueryStringParameter("stuxh", SPUserInfo.getInstance(MainActivityOfParent.this).getZkzh());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				
			}
		});
		// As in the other requests, nothing is sent without a network.
		if (xutilsTask.isNetworkAvailable(MainActivityOfParent.this)) {
			xutilsTask.XUtilsGetTask(MainActivityOfParent.this, params);
		}
	}
	
	private void getStuClass() {
		String url = XutilsTask.makeUrl(MainActivityOfParent.this, SPUserInfo.getInstance(MainActivityOfParent.this).getHost()
				+ "/mobile/getStuClass");
		RequestParams params = new RequestParams(url);
		// Uses the child's id, so the stored class belongs to the child, not the parent.
		params.addQueryStringParameter("id", SPUserInfo.getInstance(MainActivityOfParent.this).getChildId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// Both keys are read before anything is written, so a response missing either one
				// leaves both stored values unchanged.
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject json = new JSONObject(result);
						String classId = json.getString("id");
						String className = json.getString("name");
						SharedPreferences.Editor editor = new SharePreferenceUtil(MainActivityOfParent.this).getEditor();
						editor.putString("classId", classId).commit();
						editor.putString("className", className).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(MainActivityOfParent.this)) {
			xutilsTask.XUtilsGetTask(MainActivityOfParent.this, params);
		}
	}
	
	private void isTrueStu() {
		String url = XutilsTask.makeUrl(MainActivityOfParent.this, SPUserInfo.getInstance(MainActivityOfParent.this).getHost()
				+ "/mobile/getStuIsLq");
		RequestParams params = new RequestParams(url);
		// Admission status is requested with the parent's user id.
		params.addQueryStringParameter("userId", SPUserInfo.getInstance(MainActivityOfParent.this).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// The editor is obtained before parsing so the outer catch can still write a
				// default.
				SharedPreferences.Editor editor = new SharePreferenceUtil(MainActivityOfParent.this).getEditor();
				try {
					JSONObject json = new JSONObject(result);
					String strIsql = null;
					try {
						strIsql = json.getString("islq");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only "否"/"false" and "是"/"true" change islq; any other or missing value
					// leaves the stored flag as it was.
					if("否".equals(strIsql) || "false".equals(strIsql)){
						editor.putBoolean("islq", false).commit();
					}else if("是".equals(strIsql) || "true".equals(strIsql)){
						editor.putBoolean("islq", true).commit();
					}
					try {
						String updateTime = json.getString("updateTime");
						// isSave is true only for a non-empty updateTime other than the literal
						// text null; a missing key skips the write entirely.
						if(!TextUtils.isEmpty(updateTime)&&(!"null".equals(updateTime))){
							editor.putBoolean("isSave", true).commit();
						}else{
							editor.putBoolean("isSave", false).commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String strIORS = null;
					try {
						strIORS = json.getString("lORS");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If lORS is missing, the null left in strIORS is stored under iors.
					editor.putString("iors", strIORS).commit();
				} catch (Exception e) {
					// A response that is not a JSON object falls back to islq true.
					editor.putBoolean("islq", true).commit();
					e.printStackTrace();
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(MainActivityOfParent.this)) {
			xutilsTask.XUtilsGetTask(MainActivityOfParent.this, params);
		}
	}
}
