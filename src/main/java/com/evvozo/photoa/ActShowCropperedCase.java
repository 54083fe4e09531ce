/*
 * Shows a picture decoded from the file named by the "path1" extra and lets the user turn it a
 * quarter turn at a time with button1. button2 hands the current bitmap and path to
 * TakePhoteBase.keep, records a preference entry, then opens ActivityLeave with the returned path
 * under "path1" and closes itself.
 */
package com.evvozo.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvozo.model.leave.ActivityLeave;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.ActivityFrame;

public class ActShowCropperedCase extends ActivityFrame implements
		View.OnClickListener {
	ImageView button1;
	ImageView button2;
	Bitmap bitmap;
	String path;

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);

		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		// decodeFile returns null for a missing or undecodable file; the view then stays empty,
		// and toturn, which reads the width, needs a non-null bitmap.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path1"));
		path = getIntent().getStringExtra("path1");
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Builds a new bitmap through a 90-degree matrix with filtering on, so width and height swap:
	 * a 400x300 image comes back 300x400.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			bitmap = toturn(bitmap);
			imageView.setImageBitmap(bitmap);
			break;

		case R.id.button2:
			path = TakePhoteBase.keep(bitmap, path);
			imageView.setDrawingCacheEnabled(true);
			bitmap = imageView.getDrawingCache();
			Intent intent = new Intent(ActShowCropperedCase.this,
					ActivityLeave.class);
			SharePreferenceUtil.put(this,"image1","image1");
			// The path now leads to the picture as turned here.
			intent.putExtra("path1", path);
			startActivity(intent);
			finish();
			
			break;
		default:
			break;
		}
	}
}
