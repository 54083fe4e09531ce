package com.evvozo.photoa;

import android.app.Activity;

/**
 * 头像拍照 (PersonalInfoDetail): the picture goes to ActShowCropperedHead, which hands it back to
 * PersonalInfoDetail.
 */
public class ActTakePhoteHead extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ActShowCropperedHead.class;
	}
}
