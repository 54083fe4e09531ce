/*
 * Shows the picture at the "path" extra for quarter-turn rotation, then on button2 sends it to
 * MainFrameToStu as JPEG bytes instead of a file path. The form values et_title, et_ti, subjectId
 * and position1 read in onCreate are forwarded unchanged, with FragName set to 4.
 */
package com.evvozo.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

import java.io.ByteArrayOutputStream;

public class ActShowCropperedInquire extends ActivityFrame implements
		View.OnClickListener {
	ImageView button1;
	ImageView button2;
	Bitmap bitmap;
 
	private String et_title;
	private String et_ti;
	private String subjectId;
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
    	// Default is the field's own value, 0 on a new instance.
    	position1 = intent.getIntExtra("position1",position1);
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		imageView.setImageBitmap(bitmap);
	}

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
			// The drawing cache holds the view as rendered, at the view's size and scaling, so the
			// bytes sent come from the on-screen picture rather than the decoded bitmap at full
			// resolution.
			imageView.setDrawingCacheEnabled(true);
			bitmap = imageView.getDrawingCache();
			Intent intent = new Intent(ActShowCropperedInquire.this, MainFrameToStu.class);		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将bitmap压缩后存入二进制流中
			// The array holds the whole JPEG; quality 100 is the top of the 0 to 100 scale.
			byte[] bitmapByte = baos.toByteArray();
			intent.putExtra("bitmap", bitmapByte);
			
			Bundle bundle = new Bundle();
			bundle.putInt("FragName", 4);
			intent.putExtras(bundle);
			intent.putExtra("et_title", et_title);
			intent.putExtra("et_ti", et_ti);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("position1", position1);
			// FragName was already 4 through the bundle; this put writes the same key and value,
			// so the intent carries 4 either way.
			intent.putExtra("FragName", 4);
			startActivity(intent);
			finish();
			
			break;
		default:
			break;
		}
	}
}
