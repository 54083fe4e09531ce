/*
 * Shows the photo_main layout and opens TakePhoteActivity from takePhote.
 */
package com.evvozo.photoa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvozo.schoolmanageshiyuanfu.R;

public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
	}

	/**
	 * Public, void and taking one View: the signature an android:onClick attribute in a layout
	 * requires.
	 */
	public void takePhote(View v) {
		Intent intent = new Intent(PhotoActivity.this,
				TakePhoteActivity.class);
		startActivity(intent);
	}
	
}
