package com.evvozo.utils.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be swiped to the left to uncover a menu of buttons (for example
 * "delete"). The buttons of each row are made by the SwipeMenuCreator; a tap on one calls
 * OnMenuItemClickListener.onMenuItemClick(position, menu, index), and when that returns false
 * the row closes again. Only one row is open at a time: touching anywhere else closes it. Rows of
 * a BaseSwipListAdapter swipe only where getSwipEnableByPosition allows it.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Called when a button of an open row is tapped. Return true to keep the row open.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;
	/** The gesture only closed an open row and is swallowed until the finger lifts */
	private static final int TOUCH_STATE_IGNORE = 3;

	private final int mTouchSlop;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchState = TOUCH_STATE_NONE;
	private float mDownX;
	private float mDownY;
	private int mDownOffset;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * The adapter is wrapped so that each of its rows gets a menu behind it.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenView = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (onDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ACTION_DOWN has already been through onDown in onInterceptTouchEvent.
		int action = ev.getActionMasked();
		if (mTouchState == TOUCH_STATE_IGNORE) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mTouchState = TOUCH_STATE_NONE;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE) {
			checkSwipe(ev);
		}
		if (mTouchState == TOUCH_STATE_X) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				mTouchView.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Released past half of the menu: it snaps open, otherwise closed.
				if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
					mTouchView.smoothOpen();
					mOpenView = mTouchView;
				} else {
					mTouchView.smoothClose();
					if (mOpenView == mTouchView) {
						mOpenView = null;
					}
				}
				mTouchState = TOUCH_STATE_NONE;
				break;
			default:
				break;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTouchState = TOUCH_STATE_NONE;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Records the start of a gesture. Returns true when the gesture is spent closing an open row
	 * (a touch outside that row's buttons).
	 */
	private boolean onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_STATE_NONE;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = position == INVALID_POSITION ? null
				: getChildAt(position - getFirstVisiblePosition());
		mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
		if (mOpenView != null) {
			boolean onOpenMenu = mTouchView == mOpenView
					&& mDownX >= mOpenView.getWidth() - mOpenView.getOffset();
			if (!onOpenMenu) {
				mOpenView.smoothClose();
				mOpenView = null;
				mTouchState = TOUCH_STATE_IGNORE;
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides from the first movement whether the gesture swipes a row or scrolls the list.
	 * Returns true when it has just become a swipe.
	 */
	private boolean checkSwipe(MotionEvent ev) {
		if (mTouchState != TOUCH_STATE_NONE) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (dx > mTouchSlop && dx > dy && mTouchView != null && mTouchView.getMenuWidth() > 0
				&& mTouchView.isSwipeEnabled()) {
			mTouchState = TOUCH_STATE_X;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The list's own pending press and click on the row are called off.
			long now = SystemClock.uptimeMillis();
			MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,
					ev.getX(), ev.getY(), 0);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		} else if (dy > mTouchSlop) {
			mTouchState = TOUCH_STATE_Y;
		}
		return false;
	}

	private void onMenuItemClick(SwipeMenuLayout row, int index) {
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(),
					index);
		}
		if (!keepOpen) {
			row.smoothClose();
			if (mOpenView == row) {
				mOpenView = null;
			}
		}
	}

	/**
	 * Wraps the caller's adapter: each row is the caller's view with the menu next to it.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row;
			if (convertView instanceof SwipeMenuLayout) {
				row = (SwipeMenuLayout) convertView;
				row.closeAtOnce();
				if (mOpenView == row) {
					mOpenView = null;
				}
				View content = mAdapter.getView(position, row.getContentView(), parent);
				if (content != row.getContentView()) {
					row.setContentView(content);
				}
			} else {
				View content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeMenuLayout(getContext(), content, menu);
			}
			row.setPosition(position);
			row.setSwipeEnabled(!(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/**
	 * One row: the content view across the full width and the menu just right of it. The offset
	 * (0 to the menu width) is how far both are moved to the left.
	 */
	private class SwipeMenuLayout extends FrameLayout {
		private static final int ANIMATION_MS = 200;

		private View mContentView;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		private int mMenuWidth;
		private int mOffset;
		private int mPosition;
		private boolean mSwipeEnabled = true;
		private ValueAnimator mAnimator;

		SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				mMenuView.addView(createItemView(items.get(i), i));
				mMenuWidth += items.get(i).getWidth();
			}
			setContentView(contentView);
			addView(mMenuView);
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
			itemView.setBackground(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			return itemView;
		}

		View getContentView() {
			return mContentView;
		}

		void setContentView(View contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			addView(contentView, 0);
		}

		SwipeMenu getMenu() {
			return mMenu;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		int getPosition() {
			return mPosition;
		}

		void setPosition(int position) {
			mPosition = position;
		}

		boolean isSwipeEnabled() {
			return mSwipeEnabled;
		}

		void setSwipeEnabled(boolean swipeEnabled) {
			mSwipeEnabled = swipeEnabled;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			applyOffset(offset);
		}

		private void applyOffset(int offset) {
			mOffset = Math.max(0, Math.min(offset, mMenuWidth));
			layoutChildren();
			invalidate();
		}

		void smoothOpen() {
			animateTo(mMenuWidth);
		}

		void smoothClose() {
			animateTo(0);
		}

		void closeAtOnce() {
			setOffset(0);
		}

		private void animateTo(int target) {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mAnimator = ValueAnimator.ofInt(mOffset, target);
			mAnimator.setDuration(ANIMATION_MS);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					applyOffset((Integer) animation.getAnimatedValue());
				}
			});
			mAnimator.start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
			int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
					lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					contentHeightSpec);
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			layoutChildren();
		}

		private void layoutChildren() {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			mContentView.layout(-mOffset, 0, width - mOffset, height);
			mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuWidth, height);
		}
	}
}
