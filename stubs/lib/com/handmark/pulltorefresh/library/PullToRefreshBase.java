/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the PullToRefresh library
 * (Chris Banes, com.github.chrisbanes.pulltorefresh:library 2.1.1). Written from the app's callers,
 * not copied from the library: the served 2.1.1 lacks isHeaderShown(), isFooterShown() and
 * setOnItemLongClickListener, which the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Wraps a refreshable view. A drag down while the view is at its start, or up while it is at its
 * end, that goes farther than a small threshold and is then released calls the
 * {@link OnRefreshListener}; the header or footer row shows the labels meanwhile, and the refresh
 * lasts until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls refresh. A pull in progress has PULL_FROM_START or PULL_FROM_END. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called when a pull is released past the threshold. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger travel, in dp, that a pull must pass to refresh on release. */
	private static final int PULL_THRESHOLD_DP = 48;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final float mThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mModeBeforeDisabled = Mode.PULL_FROM_START;
	/** Direction of the pull or refresh in progress, DISABLED when there is none. */
	private Mode mCurrentMode = Mode.DISABLED;
	private boolean mRefreshing;
	private float mAnchorY;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		addLoadingLayouts(mRefreshableView, mHeaderLayout, mFooterLayout);
	}

	/** Creates the wrapped view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the header and footer rows into the wrapped view. */
	protected abstract void addLoadingLayouts(T refreshableView, View header, View footer);

	/** Whether the wrapped view shows its start, so that a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the wrapped view shows its end, so that a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** Called after the footer row became visible, so that the wrapped view can bring it in sight. */
	protected void onFooterShown() {
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode == null ? Mode.PULL_FROM_START : mode;
		if (mMode != Mode.DISABLED) {
			mModeBeforeDisabled = mMode;
		}
	}

	/** false sets Mode.DISABLED; true brings back the mode set before. */
	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? mModeBeforeDisabled : Mode.DISABLED);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * The labels of the header row (includeStart), of the footer row (includeEnd), or of both.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setPullLabel(label);
				if (includeEnd) mFooterLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setRefreshingLabel(label);
				if (includeEnd) mFooterLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setReleaseLabel(label);
				if (includeEnd) mFooterLayout.setReleaseLabel(label);
			}
		};
	}

	/** true while a pull down from the start, or the refresh it started, is in progress. */
	public final boolean isHeaderShown() {
		return mCurrentMode == Mode.PULL_FROM_START;
	}

	/** true while a pull up from the end, or the refresh it started, is in progress. */
	public final boolean isFooterShown() {
		return mCurrentMode == Mode.PULL_FROM_END;
	}

	/** Ends the refresh: hides the rows and accepts pulls again. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		reset();
	}

	private void reset() {
		mCurrentMode = Mode.DISABLED;
		mHeaderLayout.setState(LoadingLayout.State.RESET);
		mFooterLayout.setState(LoadingLayout.State.RESET);
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
	}

	/**
	 * Watches every touch on its way to the wrapped view, which keeps scrolling and clicking as
	 * usual: at its start or end it cannot scroll farther, and the drag cancels its clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isEnabled() && !mRefreshing) {
			trackPull(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void trackPull(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			mAnchorY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mAnchorY;
			if (mCurrentMode == Mode.DISABLED) {
				if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					startPull(Mode.PULL_FROM_START);
				} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					startPull(Mode.PULL_FROM_END);
				} else if (!isReadyForPullStart() && !isReadyForPullEnd()) {
					// The view scrolls: a pull counts from where it reaches its start or end.
					mAnchorY = y;
				}
			} else {
				float distance = mCurrentMode == Mode.PULL_FROM_START ? dy : -dy;
				currentLayout().setState(distance >= mThreshold
						? LoadingLayout.State.RELEASE : LoadingLayout.State.PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrentMode != Mode.DISABLED && currentLayout().getState() == LoadingLayout.State.RELEASE
					&& mOnRefreshListener != null) {
				mRefreshing = true;
				currentLayout().setState(LoadingLayout.State.REFRESHING);
				mOnRefreshListener.onRefresh(this);
			} else {
				reset();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		default:
			break;
		}
	}

	private void startPull(Mode direction) {
		mCurrentMode = direction;
		currentLayout().setState(LoadingLayout.State.PULL);
		if (direction == Mode.PULL_FROM_END) {
			onFooterShown();
		}
		ViewParent parent = getParent();
		if (parent != null) {
			// A pager or scroll view around must not take the drag over.
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
}
