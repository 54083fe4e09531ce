package com.evvozo.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose items can be reordered: a long press on an item lifts a copy of it that follows
 * the finger. Each time the finger enters another item, OnChanageListener.onChange(from, to) is
 * called, and the listener moves the data and refreshes the adapter; the lifted item then sits
 * at "to". Releasing the finger drops it there. Plain taps still reach the item click listener.
 */
public class DragGridView extends GridView {

	/**
	 * Called while dragging, each time the dragged item moves from one position to another.
	 */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private final Paint mDragPaint = new Paint();

	private boolean isDrag = false;
	private int mDownX;
	private int mDownY;
	private int moveX;
	private int moveY;
	/** Position of the item being dragged */
	private int mDragPosition = INVALID_POSITION;
	private View mStartDragItemView;
	private Bitmap mDragBitmap;
	/** Finger offset inside the item when the drag started */
	private int mPoint2ItemLeft;
	private int mPoint2ItemTop;

	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(200);
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (mDragPosition != INVALID_POSITION) {
				mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());
				if (mStartDragItemView != null) {
					mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
					mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
					mHandler.postDelayed(mLongClickRunnable,
							ViewConfiguration.getLongPressTimeout());
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger that wanders off before the long press has fired is a scroll, not a drag.
			if (!isDrag && (Math.abs((int) ev.getX() - mDownX) > mTouchSlop
					|| Math.abs((int) ev.getY() - mDownY) > mTouchSlop)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		if (mStartDragItemView == null || mStartDragItemView.getWidth() == 0
				|| mStartDragItemView.getHeight() == 0) {
			return;
		}
		isDrag = true;
		moveX = mDownX;
		moveY = mDownY;
		mDragBitmap = Bitmap.createBitmap(mStartDragItemView.getWidth(),
				mStartDragItemView.getHeight(), Bitmap.Config.ARGB_8888);
		mStartDragItemView.draw(new Canvas(mDragBitmap));
		mStartDragItemView.setVisibility(View.INVISIBLE);
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		// A surrounding ScrollView must not take the gesture over while an item is dragged.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The grid's own pending tap on this item is cancelled, so dropping it is not a click.
		long now = android.os.SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX,
				mDownY, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isDrag || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			onSwapItem(moveX, moveY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * When the finger is over another item, tells the listener to move the dragged item there.
	 */
	private void onSwapItem(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION && tempPosition != mDragPosition
				&& onChanageListener != null) {
			onChanageListener.onChange(mDragPosition, tempPosition);
			mDragPosition = tempPosition;
			requestLayout();
		}
	}

	private void stopDrag() {
		isDrag = false;
		mDragPosition = INVALID_POSITION;
		mStartDragItemView = null;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	/**
	 * After the adapter rebinds the rows, the cell now holding the dragged item stays hidden
	 * while the lifted copy is shown in its place.
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (isDrag) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(
						getFirstVisiblePosition() + i == mDragPosition ? View.INVISIBLE
								: View.VISIBLE);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, moveX - mPoint2ItemLeft, moveY - mPoint2ItemTop,
					mDragPaint);
		}
	}
}
