package com.evvozo.photoa;

import android.app.Activity;

/**
 * 拍照 (PhotoActivity): the picture goes to ShowCropperedActivity, which shows it for rotating.
 */
public class TakePhoteActivity extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ShowCropperedActivity.class;
	}
}
