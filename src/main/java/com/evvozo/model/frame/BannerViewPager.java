package com.evvozo.model.frame;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banner at the top of the home pages: a ViewPager that turns to the next page by itself
 * every few seconds and starts again at the first page after the last one. It waits while the
 * user touches it and while it is not attached to a window.
 */
public class BannerViewPager extends ViewPager {
	/** Time a page stays before the next one, in milliseconds. */
	private static final long INTERVAL = 4000;
	private boolean attached;
	private boolean touching;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1 && !touching) {
				int item = (getCurrentItem() + 1) % adapter.getCount();
				setCurrentItem(item, item != 0);
			}
			schedule();
		}
	};

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void schedule() {
		removeCallbacks(next);
		if (attached) {
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		schedule();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	/**
	 * A touch stops the turning; the count starts again when the finger is lifted.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			schedule();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
