package com.evvozo.photoa;

import android.app.Activity;

/**
 * 请假附件拍照 (FragBegLeave): the picture goes to ActShowCropperedCase, which hands it to
 * ActivityLeave.
 */
public class ActTakePhoteCase extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ActShowCropperedCase.class;
	}

	/**
	 * ActShowCropperedCase reads the picture from "path1".
	 */
	@Override
	protected String getPathKey() {
		return "path1";
	}
}
