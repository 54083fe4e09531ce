/*
 * Activity that shows one OaNotice: its title, author and date in TextViews and its HTML content
 * in a WebView. onCreate inflates the layout and sets up the WebView and the banner. onResume
 * reads the "notices" and "flagNotice" extras each time and loads the content with
 * loadDataWithBaseURL. The nested WebChromeClient handles full-screen video: it hides the WebView
 * and adds the page's custom view to the window's decor view, holding that view and its callback
 * in xCustomView and xCustomViewCallback until onHideCustomView reverses these steps. The nested
 * WebViewClient logs each URL and lets the WebView load it.
 */
package com.evvozo.model.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.entity.OaNotice;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

public class NoticePlatformDetail extends ActivityFrame {
	private OaNotice notice;
	String noticeId = "";
	TextView noticedetailtitle, noticedetailauth, noticedetaildate;
	WebView noticedetailcontent;
	BottomBar bottombar;
	TopBar topBar;
	// 新增WebChromeClient的子类xWebChromeClient
	private xWebChromeClient xwebchromeclient;
	// 全屏时视频加载view
	private View xCustomView;
	/**
	 * Stored together with xCustomView when a custom view is shown, and called on hide to tell the
	 * WebView that view is gone.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private Boolean islandport = true;
	private boolean flagNotice;
	ImageView topImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.notice_detail, this);
		initionview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume; the Intent must carry "notices" as an OaNotice.
		notice = (OaNotice) getIntent().getSerializableExtra("notices");
		flagNotice=getIntent().getBooleanExtra("flagNotice", false);
		noticedetailtitle.setText(notice.getTitle());
		noticedetailauth.setText(notice.getAddUserName());
		// With a null base URL the HTML is loaded as given, and relative links in it have no base
		// to resolve against.
		noticedetailcontent.loadDataWithBaseURL(null, notice.getNeiRong(),
				"text/html", "utf-8", null);
		noticedetaildate.setText(notice.getAddDate());
		if (flagNotice) {
			topBar.setMText("初中部校园公告详情");		
		}else {
			topBar.setMText("小学部校园公告详情");
		}
	}

	private void initionview() {
		topBar = (TopBar) findViewById(R.id.topbar);
		noticedetailtitle = (TextView) findViewById(R.id.noticedetailtitle);
		noticedetailauth = (TextView) findViewById(R.id.noticedetailauth);
		noticedetailcontent = (WebView) findViewById(R.id.noticedetailcontent);
		noticedetaildate = (TextView) findViewById(R.id.noticedetaildate);
		topImg = (ImageView) findViewById(R.id.ll);

		WebSettings ws = noticedetailcontent.getSettings();
		// Largest text size plus built-in zoom controls make the notice body easier to read.
		ws.setTextSize(WebSettings.TextSize.LARGEST);
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
		ws.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
		ws.setSavePassword(true);
		ws.setSaveFormData(true);// 保存表单数据
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);// 启用地理定位
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");// 设置定位的数据库路径
		ws.setDomStorageEnabled(true);
		// 配置对HTML启动启动全屏支持的WebChromeClient
		xwebchromeclient = new xWebChromeClient();
		// Both clients are set here in onCreate, so they are already in place when onResume loads
		// the content.
		noticedetailcontent.setWebChromeClient(xwebchromeclient);
		// 设置自己的WebViewClient
		noticedetailcontent.setWebViewClient(new xWebViewClientent());
		int scrWidth = ScreenUtils.getScreenWidth(NoticePlatformDetail.this);
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tongzhigonggaodatu);
		int imgWidth = myBitmap.getWidth();
		int height = myBitmap.getHeight();
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) topImg
				.getLayoutParams();
		imgLayoutParams.height = scrWidth * height / imgWidth;
		topImg.setLayoutParams(imgLayoutParams);
	}

	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// 0 requests landscape orientation for full-screen playback; onHideCustomView restores
			// 1, which is portrait.
			setRequestedOrientation(0);
			noticedetailcontent.setVisibility(View.GONE);
			// If a custom view is already showing, the new one is refused at once through its
			// callback, and the WebView stays hidden.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The view is added to the decor view at full width and height so it covers the whole
			// window.
			xCustomView = view;
			((ViewGroup) getWindow().getDecorView()).addView(view,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			xCustomViewCallback = callback;

		}

		@Override
		public void onHideCustomView() {
			if (xCustomView == null)// 不是全屏播放状态
				return;
			setRequestedOrientation(1);
			xCustomView.setVisibility(View.GONE);
			((ViewGroup) getWindow().getDecorView()).removeView(xCustomView);
			// The view is removed and the field cleared before the callback runs, so a later show
			// call is accepted.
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
			// The progress view is inflated once, on first request, and then reused.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NoticePlatformDetail.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			(NoticePlatformDetail.this).setTitle(title);
		}

	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		// 重载此方法，则点击所有的链接都会在当前的WebView中出现。
		// return true不会出现跳转程序；
		// return false程序会跳转。
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load the URL itself rather than handing it to
			// another app.
			return false;
		}
	}
}
