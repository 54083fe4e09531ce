/*
 * Stand-in for org.achartengine.GraphicalView of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportYAlign;

/**
 * Draws the dataset as lines with points, scaled to the renderer's axis range (or to the data
 * where the renderer leaves it open). A touch selects the nearest point within reach, which
 * getCurrentSeriesAndPoint() then answers; a horizontal or vertical drag pans the chart where the
 * renderer allows it, and selects nothing.
 */
public class GraphicalView extends View {

	private static final int Y_STEPS = 5;

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final XYSeriesRenderer mDefaultSeriesRenderer = new XYSeriesRenderer();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;

	/** Visible range now: the renderer's or the data's, moved by panning. */
	private double mMinX, mMaxX, mMinY, mMaxY;
	private double mPanX, mPanY;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mPanning;
	private SeriesSelection mSelection;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The point last touched, or null when the last touch landed on no point or panned. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return mSelection;
	}

	/** Screen position (x, y) in this view of a data point, as drawn now. */
	public double[] toScreenPoint(double x, double y) {
		computeRange();
		return new double[] {screenX(x), screenY(y)};
	}

	/** Redraws after the dataset or renderer changed. */
	public void repaint() {
		postInvalidate();
	}

	private XYSeriesRenderer seriesRenderer(int index) {
		return index < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(index) : mDefaultSeriesRenderer;
	}

	private float left() {
		return mRenderer.getMargins()[1];
	}

	private float top() {
		return mRenderer.getMargins()[0];
	}

	private float right() {
		return getWidth() - mRenderer.getMargins()[3];
	}

	private float bottom() {
		return getHeight() - mRenderer.getMargins()[2];
	}

	private double screenX(double x) {
		return left() + (x - mMinX) * (right() - left()) / (mMaxX - mMinX);
	}

	private double screenY(double y) {
		return bottom() - (y - mMinY) * (bottom() - top()) / (mMaxY - mMinY);
	}

	/** Data extent of all series: {minX, maxX, minY, maxY}, NaN when there is no point. */
	private double[] dataExtent() {
		double[] e = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i), y = series.getY(i);
				e[0] = Double.isNaN(e[0]) ? x : Math.min(e[0], x);
				e[1] = Double.isNaN(e[1]) ? x : Math.max(e[1], x);
				e[2] = Double.isNaN(e[2]) ? y : Math.min(e[2], y);
				e[3] = Double.isNaN(e[3]) ? y : Math.max(e[3], y);
			}
		}
		return e;
	}

	private void computeRange() {
		double[] e = dataExtent();
		mMinX = pick(mRenderer.getXAxisMin(), e[0], 0);
		mMaxX = pick(mRenderer.getXAxisMax(), e[1], 1);
		mMinY = pick(mRenderer.getYAxisMin(), e[2], 0);
		mMaxY = pick(mRenderer.getYAxisMax(), e[3], 1);
		if (mMaxX <= mMinX) mMaxX = mMinX + 1;
		if (mMaxY <= mMinY) mMaxY = mMinY + 1;
		mPanX = clampPan(mPanX, mMinX, mMaxX, e[0], e[1]);
		mPanY = clampPan(mPanY, mMinY, mMaxY, e[2], e[3]);
		mMinX += mPanX;
		mMaxX += mPanX;
		mMinY += mPanY;
		mMaxY += mPanY;
	}

	private static double pick(double set, double data, double fallback) {
		return !Double.isNaN(set) ? set : !Double.isNaN(data) ? data : fallback;
	}

	/** Panning stops where the data ends (or where the range set starts, when the data lies inside). */
	private static double clampPan(double pan, double min, double max, double dataMin, double dataMax) {
		double lowest = Double.isNaN(dataMin) ? 0 : Math.min(0, dataMin - min);
		double highest = Double.isNaN(dataMax) ? 0 : Math.max(0, dataMax - max);
		return Math.max(lowest, Math.min(highest, pan));
	}

	private static String format(double v) {
		if (v == Math.rint(v)) {
			return String.valueOf((long) v);
		}
		return String.valueOf(Math.round(v * 100) / 100.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (right() <= left() || bottom() <= top()) {
			return;
		}
		computeRange();
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getBackgroundColor());
		}
		float left = left(), top = top(), right = right(), bottom = bottom();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setPathEffect(null);
		mPaint.setStrokeWidth(1);
		mPaint.setTextSize(mRenderer.getLabelsTextSize());

		// Y values, with grid lines.
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_STEPS; i++) {
			double value = mMinY + i * (mMaxY - mMinY) / Y_STEPS;
			float y = (float) screenY(value);
			if (mRenderer.isShowGrid()) {
				mPaint.setColor(mRenderer.getAxesColor());
				canvas.drawLine(left, y, right, y, mPaint);
			}
			mPaint.setColor(mRenderer.getLabelsColor());
			float baseline = mRenderer.getSupportYAlign() == SupportYAlign.TOP ? y - 4 : y + mPaint.getTextSize() / 3;
			canvas.drawText(format(value), left - 4, baseline, mPaint);
		}
		// Axes.
		mPaint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		canvas.drawLine(left, top, left, bottom, mPaint);
		// X text labels.
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(mRenderer.getLabelsColor());
		for (Double x : mRenderer.getXTextLabelLocations()) {
			if (x >= mMinX && x <= mMaxX) {
				canvas.drawText(mRenderer.getXTextLabel(x), (float) screenX(x), bottom + mPaint.getTextSize() + 4, mPaint);
			}
		}
		// Target line.
		if (mRenderer.isTargetLineVisible() && mRenderer.getTargetValue() >= mMinY && mRenderer.getTargetValue() <= mMaxY) {
			float y = (float) screenY(mRenderer.getTargetValue());
			mPaint.setColor(Color.RED);
			mPaint.setPathEffect(new DashPathEffect(new float[] {10, 6}, 0));
			canvas.drawLine(left, y, right, y, mPaint);
			mPaint.setPathEffect(null);
		}

		float radius = mRenderer.getPointSize();
		canvas.save();
		// Panned points stay out of the Y labels; the values over the points may use the margins.
		canvas.clipRect(left - radius, 0, getWidth(), bottom + radius);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			drawSeries(canvas, mDataset.getSeriesAt(s), seriesRenderer(s), radius);
		}
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer r, float radius) {
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < n; i++) {
			float x = (float) screenX(series.getX(i)), y = (float) screenY(series.getY(i));
			if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
		}
		mPaint.setColor(r.getColor());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(r.getLineWidth());
		canvas.drawPath(path, mPaint);

		float lastValueX = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			float x = (float) screenX(series.getX(i)), y = (float) screenY(series.getY(i));
			if (r.getPointStyle() == PointStyle.CIRCLE) {
				mPaint.setColor(r.getColor());
				mPaint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(x, y, radius, mPaint);
				if (r.getInnerCircleColor() != 0) {
					mPaint.setColor(r.getInnerCircleColor());
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, radius / 2, mPaint);
				}
			}
			if (r.isDisplayChartValues() && x - lastValueX >= r.getDisplayChartValuesDistance()) {
				lastValueX = x;
				mPaint.setColor(r.getColor());
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(r.getChartValuesTextSize());
				canvas.drawText(format(series.getY(i)), x, y - radius - r.getChartValuesSpacing(), mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
	}

	/** The point nearest to (x, y) within the selectable reach, or null. */
	private SeriesSelection findPoint(float x, float y) {
		computeRange();
		double reach = mRenderer.getPointSize() + mRenderer.getSelectableBuffer() * getResources().getDisplayMetrics().density;
		SeriesSelection best = null;
		double bestDistance = reach;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double d = Math.hypot(screenX(series.getX(i)) - x, screenY(series.getY(i)) - y);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
				}
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mPanning = false;
			mSelection = findPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean canPan = mRenderer.isPanXEnabled() || mRenderer.isPanYEnabled();
			if (!mPanning && canPan && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
				// A drag is no click: the view gets a cancel in place of the rest of the gesture.
				mPanning = true;
				mSelection = null;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPanning) {
				computeRange();
				if (mRenderer.isPanXEnabled()) {
					mPanX -= (x - mLastX) * (mMaxX - mMinX) / (right() - left());
				}
				if (mRenderer.isPanYEnabled()) {
					mPanY += (y - mLastY) * (mMaxY - mMinY) / (bottom() - top());
				}
				mLastX = x;
				mLastY = y;
				invalidate();
			}
			break;
		default:
			break;
		}
		if (!mPanning) {
			super.onTouchEvent(event);
		}
		return true;
	}
}
