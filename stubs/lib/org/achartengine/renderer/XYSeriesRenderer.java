/*
 * Stand-in for org.achartengine.renderer.XYSeriesRenderer of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** How one series is drawn: its line, its points and the values written over them. */
public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mLineWidth = 1;
	private PointStyle mPointStyle = PointStyle.POINT;
	private boolean mFillPoints;
	/** Colour of the dot inside a circle point; 0 draws none. */
	private int mInnerCircleColor;
	private boolean mDisplayChartValues;
	private float mChartValuesTextSize = 10;
	private float mChartValuesSpacing = 5;
	/** Least horizontal distance, in pixels, between two values written over the line. */
	private int mDisplayChartValuesDistance = 100;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle pointStyle) {
		mPointStyle = pointStyle;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public int getInnerCircleColor() {
		return mInnerCircleColor;
	}

	public void setInnerCircleColor(int color) {
		mInnerCircleColor = color;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

	public float getChartValuesSpacing() {
		return mChartValuesSpacing;
	}

	public void setChartValuesSpacing(float spacing) {
		mChartValuesSpacing = spacing;
	}

	public int getDisplayChartValuesDistance() {
		return mDisplayChartValuesDistance;
	}

	public void setDisplayChartValuesDistance(int distance) {
		mDisplayChartValuesDistance = distance;
	}
}
