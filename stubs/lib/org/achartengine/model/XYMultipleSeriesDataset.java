/*
 * Stand-in for org.achartengine.model.XYMultipleSeriesDataset of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of a chart; series i is drawn with the renderer's series renderer i. */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
