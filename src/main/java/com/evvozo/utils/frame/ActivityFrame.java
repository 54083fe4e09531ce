/*
 * Base activity for the app's screens. onCreate drops the window title. Subclasses then call
 * initTopBar with their layout and themselves, which sets the content view, makes the top bar
 * close the activity, and makes the four bottom tabs open main screens chosen by the stored user
 * type. Further helpers switch one tagged fragment inside frame_pager, download an attachment into
 * a folder on external storage and open it through a view intent, and hide the soft keyboard when
 * a touch lands outside the focused EditText. mPw is shared by the back key and menu item clicks,
 * which both dismiss it.
 */
package com.evvozo.utils.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvozo.model.frame.MainFrameToAdmin;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.login.MainActivityOfAdmin;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.ActivityBase;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主界面的ActivityFrame
 * 
 */
public class ActivityFrame extends ActivityBase {
	private TopBar mTopBar;
	/**
	 * Popup checked by onBackPressed and MyClick; both allow it to be null.
	 */
	private PopupWindow mPw;
	private BottomBar mBottomBar;
	/**
	 * Taken from the activity passed to initTopBar. It stays null when that activity does not
	 * implement MyOnItemClick, because the failed cast is caught.
	 */
	private MyOnItemClick onItemClick;

	public ActivityFrame() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is why the content view is
		// set later, in initTopBar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 初始化TopBar
	 * 
	 * @param pActivity
	 */
	protected void initTopBar(int viewID, final Activity pActivity) {
		setContentView(viewID);
		try {
			onItemClick = (MyOnItemClick)pActivity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化TopBar
		try {
			mTopBar = (TopBar) findViewById(R.id.topbar);
			mTopBar.getLl().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the shared MyApplication flag to 1, then closes the activity passed in.
					MyApplication.clearRepairPictures=1;
					if (pActivity==null)
						return;
					pActivity.finish();
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//初始化BottomBar
		try {
			mBottomBar = (BottomBar) findViewById(R.id.bottombar);

			mBottomBar.getmHome().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tab does nothing when the bar's selected position is already that tab
					// (0 home, 1 find, 2 groups, 3 info). For home, type "A" opens MainActivity
					// and type "T" opens the admin or regular main activity; any other type opens
					// nothing.
					if (mBottomBar.getSelPos()!=0) {
						if (SPUserInfo.getInstance(ActivityFrame.this).getUserType().equals("A")){
						openActivity(MainActivity.class, null);
						}else if (SPUserInfo.getInstance(ActivityFrame.this).getUserType().equals("T")){
							if (SPUserInfo.getInstance(ActivityFrame.this).isAdmin()){
								openActivity(MainActivityOfAdmin.class, null);
							}else{
						openActivity(MainActivity.class, null);
							}
						}
					}
				}
			});
			mBottomBar.getmFind().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBottomBar.getSelPos()!=1) {
						// The admin check comes before the user type. Each branch passes the same
						// FragName number to its frame (8 here, 3 for groups, 12 for info).
						if(SPUserInfo.getInstance(ActivityFrame.this).isAdmin()){
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 8);
							openActivity(MainFrameToAdmin.class, bdl);
						} else if("T".equals(SPUserInfo.getInstance(ActivityFrame.this).getUserType())) {
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 8);
							openActivity(MainFrameToTeacher.class, bdl);
						} else {
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 8);
							openActivity(MainFrameToStu.class, bdl);
						}
					}
				}
			});
			mBottomBar.getmGroups().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mBottomBar.getSelPos()!=2) {
								if(SPUserInfo.getInstance(ActivityFrame.this).isAdmin()){
									Bundle bdl = new Bundle();
									bdl.putInt("FragName", 3);
									openActivity(MainFrameToAdmin.class, bdl);
								} else if("T".equals(SPUserInfo.getInstance(ActivityFrame.this).getUserType())) {
									Bundle bdl = new Bundle();
									bdl.putInt("FragName", 3);
									openActivity(MainFrameToTeacher.class, bdl);
								} else {
									Bundle bdl = new Bundle();
									bdl.putInt("FragName", 3);
									openActivity(MainFrameToStu.class, bdl);
								}
							}
						}
					});
			mBottomBar.getmInfo().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBottomBar.getSelPos()!=3) {
						if(SPUserInfo.getInstance(ActivityFrame.this).isAdmin()){
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 12);
							openActivity(MainFrameToAdmin.class, bdl);
						} else if("T".equals(SPUserInfo.getInstance(ActivityFrame.this).getUserType())) {
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 12);
							openActivity(MainFrameToTeacher.class, bdl);
						} else {
							Bundle bdl = new Bundle();
							bdl.putInt("FragName", 12);
							openActivity(MainFrameToStu.class, bdl);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter for menu strings. It reuses rows through a ViewHolder kept in the view tag.
	 */
	private class LVAdapter extends AdapterBase {
		private Context mContext;
		private List<String> mList;

		public LVAdapter(Context pContext, List<String> pList) {
			super(pContext, pList);
			mList = pList;
			mContext = pContext;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.topbar_lv_item, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv.setText(mList.get(position));
			// A new listener on each bind, because a recycled row may now show another position.
			vh.tv.setOnClickListener(new MyClick(position,mList.get(position)));
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	public class MyClick implements View.OnClickListener {
		private int pos;
		private String str;
		public MyClick(int pos,String str) {
			this.pos=pos;
			this.str = str;
		}

		/**
		 * Requires that initTopBar received an activity implementing MyOnItemClick; the popup is
		 * closed before the item is reported.
		 */
		public void onClick(View v) {
			if (mPw != null)
				mPw.dismiss();
			onItemClick.click(pos,str);
		}
	}
	
	public interface MyOnItemClick {
		void click(int pos,String str);
	}
	
	@Override
	public void onBackPressed() {
		// While the popup is showing, back only closes it; the next back press leaves as usual.
		if (mPw != null && mPw.isShowing()) {
			mPw.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Every fragment is added under the one tag "fragmentTag", so the lookup always finds the
	 * current one. With no current fragment, to is added. If to is not yet added, the current one
	 * is replaced while allowing state loss. Otherwise the current one is removed and to is shown.
	 */
	public void switchContent(Fragment to) {

		Fragment from = getSupportFragmentManager().findFragmentByTag(
				"fragmentTag");
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction().setCustomAnimations(
						android.R.anim.fade_in, R.anim.fade_out);
		if (from == null) {
			// 说明从来没有添加过from
			transaction.add(R.id.frame_pager, to, "fragmentTag").commit();
		} else {
			// from可见
			if (!to.isAdded()) {
				// to没有添加到ContentFragment中
				transaction.remove(from).add(R.id.frame_pager, to,
						"fragmentTag").commitAllowingStateLoss();
			} else {
				// to已经添加了
				transaction.remove(from).show(to).commit();

			}

		}

	}

	/**
	 * Sends an xUtils POST that writes the response to saveFileFullPath. Auto-resume lets a
	 * partial download continue. The cache age is 1000 * 60 = 60,000 ms, one minute. The returned
	 * Cancelable can stop the request.
	 */
	public static <T> Cancelable DownloadFile(String url, String saveFileFullPath,
			CommonCallback<File> call) {
		// 2.1 准备请求参数
		RequestParams params = new RequestParams(url);
		params.setAutoResume(true);
		params.setCacheMaxAge(1000 * 60);
		// 设置文件存储的位置
		params.setSaveFilePath(saveFileFullPath);
		// 2.2 发送请求
		Cancelable cancelable = x.http().post(params, call);
		// 可以根据cancelable 中途停止请求(调用其cancel()方法)
		return cancelable;
	}

	/**
	 * The extension must match exactly in lower case, so "PDF" falls to the default. Both "bpmn"
	 * and "png" map to image/png, and any unknown extension is sent as application/pdf. When no
	 * app handles the intent, startActivity throws; this is caught and the user is told by a
	 * toast.
	 */
	public void getFileIntent(String paths, String extensionName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(paths);
		Uri uri = Uri.fromFile(file);
		if ("pdf".equals(extensionName)) {
			intent.setDataAndType(uri, "application/pdf");
		} else if ("xls".equals(extensionName)) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if ("xlsx".equals(extensionName)) {
			intent.setDataAndType(
					uri,
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else if ("doc".equals(extensionName)) {
			intent.setDataAndType(uri, "application/msword");
		} else if ("docx".equals(extensionName)) {
			intent.setDataAndType(uri,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else if ("rtf".equals(extensionName)) {
			intent.setDataAndType(uri, "application/rtf");
		} else if ("jpeg".equals(extensionName) || "jpg".equals(extensionName)) {
			intent.setDataAndType(uri, "image/jpeg");
		} else if ("png".equals(extensionName)) {
			intent.setDataAndType(uri, "image/png");
		} else if ("bpmn".equals(extensionName)) {
			intent.setDataAndType(uri, "image/png");
		} else {
			intent.setDataAndType(uri, "application/pdf");
		}

		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--------------打开失败："+e.toString());
			Toasts.showShort(this, "设备中没有安装支持该格式的程序");
		}
	}
	
	/**
	 * The extension is the text after the last dot. "a.v2.docx" gives "docx". A name with no dot
	 * gives the whole name, because lastIndexOf returns -1 and -1 + 1 = 0. The context parameter
	 * is used only for toasts.
	 */
	public void downloadfile(String url,String filename,Context context){
		final String url1 = url;
		final String filename1 = filename;
		final Context context1 = context;
		final String extensionName = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
		// 获取SD卡的目录
		File files = Environment.getExternalStorageDirectory();
		File myDir = new File(files, "myCollegeDownLoad");
		if (!myDir.exists()) {// 创建保存文件文件夹
			myDir.mkdirs();
		}
		final File file = new File(myDir, filename1);
		// Rejects names that resolve outside the folder, such as "../x.pdf", before anything is
		// opened or written.
		if (!isInsideDir(myDir, file)) {
			Toasts.showShort(context1, "下载附件失败！");
			return;
		}
		// 判断文件是否已存在，存在直接打开，不存在去下载
		if (file.exists()) {// 存在
			// An existing file is opened at once and is not downloaded again, even if the server
			// copy changed.
			getFileIntent(file.getAbsolutePath(), extensionName);
		} else {// 不存在

			// 判断网络状态是否可用
			if (DbUtil.isNetworkAvailable(this)) {

				DownloadFile(url1, file.getAbsolutePath(),
						new MyCallBack<File>() {

							@Override
							public void onSuccess(File result) {
								super.onSuccess(result);
								Toasts.showShort(context1, "下载附件成功！");
								// Opening follows only a successful download; on error only a
								// toast and a log line appear.
								getFileIntent(file.getAbsolutePath(), extensionName);
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								super.onError(ex, isOnCallback);
								Toasts.showShort(context1, "下载附件失败！");
								System.out.println("=============请求失败的原因是："
										+ ex.toString());
							}

						});

			} else {
				Toasts.showShort(context1, "当前网络不可用！");
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The added separator keeps a sibling such as
	 * "myCollegeDownLoad2" from passing the prefix test, and the folder itself also fails. An
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// 点击空白处自动隐藏输入法的方法！！！！屏幕触摸事件分发监听
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN, and the event is always passed on to super, so views still
		// receive the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 判断当前的触摸行为是否在动作在EditText上面，如果是则不隐藏键盘；反之隐藏键盘。
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText is tested; no focus, or focus on another view type, keeps the
		// keyboard.
		if (v != null && (v instanceof EditText)) {
			System.out.println("2----" + String.valueOf(v.getClass()));
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// 判断触摸点是否在输入框上（在则不隐藏输入框）
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				// The bounds are strict: with left 100 and width 200, right is 300, and a rawX of
				// 100 or 300 counts as outside and hides the keyboard.
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param token
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
