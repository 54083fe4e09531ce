/*
 * Shows one student's result for a single exam. The screen has a header with the exam total,
 * ticket, room, seat and place; the user's name, grade, class and photo from the stored profile; a
 * polygon chart of the course scores; and a list of per-course progress rows. onCreate reads an
 * ExaminationInformation from the "exam" extra, and initView fills everything, calling initData
 * for the polygon data and setExamDetail for the list. onResume recomputes the polygon data each
 * time the screen returns. Scores arrive as strings and are parsed with Float.parseFloat, which
 * throws on text that is not a number.
 */
package com.evvozo.model.exam.chart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvozo.entity.CourseInfo;
import com.evvozo.entity.ExaminationInformation;
import com.evvozo.entity.ExaminationResult;
import com.evvozo.entity.GridProgress;
import com.evvozo.model.exam.chart.adapter.AdapterCourseProcessBar;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.MyPolygonView;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生查看每次考试成绩详情界面
 * 
 */
public class ExamStuAchievementDetail extends ActivityFrame {

	private CircleImageView imgPhoto;

	private TextView tvName, tvGrade, tvClass;
	// 学生标题
	private TextView tvTicket, tvTitle, tvRoom, tvSeat;
	// 考试地址
	private TextView tvAddress;

	private MyPolygonView myPolygonView;

	private ExaminationInformation examInformation;

	/**
	 * actualList holds the parsed scores in result order; initData only resets floatList.
	 */
	private List<Float> floatList, actualList;

	private ListViewScroll gridViewScroll;

	/**
	 * Filled once, by setExamDetail from onCreate.
	 */
	private List<GridProgress> gList = new ArrayList<GridProgress>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_exam_stu_achievement_detail, this);
		examInformation = (ExaminationInformation) getIntent()
				.getSerializableExtra("exam");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		myPolygonView = (MyPolygonView) this.findViewById(R.id.mypoly);
	}

	/**
	 * 组件数据添加
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_exam_stu_ach_detail_name);
		tvTicket = (TextView) findViewById(R.id.tv_exam_stu_ach_detail_card);

		tvRoom = (TextView) findViewById(R.id.tv_exam_stu_ach_detail_examroom);
		tvSeat = (TextView) findViewById(R.id.tv_exam_stu_ach_detail_seat);
		tvAddress = (TextView) findViewById(R.id.tv_exam_stu_ach_detail_address);

		// The title total is the plain sum of all course scores, e.g. 90, 85 and 78 give 253.0.
		float totalScore = 0;
		for (int i = 0; i < examInformation.getResult().size(); i++) {
			totalScore += Float.parseFloat(examInformation.getResult().get(i)
					.getScore());
		}
		tvTitle.setText(examInformation.getExamName() + "  " + totalScore);
		// Ticket number, room and seat come from the first result, so the exam must have at least
		// one result or this throws.
		tvTicket.setText(examInformation.getResult().get(0).getZkzh());
		tvRoom.setText(examInformation.getResult().get(0).getSite());
		tvSeat.setText(examInformation.getResult().get(0).getZwh());
		tvAddress.setText(examInformation.getExamArea());

		tvName = (TextView) findViewById(R.id.tv_exam_stu_detail_username);
		tvGrade = (TextView) findViewById(R.id.tv_exam_stu_detail_username_grade);
		tvClass = (TextView) findViewById(R.id.tv_exam_stu_detail_username_grade_class);
		imgPhoto = (CircleImageView) findViewById(R.id.exam_stu_detail_banner_img);

		tvName.setText(SPUserInfo.getInstance(ExamStuAchievementDetail.this)
				.getUserName());
		tvGrade.setText(SPUserInfo.getInstance(ExamStuAchievementDetail.this)
				.getGradeName());
		tvClass.setText(SPUserInfo.getInstance(ExamStuAchievementDetail.this)
				.getClassName());

		// A stored photo string is decoded to a bitmap. Without one, a default picture is chosen
		// by sex, and any other sex value leaves the view's own image.
		if (!TextUtils.isEmpty(SPUserInfo
				.getInstance(ExamStuAchievementDetail.this).getPhoto())) {
			imgPhoto.setImageBitmap(Img2Binary
					.convertStringToIcon(SPUserInfo.getInstance(
							ExamStuAchievementDetail.this).getPhoto()));
		} else {
			if ("女".equals(SPUserInfo.getInstance(ExamStuAchievementDetail.this)
					.getUserSex())) {
				imgPhoto.setImageResource(R.drawable.nv197);
			} else if ("男".equals(SPUserInfo.getInstance(
					ExamStuAchievementDetail.this).getUserSex())) {
				imgPhoto.setImageResource(R.drawable.nan196);
			}
		}

		myPolygonView = (MyPolygonView) this.findViewById(R.id.mypoly);
		initData();
		gridViewScroll = (ListViewScroll) findViewById(R.id.gridview_exam_course_1);
		setExamDetail();
	}

	/**
	 * 多边形图数据添加
	 */
	private void initData() {
		floatList = new ArrayList<Float>();
		actualList = new ArrayList<Float>();

		// text and area are parallel arrays of length n: entry i holds the i-th result's course
		// name and its scaled score.
		int n = examInformation.getResult().size();
		String[] text = new String[examInformation.getResult().size()];

		float[] area = new float[examInformation.getResult().size()];

		for (int i = 0; i < examInformation.getResult().size(); i++) {
			text[i] = examInformation.getResult().get(i).getCourse();
			actualList.add(Float.parseFloat(examInformation.getResult().get(i)
					.getScore()));
		}
		for (int i = 0; i < actualList.size(); i++) {
			// Scales a score out of 100 to the 0–5 range of the polygon and rounds it half up to
			// two places, e.g. 87 becomes 0.87 × 5 = 4.35.
			float aim = actualList.get(i) / 100 * 5;
			java.math.BigDecimal bd = new java.math.BigDecimal(aim);
			int scale = 2;
			int roundingMode = BigDecimal.ROUND_HALF_UP;
			bd = bd.setScale(scale, roundingMode);
			aim = bd.floatValue();
			area[i] = aim;
		}

		// The data is handed to MyPolygonView through a static call, not to the view instance
		// found in initView.
		MyPolygonView.setData(n, text, area);
	}

	/**
	 * 详细考试成绩界面数据添加
	 */
	private void setExamDetail() {
		for (int i = 0; i < examInformation.getResult().size(); i++) {
			GridProgress gProgress = new GridProgress();
			gProgress.setCourse(examInformation.getResult().get(i).getCourse());
			gProgress.setSorce(Float.parseFloat(examInformation.getResult()
					.get(i).getScore()));
			// The bar progress is the score truncated to an int, e.g. 87.5 shows as 87.
			gProgress.setProgress((int) Float.parseFloat(examInformation
					.getResult().get(i).getScore()));
			// Looks up the course's time in the course info; when several entries match, the last
			// one wins, and when none match the row gets no time.
			for (int j = 0; j < examInformation.getCourseInfo().size(); j++) {
				if (examInformation.getResult().get(i).getCourse()
						.equals(examInformation.getCourseInfo().get(j).getCOURSE())) {
					gProgress.setTime("(" + examInformation.getCourseInfo().get(j).getSTIME() + ")");
				}
			}
			gList.add(gProgress);
		}
		gridViewScroll.setAdapter(new AdapterCourseProcessBar(this, gList));
	}

}
