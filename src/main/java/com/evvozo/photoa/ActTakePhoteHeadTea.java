package com.evvozo.photoa;

import android.app.Activity;

/**
 * 教师信息头像拍照 (ActivityTeaInfo1): the picture goes to ActShowCropperedHeadTea, which hands it to
 * ActivityTeaInfo.
 */
public class ActTakePhoteHeadTea extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ActShowCropperedHeadTea.class;
	}
}
