package com.evvozo.photoa;

import android.app.Activity;

/**
 * 学生信息头像拍照 (ActivityStuInfo1): the picture goes to ActShowCropperedHead_1, which hands it to
 * ActivityStuInfo.
 */
public class ActTakePhoteHead_1 extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ActShowCropperedHead_1.class;
	}
}
