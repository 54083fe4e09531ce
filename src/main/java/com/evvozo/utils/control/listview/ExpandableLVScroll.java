package com.evvozo.utils.control.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for use inside a ScrollView: it measures itself as tall as all its visible
 * groups and children, so they are laid out in full and the surrounding ScrollView scrolls.
 */
public class ExpandableLVScroll extends ExpandableListView {

	public ExpandableLVScroll(Context context) {
		super(context);
	}

	public ExpandableLVScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableLVScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
