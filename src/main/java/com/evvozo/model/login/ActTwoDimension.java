/*
 * Shows an image chosen by the intent's "flag" extra and lets a button step through a drawable
 * array for that flag, wrapping back to the start. Flag 0 and flag 1 choose different arrays. Any
 * other value, including the default -1 when the extra is absent, leaves both the image and the
 * button untouched.
 */
package com.evvozo.model.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

public class ActTwoDimension extends ActivityFrame {
	
	private Button btn;
	private ImageView iv;
	/**
	 * Starts at 1 because initView already shows index 0, so the first tap moves on to the next
	 * entry.
	 */
	private int  iLoc = 1;
	private int[] id;//根据flag值 显示图片内容
	private int  flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.twodimension, this);
		// Read before initView, which branches on it.
		flag = getIntent().getIntExtra("flag", -1);
		initView();
		
	}

	private void initView() {
		iv = (ImageView) findViewById(R.id.two_dimension);
		btn = (Button) findViewById(R.id.btn);
		if (flag==0) {
			iv.setBackgroundResource(R.drawable.twodimensoin1);
			id = new int[]{R.drawable.twodimensoin1,R.drawable.twodimensoin1,R.drawable.twodimensoin1,R.drawable.twodimensoin1};
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Wraps the cursor: with four entries, after index 3 is shown iLoc is 4, so it
					// resets to 0 before indexing.
					if (iLoc==id.length) {
						iLoc = 0;
					}
					iv.setBackgroundResource(id[iLoc++]);
				}
			});
		} else if (flag==1) {
			iv.setBackgroundResource(R.drawable.ios);
			id = new int[]{R.drawable.ios,R.drawable.ios,R.drawable.ios,R.drawable.ios};
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (iLoc==id.length) {
						iLoc = 0;
					}
					iv.setBackgroundResource(id[iLoc++]);
				}
			});
		} 

	}
	
}
