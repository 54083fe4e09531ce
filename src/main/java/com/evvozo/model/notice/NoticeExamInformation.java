/*
 * Shows one exam record passed in the launching Intent: its name, grade, start time and a picture
 * decoded from the record's timePhoto string into a Bitmap. onCreate reads the "flagNotice" and
 * "exams" extras first, then initView finds the widgets and initData fills them, so the record
 * must already be set when initData runs. The nested touch listener keeps a drag or zoom mode and
 * two matrices. currentMatrix snapshots the ImageView's matrix when a gesture starts, and each
 * move rebuilds matrix from that snapshot plus the new offset or scale before applying it to the
 * view.
 */
package com.evvozo.model.notice;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvozo.entity.JuniorExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

public class NoticeExamInformation extends ActivityFrame  {
	private TextView title,grade,time;
	private DoubleScaleImageView iv;
	private JuniorExamInfo exam;
	private TopBar topBar;
	private boolean flagNotice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_platform_exam,this);
		// flagNotice picks the top-bar wording in initData: true gives the junior-school title,
		// while false or a missing extra gives the primary-school one.
		flagNotice=getIntent().getBooleanExtra("flagNotice",false);
		// The "exams" extra is cast to JuniorExamInfo, and initData reads its fields directly, so
		// the launching Intent is expected to carry it.
		exam=(JuniorExamInfo) getIntent().getSerializableExtra("exams");
		initView();
		initData();
	}
	private void initView(){
		topBar=(TopBar) findViewById(R.id.topbar);
		iv=(DoubleScaleImageView) findViewById(R.id.iv_platform_exam_timephoto);
		title=(TextView)findViewById(R.id.noticedetailtitleexam);
		grade=(TextView)findViewById(R.id.noticedetailauthexam);
		time=(TextView)findViewById(R.id.noticedetaildateexam);
	}
	private void initData(){
		if (flagNotice) {
			topBar.setMText("初中部考试信息详情");
		}else {
			topBar.setMText("小学部考试信息详情");
		}
		title.setText(exam.getName());
		time.setText(exam.getStarttime());
		grade.setText(exam.getGradeId());
		// Img2Binary turns the record's timePhoto string into a Bitmap for the zoomable image
		// view.
		Bitmap bitmap = Img2Binary.convertStringToImage(exam.getTimePhoto());
		iv.setImageBitmap(bitmap);
	}
	/**
	 * 触摸监听
	 */
	private final class TouchListener implements View.OnTouchListener {
		/** 记录是拖拉照片模式还是放大缩小照片模式 */
		private int mode = 0;// 初始状态
		/** 拖拉照片模式 */
		private static final int MODE_DRAG = 1;
		/** 放大缩小照片模式 */
		private static final int MODE_ZOOM = 2;

		/** 用于记录开始时候的坐标位置 */
		private PointF startPoint = new PointF();
		/** 用于记录拖拉图片移动的坐标位置 */
		private Matrix matrix = new Matrix();
		/** 用于记录图片要进行拖拉时候的坐标位置 */
		private Matrix currentMatrix = new Matrix();

		/** 两个手指的开始距离 */
		private float startDis;
		/** 两个手指的中间点 */
		private PointF midPoint;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// This snapshot is taken at press time, and every ACTION_MOVE starts again from
				// it, so offsets are measured from the press point rather than added up move after
				// move.
				currentMatrix.set(iv.getImageMatrix());// 记录ImageView当前的移动位置
				startPoint.set(event.getX(), event.getY());// 开始点
				break;
			// 手指在屏幕上移动，改事件会被不断触发
			case MotionEvent.ACTION_MOVE:

				// 拖拉图片
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x;// 得到x轴的移动距离
					float dy = event.getY() - startPoint.y;// 得到y轴的移动距离
					// 在没有移动之前的位置基础上移动
					matrix.set(currentMatrix);
					// For example, a press at (100,200) that moves to (130,180) gives dx=30 and
					// dy=-20, so the image is shifted that far from where it was at the press.
					matrix.postTranslate(dx, dy);
				}
				// 放大缩小图片
				else if (mode == MODE_ZOOM) {
					float endDis = distance(event);// 结束距离
					// Finger distances of 10 px or less are skipped, so the ratio below is only
					// computed when the fingers are clearly apart.
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						// For example, fingers that started 100 px apart and are now 150 px apart
						// give scale 1.5, applied about the midpoint recorded at pointer down.
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			// This case falls through, so lifting the last finger or one of several fingers both
			// reset mode to 0, and moves do nothing until a new press.
			case MotionEvent.ACTION_UP:
				// 手指离开屏幕
			case MotionEvent.ACTION_POINTER_UP:
				// 当触点离开屏幕，但是屏幕上还有触点(手指)
				mode = 0;
				break;
			// 当屏幕上已经有触点(手指)，再有一个手指压下屏幕
			case MotionEvent.ACTION_POINTER_DOWN:
				// Zoom mode starts when a second finger lands. midPoint and currentMatrix are only
				// refreshed when the fingers are more than 10 px apart.
				mode = MODE_ZOOM;
				/** 计算两个手指间的距离 */
				startDis = distance(event);
				/** 计算两个手指间的中间点 */
				if (startDis > 10f) { // 两个手指并拢在一起的时候像素大于10
					midPoint = mid(event);
					currentMatrix.set(iv.getImageMatrix());// 记录ImageView当前的缩放倍数
				}
				break;
			}
			// This runs for every event, including down and up, so the ImageView always shows
			// whatever matrix last holds.
			iv.setImageMatrix(matrix);
			return true;
		}

		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event) {
			// Only pointer indices 0 and 1 are used, so only the first two fingers count, and the
			// event must carry at least two pointers.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			/** 使用勾股定理返回两点之间的距离 */
			return FloatMath.sqrt(x * x + y * y);
		}

		/** 计算两个手指间的中间点 */
		private PointF mid(MotionEvent event) {
			// The average of the two pointers' coordinates becomes the pivot for postScale.
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}
	}
}
