/*
 * Lets a teacher publish homework for one of their classes. The class list is fetched on create,
 * publish checks the form and posts the homework, and any photos are then uploaded as a multipart
 * request under the id the server returns. Picking a photo with the camera or the gallery hands
 * the form and the photo path to ShowCropperedTask, then finishes this screen. A server reply that
 * contains an HTML page is treated as a lost session and opens Login.
 */
package com.evvozo.model.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.evvozo.config.Constant;
import com.evvozo.entity.FileBean;
import com.evvozo.entity.ResultClassName;
import com.evvozo.model.leave.adapter.GridViewAdapterPhoto;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师布置作业：选择班级，填写作业内容和完成期限（天），可附最多三张照片，发布后上传照片。
 * 照片先经 ShowCropperedTask 确认，它再以 "path" 打开新的本页面，并原样带回本页面交给它的附加数据，
 * 所以离开前表单内容放在这些附加数据里（classId、workMain、qxDate、photos）。
 */
public class TaskTeacher extends ActivityFrame {
	/**
	 * Request codes told apart in onActivityResult: TAKE_PICTURE reads cameraFile, and
	 * CHOOSE_PICTURE reads the content URI that is returned.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PICTURE = 2;

	private Spinner spClass;
	private EditText etContent;
	private EditText etDays;
	private GridViewScroll gvPhoto;
	private Button btnPublish;
	private GridViewAdapterPhoto photoAdapter;
	/** 已选照片，binary 为文件路径 */
	private List<FileBean> photos = new ArrayList<FileBean>();
	/**
	 * classes and classNames are filled together in getClassList, so spinner index i is the class
	 * at index i of classes; publish and formExtras rely on this.
	 */
	private List<ResultClassName> classes = new ArrayList<ResultClassName>();
	private List<String> classNames = new ArrayList<String>();
	private ArrayAdapter<String> classAdapter;
	/** 要恢复选中的班级（从附加数据带回） */
	private String savedClassId;
	/** 拍照时相机写入的文件 */
	private File cameraFile;
	/**
	 * Time of the last accepted tap on 发布, in milliseconds. It starts at 0, so the first tap
	 * always passes.
	 */
	private long lastClick;
	/**
	 * A new dialog is created on each publish, and the request's callbacks stop it.
	 */
	private CustomPD mCustomPD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_task_teacher, this);
		initView();
		// The form is restored before the class list is requested, so savedClassId is already set
		// when the reply chooses the spinner item.
		restoreForm(getIntent().getExtras());
		// cameraFile survives recreation of the activity while the camera app is in front; without
		// it a TAKE_PICTURE result would find cameraFile null and show 获取图片失败.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		getClassList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	private void initView() {
		spClass = (Spinner) findViewById(R.id.sp_task_class);
		etContent = (EditText) findViewById(R.id.et_task_content);
		etDays = (EditText) findViewById(R.id.et_task_days);
		gvPhoto = (GridViewScroll) findViewById(R.id.gv_task_photo);
		btnPublish = (Button) findViewById(R.id.btn_task_publish);

		// The adapter wraps classNames itself, so getClassList refills that list and calls
		// notifyDataSetChanged instead of building a new adapter.
		classAdapter = new ArrayAdapter<String>(this, R.layout.sp_info_item2, classNames);
		spClass.setAdapter(classAdapter);

		// photos is shared the same way, so restoreForm only needs notifyDataSetChanged after
		// adding to it.
		photoAdapter = new GridViewAdapterPhoto(this, photos);
		gvPhoto.setAdapter(photoAdapter);
		gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是“添加图片”
				if (position == photos.size()) {
					// The cell after the last photo sits at position photos.size(); taps on a
					// photo do nothing here.
					choosePhoto();
				}
			}
		});

		btnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: taps at 10000 and 11500 ms are 1500 apart, at most 2000, so the second
				// tap is refused and lastClick stays 10000; a tap at 12001 is accepted.
				if (System.currentTimeMillis() - lastClick <= 2000) {
					Toasts.showLong(TaskTeacher.this, "请勿重复提交");
					return;
				}
				lastClick = System.currentTimeMillis();
				publish();
			}
		});
	}

	/**
	 * Puts back the form handed over through the extras and adds the confirmed photo ("path").
	 */
	private void restoreForm(Bundle extras) {
		if (extras == null) {
			return;
		}
		// May be null; getClassList then keeps the first class selected.
		savedClassId = extras.getString("classId");
		if (extras.getString("workMain") != null) {
			etContent.setText(extras.getString("workMain"));
		}
		if (extras.getString("qxDate") != null) {
			etDays.setText(extras.getString("qxDate"));
		}
		// Earlier photos are added before "path", so the new photo comes last and is dropped if
		// MAX_PHOTOS is already reached.
		ArrayList<String> paths = extras.getStringArrayList("photos");
		if (paths != null) {
			for (String p : paths) {
				addPhoto(p);
			}
		}
		// addPhoto ignores a null or empty path, so extras without "path" only restore the form.
		addPhoto(extras.getString("path"));
		photoAdapter.notifyDataSetChanged();
	}

	private void addPhoto(String path) {
		// Empty paths and any photo beyond GridViewAdapterPhoto.MAX_PHOTOS are dropped without a
		// message.
		if (TextUtils.isEmpty(path) || photos.size() >= GridViewAdapterPhoto.MAX_PHOTOS) {
			return;
		}
		// A path already in the list is not added twice, for example when the same gallery picture
		// is picked again.
		for (FileBean f : photos) {
			if (path.equals(f.getBinary())) {
				return;
			}
		}
		FileBean fileBean = new FileBean();
		fileBean.setPath(path);
		// formExtras and uploadPhotos read the file path from binary.
		fileBean.setBinary(path);
		photos.add(fileBean);
	}

	/**
	 * The form as extras for ShowCropperedTask, which hands them back to the next TaskTeacher.
	 */
	private Bundle formExtras() {
		Bundle bundle = new Bundle();
		// getSelectedItemPosition is -1 while nothing is selected, for example before the class
		// list arrives; the id handed over earlier is then passed on, so a second photo does not
		// lose it.
		int pos = spClass.getSelectedItemPosition();
		if (pos >= 0 && pos < classes.size()) {
			bundle.putString("classId", classes.get(pos).getId());
		} else if (savedClassId != null) {
			bundle.putString("classId", savedClassId);
		}
		// Texts are taken untrimmed here; publish trims them.
		bundle.putString("workMain", etContent.getText().toString());
		bundle.putString("qxDate", etDays.getText().toString());
		ArrayList<String> paths = new ArrayList<String>();
		for (FileBean f : photos) {
			paths.add(f.getBinary());
		}
		bundle.putStringArrayList("photos", paths);
		return bundle;
	}

	private void choosePhoto() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped item: 0 for 拍照, 1 for 从相册选择.
						if (which == 0) {
							takePicture();
						} else {
							Intent i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, CHOOSE_PICTURE);
						}
					}
				}).show();
	}

	private void takePicture() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp gives each shot a new file name, so a photo already in the list is not
		// overwritten.
		cameraFile = new File(dir, "task_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns here and leaves the form as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PICTURE && cameraFile != null) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
			// The DATA column maps the picked content URI to a file path; a null cursor or an
			// empty result leaves path null.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				}
				cursor.close();
			}
		}
		if (path == null) {
			Toasts.showShort(this, "获取图片失败");
			return;
		}
		// ShowCropperedTask opens a new TaskTeacher with the photo and these extras.
		Intent intent = new Intent(this, ShowCropperedTask.class);
		// The next TaskTeacher gets these extras back, and its restoreForm appends the photo at
		// "path" to the restored photos.
		intent.putExtras(formExtras());
		intent.putExtra("path", path);
		startActivity(intent);
		// This instance is replaced by the one ShowCropperedTask opens, so it finishes here.
		finish();
	}

	/**
	 * 获取老师所教或所带的班级
	 */
	private void getClassList() {
		if (!new XutilsTask().isNetworkAvailable(this)) {
			Toasts.showShort(this, "当前网络不可用");
			return;
		}
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + Constant.BANJI);
		RequestParams params = new RequestParams(url);
		// The class list is requested for the signed-in user's id.
		params.addQueryStringParameter("userId", SPUserInfo.getInstance(this).getUserId());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An empty body or "[]" means there are no classes; the spinner stays empty and
				// publish then refuses with 请选择班级.
				if (TextUtils.isEmpty(result) || "[]".equals(result)) {
					Toasts.showShort(TaskTeacher.this, "没有相关的班级信息！");
					return;
				}
				if (result.contains("<!DOCTYPE html>")) {
					toLogin();
					return;
				}
				List<ResultClassName> list;
				try {
					list = JSON.parseArray(result, ResultClassName.class);
				} catch (Exception e) {
					e.printStackTrace();
					Toasts.showShort(TaskTeacher.this, "获取班级失败");
					return;
				}
				classes.clear();
				classNames.clear();
				// Example: with savedClassId "12" and list ids "7","12", selected becomes 1;
				// without a match it stays 0, the first class.
				int selected = 0;
				for (int i = 0; i < list.size(); i++) {
					classes.add(list.get(i));
					classNames.add(list.get(i).getName());
					if (list.get(i).getId() != null && list.get(i).getId().equals(savedClassId)) {
						selected = i;
					}
				}
				classAdapter.notifyDataSetChanged();
				// The selection is set only when there is at least one class.
				if (!classes.isEmpty()) {
					spClass.setSelection(selected);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("==========请求失败的原因是 ：" + ex.toString());
				Toasts.showShort(TaskTeacher.this, "获取班级失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 发布作业：先提交作业内容，成功后按返回的作业id上传照片
	 */
	private void publish() {
		// The checks run in order (class, content, deadline, network), and the first one that
		// fails shows its message and sends nothing.
		int pos = spClass.getSelectedItemPosition();
		if (pos < 0 || pos >= classes.size()) {
			Toasts.showShort(this, "请选择班级");
			return;
		}
		String workMain = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(workMain)) {
			Toasts.showShort(this, "请填写作业内容");
			return;
		}
		String qxDate = etDays.getText().toString().trim();
		// Only emptiness is checked here; the days text is sent as it stands.
		if (TextUtils.isEmpty(qxDate)) {
			Toasts.showShort(this, "请填写完成期限");
			return;
		}
		if (!new XutilsTask().isNetworkAvailable(this)) {
			Toasts.showShort(this, "当前网络不可用");
			return;
		}
		mCustomPD = new CustomPD(this);
		mCustomPD.startProgressDialog();
		ResultClassName cls = classes.get(pos);
		RequestParams params = new RequestParams(Constant.REAL_HOST + Constant.TASK_NEW_TEA);
		params.addBodyParameter("tid", SPUserInfo.getInstance(this).getUserId());
		params.addBodyParameter("createuserName", SPUserInfo.getInstance(this).getUserName());
		params.addBodyParameter("classid", cls.getId());
		params.addBodyParameter("className", cls.getName());
		params.addBodyParameter("workMain", workMain);
		params.addBodyParameter("qxDate", qxDate);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("发布作业:" + result);
				if (result != null && result.contains("<!DOCTYPE html>")) {
					mCustomPD.stopProgressDialog();
					toLogin();
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					// optBoolean gives false when "success" is missing, so such a reply counts as
					// a failure.
					if (!obj.optBoolean("success")) {
						mCustomPD.stopProgressDialog();
						Toasts.showShort(TaskTeacher.this, "作业发布失败！");
						return;
					}
					// With photos, the dialog stays up through the upload, which needs the new
					// homework's "id"; a reply that reports success but has no id throws
					// JSONException and shows 作业发布失败.
					if (photos.isEmpty()) {
						published();
					} else {
						uploadPhotos(obj.getString("id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCustomPD.stopProgressDialog();
					Toasts.showShort(TaskTeacher.this, "作业发布失败！");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("==========请求失败的原因是 ：" + ex.toString());
				mCustomPD.stopProgressDialog();
				Toasts.showShort(TaskTeacher.this, "请求失败!");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mCustomPD.stopProgressDialog();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 上传作业照片，每张一个 "file" 部分，wid 为作业id
	 */
	private void uploadPhotos(String wid) {
		RequestParams params = new RequestParams(Constant.REAL_HOST + Constant.PHOTO_NEW_TEA);
		// Multipart carries the file parts and the two ids in one request.
		params.setMultipart(true);
		params.addBodyParameter("wid", wid);
		params.addBodyParameter("tid", SPUserInfo.getInstance(this).getUserId());
		for (FileBean f : photos) {
			// Each photo adds one more part named "file"; three photos give three parts.
			params.addBodyParameter("file", new File(f.getBinary()), "image/jpeg");
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("上传作业图片:" + result);
				try {
					if (new JSONObject(result).optBoolean("success")) {
						published();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when success is false or the reply is not JSON. The homework already
				// exists, so the screen still closes, with a message that only the pictures
				// failed.
				mCustomPD.stopProgressDialog();
				Toasts.showShort(TaskTeacher.this, "作业已发布，图片上传失败！");
				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("==========请求失败的原因是 ：" + ex.toString());
				mCustomPD.stopProgressDialog();
				Toasts.showShort(TaskTeacher.this, "作业已发布，图片上传失败！");
				finish();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// A cancelled upload only stops the dialog; the screen stays open.
				mCustomPD.stopProgressDialog();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Shared end of a successful publish, with or without photos.
	 */
	private void published() {
		mCustomPD.stopProgressDialog();
		Toasts.showShort(this, "作业发布成功");
		finish();
	}

	/**
	 * Opens Login and finishes this screen; the form content is not kept.
	 */
	private void toLogin() {
		Toasts.showShort(this, "与服务器连接异常，请重新登陆！");
		startActivity(new Intent(this, Login.class));
		finish();
	}
}
