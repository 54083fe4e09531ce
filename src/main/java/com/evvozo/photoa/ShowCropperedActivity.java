/*
 * Decodes the picture at the "path" extra into a bitmap and shows it; button1 replaces it with a
 * copy turned a quarter turn. onCreate copies nine form extras, such as et_title, score and
 * teachername, into fields, and both buttons are registered with the same click handler.
 */
package com.evvozo.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ShowCropperedActivity extends ActivityFrame implements
		View.OnClickListener {
	ImageView button1;
	ImageView button2;
	Bitmap bitmap;
	
	private String et_title;
	private String et_ti;
	private String score;
	private String subjectId;
	private String gradeId;
	private String cloudid;
	private String sendDate;
	private String appointUserId;
	private String teachername;
	 
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);
		Intent intent =getIntent();
		
    	et_title = intent.getStringExtra("et_title");	
    	et_ti = intent.getStringExtra("et_ti");	
    	score = intent.getStringExtra("score");	 
    	subjectId = intent.getStringExtra("subjectId");	 
    	gradeId = intent.getStringExtra("gradeId");	 
    	cloudid = intent.getStringExtra("cloudid");	 
    	sendDate = intent.getStringExtra("sendDate");
    	appointUserId = intent.getStringExtra("appointUserId");	
    	teachername = intent.getStringExtra("teachername");	
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		// A null decode result leaves the view empty, and toturn needs a real bitmap since it
		// reads width and height.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Makes a new bitmap through a 90-degree matrix with filtering; a 1024x768 image comes back
	 * 768x1024.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	// 旋转动画
	private void doAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);// 封装对图片的操作，几种简单的动画封装在这个类中
		rotateAnimation.setFillAfter(true);// 动画结束后保持位置，一定要true
		rotateAnimation.setDuration(1);
		imageView.startAnimation(rotateAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			// Reassigning the field makes each press build on the last, so turns accumulate.
			bitmap = toturn(bitmap);
			imageView.setImageBitmap(bitmap);
			break;

		default:
			break;
		}
	}
}
