package com.evvozo.model.exam.chart.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.ExaminationInformation;
import com.evvozo.model.exam.chart.ui.ExamStuAchievementDetail;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportYAlign;

/**
 * Draws a student's total score per exam as one clickable line: point i is the total of exam i,
 * labelled with its name. Clicking a point opens that exam's detail (ExamStuAchievementDetail),
 * so the totals and the exams must be in the same order, one total per exam.
 */
public class ColorLevelMultiLineUtils extends BaseSupportUtils {

	/** Totals use a 0 to 1000 scale, raised in steps of 100 when a total is higher. */
	private static final int TOTAL_MAX = 1000;

	private GraphicalView chartview;
	private List<ExamTotalSorce> sorceList;
	private List<ExaminationInformation> examList;

	public ColorLevelMultiLineUtils(Context context, List<ExamTotalSorce> sorceList,
			List<ExaminationInformation> examList) {
		super(context);
		this.sorceList = sorceList;
		this.examList = examList;
	}

	@Override
	protected void setRespectiveRender(XYMultipleSeriesRenderer render) {
		render.setPointSize(12);
		// X from -0.5 to 4 shows the first five exams; later ones are reached by panning.
		render.setXAxisMax(4);
		render.setXAxisMin(-0.5);
		render.setSupportYAlign(SupportYAlign.TOP);
		render.setYAxisMax(TOTAL_MAX);
		render.setYAxisMin(0);
		render.setMargins(new int[] {50, 50, 50, 50});
		render.setPanEnabled(true, false);
		render.setTargetLineVisible(false);
	}

	public View initLineGraphView() {
		mXYMultipleSeriesDataSet = new XYMultipleSeriesDataset();
		XYSeries sysSeries = new XYSeries("");
		float highest = 0;
		for (int i = 0; i < sorceList.size(); i++) {
			sysSeries.add(i, sorceList.get(i).getTotalSorce());
			mXYRenderer.addXTextLabel(i, sorceList.get(i).getName());
			highest = Math.max(highest, sorceList.get(i).getTotalSorce());
		}
		if (highest > TOTAL_MAX) {
			mXYRenderer.setYAxisMax(Math.ceil(highest / 100) * 100);
		}
		mXYMultipleSeriesDataSet.addSeries(sysSeries);
		chartview = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataSet, mXYRenderer);
		chartview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SeriesSelection ss = chartview.getCurrentSeriesAndPoint();
				// Null when the click does not land on a point.
				if (ss == null || examList == null || ss.getPointIndex() >= examList.size()) {
					return;
				}
				ExaminationInformation exam = examList.get(ss.getPointIndex());
				// The detail screen reads its first result, so an exam without results opens
				// nothing.
				if (exam.getResult() == null || exam.getResult().isEmpty()) {
					return;
				}
				Intent in = new Intent(mContext, ExamStuAchievementDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("exam", exam);
				in.putExtras(bundle);
				// mContext is the application context, so the activity needs a new task.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(in);
			}
		});
		return chartview;
	}

	@Override
	protected XYSeriesRenderer getSimpleSeriesRender(int color) {
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(color);
		renderer.setFillPoints(true);
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesTextSize(20);
		renderer.setChartValuesSpacing(15);
		renderer.setDisplayChartValuesDistance(30);
		renderer.setLineWidth(5f);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setInnerCircleColor(Color.parseColor("#CC9B61"));
		return renderer;
	}
}
