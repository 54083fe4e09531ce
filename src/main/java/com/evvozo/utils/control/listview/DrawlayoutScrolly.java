package com.evvozo.utils.control.listview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * DrawerLayout that can sit inside a scrolling or wrap_content parent. DrawerLayout only accepts
 * exact measure specs, so a bounded spec is taken at its full size, and an unbounded one at the
 * screen size.
 */
public class DrawlayoutScrolly extends DrawerLayout {

	public DrawlayoutScrolly(Context context) {
		super(context);
	}

	public DrawlayoutScrolly(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawlayoutScrolly(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(exactly(widthMeasureSpec, getResources().getDisplayMetrics().widthPixels),
				exactly(heightMeasureSpec, getResources().getDisplayMetrics().heightPixels));
	}

	private static int exactly(int measureSpec, int screenSize) {
		int mode = MeasureSpec.getMode(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			return measureSpec;
		}
		int size = mode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(measureSpec) : screenSize;
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}
}
