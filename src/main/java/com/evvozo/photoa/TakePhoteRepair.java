package com.evvozo.photoa;

import android.app.Activity;

/**
 * 报修拍照 (FragRepairReport): the picture goes to ShowCropperedRepair together with the report form
 * that FragRepairReport.photo() saved into the extras, and from there back to the repair screen.
 */
public class TakePhoteRepair extends TakePhoteBase {

	@Override
	protected Class<? extends Activity> getShowClass() {
		return ShowCropperedRepair.class;
	}
}
