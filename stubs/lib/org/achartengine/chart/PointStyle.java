/*
 * Stand-in for org.achartengine.chart.PointStyle of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.chart;

/** How the points of a line are marked. */
public enum PointStyle {
	/** No mark of its own: the line only. */
	POINT,
	/** A circle of the renderer's point size. */
	CIRCLE
}
