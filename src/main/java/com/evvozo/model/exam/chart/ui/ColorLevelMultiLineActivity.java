/*
 * Shows a student's exam history as two line charts: one of the summed score per exam, and one of
 * a single course's score per exam, with a grid of course names that switches the second chart.
 * onCreate fills the profile views from SPUserInfo and posts the user id to the exam-result
 * endpoint. The JSON reply becomes examList, which parseData walks to build per-exam totals in
 * sList and the distinct course names in course. parseData then sends handler messages that draw
 * the totals chart (what 1) and the first course's chart (what 2). Tapping a course rebuilds
 * courseList from examList and replaces the course chart.
 */
package com.evvozo.model.exam.chart.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.CourseList;
import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.ExaminationInformation;
import com.evvozo.entity.ExaminationResult;
import com.evvozo.model.exam.chart.adapter.AdapterGridCourse;
import com.evvozo.model.exam.chart.logic.ColorLevelMultiLineCourseUtils;
import com.evvozo.model.exam.chart.logic.ColorLevelMultiLineUtils;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColorLevelMultiLineActivity extends ActivityFrame {
	private CircleImageView imgPhoto;
	private TextView tvName;
	private TextView tvGrade;
	private TextView tvClass;
	private GridViewScroll gridViewScroll;
	private AdapterGridCourse adapter;
	/**
	 * Per-exam totals appended by parseData, one entry per exam in response order; the list is not
	 * cleared before appending.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();
	/**
	 * Working list of one course's score per exam; it is cleared and refilled each time a course
	 * chart is built, from either the handler or a grid tap.
	 */
	List<ExamTotalSorce> courseList = new ArrayList<ExamTotalSorce>();
	/**
	 * Distinct course names in first-seen order, each with a selection flag, and also the
	 * adapter's data, so a grid position equals an index here.
	 */
	List<CourseList> course = new ArrayList<CourseList>();
	/**
	 * Null until a non-empty response has been parsed.
	 */
	private List<ExaminationInformation> examList;

	private ColorLevelMultiLineUtils mLineUtils;
	private LinearLayout mLinearLayoutLine;
	private LinearLayout mLinearLayoutLineCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_color_level_multi_line, this);
		initView();
		initData();
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_exam_stu__username);
		tvGrade = (TextView) findViewById(R.id.tv_exam_stu_username_grade);
		tvClass = (TextView) findViewById(R.id.tv_exam_stu_username_grade_class);
		imgPhoto = (CircleImageView) findViewById(R.id.exam_stu_banner_img);
		tvName.setText(SPUserInfo.getInstance(this).getUserName());
		tvGrade.setText(SPUserInfo.getInstance(this).getGradeName());
		tvClass.setText(SPUserInfo.getInstance(this).getClassName());

		// A stored photo string is decoded to a bitmap; otherwise one of two default drawables is
		// picked by the stored sex value, and any other value leaves the image view as laid out.
		if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
			imgPhoto.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
					.getInstance(this).getPhoto()));
		} else {
			if ("女".equals(SPUserInfo.getInstance(this).getUserSex())) {
				imgPhoto.setImageResource(R.drawable.nv197);
			} else if ("男".equals(SPUserInfo.getInstance(this).getUserSex())) {
				imgPhoto.setImageResource(R.drawable.nan196);
			}
		}

		mLinearLayoutLine = (LinearLayout) findViewById(R.id.linearLayout_line);
		mLinearLayoutLineCourse = (LinearLayout) findViewById(R.id.linearLayout_line_course);
		gridViewScroll = (GridViewScroll) findViewById(R.id.gridview_exam_course_1);
		gridViewScroll.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks only the tapped course as selected so the adapter can highlight it;
				// notifyDataSetChanged makes the grid redraw with the new flags.
				for (int i = 0; i < course.size(); i++) {
					if (position == i) {
						course.get(position).setFlag(true);
					} else {
						course.get(i).setFlag(false);
					}
				}
				adapter.notifyDataSetChanged();
				courseList.clear();
				// Collects the tapped course's score from each exam that lists it, in exam order;
				// an exam without that course adds no point, so the chart can have fewer points
				// than exams. Scores are strings parsed with Float.parseFloat, which throws on a
				// non-numeric value.
				for (int i = 0; i < examList.size(); i++) {
					List<ExaminationResult> list = examList.get(i).getResult();
					for (int j = 0; j < list.size(); j++) {
						if (course.get(position).getName()
								.equals(list.get(j).getCourse())) {
							ExamTotalSorce ts = new ExamTotalSorce();
							ts.setName(examList.get(i).getExamName());
							ts.setTotalSorce(Float.parseFloat(list.get(j)
									.getScore()));
							courseList.add(ts);
						}
					}
				}
				ColorLevelMultiLineCourseUtils mLineUtils = new ColorLevelMultiLineCourseUtils(
						getApplicationContext(), courseList);
				// The previous course chart is removed before the new one is added, so the
				// container holds one chart at a time.
				mLinearLayoutLineCourse.removeAllViews();
				mLinearLayoutLineCourse.addView(mLineUtils.initLineGraphView());
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// With no network the request is skipped and only a toast is shown, so no chart or grid is
		// built.
		boolean flag = new XutilsTask().isNetworkAvailable(this);
		if (flag) {
			// userId
			String url = Constant.REAL_HOST + "/mexam/examresult";
			RequestParams params = new RequestParams(url);
			params.addParameter("userId", SPUserInfo.getInstance(this)
					.getUserId());
			System.out.println("参数===" + params.getQueryStringParams());
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("学生成绩请求被关闭的原因===" + arg0);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("学生成绩请求失败的原因===" + arg0);
					Toasts.showShort(ColorLevelMultiLineActivity.this,
							"数据加载失败,请稍后重试");
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}
				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					// An empty body or a literal empty JSON array ends here with a toast, and
					// examList stays null.
					if (TextUtils.isEmpty(result) || result.equals("[]")) {
						Toasts.showShort(ColorLevelMultiLineActivity.this,
								"暂时没有数据");
						return;
					}
					examList = JSONArray.parseArray(result,
							ExaminationInformation.class);
					parseData(examList);
				}
			});
		} else {
			Toasts.showShort(ColorLevelMultiLineActivity.this, "网络已断开,请重新连接");
		}
	}

	/**
	 * 解析数据
	 */
	private void parseData(List<ExaminationInformation> list) {
		if (list == null) {
			return;
		}
		// 遍历所有考试 第一层循环 考试次数
		for (int i = 0; i < list.size(); i++) {
			// Sum of this exam's course scores; for example scores 90, 85 and 78 give a total of
			// 253 stored for that exam.
			float sorce = 0;
			ExamTotalSorce total = new ExamTotalSorce();
			// 遍历所有科目
			for (int j = 0; j < list.get(i).getResult().size(); j++) {
				float score = Float
						.parseFloat(list.get(i).getResult().get(j).getScore());
				sorce = sorce + score;
				// 第一次赋值
				if (course.size() == 0) {
					CourseList cou = new CourseList();
					System.out.println(list.get(i).getResult().get(j)
							.getCourse());
					cou.setName(list.get(i).getResult().get(j).getCourse());
					cou.setFlag(true);
					course.add(cou);
				} else {
					// flag turns false once any existing entry matches, and the new course is
					// appended only when the scan reaches the last index with no match. With
					// [Math, English] and incoming Physics, k=1 is last and unmatched, so Physics
					// is appended unselected; if English arrives, the match at k=1 takes the other
					// branch and nothing is added.
					boolean flag = true;
					// 判断科目是否重复
					for (int k = 0; k < course.size(); k++) {
						if (course.get(k).getName()
								.equals(list.get(i).getResult().get(j)
										.getCourse())) {
							flag = false;
						} else {
							// 添加新元素
							if (k == course.size() - 1) {
								if (flag) {
									CourseList cou = new CourseList();
									cou.setName(list.get(i).getResult().get(j)
											.getCourse());
									cou.setFlag(false);
									course.add(cou);
								}
							}
						}
					}
				}
			}
			total.setName(list.get(i).getExamName());
			total.setTotalSorce(sorce);
			sList.add(total);
		}
		// The adapter reads course directly, so the flags set above decide which grid cell shows
		// as selected.
		adapter = new AdapterGridCourse(this, course);
		gridViewScroll.setAdapter(adapter);
		// 发消息给画总分折线图
		if (sList.size() > 0) {
			handle.sendEmptyMessage(1);
		}
		// 发消息给画第一门课折线图
		if (course.size() > 0) {
			Message msg = new Message();
			msg.obj = course.get(0).getName();
			msg.what = 2;
			handle.sendMessage(msg);
		}
	}

	Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Totals chart, built from sList together with examList and added to the container.
			if (msg.what == 1) {
				mLineUtils = new ColorLevelMultiLineUtils(
						getApplicationContext(), sList, examList);
				mLinearLayoutLine.addView(mLineUtils.initLineGraphView());
				return false;
			} else if (msg.what == 2) {
				courseList.clear();
				for (int i = 0; i < examList.size(); i++) {
					List<ExaminationResult> list = examList.get(i).getResult();
					for (int j = 0; j < list.size(); j++) {
						// msg.obj is the course name set in parseData; the same filtering as the
						// grid tap gives one point per exam that contains this course.
						if (msg.obj.equals(list.get(j).getCourse())) {
							ExamTotalSorce ts = new ExamTotalSorce();
							ts.setName(examList.get(i).getExamName());
							ts.setTotalSorce(Float.parseFloat(list.get(j)
									.getScore()));
							courseList.add(ts);
						}
					}
				}
				ColorLevelMultiLineCourseUtils mLineUtils = new ColorLevelMultiLineCourseUtils(
						getApplicationContext(), courseList);
				mLinearLayoutLineCourse.addView(mLineUtils.initLineGraphView());
				return false;
			}
			return false;
		}
	});
	private Cancelable cancelable;
}
