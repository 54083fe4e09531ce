/*
 * Draws a small ring at pixel position (20, 20): a gray disc with a white disc over it.
 */
package com.evvozo.utils.control.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Circle extends View{
	private Paint mPaint1,mPaint2;
	
	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint1.setStrokeWidth(2);
		mPaint1.setColor(Color.parseColor("#D4D4D4"));
		mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		
		mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint2.setColor(Color.parseColor("#ffffff"));
		mPaint2.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: the white radius-8 disc drawn second covers the middle. The gray
		// FILL_AND_STROKE paint has a 2-pixel stroke centered on the edge, so it reaches radius
		// 11, which leaves a gray band from 8 to 11.
		canvas.drawCircle(20, 20, 10, mPaint1);
		canvas.drawCircle(20, 20, 8, mPaint2);
		super.onDraw(canvas);
	}
	
}
