/*
 * Charts one student's total score over a class's exams and lists that student's per-course scores
 * below. onCreate reads a TeaClassInfo from the "exam" extra and the student name from "name".
 * parseData scans every exam for entries with exactly that name, adding one total per match to
 * sList and one row per course to gList. It then shows the list and posts message 1 so the handler
 * draws the chart. A broadcast carrying an exam index narrows the list to that one exam through
 * updateIntent, while the chart stays as drawn.
 */
package com.evvozo.model.exam.chart.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.evvozo.model.exam.chart.logic.ColorLevelMultiLineTotalUtils;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端查看学生总分成绩折线图及每次考试详细信息
 * 
 */
public class TeaSeeStuAchievementActivity extends ActivityFrame {

	private LinearLayout mLinearLayoutLine;
	/**
	 * One point per matching exam entry: the exam name and the sum of the student's scores in it.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();;
	private ColorLevelMultiLineTotalUtils mLineUtils;
	private TextView tvClass, tvExamName;
	private ListViewScroll gridViewScroll;
	private TeaClassInfo teaClassInfo;
	private String stuName;
	private Cancelable cancelable;
	private BroadcastReceiver receiver;
	/**
	 * Course rows shown in the list, each tagged with its exam's start time.
	 */
	List<GridProgress> gList  = new ArrayList<GridProgress>();
	Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// Clears the previous chart before adding the one built from the current sList.
				mLinearLayoutLine.removeAllViews();
				mLineUtils = new ColorLevelMultiLineTotalUtils(
						getApplicationContext(), sList, 2);
				mLinearLayoutLine.addView(mLineUtils.initLineGraphView());
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_tea_detail_stu_examinfo, this);
		teaClassInfo = (TeaClassInfo) getIntent().getSerializableExtra("exam");
		stuName = getIntent().getStringExtra("name");
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While the screen is shown, every broadcast with this action passes its "index" extra to
		// updateIntent. A missing extra is read as 0. onPause unregisters it.
		this.registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int index = intent.getIntExtra("index", 0);
				System.out.println(index);
				updateIntent(index);
			}
		}, new IntentFilter("com.evvozo.model.exam.chart.logic"));
		
	}

	@Override
	protected void onPause() {
		// Undoes the registration from onResume, which creates and registers a new receiver on
		// every resume.
		unregisterReceiver(receiver);
		super.onPause();
	}

	private void initData() {
		if (teaClassInfo != null) {
			tvClass.setText(stuName + "总分折线图");
			// The exam shown in the header is the first in the list, so the list must not be
			// empty.
			tvExamName.setText(teaClassInfo.getExamList().get(0).getNAME());
			parseData(teaClassInfo.getExamList());
		}
	}

	private void initView() {
		tvExamName = (TextView) findViewById(R.id.tv_tea_detail_stu_examname);
		tvClass = (TextView) findViewById(R.id.tv_tea_detail_stu_name);
		mLinearLayoutLine = (LinearLayout) findViewById(R.id.linearLayout_tea_detail_stu);
		gridViewScroll = (ListViewScroll) findViewById(R.id.gridview_tea_detail_stu_course_1);
		gridViewScroll
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
	}

	/**
	 * 获取指定学生每次考试的总分及每门课的分数
	 * 
	 * @param list
	 */
	private void parseData(List<TeaExamInfoList> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).getExamInfo().size(); j++) {
					// Names are compared exactly; two entries with the same name in one exam would
					// each add a point and their rows.
					if (stuName.equals(list.get(i).getExamInfo().get(j)
							.getSTUDENTNAME())) {
						ExamTotalSorce ts = new ExamTotalSorce();
						ts.setName(list.get(i).getExamInfo().get(j)
								.getEXAMNAME());
						// The total is the sum of every result of the entry, e.g. 90, 85 and 78
						// give 253.
						float sorce = 0;
						for (int k = 0; k < list.get(i).getExamInfo().get(j)
								.getResultInfo().size(); k++) {
							  sorce += list.get(i).getExamInfo().get(j)
										.getResultInfo().get(k).getSCORE();
						}
						for (int k = 0; k < list.get(i).getExamInfo().get(j)
								.getResultInfo().size(); k++) {
							GridProgress gp = new GridProgress();
							gp.setCourse(list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getCOURSE());
							gp.setSorce(list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getSCORE());
							gp.setProgress((int)list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getSCORE());
							// Every row of an exam carries that exam's start time in parentheses.
							gp.setTime("( "+list.get(i).getSTARTTIME() + " )");
							gList.add(gp);
						}
						ts.setTotalSorce(sorce);
						sList.add(ts);
					}
				}
			}
			gridViewScroll.setAdapter(new AdapterCourseProcessBar(this, gList));
			// The list is set first; the chart follows from the message queue, using the sList
			// built above.
			handle.sendEmptyMessage(1);
		}
	}
	
	/**
	 * 收到广播后重新加载该学生的各科成绩列表
	 * 
	 * @param position
	 */
	public void updateIntent(int position){
		// Only the exam at the tapped point's position is listed.
		List<TeaExamInfoList> list = teaClassInfo.getExamList().subList(position, position + 1);
		// position must be a valid exam index, or the subList call above throws
		// IndexOutOfBoundsException. The rows are emptied so that only that exam's courses are
		// listed.
		gList.clear();
		for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).getExamInfo().size(); j++) {
					if (stuName.equals(list.get(i).getExamInfo().get(j)
							.getSTUDENTNAME())) {
						ExamTotalSorce ts = new ExamTotalSorce();
						ts.setName(list.get(i).getExamInfo().get(j)
								.getEXAMNAME());
						float sorce = 0;
						for (int k = 0; k < list.get(i).getExamInfo().get(j)
								.getResultInfo().size(); k++) {
							  sorce += list.get(i).getExamInfo().get(j)
										.getResultInfo().get(k).getSCORE();
						}
						for (int k = 0; k < list.get(i).getExamInfo().get(j)
								.getResultInfo().size(); k++) {
							GridProgress gp = new GridProgress();
							gp.setCourse(list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getCOURSE());
							gp.setSorce(list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getSCORE());
							gp.setProgress((int)list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getSCORE());
							gp.setTime("( "+list.get(i).getSTARTTIME() + " )");
							gList.add(gp);
						}
						ts.setTotalSorce(sorce);
						sList.add(ts);
					}
				}
			}
		// A new adapter is set so the list shows the rebuilt rows.
		gridViewScroll.setAdapter(new AdapterCourseProcessBar(this, gList));
	}
}
