package com.evvozo.utils.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvozo.utils.common.Toasts;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Downloads and installs an app package. checkUpdateInfo shows the change text of the new
 * version; "立即下载" downloads the package from the URL given to the constructor into the app's
 * download folder with a progress dialog, then hands the file to the package installer.
 */
public class VersionUpdate {
	// 下载包安装路径
	private static final String SAVE_DIR = "myCollegeDownLoad";
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private final Context mContext;
	// 返回的安装包url
	private final String apkUrl;

	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private Callback.Cancelable cancelable;

	public VersionUpdate(Context context, String url) {
		this.mContext = context;
		this.apkUrl = url;
	}

	/**
	 * Shows the update prompt with updateMsg. Without Wi-Fi (isWifi false) the prompt adds that
	 * the download uses mobile data.
	 */
	public void checkUpdateInfo(String updateMsg, boolean isWifi) {
		String msg = updateMsg == null ? "" : updateMsg;
		if (!isWifi) {
			msg = msg + "\n\n当前不是WiFi网络，下载将使用移动数据流量。";
		}
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(msg)
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	private void showDownloadDialog() {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				mContext.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		layout.addView(mProgress, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mProgressText = new TextView(mContext);
		mProgressText.setText("0%");
		layout.addView(mProgressText);

		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载")
				.setView(layout)
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (cancelable != null) {
							cancelable.cancel();
						}
					}
				})
				.create();
		downloadDialog.show();
		downloadApk();
	}

	/**
	 * The package is saved under the last segment of the URL (or update.apk), replacing an older
	 * file of that name.
	 */
	private void downloadApk() {
		File dir = new File(mContext.getFilesDir(), SAVE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		dir.setExecutable(true, false);
		String name = Uri.parse(apkUrl).getLastPathSegment();
		if (name == null || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		final File apkFile = new File(dir, name);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		RequestParams params = new RequestParams(apkUrl);
		params.setAutoResume(false);
		params.setAutoRename(false);
		params.setSaveFilePath(apkFile.getAbsolutePath());
		cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (total > 0) {
					int progress = (int) (current * 100 / total);
					mProgress.setProgress(progress);
					mProgressText.setText(progress + "%");
				}
			}

			@Override
			public void onSuccess(File result) {
				mProgress.setProgress(100);
				mProgressText.setText("100%");
				installApk(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("=============下载失败：" + ex);
				Toasts.showShort(mContext, "下载失败，请稍后再试！");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Toasts.showShort(mContext, "已取消下载");
			}

			@Override
			public void onFinished() {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Opens the downloaded package with the system installer.
	 */
	private void installApk(File apkFile) {
		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		apkFile.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
