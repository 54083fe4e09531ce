/*
 * Shows the picture at the "path" extra and turns it a quarter turn per button1 press; button2
 * passes the bitmap and path to TakePhoteBase.keep and opens PersonalInfoDetail with the returned
 * path before finishing. onCreate also copies several form extras, such as et_title and subjectId,
 * into fields.
 */
package com.evvozo.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvozo.model.myinfo.PersonalInfoDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ActShowCropperedHead extends ActivityFrame implements
		View.OnClickListener {
	ImageView button1;
	ImageView button2;
	Bitmap bitmap;
	String path;
	private String et_title;
	private String et_ti;
	private String strListId;
	private String subjectId;
	private String gradeId;
	private String score;
	private String cloudid;
	private String sendDate;
	private String appointUserId;
	private String teachername;
	private int position1;
	 
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);
		Intent intent =getIntent();
		
    	
    	et_title = intent.getStringExtra("et_title");	
    	et_ti = intent.getStringExtra("et_ti");	
    	subjectId = intent.getStringExtra("subjectId");
    	strListId = intent.getStringExtra("strListId");
    	// The default is the field itself, which is still 0 on a fresh instance, so a missing
    	// "position1" extra leaves 0.
    	position1 = intent.getIntExtra("position1",position1);
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		// decodeFile gives null for a missing or undecodable file; toturn needs a non-null bitmap
		// because it reads its width.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		path = getIntent().getStringExtra("path");
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Returns a new, filtered bitmap turned 90 degrees; dimensions swap, so 640x480 becomes
	 * 480x640.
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
			// keep must run first: its result becomes the path put into the intent below.
			path = TakePhoteBase.keep(bitmap, path);
			imageView.setDrawingCacheEnabled(true);
			bitmap = imageView.getDrawingCache();
			Intent intent = new Intent(ActShowCropperedHead.this,
					PersonalInfoDetail.class);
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
