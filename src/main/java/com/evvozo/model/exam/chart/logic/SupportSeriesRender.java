package com.evvozo.model.exam.chart.logic;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportColorLevel;

/**
 * Series renderer of the score charts with the "support" settings: the colour of a point when it
 * is clicked, and the colour bands (SupportColorLevel) that colour a point by its value while
 * colorLevelValid is true.
 */
public class SupportSeriesRender extends XYSeriesRenderer {

	private int clickPointColor;
	private boolean colorLevelValid;
	private ArrayList<SupportColorLevel> colorLevelList = new ArrayList<SupportColorLevel>();

	public int getClickPointColor() {
		return clickPointColor;
	}

	public void setClickPointColor(int clickPointColor) {
		this.clickPointColor = clickPointColor;
	}

	public boolean isColorLevelValid() {
		return colorLevelValid;
	}

	public void setColorLevelValid(boolean colorLevelValid) {
		this.colorLevelValid = colorLevelValid;
	}

	public ArrayList<SupportColorLevel> getColorLevelList() {
		return colorLevelList;
	}

	public void setColorLevelList(ArrayList<SupportColorLevel> colorLevelList) {
		this.colorLevelList = colorLevelList;
	}
}
