/*
 * Draws exam total scores as an achartengine line chart, with one point per ExamTotalSorce at x
 * equal to its list index and that entry's name as the x label; clicking a point toasts that
 * entry's score. The dataset, renderer and context fields come from BaseSupportUtils. The
 * constructor only stores the list, and initLineGraphView builds the dataset and the GraphicalView
 * from it, so the list must be filled before that call. The overridden hooks fix the axis ranges
 * and the look of a series.
 */
package com.evvozo.model.exam.chart.logic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.utils.common.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportColorLevel;

public class ColorLevelCourseAverageUtils extends BaseSupportUtils {
	
	private static final int COLOR_ORANGE = Color.parseColor("#FFFF9432");
	private static final int COLOR_RED = Color.parseColor("#DDFA3D35");
	private static final int COLOR_GREEN = Color.parseColor("#DF1A9B32");
	
	private GraphicalView chartview;
	
	private List<ExamTotalSorce> examList;
	public ColorLevelCourseAverageUtils(Context context,List<ExamTotalSorce> examList) {
		super(context);
		// Drops x text labels already held by the inherited renderer, so only the exam names added
		// in initLineGraphView are shown.
		mXYRenderer.clearTextLabels();
		mContext = context;
		this.examList = examList;
	}

	@Override
	protected void setRespectiveRender(XYMultipleSeriesRenderer render) {
		render.setPointSize(12);
		// X runs from -0.5 to 4, so about five points (x 0 to 4) fit at once with half a step of
		// room on the left. Panning is horizontal only, so later entries are reached by dragging
		// while y stays fixed at 0 to 150.
		render.setXAxisMax(4);
		render.setXAxisMin(-0.5);
		render.setYAxisMax(150);
		render.setYAxisMin(0);
		render.setMargins(new int[] {50, 50, 50, 50});
		render.setPanEnabled(true, false);
		render.setTargetLineVisible(false);
	}

	
	public View initLineGraphView() {
		// A fresh dataset on each call keeps series from earlier calls out of the new chart.
		mXYMultipleSeriesDataSet = new XYMultipleSeriesDataset();
		//点曲线颜色风格
		SupportSeriesRender lineSeriesRenderSys = new SupportSeriesRender();
		lineSeriesRenderSys.setClickPointColor(Color.parseColor("#8F77AA"));			//设置点击高亮点颜色
		lineSeriesRenderSys.setColorLevelValid(true);
		ArrayList<SupportColorLevel> list = new ArrayList<SupportColorLevel>();
		
		SupportColorLevel supportColorLevel_a = new SupportColorLevel(100,120,COLOR_ORANGE);
		SupportColorLevel supportColorLevel_b = new SupportColorLevel(120,130,COLOR_GREEN);
		SupportColorLevel supportColorLevel_c = new SupportColorLevel(130,140,COLOR_ORANGE);
		SupportColorLevel supportColorLevel_d = new SupportColorLevel(140,150,COLOR_RED);
		list.add(supportColorLevel_a);
		list.add(supportColorLevel_b);
		list.add(supportColorLevel_c);
		list.add(supportColorLevel_d);
		lineSeriesRenderSys.setColorLevelList(list);
		
	
		
		XYSeries sysSeries = new XYSeries("");
		
		// Each point's x is its index i, which is what lets the click handler map a point index
		// back into examList; three exams give points at x 0, 1 and 2.
		for(int i=0;i<examList.size();i++){
			System.out.println("=========="+examList.get(i).getTotalSorce());
			sysSeries.add(i,examList.get(i).getTotalSorce());
			mXYRenderer.addXTextLabel(i, examList.get(i).getName());
		}
		
		
		
		mXYMultipleSeriesDataSet.addSeries(sysSeries);
		chartview = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataSet, mXYRenderer);
		chartview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Returns null when the click does not land on a point, so taps on empty chart
				// area do nothing.
				SeriesSelection ss = chartview.getCurrentSeriesAndPoint();
				if (ss != null) {
					Toasts.showShort(mContext, examList.get(ss.getPointIndex()).getTotalSorce()+"");
					
					
				}
			}
			
		});
		return chartview;
	}

	
	@Override
	protected XYSeriesRenderer getSimpleSeriesRender(int color) {
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(color);
		renderer.setFillPoints(true);	/*设置点是空心还是实心*/
		renderer.setDisplayChartValues(true);	/*设置是否在图表上显示值*/
		renderer.setChartValuesTextSize(20);/*设置显示的值的字体*/
		renderer.setChartValuesSpacing(15);	/*设置图表上显示的值字体与图标之间的距离*/
		renderer.setDisplayChartValuesDistance(30);
		renderer.setLineWidth(5f);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setInnerCircleColor(Color.parseColor("#CC9B61"));
		return renderer;
	}
	

}
