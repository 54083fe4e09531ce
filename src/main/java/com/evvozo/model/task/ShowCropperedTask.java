/*
 * Shows the picture whose file path arrives in the intent and lets the user turn it. Each press of
 * button1 rotates the bitmap a further 90 degrees and redisplays it. button2 saves the current
 * bitmap through TakePhoteBase.keep. For teachers it then opens TaskTeacher with the incoming
 * extras plus the saved path. The screen closes either way.
 */
package com.evvozo.model.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evvozo.photoa.TakePhoteBase;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

public class ShowCropperedTask extends ActivityFrame implements View.OnClickListener {
	ImageView button1;
	ImageView button2;
	ImageView imageView;
	Bitmap bitmap;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		// The same "path" extra is read twice: once to decode the image and once to keep the path
		// for saving.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		path= getIntent().getStringExtra("path");
		imageView.setImageBitmap(bitmap);

	}

	/**
	 * Builds a new bitmap rotated 90 degrees clockwise, so width and height swap, e.g. 400x300
	 * becomes 300x400; the filter flag smooths the resampling.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(/* 翻转90° */90);
		int width = img.getWidth();
		int height = img.getHeight();
		Bitmap bmp = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return bmp;
	}

	/**
	 * Turns only the view, not the bitmap, by 90 degrees about its centre in 1 ms, and keeps the
	 * end pose through setFillAfter.
	 */
	private void doAnimation() {
		RotateAnimation rotate = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setFillAfter(true);
		rotate.setDuration(1);
		imageView.startAnimation(rotate);
	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			bitmap = toturn(bitmap);
			imageView.setImageBitmap(bitmap);
			break;
		case R.id.button2:
			// The path that keep returns replaces the old one and is the one handed on.
			path = TakePhoteBase.keep(bitmap, path);

			Bundle bundle = getIntent().getExtras();
			// Comparing from the literal side does not throw when the user type is null;
			// non-teachers just finish without opening another screen.
			if("T".equals(SPUserInfo.getInstance(this).getUserType())){
				Intent uploadFile = new Intent(this, TaskTeacher.class);
				uploadFile.putExtras(bundle);
				// Put after the passed-on extras: the path now leads to the picture as turned here.
				uploadFile.putExtra("path", path);
				startActivity(uploadFile);
			}
			finish();
			

			break;

		default:
			break;
		}
	}

}
