/*
 * Stand-in for com.byl.qq.view.DropdownListView of the "QQ chat" list the repair feedback screen
 * (ActivityShowFeedBack) was written against; no registry serves it. Written from its caller.
 */
package com.byl.qq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row (position 0, not clickable) is a pull header: a drag down while the
 * list shows its top, released after a small threshold, calls the OnRefreshListenerHeader; the
 * header shows "正在加载..." until onRefreshCompleteHeader().
 */
public class DropdownListView extends ListView {

	/** Called when a pull down from the top is released past the threshold. */
	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	/** Finger travel, in dp, that a pull must pass to refresh on release. */
	private static final int PULL_THRESHOLD_DP = 48;

	private final TextView mHeader;
	private final int mTouchSlop;
	private final float mThreshold;
	private OnRefreshListenerHeader mListener;
	private boolean mPulling;
	private boolean mRefreshing;
	private float mAnchorY;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		mThreshold = PULL_THRESHOLD_DP * density;
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.GRAY);
		mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int pad = (int) (10 * density);
		mHeader.setPadding(pad, pad, pad, pad);
		// A zero-height row while idle.
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeader);
		mHeader.setVisibility(View.GONE);
		addHeaderView(frame, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		mListener = listener;
	}

	/** Ends the refresh: hides the header and accepts pulls again. */
	public void onRefreshCompleteHeader() {
		mRefreshing = false;
		mPulling = false;
		mHeader.setVisibility(View.GONE);
	}

	private boolean isAtTop() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	private void showHeader(String text) {
		mHeader.setText(text);
		mHeader.setVisibility(View.VISIBLE);
	}

	/** Watches the touches on their way to the list, which scrolls and clicks as usual. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isEnabled() && !mRefreshing) {
			float y = ev.getY();
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mPulling = false;
				mAnchorY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mPulling) {
					if (!isAtTop()) {
						// The list scrolls: a pull counts from where it reaches its top.
						mAnchorY = y;
					} else if (y - mAnchorY > mTouchSlop) {
						mPulling = true;
						if (getParent() != null) {
							getParent().requestDisallowInterceptTouchEvent(true);
						}
					}
				}
				if (mPulling) {
					showHeader(y - mAnchorY >= mThreshold ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mPulling && y - mAnchorY >= mThreshold && mListener != null) {
					mRefreshing = true;
					showHeader("正在加载...");
					mListener.onRefresh();
				} else {
					onRefreshCompleteHeader();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				onRefreshCompleteHeader();
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
