/*
 * Shows a teacher's classes as a line chart of average scores per exam for one class, plus a grid
 * of student entries from that class's last exam. onCreate posts the teacher id to the
 * exam-by-teacher endpoint, and the reply becomes examList, a list of classes that each hold their
 * exams. parseData turns one class's exams into averaged points in sList and sends message 1 to
 * redraw the chart, while message 2 sets the title and grid for the first class. A popup list lets
 * the user pick another class, which updates indexClass and reruns these steps; a grid tap opens
 * the chosen student's record with the current class attached.
 */
package com.evvozo.model.exam.chart.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.CourseList;
import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.TeaClassInfo;
import com.evvozo.entity.TeaExamInfoList;
import com.evvozo.model.exam.chart.adapter.AdapterGridPhoto;
import com.evvozo.model.exam.chart.adapter.AdapterSelectorMajor;
import com.evvozo.model.exam.chart.logic.ColorLevelMultiLineTotalUtils;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColorLevelMultiLineTeaActivity extends ActivityFrame {
	private GridViewScroll gridViewScroll;
	/**
	 * Chart points for the selected class, one per exam; parseData clears it first, so switching
	 * classes replaces the points rather than adding to them.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();
	List<ExamTotalSorce> courseList = new ArrayList<ExamTotalSorce>();
	List<CourseList> course = new ArrayList<CourseList>();
	private List<TeaClassInfo> examList;

	private ColorLevelMultiLineTotalUtils mLineUtils;
	private LinearLayout mLinearLayoutLine;
	private ListView lvPop;
	private PopupWindow popupWindow;
	private View view;
	private RelativeLayout rlPop;
	private TextView tvClass;
	/**
	 * Index into examList of the class on screen; it starts at the first class, changes only
	 * through a popup selection, and is read by the handler and the grid tap.
	 */
	private int indexClass = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_color_level_multi_line_tea, this);
		initView();
		initData();
	}

	private void initView() {
		rlPop = (RelativeLayout) findViewById(R.id.rl_exam_classnamelists_select);
		tvClass = (TextView) findViewById(R.id.tv_exam_classnamelists_select_name);
		mLinearLayoutLine = (LinearLayout) findViewById(R.id.linearLayout_line_sorce);
		rlPop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopWindow(rlPop);
			}
		});

		gridViewScroll = (GridViewScroll) findViewById(R.id.gridview_exam_course_1_class);
		gridViewScroll.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole selected class plus a student name taken from the class's last
				// exam; position lines up with that exam's entry list because the grid adapter is
				// built from the same list.
				Bundle bundle = new Bundle();
				bundle.putSerializable("exam", (Serializable) examList.get(indexClass));
				bundle.putString("name", examList.get(indexClass).getExamList().get(examList.get(indexClass).getExamList().size()-1).getExamInfo().get(position).getSTUDENTNAME());
				openActivity(TeaSeeStuAchievementActivity.class, bundle);
			}
		});
	}

	/**
	 * Sets the whole window's alpha; the dismiss listener sets it back to 1f.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 点击响应弹出对话框
	 */
	public void ShowPopWindow(View v) {
		// With no class data there is nothing to choose, so a toast is shown instead of the popup.
		if (examList == null || examList.size()==0) {
			Toasts.showShort(this, "暂时没有班级数据");
			return;
		}
		popupWindow = new PopupWindow();
		view = getLayoutInflater().inflate(R.layout.pop_party_major, null);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// 设置外部可点击
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		lvPop = (ListView) view.findViewById(R.id.lv_pop_party_major);
		int[] location = new int[2];
		// 获取控件在屏幕的位置返回数据包含两个元素的整数数组，以相对于应用程序窗口的左上角分别为X和Y 第一个就是X坐标，第二个是Y坐标。
		v.getLocationOnScreen(location);
		int x = location[0]; // 获取选中控件的x坐标
		@SuppressWarnings("unused")
		int y = location[1]; // 获取选中控件的y坐标

		popupWindow.setOnDismissListener(new poponDismissListener());
		// The popup drops down below tvClass, shifted right by the clicked row's screen x; the y
		// value is read but not passed on.
		popupWindow.showAsDropDown(tvClass, x, 0);// 设置pop窗口的显示位置。
		// 弹出在 TextView的左下角
		lvPop.setDrawingCacheBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
		lvPop.setAdapter(new AdapterSelectorMajor(this, examList));
		lvPop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// indexClass is updated before parseData, because parseData sends message 1 and
				// the handler reads indexClass to attach the class data to the chart.
				indexClass = position;
				tvClass.setText(examList.get(position).getNAME()+"总分平均分折线图");
				parseData(examList.get(position).getExamList());
				// The grid shows the entries of the class's last exam; a class with no exams gets
				// a null adapter, which empties the grid.
				gridViewScroll.setAdapter(examList.get(position).getExamList().size() == 0 ? null : new AdapterGridPhoto(
						ColorLevelMultiLineTeaActivity.this, examList.get(position).getExamList().get( examList.get(position).getExamList().size()-1).getExamInfo()));
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		boolean flag = new XutilsTask().isNetworkAvailable(this);
		if (flag) {
			// tid
			String url = Constant.REAL_HOST + "/mexam/getexambytid";
			RequestParams params = new RequestParams(url);
			params.addParameter("tid", SPUserInfo.getInstance(this).getUserId());
			System.out.println("参数===" + params.getQueryStringParams());
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("学生成绩请求被关闭的原因===" + arg0);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("学生成绩请求失败的原因===" + arg0);
					Toasts.showShort(ColorLevelMultiLineTeaActivity.this,
							"数据加载失败,请稍后重试");
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					if (TextUtils.isEmpty(result) || result.equals("[]")) {
						Toasts.showShort(ColorLevelMultiLineTeaActivity.this,
								"暂时没有数据");
						return;
					}
					examList = JSONArray.parseArray(result,
							TeaClassInfo.class);
					// Builds the first class's chart through parseData (message 1), then message 2
					// sets the title and grid for that same class; both go to one handler and run
					// in the order sent.
					if(examList!=null){
						parseData(examList.get(0).getExamList());
						handle.sendEmptyMessage(2);
					}
				}
			});
		} else {
			Toasts.showShort(ColorLevelMultiLineTeaActivity.this, "网络已断开,请重新连接");
		}
	}

	/**
	 * 解析数据
	 */
	private void parseData(List<TeaExamInfoList> list) {
		if (list == null) {
			return;
		}
		sList.clear();
		// 遍历所有考试 第一层循环 考试次数
		for (int i = 0; i < list.size(); i++) {
			// Each exam becomes one chart point named after the exam.
			ExamTotalSorce ts = new ExamTotalSorce();
			ts.setName(list.get(i).getNAME());
			float sorce = 0;
			// 遍历所有考试次数
			for (int j = 0; j < list.get(i).getExamInfo().size(); j++) {
				// 遍历所有科目
				for (int k = 0; k < list.get(i).getExamInfo().get(j)
						.getResultInfo().size(); k++) {
					// Adds up every score of every entry in this exam; SCORE is added as a number,
					// with no string parsing.
					sorce = (sorce + list.get(i).getExamInfo().get(j)
							.getResultInfo().get(k).getSCORE());
				}
			}
			// Dividing by the entry count gives the average total per entry, rounded half-up to
			// two places. For example, entries totalling 250, 260 and 271 give 781 / 3 = 260.333…,
			// stored as 260.33. An exam with no entries is given an average of 0.
			sorce = list.get(i).getExamInfo().size() == 0 ? 0 : sorce / list.get(i).getExamInfo().size();
			// The BigDecimal is built from the float's exact binary value and rounded to two
			// decimals before being turned back into a float.
			BigDecimal bd = new BigDecimal(sorce);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			sorce = bd.floatValue();
			ts.setTotalSorce(sorce);
			sList.add(ts);
		}
		// 发消息给画总分折线图
		handle.sendEmptyMessage(1);
	}

	Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// The container is emptied first because this message arrives again on every class
				// switch.
				mLinearLayoutLine.removeAllViews();
				mLineUtils = new ColorLevelMultiLineTotalUtils(
						getApplicationContext(), sList, 1);
				// The chart helper gets the selected class once per point, so every point index
				// maps to the same class object.
				mLineUtils.setTeaList(java.util.Collections.nCopies(sList.size(), examList.get(indexClass)));
				mLinearLayoutLine.addView(mLineUtils.initLineGraphView());
				return false;
			} else if (msg.what == 2) {
				// Always labels and fills the grid from examList.get(0), which matches the
				// starting indexClass of 0.
				tvClass.setText(examList.get(0).getNAME()+"总分平均分折线图");
				gridViewScroll.setAdapter(examList.get(0).getExamList().size() == 0 ? null : new AdapterGridPhoto(
						ColorLevelMultiLineTeaActivity.this, examList.get(0).getExamList().get( examList.get(0).getExamList().size()-1).getExamInfo()));
			} 
			return false;
		}
	});

	// popWin关闭时将背景透明度改回来
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	private Cancelable cancelable;
}
