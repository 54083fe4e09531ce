/*
 * Callback that reports a clicked view together with its position.
 */
package com.evvozo.model.frame;

import android.view.View;

public interface OnPageClickListener {
	public void onPageClick(View view, int position);
}
