package com.evvozo.utils.control.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap) load more. Pulling the list down at its
 * top far enough and releasing calls IXListViewListener.onRefresh; pulling it up at its end far
 * enough, or tapping the footer, calls onLoadMore. The header and footer show the state and stay
 * in "正在加载..." until stopRefresh / stopLoadMore. Each part works only while enabled.
 */
public class XListView extends ListView {

	/**
	 * Receives the refresh and load-more requests.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Pull distance (dp) that triggers a refresh or a load when released */
	private static final int PULL_DELTA_DP = 60;
	/** Pulls move the header and footer by less than the finger, to feel elastic */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private float mLastY = -1;
	private final int mPullDelta;

	// 头部：下拉刷新
	private final LinearLayout mHeaderView;
	/** Part of the header that shows; its height is how far the list is pulled down */
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：上拉加载更多
	private final LinearLayout mFooterView;
	private final TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDelta = dp(PULL_DELTA_DP);
		mHeaderViewHeight = dp(50);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.BOTTOM);
		mHeaderHint = hintView(context, "下拉刷新");
		mHeaderContent.addView(mHeaderHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.TOP);
		mFooterHint = hintView(context, "查看更多");
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	private TextView hintView(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setText(text);
		return tv;
	}

	/**
	 * The footer is added here, once, so that it stays the last row of the list.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Shows or hides the footer; enabling it also returns it to "查看更多".
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterHint.setVisibility(View.GONE);
			mFooterView.setPadding(0, 0, 0, 0);
		} else {
			mPullLoading = false;
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText("查看更多");
		}
	}

	/**
	 * Ends a refresh: the header closes and shows "下拉刷新" again.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/**
	 * Ends a load: the footer shows "查看更多" again.
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterView.setPadding(0, 0, 0, 0);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent
				.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mPullDelta ? "松开刷新数据" : "下拉刷新");
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		int bottom = Math.max(0, mFooterView.getPaddingBottom() + (int) delta);
		mFooterView.setPadding(0, 0, 0, bottom);
		if (!mPullLoading) {
			mFooterHint.setText(bottom > mPullDelta ? "松开载入更多" : "查看更多");
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterView.setPadding(0, 0, 0, 0);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top the list cannot scroll further up.
			if (mEnablePullRefresh && !canScrollVertically(-1)
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// ACTION_UP or ACTION_CANCEL: released
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mPullDelta && !mPullRefreshing) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					setHeaderHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setHeaderHeight(0);
				} else {
					setHeaderHeight(mHeaderViewHeight);
				}
			}
			if (mFooterView.getPaddingBottom() > 0) {
				if (mEnablePullLoad && mFooterView.getPaddingBottom() > mPullDelta
						&& !mPullLoading) {
					startLoadMore();
				} else {
					mFooterView.setPadding(0, 0, 0, 0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
