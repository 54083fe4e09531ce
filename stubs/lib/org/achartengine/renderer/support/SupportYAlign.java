/*
 * Stand-in for org.achartengine.renderer.support.SupportYAlign of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.renderer.support;

/** Where the Y axis values are written next to their grid line. */
public enum SupportYAlign {
	/** Just above the line. */
	TOP,
	/** Centred on the line (the default). */
	CENTER
}
