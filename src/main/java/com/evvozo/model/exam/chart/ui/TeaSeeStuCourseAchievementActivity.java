/*
 * Shows a teacher one student's scores in one course across exams. The class data, course name and
 * student name come from the launching intent. parseData scans every exam list for records whose
 * student name matches, and turns each into a chart point and a progress-bar row. The rows go
 * straight to the list adapter. The line chart is built only when the handler receives message 1,
 * which is posted after parsing. initView must run before initData, because parsing writes to the
 * views it looks up.
 */
package com.evvozo.model.exam.chart.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.GridProgress;
import com.evvozo.entity.TeaClassInfo;
import com.evvozo.entity.TeaExamInfo;
import com.evvozo.entity.TeaExamInfoList;
import com.evvozo.entity.TeaResultInfo;
import com.evvozo.model.exam.chart.adapter.AdapterCourseProcessBar;
import com.evvozo.model.exam.chart.logic.ColorLevelCourseAverageUtils;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端查看学生科目的成绩曲线
 *
 */
public class TeaSeeStuCourseAchievementActivity extends ActivityFrame {
	
	private TeaClassInfo teaClassInfo;
	
	private TextView tvExamName;//考试名称
	private TextView tvClass;//班级名称
	private LinearLayout mLinearLayoutLine;//折线图布局
	private ListViewScroll gridViewScroll;

	private ColorLevelCourseAverageUtils mLineUtils;//折线图
	private String courseName;//科目名称
	private String stuName;//学生姓名
	
	/**
	 * Filled in parallel with gList, one entry per matching exam record, so both lists keep the
	 * same length and order.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();//折线绘制
	List<GridProgress> gList = new ArrayList<GridProgress>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_tea_detail_stu_examinfo, this);
		// When this extra is missing, initData does nothing and the screen stays empty.
		teaClassInfo = (TeaClassInfo)getIntent().getSerializableExtra("exam");
		courseName = getIntent().getStringExtra("course");
		stuName = getIntent().getStringExtra("name");
		initView();
		initData();
	}	

	private void initData() {
		if(teaClassInfo!=null){
			tvClass.setText(stuName+courseName+"分数折线图");
			// Takes the name from the first exam list only, and an empty list would throw; the
			// view is hidden in initView anyway.
			tvExamName.setText(teaClassInfo.getExamList().get(0).getNAME());
			parseData(teaClassInfo.getExamList(),courseName);
		}
	}

	private void initView() {
		tvExamName = (TextView) findViewById(R.id.tv_tea_detail_stu_examname);
		tvExamName.setVisibility(View.GONE);
		tvClass = (TextView) findViewById(R.id.tv_tea_detail_stu_name);
		mLinearLayoutLine = (LinearLayout) findViewById(R.id.linearLayout_tea_detail_stu);
		gridViewScroll = (ListViewScroll) findViewById(R.id.gridview_tea_detail_stu_course_1);
		gridViewScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
			
		});
	}

	Handler handle = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			// Rebuilds the chart from scratch from sList, so a repeated message replaces the old
			// graph instead of stacking a second one.
			if(msg.what==1){
				mLinearLayoutLine.removeAllViews();
				mLineUtils = new ColorLevelCourseAverageUtils(
						getApplicationContext(), sList);
				mLinearLayoutLine.addView(mLineUtils.initLineGraphView());
			}
			// Returning false tells Handler that the callback did not fully consume the message.
			return false;
		}
		
	});
	
	private void parseData(List<TeaExamInfoList> list,String courseName) {
		if(list!=null){
			for(int i=0;i<list.size();i++){
				for(int j=0;j<list.get(i).getExamInfo().size();j++){
					// Records are matched by name string, so stuName must be non-null and two
					// students with the same name would be merged.
					if(stuName.equals(list.get(i).getExamInfo().get(j).getSTUDENTNAME())){
						ExamTotalSorce ts = new ExamTotalSorce();
						ts.setName(list.get(i).getExamInfo().get(j).getEXAMNAME());
						GridProgress gp = new GridProgress();
						gp.setCourse(list.get(i).getExamInfo().get(j).getEXAMNAME());
						for(int j2=0;j2<list.get(i).getExamInfo().get(j).getResultInfo().size();j2++){
							// If the course appears more than once, the last match wins; if it
							// never matches, the point and row are still added with unset scores.
							if(courseName.equals(list.get(i).getExamInfo().get(j).getResultInfo().get(j2).getCOURSE())){
								ts.setTotalSorce(list.get(i).getExamInfo().get(j).getResultInfo().get(j2).getSCORE());
								gp.setSorce(list.get(i).getExamInfo().get(j).getResultInfo().get(j2).getSCORE());
								// The bar progress is the score cast to int, which drops any
								// fractional part.
								gp.setProgress((int)list.get(i).getExamInfo().get(j).getResultInfo().get(j2).getSCORE());
								gp.setTime("");
							}
						}
						gList.add(gp);
						sList.add(ts);
					}
					
					
				}
			}
			gridViewScroll.setAdapter(new AdapterCourseProcessBar(
					this, gList));
			// The chart is drawn through the handler after the adapter is set.
			handle.sendEmptyMessage(1);
		}
	}

}
