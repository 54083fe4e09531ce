/*
 * Draws exam totals as an achartengine line chart, one point per ExamTotalSorce at x equal to its
 * index with y running up to 1000, and routes a click on a point according to the flag given to
 * the constructor. With flag 2 it toasts the score and broadcasts the point index. With flag 1 it
 * toasts the score and opens ColorLevelTeaCourseActivity for the TeaClassInfo at the same index,
 * so setTeaList must be called with a list parallel to examList before such a click. Any other
 * flag leaves clicks without effect.
 */
package com.evvozo.model.exam.chart.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.TeaClassInfo;
import com.evvozo.model.exam.chart.ui.ColorLevelTeaCourseActivity;
import com.evvozo.utils.common.Toasts;

import java.io.Serializable;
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
import org.achartengine.renderer.support.SupportYAlign;

public class ColorLevelMultiLineTotalUtils extends BaseSupportUtils {
	
	private final static String TAG =ColorLevelMultiLineTotalUtils.class.getSimpleName();
	private static final int COLOR_ORANGE = Color.parseColor("#FFFF9432");
	private static final int COLOR_RED = Color.parseColor("#DDFA3D35");
	private static final int COLOR_GREEN = Color.parseColor("#DF1A9B32");
	
	private GraphicalView chartview;
	private List<TeaClassInfo> teaList;
	
	private List<ExamTotalSorce> examList;
	private int flag = 0;
	public ColorLevelMultiLineTotalUtils(Context context,List<ExamTotalSorce> examList,int flag) {
		super(context);
		// Drops x labels already on the inherited renderer so only this chart's exam names appear.
		mXYRenderer.clearTextLabels();
		mContext = context;
		this.examList = examList;
		this.flag = flag;
	}
	/**
	 * Holds TeaClassInfo entries indexed like examList. Only the flag 1 click path reads it, and
	 * that path needs the list set and holding at least clicked index plus one entries.
	 */
	public void setTeaList(List<TeaClassInfo> teaList){
		this.teaList = teaList;
	}

	@Override
	protected void setRespectiveRender(XYMultipleSeriesRenderer render) {
		render.setPointSize(12);
		// Keeps the same x window of -0.5 to 4 and horizontal-only panning as the other charts,
		// but lets y reach 1000.
		render.setXAxisMax(4);
		render.setXAxisMin(-0.5);
		render.setSupportYAlign(SupportYAlign.TOP);						//设置坐标轴Y值的位置
		render.setTargetValue(10);
		render.setYAxisMax(1000);
		render.setYAxisMin(0);
		render.setMargins(new int[] {50, 50, 50, 50});
		render.setPanEnabled(true, false);
		render.setTargetLineVisible(false);
	}

	
	public View initLineGraphView(){
		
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
		
		for(int i=0;i<examList.size();i++){
			System.out.println("=========="+examList.get(i).getTotalSorce());
			// x is the list index, which is what ss.getPointIndex() returns on a click, so
			// examList and teaList are both read at that index; clicking the third point reads
			// entry 2 of each.
			sysSeries.add(i,examList.get(i).getTotalSorce());
			mXYRenderer.addXTextLabel(i, examList.get(i).getName());
		}
		
		
		
		mXYMultipleSeriesDataSet.addSeries(sysSeries);
		chartview = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataSet, mXYRenderer);
		chartview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Null means the click missed every point, and then neither branch runs.
				SeriesSelection ss = chartview.getCurrentSeriesAndPoint();
				if (ss != null) {
					if(flag==2)
					{Toasts.showShort(mContext,examList.get(ss.getPointIndex()).getTotalSorce()+"" );
					// Receivers registered for this action string get the clicked position in the
					// int extra named index.
					Intent intent = new Intent("com.evvozo.model.exam.chart.logic");
					intent.putExtra("index", ss.getPointIndex());
					mContext.sendBroadcast(intent);
					}else if(flag==1)
					{
						
						Toasts.showShort(mContext,examList.get(ss.getPointIndex()).getTotalSorce()+"" );
						Intent in = new Intent(mContext,ColorLevelTeaCourseActivity.class);
						Bundle bundle = new Bundle();
						// The element must be Serializable at run time for this cast to succeed;
						// it travels under the key course.
						bundle.putSerializable("course", (Serializable) teaList.get(ss.getPointIndex()));
						// NEW_TASK lets startActivity work when mContext is not an Activity, and
						// EXCLUDE_FROM_RECENTS keeps the started activity out of the recent-apps
						// list.
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						in.putExtras(bundle);
						mContext.startActivity(in);
					}
					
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
