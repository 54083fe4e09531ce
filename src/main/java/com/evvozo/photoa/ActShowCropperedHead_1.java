/*
 * Lets the user turn the picture from the "path" extra by quarter turns with button1; button2
 * hands the bitmap and path to TakePhoteBase.keep and starts ActivityStuInfo with the path keep
 * returns, then finishes.
 */
package com.evvozo.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ActShowCropperedHead_1 extends ActivityFrame implements
		View.OnClickListener {
 
	ImageView button1;
	ImageView button2;
	Bitmap bitmap;
	String path;
	private int position1;
	
	 
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);
		Intent intent =getIntent();
		
    	// The fallback is the field's own value, 0 on a new instance, so an absent "position1"
    	// extra yields 0.
    	position1 = intent.getIntExtra("position1",position1);
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		path = getIntent().getStringExtra("path");
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Four presses give four 90-degree turns and a bitmap facing as it started; each call
	 * allocates a new filtered bitmap with swapped width and height.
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
			// The bitmap handed to keep includes every rotation made with button1.
			path = TakePhoteBase.keep(bitmap, path);
			Intent intent = new Intent(ActShowCropperedHead_1.this,
					ActivityStuInfo.class);
			// The path now leads to the picture as turned here.
			intent.putExtra("path", path);	
			startActivity(intent);
			finish();
			
			break;
		default:
			break;
		}
	}
}
