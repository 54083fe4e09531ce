/*
 * Shows one leave request passed in through the launching Intent, lists its attachments for
 * download and opening, and lets the current user submit an approval decision with a written
 * suggestion. onCreate binds the views first, then setData fills them and starts an asynchronous
 * query that sets isPerson and decides which suggestion field stays visible or editable. Clicking
 * a radio button stores its label in tongyi1, and the submit button copies the three text fields
 * before sendData posts the result. On a successful post the activity returns RESULT_OK and
 * closes. isPerson, tongyi1 and the suggestion strings are fields shared between these callbacks,
 * so their order of arrival matters.
 */
package com.evvozo.model.leave;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.Leave;
import com.evvozo.model.notice.adapter.NoticeFileAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyCallBack;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.VersionUpdate;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LeaveAudit extends ActivityFrame implements View.OnClickListener {
	private RadioButton tongyi, butongyi;
	private TextView fenguanlingdao, leaveday, leavetime, leavetype,
			leavereason, yuanlingdao, mplease;
	private EditText mdepartment, chargeleader, schoolleaders;
	private Button mbutton, uButton;
	/**
	 * Holds the text of whichever radio button was clicked last, and is null until one is clicked.
	 * It is sent as leaveState and compared with butongyi's label to pick a default suggestion.
	 */
	private String tongyi1;
	private Cancelable cancelable, cancelable2, cancelable3;
	private Leave leave;
	/**
	 * isPerson is set only by the audit-root response, to "0", "1" or "2". While it is unset,
	 * sendData fills no suggestion and sends whatever suggestion already held.
	 */
	private String data1, bmSuggestion, fgSuggestion, ySuggestion, isPerson,
			suggestion;
	/**
	 * Static, so it is shared by every instance of this activity; initdata and downloadfile each
	 * recompute it before use.
	 */
	private static Boolean isNetworkAvailable;
	private static File filePath;
	private LinearLayout fileLayout;
	private ListViewScroll fileListView;
	/**
	 * These three arrays run in parallel: index i of each describes the same attachment, and the
	 * click handler indexes all three with the clicked position.
	 */
	private String[] fileNames = null;
	private String[] fileIds = null;
	private String[] uniqueFileNames = null;
	private String filepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题栏
		initTopBar(R.layout.leaveaudit, this);
		initView();
		initdata();

	}

	private void initdata() {
		// 容错
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		if (isNetworkAvailable) {
			leave = (Leave) getIntent().getSerializableExtra("LEAVE");
			setData(leave);

		} else {
			leave = (Leave) getIntent().getSerializableExtra("LEAVES");
			setData(leave);
		}
	}

	// 订请假列表中详情
	private void setData(Leave leaves) {

		mplease.setText(leaves.getUserName());
		leavetime.setText(leaves.getApplyTime());
		leavetype.setText(leaves.getLeaveType());
		leaveday.setText(leaves.getLeaveDayNumber());
		leavereason.setText(leaves.getReason());

		// With no file name the list is hidden and the three arrays stay null, so the item
		// listener is never attached.
		if (TextUtils.isEmpty(leaves.getFileName())) {
			// 布局影藏
			fileLayout.setVisibility(View.GONE);
		} else {
			// 布局显示
			fileLayout.setVisibility(View.VISIBLE);
			// For example, "a.pdf,b.doc" gives two entries, and clicking position 1 uses
			// uniqueFileNames[1] and fileIds[1].
			fileNames = leaves.getFileName().split(",");
			fileIds = leaves.getAttachment().split(",");
			uniqueFileNames = leaves.getAttUniqueFileName().split(",");

			fileListView.setAdapter(new NoticeFileAdapter(this, fileNames));
			fileListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The server URL is built from the unique name and the id, while the display
					// name becomes the local file name.
					String url = Constant.REAL_HOST + "/clouddisk/download/"
							+ uniqueFileNames[arg2] + "?id=" + fileIds[arg2];

					downloadfile(url, fileNames[arg2]);

				}
			});
		}

		// Earlier approvers' suggestions are pre-filled so the current approver can see them.
		if (!TextUtils.isEmpty(leave.getBmSuggestion())) {
			mdepartment.setText(leave.getBmSuggestion());
		}
		if (!TextUtils.isEmpty(leave.getFgSuggestion())) {
			chargeleader.setText(leave.getFgSuggestion());
		}

		// 判断审批的类型
		RequestParams params = new RequestParams(
				XutilsTask.makeUrl(LeaveAudit.this, Constant.REAL_HOST
						+ "/mobileLeave/mgetAuditRoot"));
		params.addQueryStringParameter("leaveId", leave.getId());
		params.addQueryStringParameter("userId", SPUserInfo
				.getInstance(LeaveAudit.this).getUserId());

		System.out.println("================params:" + params.toString());
		// The request is asynchronous, and the click listeners below are attached before it
		// answers. A submit made that early runs with isPerson still unset.
		cancelable3 = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				Log.e("TAG", "领导类型取消的原因是 " + cex.getMessage());
				cancelable3.cancel();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("TAG", "领导类型错误的原因是 " + ex.toString());
				cancelable3.cancel();
			}

			@Override
			public void onFinished() {
				cancelable3.cancel();
			}

			@Override
			public void onSuccess(String result) {

				try {
					JSONObject data = new JSONObject(result);
					// "0"/"0" leaves only mdepartment visible. "1"/"0" hides yuanlingdao and
					// schoolleaders and locks mdepartment, leaving chargeleader. "2"/"0" locks
					// mdepartment and chargeleader, leaving schoolleaders. Any other pair changes
					// no view and leaves isPerson as it was.
					if ("0".equals(data.getString("leadership"))
							&& "0".equals(data.getString("auditRoot"))) {
						yuanlingdao.setVisibility(View.GONE);
						chargeleader.setVisibility(View.GONE);
						fenguanlingdao.setVisibility(View.GONE);
						schoolleaders.setVisibility(View.GONE);
						isPerson = "0";

					} else if ("1".equals(data.getString("leadership"))
							&& "0".equals(data.getString("auditRoot"))) {
						yuanlingdao.setVisibility(View.GONE);
						schoolleaders.setVisibility(View.GONE);
						isPerson = "1";
						mdepartment.setEnabled(false);

					} else if ("2".equals(data.getString("leadership"))
							&& "0".equals(data.getString("auditRoot"))) {
						mdepartment.setEnabled(false);
						chargeleader.setEnabled(false);
						isPerson = "2";
					}

				} catch (JSONException e) {
					// A body that is not JSON, or lacks either key, also leaves isPerson unset.
					e.printStackTrace();
				}
			}
		});
		mbutton.setOnClickListener(this);
		uButton.setOnClickListener(this);

		tongyi.setOnClickListener(this);
		butongyi.setOnClickListener(this);
	}

	// 部门领导审批的部门建议和校领导的部门建议
	private void sendData() {
		// The network is checked afresh at submit time instead of reusing the static flag.
		if (!new XutilsTask().isNetworkAvailable(LeaveAudit.this)) {
			Toasts.showShort(LeaveAudit.this, "当前网络不可用！");
		} else {
			RequestParams params = new RequestParams(XutilsTask.makeUrl(
					LeaveAudit.this, Constant.REAL_HOST
							+ "/mobileLeave/mUpdateLeaveSuggestion"));
			Leave leave1 = new Leave();
			// The id is sent with a trailing comma, so id "15" goes out as "15,".
			leave1.setId(leave.getId() + ",");
			if (isPerson == "0") {
				if (TextUtils.isEmpty(bmSuggestion)) {
					try {

						// If the user clicked butongyi, tongyi1 equals its label and the first
						// default text is chosen; any other choice gives the second.
						bmSuggestion = butongyi.getText().toString().equals(tongyi1)
								? "未批准请假，但没输入意见" : "已批准请假，但没输入意见";
						suggestion = bmSuggestion;

						leave1.setBmSuggestion(URLEncoder.encode(bmSuggestion,
								"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// This runs whether or not a default was filled in, so the final bmSuggestion is
				// always the one encoded and copied into suggestion.
				try {
					leave1.setBmSuggestion(URLEncoder.encode(bmSuggestion,
							"UTF-8"));
					suggestion = bmSuggestion;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (isPerson == "1") {
				if (TextUtils.isEmpty(fgSuggestion)) {

					// An empty branch-leader suggestion gets the same default rule as the
					// department case.
					fgSuggestion = butongyi.getText().toString().equals(tongyi1)
							? "未批准请假，但没输入意见" : "已批准请假，但没输入意见";
					try {
						leave1.setBmSuggestion(URLEncoder.encode(fgSuggestion,
								"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					leave1.setFgSuggestion(URLEncoder.encode(fgSuggestion,
							"UTF-8"));
					suggestion = fgSuggestion;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}

			if (isPerson == "2") {

				// This case has no default text, so an empty schoolleaders field is sent as an
				// empty suggestion.
				try {
					leave1.setYSuggestion(URLEncoder.encode(ySuggestion,
							"UTF-8"));
					suggestion = ySuggestion;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			
			params.addQueryStringParameter("leaveId", leave1.getId());
			params.addQueryStringParameter("userId", SPUserInfo
					.getInstance(LeaveAudit.this).getUserId());

			try {
				// leaveState is percent-encoded as UTF-8 before it is added, while suggestion is
				// added as plain text.
				params.addQueryStringParameter("leaveState",
						URLEncoder.encode(tongyi1, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			params.addQueryStringParameter("suggestion", suggestion);
			params.addQueryStringParameter("schoolId", SPUserInfo
					.getInstance(LeaveAudit.this).getSchoolId());

			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					Log.e("TAG", "领导批示被取消的原因" + cex.getMessage());
					cancelable.cancel();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("TAG", "领导批示错误的原因" + ex.toString());
					cancelable.cancel();
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {

					try {
						JSONObject json = new JSONObject(result);
						// The server must answer with a JSON boolean "success". A false value only
						// shows a toast and keeps the screen open.
						if (json.getBoolean("success")) {

							Intent intent = new Intent();
							LeaveAudit.this.setResult(RESULT_OK, intent);
							// 传递获取到的值刷新数据
							LeaveAudit.this.finish();
						} else
							Toasts.showShort(LeaveAudit.this, "审批失败！");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}

	}

	/**
	 * This must run before initdata, because setData and the audit-root callback write to these
	 * views.
	 */
	private void initView() {
		tongyi = (RadioButton) findViewById(R.id.tongyi);
		butongyi = (RadioButton) findViewById(R.id.butongyi);
		mplease = (TextView) findViewById(R.id.mplease);
		leavetime = (TextView) findViewById(R.id.leavetime);
		leavetype = (TextView) findViewById(R.id.leavetype);
		leaveday = (TextView) findViewById(R.id.leaveday);
		leavereason = (TextView) findViewById(R.id.leavereason);

		mdepartment = (EditText) findViewById(R.id.mdepartment);
		schoolleaders = (EditText) findViewById(R.id.schoolleaders);
		mbutton = (Button) findViewById(R.id.mButton);
		uButton = (Button) findViewById(R.id.ubutton);
		chargeleader = (EditText) findViewById(R.id.chargeleader);
		fenguanlingdao = (TextView) findViewById(R.id.fenguanlingdao12);
		yuanlingdao = (TextView) findViewById(R.id.yuanlingdao12);

		fileLayout = (LinearLayout) findViewById(R.id.leave_file_layout);
		fileListView = (ListViewScroll) findViewById(R.id.leave_file_listview);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mButton) {

			// All three fields are read whatever their visibility, and sendData keeps only the one
			// chosen by isPerson.
			bmSuggestion = mdepartment.getText().toString().trim();
			fgSuggestion = chargeleader.getText().toString().trim();
			ySuggestion = schoolleaders.getText().toString().trim();
			// Submitting needs a radio choice first, because tongyi1 is empty until one is
			// clicked.
			if (!TextUtils.isEmpty(tongyi1)) {
				sendData();
			} else {
				Toasts.showShort(this, "请选择是否通过");
			}
		} else if (v.getId() == R.id.ubutton) {

			finish();
		} else if (v.getId() == R.id.tongyi) {
			// The label text itself is stored, so the server receives the displayed wording as the
			// state.
			tongyi1 = tongyi.getText().toString();
		} else if (v.getId() == R.id.butongyi) {
			tongyi1 = butongyi.getText().toString();
		}

	}

	/**
	 * 下载文件
	 */
	public void downloadfile(String url, String name) {
		// Takes the text after the last dot, so "report.final.docx" gives "docx". A name with no
		// dot gives the whole name.
		String extName = name.substring(name.lastIndexOf(".") + 1,
				name.length());
		// 判断是否有网络
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(LeaveAudit.this);
		// 判断是否是APK软件，是否在WiFi状态下
		if ("apk".equals(extName)) {
			// An APK is only handed to VersionUpdate over Wi-Fi. It is never saved under myDir,
			// and the method returns either way.
			if (chechNewWorkState()) {
				VersionUpdate veUpdate = new VersionUpdate(LeaveAudit.this, url);
				veUpdate.checkUpdateInfo("下载APP", chechNewWorkState());
			} else {
				Toasts.showShort(LeaveAudit.this, "请检查当前网络！");
			}
			return;
		}

		// Other attachments are saved in a "myLvYouy" folder on external storage.
		filePath = Environment.getExternalStorageDirectory();

		File myDir = new File(filePath, "myLvYouy");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		final File file = new File(myDir, name);
		// Rejects names that resolve outside the folder, such as "../x.pdf", before anything is
		// written.
		if (!isInsideDir(myDir, file)) {
			Toasts.showShort(LeaveAudit.this, "文件名无效！");
			return;
		}
		// A file that already exists under the same name is opened without downloading again, so
		// matching is by name only.
		if (file.exists()) {
			getFileIntent(file.getAbsolutePath(), extName);
		} else {
			// 判断是否有网络
			if (isNetworkAvailable) {
				DownLoadFile(url, file.getAbsolutePath(), new MyCallBack<File>() {

					@Override
					public void onSuccess(File result) {
						System.out.println("================下载成功！" + result);
						super.onSuccess(result);
						getFileIntent(file.getAbsolutePath(), extName);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failed download is only logged, and the user sees no message.
						super.onError(ex, isOnCallback);
						System.out.println("=============请求失败的原因是：" + ex.toString());
					}
				});
			} else {
				Toasts.showShort(LeaveAudit.this, "当前网络不可用！");
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as "myLvYouyX" from passing the prefix
			// test. Any IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private boolean chechNewWorkState() {
		boolean flag = false;
		try {
			// 检查网络状态
			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			// Returns true only for Wi-Fi CONNECTED or CONNECTING. Any exception, including a null
			// NetworkInfo, yields false.
			if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 打开文件，参数为路径
	 * */
	@Override
	public void getFileIntent(String param, String extName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		if ("pdf".equals(extName)) {
			intent.setDataAndType(uri, "application/pdf");
		} else if ("xls".equals(extName)) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if ("xlsx".equals(extName)) {
			intent.setDataAndType(uri,
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else if ("doc".equals(extName)) {
			intent.setDataAndType(uri, "application/msword");
		} else if ("docx".equals(extName)) {
			intent.setDataAndType(uri,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else if ("rtf".equals(extName)) {
			intent.setDataAndType(uri, "application/rtf");
		} else if ("jpeg".equals(extName) || "jpg".equals(extName)) {
			intent.setDataAndType(uri, "image/jpeg");
		} else if ("png".equals(extName)) {
			intent.setDataAndType(uri, "image/png");
		} else {
			intent.setDataAndType(uri, "application/pdf");
		}
		try {
			// If no installed app can handle the type, starting the activity throws, and a toast
			// reports the failure instead of crashing.
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--------------打开失败：" + e.toString());

			Toasts.showShort(this, "设备中没有安装支持该格式的程序");
		}
	}

	/**
	 * xutils3.0文件下载
	 * */
	public static <T> Callback.Cancelable DownLoadFile(String url,
			String filepath, Callback.CommonCallback<T> callback) {

		System.out.println("------------url:" + url + "------filePath:"
				+ filepath);
		// Resumes partial downloads, caches for 60 s (1000 × 60 ms), and writes to filepath. The
		// callback receives the saved File, and the returned Cancelable can stop the transfer.
		RequestParams params = new RequestParams(url);
		// 支持断点下载
		params.setAutoResume(true);
		// 设置缓存时间
		params.setCacheMaxAge(1000L * 60L);
		// 设置文件下载路径（必须）
		params.setSaveFilePath(filepath);
		Cancelable cancelable = x.http().get(params, callback);

		return cancelable;
	}

}
