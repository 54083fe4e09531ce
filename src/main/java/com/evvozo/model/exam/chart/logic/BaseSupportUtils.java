package com.evvozo.model.exam.chart.logic;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the score line charts. The constructor builds the chart renderer with the common look
 * (white background, grid, labels), adds the one series renderer the subclass makes in
 * getSimpleSeriesRender, and then lets the subclass set its axes and margins in
 * setRespectiveRender. The subclass fills mXYMultipleSeriesDataSet and makes the view with
 * ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataSet, mXYRenderer).
 */
public abstract class BaseSupportUtils {

	/** Colour of the score line. */
	private static final int LINE_COLOR = Color.parseColor("#FF50A9F9");

	protected Context mContext;
	protected XYMultipleSeriesRenderer mXYRenderer;
	protected XYMultipleSeriesDataset mXYMultipleSeriesDataSet;

	/**
	 * Both hooks run here, before the subclass' own fields are set, so they may only work on
	 * the renderer they are given.
	 */
	public BaseSupportUtils(Context context) {
		mContext = context;
		mXYMultipleSeriesDataSet = new XYMultipleSeriesDataset();
		mXYRenderer = new XYMultipleSeriesRenderer();
		mXYRenderer.setApplyBackgroundColor(true);
		mXYRenderer.setBackgroundColor(Color.WHITE);
		mXYRenderer.setShowGrid(true);
		mXYRenderer.setAxesColor(Color.parseColor("#FFDDDDDD"));
		mXYRenderer.setLabelsColor(Color.parseColor("#FF666666"));
		// Pixels, like the margins and value sizes the subclasses set.
		mXYRenderer.setLabelsTextSize(20);
		mXYRenderer.addSeriesRenderer(getSimpleSeriesRender(LINE_COLOR));
		setRespectiveRender(mXYRenderer);
	}

	/** Sets the axes, margins, point size and panning of this chart. */
	protected abstract void setRespectiveRender(XYMultipleSeriesRenderer render);

	/** The renderer of the chart's line, drawn in the given colour. */
	protected abstract XYSeriesRenderer getSimpleSeriesRender(int color);
}
