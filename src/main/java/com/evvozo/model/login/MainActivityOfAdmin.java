/*
 * Admin home screen: a side drawer with the user's name, photo and a menu, plus a content area of
 * tiles. Each tile or menu item opens MainFrameToAdmin with an integer "FragName" extra, or opens
 * another activity. On every resume the screen checks the server for a newer app version and
 * reloads notices into the flip text view. Online, notices come from the host's "/mobile/notice"
 * endpoint and replace the local Notice table; offline, that table is read back unless the app is
 * on its first open. initView must run in onCreate before onResume, because initData writes to
 * flip_txt and ll_fliptext. The static isExit flag and a timer make the back key exit only on a
 * second press.
 */
package com.evvozo.model.login;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.MenuEntity;
import com.evvozo.entity.Notice;
import com.evvozo.model.frame.MainFrameToAdmin;
import com.evvozo.model.login.adapter.AdapterMenuAdmin;
import com.evvozo.model.newsteacher.ActivityTeaInfo;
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

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class MainActivityOfAdmin extends ActivityFrame implements ActivityFrame.MyOnItemClick{

    
    private View content,menu;
    
    private LinearLayout ll_handler,ll_fliptext;
    private FlipTextView flip_txt;
    private ListView lvMenu;
    private ImageView iv_handler;
    private DrawlayoutScrolly drawerLayout;
    
    /**
     * Static, so every instance shares it; it is true only during the 2000 ms after a first back
     * press.
     */
    private static Boolean isExit=false;  
    List<MenuEntity> menulist=new ArrayList<MenuEntity>();
    GridView gridView;
    /**
     * Latest parsed server list; the filter loop in initData removes invalid entries from it in
     * place.
     */
    private List<Notice> notice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //添加actionbar 自定义title
        initTopBar(R.layout.activity_main_to_admin,this);
        
        initView();
        
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both calls run on every resume, not only on create, so returning to this screen
		// refreshes the version check and the notices.
		getVersion();//获取版本信息
		initData();
	}
	/**
	 * Static, so the result of the last network check is shared across instances.
	 */
	private static Boolean isNetworkAvailable;
	private void initData(){
		 isNetworkAvailable=new XutilsTask().isNetworkAvailable(this);
		 if (isNetworkAvailable) {//网络数据
			String url = XutilsTask.makeUrl(MainActivityOfAdmin.this, SPUserInfo.getInstance(MainActivityOfAdmin.this).getHost()+"/mobile/notice");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(MainActivityOfAdmin.this).getUserId());
			final XutilsTask task=new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// An HTML page instead of JSON is treated as a lost session, and the user is
					// sent to Login.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(MainActivityOfAdmin.this, "与服务器连接异常，请重新登陆！");
						Intent intent = new Intent(MainActivityOfAdmin.this,Login.class);
						startActivity(intent);
					}else if(TextUtils.isEmpty(result)){
						Toasts.showShort(MainActivityOfAdmin.this, "暂无数据！");
					} else if (!TextUtils.isEmpty(result)) {
						notice = JSONArray.parseArray(result, Notice.class);
						if(notice.size()!=0){
							List<Notice> notices=new ArrayList<Notice>();
							// An entry missing a title or content is removed and i is stepped
							// back, so the entry that slid into slot i is still checked. Example:
							// for [A, B without title, C], i=1 removes B, i drops to 0, and the
							// loop's increment reads C at index 1.
							for (int i = 0; i < notice.size(); i++) {
								if (TextUtils.isEmpty(notice.get(i).getTitle())
										||TextUtils.isEmpty(notice.get(i).getNeiRong())) {
									notice.remove(i);
									i--;
								}else {
									notices.add(notice.get(i));
								}
								// The size check runs after each add, so the loop stops once 31
								// notices are kept.
								if (notices.size()>30) {
									break;
								}
							}
							
							try {
								// The cache is replaced wholesale: the table is cleared, then each
								// kept notice is saved as a fresh Notice holding only id, title,
								// content, add date and adder name.
								DbUtil db=new DbUtil();
								db.deleteAll(Notice.class);//删除表中所有的数据记录
								for (int i = 0; i < notices.size(); i++) {
									Notice n=new Notice();
									n.setId(notices.get(i).getId());
									n.setTitle(notices.get(i).getTitle());
									n.setNeiRong(notices.get(i).getNeiRong());
									n.setAddDate(notices.get(i).getAddDate());
									n.setAddUserName(notices.get(i).getAddUserName());
									db.saveOrUpdate(n);//添加数据库
								}
							} catch (DbException e) {
								System.out.println("==================数据保存出错"+e.toString());
								e.printStackTrace();
							}
							
							flip_txt.setData(notices, itemDataListener, ll_fliptext);;//设置fliptext数据
							
						}else{
							Toasts.showShort(MainActivityOfAdmin.this, "没有匹配的数据！");
						}
					}
				}
			});
			task.XUtilsGetTask(MainActivityOfAdmin.this, params);
		}else{//数据库数据
			// Offline, the cache is read only when SPUserInfo reports that this is not the first
			// open.
			if (SPUserInfo.getInstance(this).isFirstOpen()) {//第一次打开应用不可用//数据库可用
				Toasts.showShort(this, "当前网络不可用！");
			}else {
				try {
					DbUtil db=new DbUtil();
					List<Notice> notices=db.findAll(Notice.class);
					System.out.println("===================notices:"+notices.size());
					if (!notices.isEmpty()) {
						// Trims from the end until three remain. With 5 cached notices, indexes 4
						// and then 3 are removed, leaving 0 to 2. Lists of 3 or fewer are
						// untouched.
						for (int i = notices.size(); i >3; i--) {
							notices.remove(i-1);
						}
						flip_txt.setData(notices, itemDataListener, ll_fliptext);;//设置fliptext数据
						
					}else{
						Toasts.showShort(this, "没有匹配的数据！");
					}
				} catch (DbException e) {
					System.out.println("=====================e:"+e.toString());
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void initView(){
		
		content=findViewById(R.id.content_to_teacher);
		ll_handler = (LinearLayout) findViewById(R.id.ll_handler_to_teacher);
		iv_handler = (ImageView)findViewById(R.id.iv_handler_to_teacher);
		
		menu = findViewById(R.id.menu_to_teacher);
		lvMenu = (ListView) menu.findViewById(R.id.lvMenu);
		
		drawerLayout = (DrawlayoutScrolly) findViewById(R.id.drawer_layout_to_teacher);
		
		TextView tvName = (TextView) menu.findViewById(R.id.tvName);
        tvName.setText(SPUserInfo.getInstance(this).getUserName());
        CircleImageView photoCircle = (CircleImageView)menu.findViewById(R.id.photoCircle);
        // A stored photo string, decoded to a bitmap, takes precedence. Otherwise the stored sex
        // picks a default image. Any other value leaves the image set by the layout.
        if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
        	photoCircle.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(this).getPhoto()));
		}else if ("女".equals(SPUserInfo.getInstance(this).getUserSex())) {
			photoCircle.setImageResource(R.drawable.userinfo_girl);
		}else if ("男".equals(SPUserInfo.getInstance(this).getUserSex())) {
			photoCircle.setImageResource(R.drawable.userinfo_boy);
		}
		// Keeps the handle icon in step when the drawer is opened or closed by a swipe rather than
		// by the handle.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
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
		ll_handler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The handle toggles the left drawer and sets the icon at once, without waiting
				// for the drawer listener.
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){//判断当前的状态 是否打开
					drawerLayout.closeDrawer(Gravity.LEFT);//关闭
					iv_handler.setBackgroundResource(R.drawable.menu_close);
					
				}else {
					drawerLayout.openDrawer(Gravity.LEFT);
					iv_handler.setBackgroundResource(R.drawable.menu_open);
				}
			}
		});
		
		lvMenu.setAdapter(new AdapterMenuAdmin(MainActivityOfAdmin.this, null));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {//抽屉子项的点击监听
				drawerLayout.closeDrawer(Gravity.LEFT);
				if(pos==0){
					Bundle bundle = new Bundle();
					bundle.putInt("FragName", 8);
					openActivity(MainFrameToAdmin.class, bundle);
				}else if (pos==1) {
					Bundle bundle = new Bundle();
					bundle.putInt("FragName", 9);
					openActivity(MainFrameToAdmin.class, bundle);
				}else if (pos==2) {
					Bundle bundle = new Bundle();
					bundle.putInt("FragName", 10);
					openActivity(MainFrameToAdmin.class, bundle);
				}else if (pos==3) {
					Bundle bundle = new Bundle();
					bundle.putInt("FragName", 11);
					openActivity(MainFrameToAdmin.class, bundle);
				}else if (pos==4) {
					Bundle bundle = new Bundle();
					bundle.putInt("FragName", 12);
					openActivity(MainFrameToAdmin.class, bundle);
				}else if(pos==5){
					openActivity(ActivityTeaInfo.class, null);

				}else if(pos ==6){
					openActivity(ActTwoDimension.class, null);

				}else if(pos ==7){
					SPUserInfo.getInstance(MainActivityOfAdmin.this).clear();
					openActivity(Login.class, null);
				}
			}
		});
		
		
		
		
		// These two views are what initData passes to flip_txt.setData, so they must be found
		// before onResume runs.
		flip_txt=(FlipTextView) content.findViewById(R.id.flip_txt);
		ll_fliptext=(LinearLayout) content.findViewById(R.id.ll_fliptext);
		
		// The seven content tiles map, in the order registered here, to FragName 1 through 7.
		content.findViewById(R.id.kebiao_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 1);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.xuexipingtai_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 2);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.quanzi_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 3);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.ketangceshi_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 4);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.xueshengzixun_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 5);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.yunpan_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 6);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		content.findViewById(R.id.baoxiu_to_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("FragName", 7);
				MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
			}
		});
		
		
		
	}
	/**
	 * Tapping any notice opens FragName 0; the position is not used.
	 */
	private FlipTextView.ItemDataListener itemDataListener = new FlipTextView.ItemDataListener() {//fliptext item点击事件
		@Override
		public void onItemClick(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("FragName", 0);
			MainActivityOfAdmin.this.openActivity(MainFrameToAdmin.class, bundle);
		}
	};
	
	private void getVersion(){
		// Version lookup always asks for record id 1 on the current host.
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobile/getMobileVersion");;
		RequestParams params = new RequestParams(url);
		params.addParameter("id", 1);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// A result equal to this network-unavailable string is skipped without touching
				// preferences.
				if("网络不可用".equals(result)){
					
				}else{
					SharedPreferences.Editor edt = new SharePreferenceUtil(MainActivityOfAdmin.this).getSP().edit();
					try {
						// The installed versionCode is an int, widened to double only for
						// comparison with the server's code.
						double currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
						EntityVersion entity = JSON.parseObject(result,EntityVersion.class);
						int version = entity.getVersionCode();
						
						String info = "";
						if(!TextUtils.isEmpty(entity.getModifyContent())){
							info = entity.getModifyContent();
						}
						System.out.println(currentVersion+"----"+version);
						// Only a newer server version opens VersionUpdate, using PRE_HOST plus
						// downloadUrl and the Wi-Fi flag. An equal version only records
						// currentVersion. An older server version leaves preferences untouched.
						// Example: installed 5, server 6 starts the update flow; server 5 just
						// stores 5.
						if(currentVersion<version){
							VersionUpdate veUpdate = new VersionUpdate(MainActivityOfAdmin.this,entity.getPRE_HOST() + entity.getDownloadUrl());
							veUpdate.checkUpdateInfo(info,chechNewWorkState());
							edt.putInt("currentVersion", version).commit();
							edt.putBoolean("firstOpen", true);
							
						}else if(currentVersion==version) {
							edt.putInt("currentVersion", version).commit();
							edt.putBoolean("firstOpen", true);
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					} 
					
					
				}
			}
		});
		// The request is sent only when XutilsTask reports a network; otherwise finish is never
		// reached from here.
		if(xutilsTask.isNetworkAvailable(this)){
			xutilsTask.XUtilsGetTask(this,params);
		}
	}

	/**
	 * True only when the Wi-Fi network state is CONNECTED or CONNECTING. Any exception, such as a
	 * null NetworkInfo, leaves the result false.
	 */
	private boolean chechNewWorkState() {
		boolean sign = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
			 
			NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				sign = true;
			}
		} catch (Exception e) {
		}
		return sign;
	}
	
	@Override
	public void click(int position, String data) {
		switch (position) {
		case 0://注销
			loginCut();
			break;

		default:
			break;
		}
	}
	 /**
	  * Opens Login without clearing SPUserInfo, unlike drawer item 7, which clears it first.
	  */
	 public void loginCut(){
		 openActivity(Login.class, null);
	    }
	 /**
     * 点击两次退出应用程序
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
          
        // Only the back key is routed to exitBy2Click, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	exitBy2Click();  
        }  
        return false;
  
    }
    private void exitBy2Click() {  
        
        // The first press arms the flag and schedules a one-shot timer. The timer clears the flag
        // after 2000 ms on its own thread, then cancels itself. A second press inside that window
        // sends a home intent and then calls exitApp.
        if (!isExit) {  
            isExit = true; // 准备退出  
            Toasts.showShort(this, "再按一次退出程序");
            final Timer tExit = new Timer();  
            tExit.schedule(new TimerTask() {  
                @Override  
                public void run() {  
                    isExit = false; // 取消退出  
                    tExit.cancel();
                }  
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  
        } else {  
        	Intent intent= new Intent(Intent.ACTION_MAIN); 
        	intent.addCategory(Intent.CATEGORY_HOME);
        	startActivity(intent);
        	ExitApplication.getInstance().exitApp();
        }  
    }
}
