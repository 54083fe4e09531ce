/*
 * Shows the picture at the "path" extra for quarter-turn rotation; button2 passes bitmap and path
 * to TakePhoteBase.keep, then opens a main frame chosen by the stored user type, with FragName 7,
 * every incoming extra and the new path, and finishes.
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

import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

public class ShowCropperedRepair extends ActivityFrame implements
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
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		path = getIntent().getStringExtra("path");
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Returns a new, filtered bitmap with width and height swapped: 300x500 becomes 500x300.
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
			bitmap = toturn(bitmap);
			imageView.setImageBitmap(bitmap);
			break;

		case R.id.button2:
			path = TakePhoteBase.keep(bitmap, path);
			// The incoming extras, including the original "path", are copied on; the later
			// putExtra then replaces that path.
			Bundle bundle= getIntent().getExtras();
			// The literal comes first, so a null user type matches no branch; the checks are
			// separate ifs, but "T" and "A" cannot both match one value.
			if("T".equals(SPUserInfo.getInstance(this).getUserType()))
			{
				Intent intent2 = new Intent(ShowCropperedRepair.this,
						MainFrameToTeacher.class);
				intent2.putExtra("FragName", 7);
				// putExtras runs after the FragName put, so an incoming "FragName" replaces it; the
				// path is put last, so it leads to the picture as turned here.
				intent2.putExtras(bundle);	
				intent2.putExtra("path", path);
				startActivity(intent2);
				
			}
			if("A".equals(SPUserInfo.getInstance(this).getUserType()))
			{
				Intent intent2 = new Intent(ShowCropperedRepair.this,
						MainFrameToStu.class);
				intent2.putExtra("FragName", 7);
				intent2.putExtras(bundle);	
				intent2.putExtra("path", path);
				startActivity(intent2);
				
			}
			// Runs for every user type; for a type other than "T" or "A" no activity is started
			// and the screen just closes.
			finish();
			break;
		default:
			break;
		}
	}
}
