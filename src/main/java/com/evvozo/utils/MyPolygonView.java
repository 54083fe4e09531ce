package com.evvozo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar (polygon) chart of a student's scores: one spoke per course, five rings for the levels 1
 * to 5, and the filled polygon of the values (0 to 5, larger values are drawn on the outer ring).
 * The course names are written at the ends of the spokes.
 * <p>
 * setData is static: the data belongs to the class, and every chart on screen redraws with it.
 */
public class MyPolygonView extends View {
	/** Number of rings; values are on the same 0..LEVELS scale */
	private static final int LEVELS = 5;

	private static int sCount;
	private static String[] sTitles = new String[0];
	private static float[] sValues = new float[0];
	/** Charts attached to a window, redrawn when the data changes */
	private static final List<MyPolygonView> sShown = new ArrayList<MyPolygonView>();

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mAreaLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public MyPolygonView(Context context) {
		this(context, null);
	}

	public MyPolygonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
		mLinePaint.setStrokeWidth(dp(1));
		mAreaPaint.setStyle(Paint.Style.FILL);
		mAreaPaint.setColor(Color.argb(0x80, 0x1E, 0x88, 0xE5));
		mAreaLinePaint.setStyle(Paint.Style.STROKE);
		mAreaLinePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		mAreaLinePaint.setStrokeWidth(dp(2));
		mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Sets the chart data: count spokes, titles[i] and values[i] for spoke i.
	 */
	public static void setData(int count, String[] titles, float[] values) {
		sCount = count;
		sTitles = titles;
		sValues = values;
		for (MyPolygonView view : sShown) {
			view.invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sShown.add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		sShown.remove(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Square when the height is not fixed: as tall as it is wide, within the space offered.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) dp(300);
		}
		int height;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			height = width;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = Math.min(sCount, Math.min(sTitles.length, sValues.length));
		// With one or two courses the rings and the value area collapse to spokes.
		if (n <= 0) {
			return;
		}
		float cx = getWidth() / 2.0f;
		float cy = getHeight() / 2.0f;
		// Room is left around the chart for the course names.
		float radius = Math.min(getWidth(), getHeight()) / 2.0f - mTextPaint.getTextSize() * 2.5f;
		if (radius <= 0) {
			return;
		}
		double angle = 2 * Math.PI / n;

		// Rings of levels 1..5
		for (int level = 1; level <= LEVELS; level++) {
			float r = radius * level / LEVELS;
			mPath.reset();
			for (int i = 0; i < n; i++) {
				float x = (float) (cx + r * Math.sin(angle * i));
				float y = (float) (cy - r * Math.cos(angle * i));
				if (i == 0) {
					mPath.moveTo(x, y);
				} else {
					mPath.lineTo(x, y);
				}
			}
			mPath.close();
			canvas.drawPath(mPath, mLinePaint);
		}

		// Spokes and course names, the first spoke pointing up, then clockwise
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		for (int i = 0; i < n; i++) {
			float x = (float) (cx + radius * Math.sin(angle * i));
			float y = (float) (cy - radius * Math.cos(angle * i));
			canvas.drawLine(cx, cy, x, y, mLinePaint);
			float tx = (float) (cx + (radius + mTextPaint.getTextSize()) * Math.sin(angle * i));
			float ty = (float) (cy - (radius + mTextPaint.getTextSize()) * Math.cos(angle * i));
			String title = sTitles[i] == null ? "" : sTitles[i];
			canvas.drawText(title, tx, ty - (fm.ascent + fm.descent) / 2, mTextPaint);
		}

		// Values
		mPath.reset();
		for (int i = 0; i < n; i++) {
			float v = Math.max(0f, Math.min(sValues[i], LEVELS));
			float r = radius * v / LEVELS;
			float x = (float) (cx + r * Math.sin(angle * i));
			float y = (float) (cy - r * Math.cos(angle * i));
			if (i == 0) {
				mPath.moveTo(x, y);
			} else {
				mPath.lineTo(x, y);
			}
		}
		mPath.close();
		canvas.drawPath(mPath, mAreaPaint);
		canvas.drawPath(mPath, mAreaLinePaint);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
