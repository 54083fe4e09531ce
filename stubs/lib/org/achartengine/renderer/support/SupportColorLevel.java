/*
 * Stand-in for org.achartengine.renderer.support.SupportColorLevel of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.renderer.support;

/** A band of values, from start to end, and the colour of the points inside it. */
public class SupportColorLevel {

	private final double mStart;
	private final double mEnd;
	private final int mColor;

	public SupportColorLevel(double start, double end, int color) {
		mStart = start;
		mEnd = end;
		mColor = color;
	}

	public double getStart() {
		return mStart;
	}

	public double getEnd() {
		return mEnd;
	}

	public int getColor() {
		return mColor;
	}
}
