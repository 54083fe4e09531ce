/*
 * Displays one notice passed in through the intent: its title, author, date and HTML body in a
 * WebView, plus a list of attachments fetched from the server. Each onResume rebuilds the views
 * and adapter in initionview, then runs intData, which fills the text and starts the attachment
 * request; the request's callback appends to the adapter's list. Tapping an attachment saves it
 * into the app's external files directory, reusing a file already there, and opens it in another
 * app chosen by extension; apk attachments go to VersionUpdate instead, and only over Wi-Fi. The
 * WebView's chrome client swaps in a fullscreen landscape view for video.
 */
package com.evvozo.model.notice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.Notice;
import com.evvozo.entity.NoticeOption;
import com.evvozo.model.applyres.adapter.NoticeOptionAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyCallBack;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.VersionUpdate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeDetail extends ActivityFrame {
	ListView fileInfos;
	TextView noticedetailtitle, noticedetailauth;
	WebView noticedetailcontent;
	TextView noticedetaildate;
	BottomBar bottombar;
	ImageView topImg;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Handle of the attachment request; each callback cancels it once a result, error or finish
	 * arrives.
	 */
	private org.xutils.common.Callback.Cancelable cancelable5;
	private Boolean islandport = true;
	/**
	 * optionList backs the attachment adapter and is recreated on each resume; optionList1 holds
	 * only the latest parsed response before it is appended.
	 */
	private List<NoticeOption> optionList, optionList1;
	 /**
	  * Non-null exactly while a fullscreen custom view from the WebView is attached to the window.
	  */
	 private View xCustomView;
     /**
      * Callback from the page that must be told when the fullscreen view is dismissed.
      */
     private WebChromeClient.CustomViewCallback xCustomViewCallback;
     private int flag=0;
     private Notice notice;
     LinearLayout fileLayout;
     
	private String fileUrl;
	private NoticeOptionAdapter noticeOptionAdapter;
	private String filepath;
	/**
	 * Static, so the external files directory resolved once is reused by later instances of this
	 * screen.
	 */
	private static File filePath ;
	private static Boolean isNetworkAvailable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.notice_detail, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views must be bound before intData, which uses the adapter, the attachment section and
		// the WebView; running both on every resume starts a fresh attachment list and request
		// each time.
		initionview();
		intData();
	}

	String noticeId = "";
	private void intData() {
		// The caller supplies the Notice under the key notice; every field shown below comes from
		// it.
		notice = (Notice) getIntent().getSerializableExtra("notice");
		flag=getIntent().getIntExtra("flagNotice", 0);
		isNetworkAvailable=new XutilsTask().isNetworkAvailable(getApplicationContext());
        // With no network no attachment request is made and the file list stays empty, but the
        // notice text is still shown.
        if (isNetworkAvailable) {
        	String url=XutilsTask.makeUrl(getApplicationContext(), Constant.REAL_HOST+"/mobile/getFilesByNoticeId");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("id", notice.getId());
       	 Log.d("fqq", "公告的id=========="+notice.getId());
       	 System.out.println("id:"+notice.getId());
            // The request is asynchronous, so the title, author, body and date below are set
            // without waiting for it.
            cancelable5 = x.http().get(params,new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=============请求异常的原因是："+cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("=============请求失败的原因是："+ex.toString());
					cancelable5.cancel();
				}

				@Override
				public void onFinished() {
					cancelable5.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable5.cancel();
					System.out.println("附件数据===="+result);
					Log.d("fqq", "附件结果============="+result);
					 	if (!TextUtils.isEmpty(result)) {
							// An HTML page instead of JSON is treated as a lost session and sends
							// the user to the login screen.
							if (result.contains("<!DOCTYPE html>")) {
								Toasts.showShort(getApplicationContext(), "与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(getApplicationContext(), Login.class);
								startActivity(intent);
							} else if (result.contains("SXSYZX_RELOGOIN")) {
								finish();
							} else {
								// Otherwise the body is parsed as a JSON array of NoticeOption; an
								// empty array hides the whole attachment section.
								optionList1 = JSONArray.parseArray(result,NoticeOption.class);
		    					Log.d("fqq", "jieguo========="+optionList1.size());
		    					if (optionList1.size() > 0) {
		    						optionList.addAll(optionList1);
		    					}else {
		    						fileLayout.setVisibility(View.GONE);
								}
		    					// The adapter holds optionList itself, so appending and notifying
		    					// is enough to show the new rows.
		    					noticeOptionAdapter.notifyDataSetChanged();
					}
				}
        }
			});
        }
		noticedetailtitle.setText(notice.getTitle());
		noticedetailauth.setText(notice.getAddUserName());
		if (!TextUtils.isEmpty(notice.getNeiRong())) {
			// Base and history URLs are null, so the HTML loads as a standalone document; empty
			// content leaves the WebView blank.
			noticedetailcontent.loadDataWithBaseURL(null, notice.getNeiRong(), "text/html", "utf-8", null);
		}
        // These settings run after those in initionview and replace its layout algorithm, so
        // SINGLE_COLUMN is the one in effect.
        WebSettings webSettings = noticedetailcontent.getSettings();  
        webSettings.setTextSize( WebSettings.TextSize.LARGEST );  
		webSettings.setJavaScriptEnabled(true);
	webSettings.setSupportZoom(true);
	webSettings.setBuiltInZoomControls(true);
	webSettings.setUseWideViewPort(true);
	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	webSettings.setLoadWithOverviewMode(true);

		noticedetaildate.setText(notice.getAddDate());
	}

	private void initionview() {
		noticedetailtitle = (TextView) findViewById(R.id.noticedetailtitle);
		noticedetailauth = (TextView) findViewById(R.id.noticedetailauth);
		noticedetailcontent = (WebView) findViewById(R.id.noticedetailcontent);
		noticedetaildate = (TextView) findViewById(R.id.noticedetaildate);
		topImg=(ImageView) findViewById(R.id.ll);
		fileLayout=(LinearLayout) findViewById(R.id.ll_notice_file);
		fileInfos = (ListView) findViewById(R.id.notice_file_listview);
		optionList = new ArrayList<>();
		// A new empty list and adapter on every resume; the callback in intData appends the
		// server's attachments to this same list.
		noticeOptionAdapter = new NoticeOptionAdapter(getApplicationContext(), optionList);
		fileInfos.setAdapter(noticeOptionAdapter);
		
		 WebSettings ws = noticedetailcontent.getSettings();
			    ws.setBuiltInZoomControls(true);
			    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			   ws.setUseWideViewPort(true);
			        // True hace el ancho de pagina igual a la ventana sin que sobresalga del web core	
			    ws.setLoadWithOverviewMode(true);
			    ws.setSavePassword(true);
			    ws.setSaveFormData(true);
			    ws.setJavaScriptEnabled(true);
			    ws.setGeolocationEnabled(true);      
			    ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
			    ws.setDomStorageEnabled(true);

			    xwebchromeclient = new xWebChromeClient();
			    
			    // The chrome client handles fullscreen video and page titles; the view client
			    // keeps link navigation inside this WebView.
			    noticedetailcontent.setWebChromeClient(xwebchromeclient);
			    noticedetailcontent.setWebViewClient(new xWebViewClientent());
		bottombar = (BottomBar) findViewById(R.id.bottombar);
		// Users with a repair or repair-admin role get no bottom bar.
		if (bottombar != null && (SPUserInfo.getInstance(this).isRepair() || SPUserInfo.getInstance(this).isRepairAdmin())){
			bottombar.setVisibility(View.GONE);
		}
		int scrWidth = ScreenUtils.getScreenWidth(this);
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tongzhigonggaodatu);
		int imgWidth = myBitmap.getWidth(); 
		int height = myBitmap.getHeight();
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) topImg.getLayoutParams();
		// Same aspect-ratio scaling as the exam list header: full screen width, with height =
		// width * imageHeight / imageWidth.
		imgLayoutParams.height = scrWidth * height / imgWidth;
		topImg.setLayoutParams(imgLayoutParams);
		fileInfos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (DbUtil.isNetworkAvailable(getApplicationContext())) {
					// The attachment id is sent as a query parameter; the file name from the list
					// decides both the save path and how the file is opened.
					fileUrl = Constant.REAL_HOST + "/mobile/downloadNoticeFile/" + "?id=" + optionList.get(position).getId();
					downloadfile(fileUrl, optionList.get(position).getFileName());
				} else {
					Toasts.showShort(getApplicationContext(), "当前网络不可用！");
				}
			}
		});
	}


	protected void downloadfile(String fileUrl2, String fileName) {
		// Takes the text after the last dot: plan.docx gives docx. With no dot, lastIndexOf
		// returns -1 and the whole name is used.
		String extName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		isNetworkAvailable=new XutilsTask().isNetworkAvailable(this);
		// apk attachments are never saved here; they are passed to VersionUpdate, and only when
		// Wi-Fi is connected or connecting.
		if ("apk".equals(extName)) {
			if (chechNewWorkState()){
				VersionUpdate veUpdate = new VersionUpdate(this, fileUrl2);
				veUpdate.checkUpdateInfo("下载APP", chechNewWorkState());
			} else {
				Toasts.showShort(this,"请检查当前网络！");
			}
			return;
		}
		if (filePath==null) {
			filePath=getExternalFilesDir(null);
		}
		if (fileName!=null) {
			// The save path is the attachment's own name under the app's external files directory,
			// so the same name always maps to the same file.
			filepath=filePath+"/"+fileName;
		}
		File file = new File(filepath);
		// Names such as ../x that resolve outside the directory are refused before any file is
		// read or written.
		if (!isInsideDir(filePath, file)) {
			Toasts.showShort(this, "文件名无效！");
			return;
		}
		// An existing file is opened directly, so a second tap on a downloaded attachment makes no
		// request.
		if (file.exists()) {//文件已经下载，直接打开
			getFileIntent(filepath, extName);
		} else {//文件没有下载则判断当前网络及是否下载
			if (isNetworkAvailable) {
				//下载文件,同时作断点续传
				DownLoadFile(fileUrl2, filepath, new MyCallBack<File>(){
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						System.out.println("=============请求失败的原因是："+ex.toString());
					}
					
					@Override
					public void onSuccess(File result) {
						super.onSuccess(result);
						//下载完毕后打开文件
						getFileIntent(filepath, extName);
					}
				});
			}else{
				Toasts.showShort(this, "当前网络不可用！");
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links; the added separator keeps a
	 * sibling such as files2 from matching a base of files. Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = new File(String.valueOf(dir)).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads url into filepath through xUtils and returns the handle so callers can cancel it.
	 */
	public static <T> Cancelable DownLoadFile(String url, String filepath, CommonCallback<T> callback) {
		System.out.println("------------url:"+url+"------filePath:"+filepath);
		RequestParams params = new RequestParams(url);
		// Auto resume continues a partly written file instead of starting over; cached responses
		// are kept for 1000 * 60 ms, one minute.
		params.setAutoResume(true);
		params.setCacheMaxAge(1000 * 60);
		params.setSaveFilePath(filepath);
		Cancelable cancelable = x.http().get(params, callback);

		return cancelable;
	}

	/**
	 * 检查WIFI是否已连接或正在连接
	 *
	 */
	private boolean chechNewWorkState() {
		ConnectivityManager manager;
		boolean flag = false;
		try {
			manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the Wi-Fi state is checked, so mobile data counts as unavailable; any
			// exception, such as a null NetworkInfo, leaves the result false.
			NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void getFileIntent(String filepath, String extName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(filepath));
		if ("pdf".equals(extName)) {
			intent.setDataAndType(uri, "application/pdf");
		} else if ("xls".equals(extName)) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if ("xlsx".equals(extName)) {
			intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else if ("doc".equals(extName)) {
			intent.setDataAndType(uri, "application/msword");
		} else if ("docx".equals(extName)) {
			intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else if ("rtf".equals(extName)) {
			intent.setDataAndType(uri, "application/rtf");
		} else if ("jpeg".equals(extName)||"jpg".equals(extName)) {
			intent.setDataAndType(uri, "image/jpeg");
		}else if ("png".equals(extName)) {
			intent.setDataAndType(uri, "image/png");
		}else {
			intent.setDataAndType(uri, "application/pdf");
		}
		// When no installed app accepts the type, the error is caught and a toast says so instead
		// of crashing.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--------------打开失败：" + e.toString());
			Toasts.showShort(this, "设备中没有安装支持该格式的程序");
		}
	}

	public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;
        
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            islandport.booleanValue();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	noticedetailcontent.setVisibility(View.GONE);
        	
            // if a view already exists then immediately terminate the new one
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            xCustomView = view;
            ((ViewGroup) getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // The callback is stored so onHideCustomView can report the dismissal.
            xCustomViewCallback = callback;

        }

        @Override
        public void onHideCustomView() {
           // With no view shown there is nothing to undo, so orientation and WebView stay as they
           // are.
           if (xCustomView == null)
               return;

               // Reverses onShowCustomView: portrait orientation, the view removed from the
               // window, the page told, and the WebView shown again.
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
               xCustomView.setVisibility(View.GONE);
               ((ViewGroup) getWindow().getDecorView()).removeView(xCustomView);
               xCustomView = null;
               xCustomViewCallback.onCustomViewHidden();
          noticedetailcontent.setVisibility(View.VISIBLE);
       	    }
        
        @Override
        public Bitmap getDefaultVideoPoster() {
            return xdefaltvideo;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated on the first request and reused for later loads.
            if (xprogressvideo == null) {

                LayoutInflater inflater = LayoutInflater.from(NoticeDetail.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            (NoticeDetail.this).setTitle(title);
        }
    }

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load every clicked link itself instead of handing
			// it to another app.
			return false;
		}
	}

}
