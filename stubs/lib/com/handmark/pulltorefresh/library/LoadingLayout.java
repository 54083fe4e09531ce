/*
 * Part of the stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library, Chris
 * Banes), written from the app's callers, not copied: the header or footer row that shows the
 * pull, release and refreshing labels.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A row of zero height while idle; while pulling or refreshing it shows the label of its state.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	enum State { RESET, PULL, RELEASE, REFRESHING }

	private final TextView mLabel;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private State mState = State.RESET;

	LoadingLayout(Context context, boolean header) {
		super(context);
		mPullLabel = header ? "下拉刷新..." : "上拉加载更多...";
		mReleaseLabel = header ? "松开刷新..." : "松开加载...";
		mRefreshingLabel = header ? "正在刷新..." : "正在载入...";
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		mLabel.setTextColor(Color.GRAY);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mLabel.setPadding(pad, pad, pad, pad);
		mLabel.setVisibility(View.GONE);
		addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void setState(State state) {
		mState = state;
		mLabel.setVisibility(state == State.RESET ? View.GONE : View.VISIBLE);
		refreshLabel();
	}

	State getState() {
		return mState;
	}

	private void refreshLabel() {
		switch (mState) {
		case PULL: mLabel.setText(mPullLabel); break;
		case RELEASE: mLabel.setText(mReleaseLabel); break;
		case REFRESHING: mLabel.setText(mRefreshingLabel); break;
		default: mLabel.setText(null);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		refreshLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		refreshLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		refreshLabel();
	}
}
