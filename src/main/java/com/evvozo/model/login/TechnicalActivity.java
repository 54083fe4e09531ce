/*
 * Widens an image to the screen's width and sets its height to keep the bitmap's aspect ratio.
 * onCreate sets the top bar with the layout first, so initView can look up views in that layout.
 */
package com.evvozo.model.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.frame.ActivityFrame;

public class TechnicalActivity extends ActivityFrame {

	private ImageView iv;
	private ImageView jishu_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.technical,this);
		initView();

	}

	private void initView() {
		iv = (ImageView) this.findViewById(R.id.two_dimension);
		jishu_image = (ImageView) this.findViewById(R.id.jishu_image);
		int scrWidth = ScreenUtils.getScreenWidth(this);
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jishu_botton);
		int imgWidth = myBitmap.getWidth();
		int height=myBitmap.getHeight();
		// The height is scaled by screen width over bitmap width. For example, a 1080-pixel screen
		// and a 540x200 bitmap give 1080*200/540 = 400. Multiplying before dividing means the
		// integer result is truncated only once.
		LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) jishu_image.getLayoutParams();
		// 这样改变,只是改变了图片的显示高度，使图片不被拉伸变形。
		imgLayoutParams.height =scrWidth*height/imgWidth;
		jishu_image.setLayoutParams(imgLayoutParams);
		
		
	}

}
