/*
 * Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer of AChartEngine (org.achartengine, in the variant with the
 * renderer.support extension that the app was written against; no registry serves it).
 * Written from the app's callers in com.evvozo.model.exam.chart.logic: a plain line chart.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.renderer.support.SupportYAlign;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How the whole chart is drawn: the series renderers (one per series of the dataset), the visible
 * range of the axes (NaN: taken from the data), margins, labels, panning and the target line.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;
	/** top, left, bottom, right, in pixels. */
	private int[] mMargins = {20, 30, 10, 20};
	private float mPointSize = 3;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private SupportYAlign mSupportYAlign = SupportYAlign.CENTER;
	private double mTargetValue;
	private boolean mTargetLineVisible;
	private float mLabelsTextSize = 10;
	private int mLabelsColor = Color.LTGRAY;
	private int mAxesColor = Color.LTGRAY;
	private boolean mShowGrid;
	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	/** How far from a point, in pixels beyond its size, a touch still selects it. */
	private int mSelectableBuffer = 15;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public int[] getMargins() {
		return mMargins;
	}

	/** top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public boolean isPanYEnabled() {
		return mPanYEnabled;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	/** Writes text under the X axis at x, in place of a number. */
	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return mXTextLabels.get(x);
	}

	/** The x of every text label, in ascending order. */
	public Double[] getXTextLabelLocations() {
		return mXTextLabels.keySet().toArray(new Double[0]);
	}

	public void clearTextLabels() {
		mXTextLabels.clear();
	}

	public SupportYAlign getSupportYAlign() {
		return mSupportYAlign;
	}

	public void setSupportYAlign(SupportYAlign align) {
		mSupportYAlign = align;
	}

	public double getTargetValue() {
		return mTargetValue;
	}

	/** The y of the target line. */
	public void setTargetValue(double value) {
		mTargetValue = value;
	}

	public boolean isTargetLineVisible() {
		return mTargetLineVisible;
	}

	public void setTargetLineVisible(boolean visible) {
		mTargetLineVisible = visible;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}
}
