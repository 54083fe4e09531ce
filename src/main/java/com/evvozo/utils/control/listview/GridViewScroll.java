package com.evvozo.utils.control.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: it measures itself as tall as all its rows, so every
 * cell is laid out and the surrounding ScrollView does the scrolling.
 */
public class GridViewScroll extends GridView {

	public GridViewScroll(Context context) {
		super(context);
	}

	public GridViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
