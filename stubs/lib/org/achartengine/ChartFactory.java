/*
 * Stand-in for org.achartengine.ChartFactory of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Makes chart views. */
public final class ChartFactory {

	private ChartFactory() {
	}

	/** A view that draws every series of the dataset as a line through its points. */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		if (dataset == null || renderer == null) {
			throw new IllegalArgumentException("Dataset and renderer should be not null");
		}
		return new GraphicalView(context, dataset, renderer);
	}
}
