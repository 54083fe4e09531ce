package com.evvozo.utils.control.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures itself as tall as all its rows, so the rows
 * are laid out in full and the surrounding ScrollView does the scrolling.
 */
public class ListViewScroll extends ListView {

	public ListViewScroll(Context context) {
		super(context);
	}

	public ListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
