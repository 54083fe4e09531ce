package com.evvozo.photoa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.evvozo.utils.common.Toasts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照: takes one picture through the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE into a
 * new file under the public Pictures folder) and hands the file to the screen that shows it for
 * rotating and confirming (getShowClass), under the extra getPathKey. The extras this screen was
 * started with are passed on as well, so a form the caller saved into them comes back with the
 * picture. Cancelling the camera only closes this screen. It has no view of its own.
 */
public abstract class TakePhoteBase extends Activity {
	private static final int REQUEST_CAPTURE = 1;
	/** Key of the picture path in the saved state, which outlives the camera app taking over */
	private static final String STATE_PATH = "takePhotePath";

	private String photoPath;

	/**
	 * The screen that shows the taken picture.
	 */
	protected abstract Class<? extends Activity> getShowClass();

	/**
	 * Extra under which the show screen reads the picture's path.
	 */
	protected String getPathKey() {
		return "path";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString(STATE_PATH);
		}
		// A recreated screen is still waiting for the camera's answer, so it asks only once.
		if (photoPath == null) {
			takePhote();
		}
	}

	private void takePhote() {
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Toasts.showShort(this, "没有可用的相机！");
			finish();
		}
	}

	/**
	 * The path to hand on for the picture as shown: its own file when the show screen did not turn
	 * it, else a new file holding the turned picture, so no picture file is written over. Without a
	 * picture or a path, the path as it is.
	 */
	public static String keep(Bitmap bitmap, String path) {
		if (bitmap == null || path == null || bitmap.sameAs(BitmapFactory.decodeFile(path))) {
			return path;
		}
		try {
			File file = File.createTempFile("IMG_", ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_PATH, photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		File file = new File(photoPath);
		// The camera writes the picture into the file given as EXTRA_OUTPUT; an empty or missing
		// file means no picture was taken.
		if (resultCode == RESULT_OK && file.length() > 0) {
			Intent intent = new Intent(this, getShowClass());
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
			// Put after the passed-on extras, so the new picture wins over any older path.
			intent.putExtra(getPathKey(), photoPath);
			startActivity(intent);
		} else {
			file.delete();
		}
		finish();
	}
}
