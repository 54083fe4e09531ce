package com.evvozo.utils.control.expandtab;

import android.content.Context;

import java.util.List;

/**
 * Drop-down list of the right tab of an ExpandTabView. Its entries can be replaced later (for
 * example the students of a newly picked class). A pick is reported to the OnSelectListener.
 */
public class ViewRight extends ExpandTabList {

	/**
	 * Receives the picked entry: its value (here the entry's text) and the text to show.
	 */
	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	private OnSelectListener mOnSelectListener;

	public ViewRight(Context context, List<String> items) {
		super(context, items);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Shows the given entries instead of the current ones.
	 */
	public void notifyDatasetChanged(Context context, List<String> items) {
		setItems(items);
	}

	@Override
	void onSelect(String text) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(text, text);
		}
	}
}
