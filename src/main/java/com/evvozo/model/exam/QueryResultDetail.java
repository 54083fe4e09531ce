/*
 * Shows one exam's scores for a student. It reads a ResultCourseScore and the exam name from the
 * launching Intent, fills the header text views, then pairs "%"-separated course names with
 * "%"-separated scores. Each pair becomes a "course:score" line in the scrolling list.
 */
package com.evvozo.model.exam;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.ResultCourseScore;
import com.evvozo.model.exam.adapter.AdapterQueryResultDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单次考试成绩详细查询
 */
public class QueryResultDetail extends ActivityFrame {

	private TextView exam;
	private TextView name;
	private TextView zongfen;
	private TextView paiming;
	private TextView shuxue;
	private TextView yuwen;
	private TextView yingyu;
	private TextView lishi;
	private TextView dili;
	private TextView shengwu;
	private TextView zhengzhi;
	
	private LinearLayout llShuxue;
	private LinearLayout llYuwen;
	private LinearLayout llYingyu;
	private LinearLayout llLishi;
	private LinearLayout llDili;
	private LinearLayout llShengwu;
	private LinearLayout llZhengzhi;
	
	private ListViewScroll lv;
	
	private ResultCourseScore result;
	
	private String examName;
	
	/**
	 * Built only in initData; a second initData call on the same activity would append duplicate
	 * rows.
	 */
	private List<String> list = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout passed here holds the views initView looks up, so this must run before
		// initView.
		initTopBar(R.layout.query_result_detail,this);
		// initData dereferences result without a null check, so callers must put a "score" extra.
		result = (ResultCourseScore) getIntent().getSerializableExtra("score");
		examName = getIntent().getStringExtra("exam");
		initView();
		initData();
	}

	private void initView() {
		exam = (TextView) findViewById(R.id.query_detail_exam_name);
		name = (TextView) findViewById(R.id.query_detail_name);
		zongfen = (TextView) findViewById(R.id.query_detail_exam_zongfen);
		paiming = (TextView) findViewById(R.id.query_detail_exam_paiming);
		lv = (ListViewScroll) findViewById(R.id.lv_query_detail_exam_lishi);
	}

	private void initData() {
		exam.setText(examName);
		name.setText(result.getName());
		zongfen.setText(result.getZongfen());
		paiming.setText(result.getPaiming());
		
		String[] courseList1 = result.getCourseListString().split("%");
		List<String> courseList = Arrays.asList(courseList1);
		
		// The -1 limit keeps trailing empty scores. For example, "90%" gives ["90",""], so courses
		// "数学%语文" yield "数学:90" and "语文:".
		String[] scoreList1 = result.getScoreListString().split("%", -1);
		List<String> scoreList = Arrays.asList(scoreList1);
		
		// Scores are matched to courses by position, so scoreList needs at least as many entries
		// as courseList.
		for(int i = 0 ; i < courseList.size() ;i++){
			list.add(courseList.get(i)+":"+scoreList.get(i));
		}
		lv.setAdapter(new AdapterQueryResultDetail(this, list));
	}
	
}
