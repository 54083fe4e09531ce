package com.evvozo.utils.control.expandtab;

import android.content.Context;

import java.util.List;

/**
 * Drop-down list of the left tab of an ExpandTabView. A pick is reported to the OnSelectListener.
 */
public class ViewLeft extends ExpandTabList {

	/**
	 * Receives the picked entry: its value (here the entry's text) and the text to show.
	 */
	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context, List<String> items) {
		super(context, items);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	void onSelect(String text) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(text, text);
		}
	}
}
