/*
 * Keeps one progress value and paints it: setProgress clamps the value into 0..MAX and schedules a
 * redraw, and onDraw reads the stored value each time to paint the ring, the arc and the centred
 * percentage. The progress field is the only state shared between callers and drawing, and its
 * setter and getter are synchronized on the view.
 */
package com.evvozo.model.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a grey ring, an arc over it for the progress (out of 100, drawn
 * clockwise from the top) and the percentage in the middle.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Converts dp to pixels; at density 2 the 80 dp default becomes 160 px and the 6 dp ring 12
	 * px.
	 */
	private final float density;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Values below 0 count as 0 and values above 100 as 100.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A square of 80 dp is preferred; resolveSize takes an exact spec as given and caps the
		// size at an at-most limit.
		int size = (int) (80 * density);
		int w = resolveSize(size, widthMeasureSpec);
		int h = resolveSize(size, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float ringWidth = 6 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is centred on the radius, so half its width is taken off to keep it inside
		// the view; a 160 px view at density 2 gives radius 80 - 6 = 74.
		float radius = Math.min(cx, cy) - ringWidth / 2;
		if (radius <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.parseColor("#FFDDDDDD"));
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(Color.parseColor("#FF1E88E5"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The start angle -90 is the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees
		// clockwise.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#FF333333"));
		paint.setTextSize(radius * 0.5f);
		String text = progress + "%";
		float textWidth = paint.measureText(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative and descent positive, so subtracting their half-sum lowers the
		// baseline until the glyphs sit centred on cy.
		canvas.drawText(text, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
