/*
 * Draws a line chart of one course's class average across a class's exams, and lets the teacher
 * switch course or open a student. onCreate takes a TeaClassInfo from the "course" extra.
 * parseTitle gathers the distinct course names, and parseData turns the chosen course into one
 * averaged point per exam in sList. It then posts message 1 so the handler rebuilds the chart from
 * sList. The popup list and the grid share the course list and indexClass, and the grid shows the
 * students of the last exam in the list.
 */
package com.evvozo.model.exam.chart.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.TeaClassInfo;
import com.evvozo.entity.TeaExamInfo;
import com.evvozo.entity.TeaExamInfoList;
import com.evvozo.entity.TeaResultInfo;
import com.evvozo.model.exam.chart.adapter.AdapterGridPhoto;
import com.evvozo.model.exam.chart.adapter.AdapterSelectorMajorCourse;
import com.evvozo.model.exam.chart.logic.ColorLevelCourseAverageUtils;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师端查看班级班级单科平均成绩折线图
 * 
 */
public class ColorLevelTeaCourseActivity extends ActivityFrame {

	private ListView lvPop;
	private PopupWindow popupWindow;
	private TextView tvClass;
	private View view;
	private RelativeLayout rlPop;
	private GridViewScroll gridViewScroll;
	private ColorLevelCourseAverageUtils mLineUtils;
	private LinearLayout mLinearLayoutLine;
	/**
	 * One point per exam, rebuilt by parseData: the name is the exam's name and the total is that
	 * exam's rounded average for the selected course.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();
	List<ExamTotalSorce> courseList = new ArrayList<ExamTotalSorce>();
	/**
	 * Distinct course names in order of first appearance; the popup adapter and the grid tap both
	 * read it by position.
	 */
	List<String> course = new ArrayList<String>();

	private TeaClassInfo teamInfo;
	/**
	 * Position in course of the course currently charted; 0 matches the default chart that
	 * parseTitle draws.
	 */
	private int indexClass = 0;

	/**
	 * Created on the thread that builds the activity, so the chart is rebuilt later from the
	 * message queue, e.g. after onCreate returns, rather than inside parseData.
	 */
	Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// The old chart is cleared first, so switching course replaces the chart instead
				// of stacking a second one below it.
				mLinearLayoutLine.removeAllViews();
				mLineUtils = new ColorLevelCourseAverageUtils(
						getApplicationContext(), sList);
				mLinearLayoutLine.addView(mLineUtils.initLineGraphView());
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_color_level_multi_line_tea, this);
		teamInfo = (TeaClassInfo) getIntent().getSerializableExtra("course");
		initView();
		initData();
	}

	/**
	 * 数据初始化
	 */

	private void initData() {
		if (teamInfo != null) {
			parseTitle(teamInfo.getExamList());
			// The grid shows the students of the last exam, and the tap handler below indexes that
			// same list by position; an empty exam list would throw here.
			gridViewScroll.setAdapter(new AdapterGridPhoto(this, teamInfo
					.getExamList().get(teamInfo.getExamList().size() - 1)
					.getExamInfo()));
		}
	}

	/**
	 * 组件添加监听
	 */
	private void initView() {
		rlPop = (RelativeLayout) findViewById(R.id.rl_exam_classnamelists_select);
		tvClass = (TextView) findViewById(R.id.tv_exam_classnamelists_select_name);
		mLinearLayoutLine = (LinearLayout) findViewById(R.id.linearLayout_line_sorce);

		rlPop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowPopWindow(rlPop);
			}
		});
		gridViewScroll = (GridViewScroll) findViewById(R.id.gridview_exam_course_1_class);
		gridViewScroll
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("exam", teamInfo);
						// Passes the course chosen in the popup, or the first course if none was
						// chosen, along with the name of the student at the tapped position.
						bundle.putString("course", course.get(indexClass));
						bundle.putString(
								"name",
								teamInfo.getExamList()
										.get(teamInfo.getExamList().size() - 1)
										.getExamInfo().get(position)
										.getSTUDENTNAME());
						openActivity(TeaSeeStuCourseAchievementActivity.class,
								bundle);
					}
				});

	}

	/**
	 * 老师查看班级单科成绩界面弹出框选择
	 * 
	 * @param v
	 */
	public void ShowPopWindow(View v) {
		// With no course there is nothing to choose, so a toast is shown and no popup opens.
		if (course == null || course.size() == 0) {
			Toasts.showShort(this, "暂时没有班级的单科成绩数据");
			return;
		}
		popupWindow = new PopupWindow();
		view = getLayoutInflater().inflate(R.layout.pop_party_major, null);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		lvPop = (ListView) view.findViewById(R.id.lv_pop_party_major);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		popupWindow.setOnDismissListener(new poponDismissListener());
		// Drops the popup below the title, shifted right by the anchor's x position on screen.
		popupWindow.showAsDropDown(tvClass, x, 0);
		lvPop.setDrawingCacheBackgroundColor(getResources().getColor(
				com.example.tst.R.color.white));
		lvPop.setAdapter(new AdapterSelectorMajorCourse(this, course));
		lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembered so that a later grid tap opens the student view for this course.
				indexClass = position;
				tvClass.setText(teamInfo.getNAME() + course.get(position)
						+ "平均分折线图");
				parseData(teamInfo.getExamList(), course.get(position));
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 获取单科成绩学科信息
	 * 
	 * @param list
	 *            全校年级班级的每次考试详细信息
	 */
	private void parseTitle(List<TeaExamInfoList> list) {
		if (list != null) {
			sList.clear();
			for (int i = 0; i < list.size(); i++) {
				// Walks every exam, every student entry and every result; a course name is added
				// only when it is not yet present, so each name appears once.
				for (int j = 0; j < list.get(i).getExamInfo().size(); j++) {
					for (int k = 0; k < list.get(i).getExamInfo().get(j)
							.getResultInfo().size(); k++) {
						if (course.size() == 0) {
							course.add(list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getCOURSE());
						} else {
							if (!course
									.contains(list.get(i).getExamInfo().get(j)
											.getResultInfo().get(k).getCOURSE())) {
								course.add(list.get(i).getExamInfo().get(j)
										.getResultInfo().get(k).getCOURSE());
							}
						}
					}
				}
			}
			// Without any result the course list stays empty and no chart is drawn. Otherwise the
			// first course found becomes the default chart.
			if (course.size() > 0) {
				tvClass.setText(teamInfo.getNAME() + course.get(0) + "平均分折线图");
				parseData(teamInfo.getExamList(), course.get(0));
			}
		}
	}

	/**
	 * 获取单科成绩信息及点击单科信息获取对应信息
	 * 
	 * @param list
	 *            全校年级班级的每次考试详细信息
	 * @param courseName
	 *            科目名称
	 */
	private void parseData(List<TeaExamInfoList> list, String courseName) {
		if (list != null) {
			sList.clear();
			for (int i = 0; i < list.size(); i++) {
				float sorce = 0;
				ExamTotalSorce ts = new ExamTotalSorce();
				ts.setName(list.get(i).getNAME());
				// Sums this course's scores over all student entries of the exam.
				for (int j = 0; j < list.get(i).getExamInfo().size(); j++) {
					for (int k = 0; k < list.get(i).getExamInfo().get(j)
							.getResultInfo().size(); k++) {
						if (courseName.equals(list.get(i).getExamInfo().get(j)
								.getResultInfo().get(k).getCOURSE())) {
							sorce += list.get(i).getExamInfo().get(j)
									.getResultInfo().get(k).getSCORE();
						}
					}
				}
				// An exam with no students keeps 0, since 0 / 0 = NaN would be rejected by the
				// BigDecimal constructor with NumberFormatException.
				sorce = list.get(i).getExamInfo().size() == 0 ? 0 : sorce
						/ list.get(i).getExamInfo().size();
				// The average divides by all student entries, including those with no result for
				// this course, and is then rounded half up to two places; e.g. 80, 90 and a
				// student without the course give 170 / 3 = 56.666..., which becomes 56.67.
				java.math.BigDecimal bd = new java.math.BigDecimal(sorce);
				int scale = 2;
				int roundingMode = BigDecimal.ROUND_HALF_UP;
				bd = bd.setScale(scale, roundingMode);
				sorce = bd.floatValue();
				ts.setTotalSorce(sorce);
				sList.add(ts);
			}
			// The redraw is posted rather than run directly; the handler reads sList as it is
			// filled here.
			handle.sendEmptyMessage(1);
		}
	}

	/**
	 * 实现popupwindow监听
	 * 
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Restores the window to full opacity when the popup closes.
			backgroundAlpha(1f);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window; 1f is fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
