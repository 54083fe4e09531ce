/*
 * Builds a student's app-center screen with three parts: a banner image scaled to the screen
 * width, a draggable grid of eight function tiles, and a line chart of total scores per exam.
 * onCreateView inflates the layout and runs initView first, so the views exist before any response
 * arrives. It then starts three independent requests: one for the student's class, saved to shared
 * preferences; one for the student's teachers, which replaces the local Teachers.Teacher table;
 * and one for exam results. parseData sums the exam results into sList and posts message 1 to the
 * handler, which builds the chart from sList and examList and adds it to llLine.
 */
package com.evvozo.model.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.ExamTotalSorce;
import com.evvozo.entity.ExaminationInformation;
import com.evvozo.entity.Teachers;
import com.evvozo.model.course.StuCourse;
import com.evvozo.model.exam.chart.logic.ColorLevelMultiLineUtils;
import com.evvozo.model.exam.chart.ui.ColorLevelMultiLineActivity;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.model.login.adapter.ApplyCenterAdapter;
import com.evvozo.model.task.TaskStudent;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.DragGridView;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 应用中心
 */
public class ApplyCenterFragment extends Fragment {

	/**
	 * Drag-reorderable grid whose order mirrors dataSourceList.
	 */
	private DragGridView gridView;
	private List<Integer> list;
	private List<String> list2;
	ApplyCenterAdapter adapter;
	private View view;

	/**
	 * Each map holds an "item_image" drawable id and an "item_text" label, kept in the order the
	 * grid shows them; dragging rewrites this order, so click handling reads the label rather than
	 * trusting a fixed position.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static, so the latest check made by getTeachers is shared by every instance of this
	 * fragment.
	 */
	private static Boolean isNetworkAvailable;
	private SharedPreferences.Editor editor;
	/**
	 * Container that receives the score chart once the handler builds it.
	 */
	private LinearLayout llLine;
	private ImageView imageView;
	private ColorLevelMultiLineUtils mLineUtils;
	/**
	 * Raw exam results from the last successful request, passed to the chart together with the
	 * per-exam totals.
	 */
	private List<ExaminationInformation> examList;
	/**
	 * 网络请求的Cancelable
	 */
	private Callback.Cancelable cancelable3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.yingyongzhongxin, null);
		list = new ArrayList<Integer>();
		list2 = new ArrayList<String>();
		// 用来向sharedPreference中存值
		editor = new SharePreferenceUtil(getActivity()).getEditor();
		// Must run before the requests below, because the score chart is added to llLine, which
		// initView looks up.
		initView();
		getStuClass();
		getTeachers();
		getTotalStuAch();
		return view;
	}
	
	/**
	 * Fetches the teachers of the current student and rewrites the local Teachers.Teacher table
	 * with them; offline, it reads that table and shows a network toast only if the read throws
	 * DbException.
	 */
	private void getTeachers() {
		// 判断网络是否可用
		isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/onLineTest/myTeacher");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("studentId", SPUserInfo
					.getInstance(getActivity()).getUserId());
			XutilsTask xutilsTask = new XutilsTask(
					new XutilsTask.HttpCallBack() {
						@Override
						public void finish(String result) {
							// An HTML page in place of JSON is treated as a lost session, so the
							// user is sent to Login.
							if (result.contains("DOCTYPE HTML")) {
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");

								Intent _intent = new Intent(getActivity(),
										Login.class);
								startActivity(_intent);
							} else {
								// The response is a JSON array; each element wraps one Teacher
								// whose fields are copied into a new row below.
								List<Teachers> list2 = JSON.parseArray(result,
										Teachers.class);

								try {
									List<Teachers> list = list2;
									DbUtil dbUtil = new DbUtil();
									// Clearing the table first makes it hold only this response's
									// teachers; saveOrUpdate then writes each row.
									dbUtil.deleteAll(Teachers.Teacher.class);
									for (int i = 0; i < list.size(); i++) {
										Teachers.Teacher listItem = new Teachers.Teacher();
										listItem.setUserName(list.get(i).getTeacher().getUserName());
										listItem.setCourseId(list.get(i).getTeacher().getCourseId());
										listItem.setSchoolId(list.get(i).getTeacher().getSchoolId());
										listItem.setStage(list.get(i).getTeacher().getStage());
										listItem.setId(list.get(i).getTeacher().getId());
										dbUtil.saveOrUpdate(listItem);
									}
								} catch (Exception e) {
									// A parse or database error is only printed, so the table can
									// stay empty or partly filled after the delete above.
									System.out.println("储存数据没有失败" + e.toString());
								}
							}
						}
					});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			try {
				new DbUtil().findAll(Teachers.Teacher.class);
			} catch (DbException e) {
				Toasts.showShort(getActivity(), "请检查网络是否正常");
			}
		}
	}
	
	/**
	 * Requests the student's class and stores its "id" and "name" as "classId" and "className" in
	 * shared preferences; with no network nothing is sent and nothing is shown.
	 */
	private void getStuClass() {
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo
						.getInstance(getActivity())
						.getHost()
						+ "/mobile/getStuClass");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("id",
				SPUserInfo.getInstance(getActivity())
						.getUserId());
		XutilsTask xutilsTask = new XutilsTask(
				new XutilsTask.HttpCallBack() {

					@Override
					public void finish(String result) {
						if (result.contains("DOCTYPE HTML")) {
							Toasts.showShort(
									getActivity(), "与服务器连接异常，请重新登陆！");

							Intent _intent = new Intent(getActivity(), Login.class);
							startActivity(_intent);
						} else {
							if (!TextUtils
									.isEmpty(result)) {
								try {
									// The body must be a JSON object; a missing "id" or "name"
									// throws, is printed, and leaves the stored values unchanged.
									JSONObject json = new JSONObject(
											result);
									String classId = json.getString("id");
									String className = json.getString("name");
									SharedPreferences.Editor editor = new SharePreferenceUtil(
											getActivity())
											.getEditor();
									// Each value is committed on its own, so "classId" can be
									// saved even if the next put fails.
									editor.putString("classId", classId)
											.commit();
									editor.putString("className", className)
											.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
		if (!xutilsTask.isNetworkAvailable(getActivity())) {// 无网络
		} else {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		}
	}
	
	/**
	 * Sizes the banner, fills the tile list and wires the drag and click listeners.
	 */
	private void initView() {
		llLine = (LinearLayout)view.findViewById(R.id.ll_zongfen_app);
		imageView = (ImageView)view.findViewById(R.id.xuesheng);
		int scrWidth = ScreenUtils.getScreenWidth(getActivity());
		
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qinchun);
		int imgWidth = myBitmap.getWidth();
		int height = myBitmap.getHeight();
		
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Keeps the drawable's aspect ratio at full screen width, e.g. a 1080 px screen and a
		// 750x300 bitmap give 1080*300/750 = 432 px; multiplying before dividing keeps integer
		// precision.
		imgLayoutParams.height = scrWidth * height / imgWidth ;
		imageView.setLayoutParams(imgLayoutParams);
		
		gridView = (DragGridView) view.findViewById(R.id.gridview);

		// Clearing prevents duplicate tiles when the view is created again for the same fragment
		// instance.
		dataSourceList.clear();
		HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
		itemHashMap.put("item_image", R.drawable.xuesheng01);
		itemHashMap.put("item_text", "我的课程");
		dataSourceList.add(itemHashMap);

		HashMap<String, Object> itemHashMap2 = new HashMap<String, Object>();
		itemHashMap2.put("item_image", R.drawable.xuesheng02);
		itemHashMap2.put("item_text", "代课教师");
		dataSourceList.add(itemHashMap2);

		HashMap<String, Object> itemHashMap3 = new HashMap<String, Object>();
		itemHashMap3.put("item_image", R.drawable.xuesheng03);
		itemHashMap3.put("item_text", "成长树");
		dataSourceList.add(itemHashMap3);

		HashMap<String, Object> itemHashMap4 = new HashMap<String, Object>();
		itemHashMap4.put("item_image", R.drawable.xuesheng04);
		itemHashMap4.put("item_text", "我的评价");
		dataSourceList.add(itemHashMap4);

		HashMap<String, Object> itemHashMap5 = new HashMap<String, Object>();
		itemHashMap5.put("item_image", R.drawable.xuesheng05);
		itemHashMap5.put("item_text", "成绩系统");
		dataSourceList.add(itemHashMap5);

		HashMap<String, Object> itemHashMap6 = new HashMap<String, Object>();
		itemHashMap6.put("item_image", R.drawable.xuesheng06);
		itemHashMap6.put("item_text", "教师评价");
		dataSourceList.add(itemHashMap6);

		HashMap<String, Object> itemHashMap7 = new HashMap<String, Object>();
		itemHashMap7.put("item_image", R.drawable.xuesheng07);
		itemHashMap7.put("item_text", "通知公告");
		dataSourceList.add(itemHashMap7);

		HashMap<String, Object> itemHashMap8 = new HashMap<String, Object>();
		itemHashMap8.put("item_image", R.drawable.xuesheng08);
		itemHashMap8.put("item_text", "作业管理");
		dataSourceList.add(itemHashMap8);
		
		// Binds "item_image" and "item_text" of each map to the matching views of grid_item.
		final SimpleAdapter mSimpleAdapter = new SimpleAdapter(getActivity(),
				dataSourceList, R.layout.grid_item, new String[] { "item_image",
						"item_text" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridView.setAdapter(mSimpleAdapter);
		gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				HashMap<String, Object> temp = dataSourceList.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(dataSourceList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(dataSourceList, i, i - 1);
					}
				}
				dataSourceList.set(to, temp);
				mSimpleAdapter.notifyDataSetChanged();
			}
		});
		// Opens the screen that matches the clicked tile's label, so reordering never changes
		// where a tile leads.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(getActivity(), MainFrameToStu.class);
				String str = (String) dataSourceList.get(position).get(
						"item_text");
				// Some labels open their own activity; the rest open MainFrameToStu with an int
				// "FragName" extra that the target screen reads.
				switch (str) {
				case "我的课程":
					Intent intentCourse = new Intent(getActivity(), StuCourse.class);
					startActivity(intentCourse);	
					break;
				case "成绩系统":
					Intent in1=new Intent(getActivity(), ColorLevelMultiLineActivity.class);
					startActivity(in1);
					
					break;
				case "代课教师":
					bundle.putInt("FragName", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "成长树":
					bundle.putInt("FragName", 14);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "通知公告":
					bundle.putInt("FragName", 0);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "我的评价":
					bundle.putInt("FragName", 16);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "教师评价":
					bundle.putInt("FragName", 11);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "作业管理":
					Intent in2=new Intent(getActivity(), TaskStudent.class);
					startActivity(in2);
					break;
				}
			}
		});
	}

	/**
	 *获取学生每次考试总成绩
	 */
	private void getTotalStuAch() {
		// Posts the user id to Constant.REAL_HOST rather than to the host stored in SPUserInfo;
		// without a network only a toast is shown.
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST + "/mexam/examresult";
			RequestParams params = new RequestParams(url);
			params.addParameter("userId",
					SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("参数===" + params.getQueryStringParams());
			cancelable3 = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("学生成绩请求被关闭的原因===" + cex);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("学生成绩请求失败的原因===" + ex);
				}

				@Override
				public void onFinished() {
					cancelable3.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					// An empty body or "[]" means there are no exams yet; otherwise the array is
					// parsed into examList and totalled.
					if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
						examList = JSONArray.parseArray(result,ExaminationInformation.class);
						parseData(examList);
					} else {
						Toasts.showShort(getActivity(), "暂时没有数据");
					}
				}
			});
		} else {
			// 网络链接不可用
			Toasts.showShort(getActivity(), "网络已断开,请重新连接");
		}
	}
	
	/**
	 * Builds on the thread that creates the fragment, so chart views are created there; the
	 * getActivity check skips the chart when the fragment is no longer attached.
	 */
	Handler handle = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==1 && getActivity()!=null){
				mLineUtils = new ColorLevelMultiLineUtils(getActivity().getApplicationContext(),
						sList,examList);
				llLine.addView(mLineUtils.initLineGraphView());
			}
			
			return false;
		}
	});

	/**
	 * One entry per exam, in response order, holding the exam name and its summed score.
	 */
	List<ExamTotalSorce> sList = new ArrayList<ExamTotalSorce>();;
	
	/**
	 * 将学生考试的总成绩存入集合
	 * @param list
	 */
	private void parseData(List<ExaminationInformation> list) {
		
		// A null list is ignored; otherwise sList is rebuilt from scratch so repeated responses
		// don't stack up.
		if(list!=null){
			sList.clear();
			for (int i = 0; i < list.size(); i++) {
				float score;
				float sorce = 0;
				ExamTotalSorce total=new  ExamTotalSorce();
				for (int j = 0; j < list.get(i).getResult().size(); j++) {
					// Scores arrive as strings and are summed as floats, e.g. "85" and "92.5" give
					// 177.5; a string that isn't a number throws NumberFormatException.
					score = Float.parseFloat((list.get(i).getResult().get(j))
							.getScore());
					sorce = sorce + score;
				}
				total.setName(list.get(i).getExamName());
				total.setTotalSorce(sorce);
				sList.add(total);
			}
			// The chart is requested only when at least one exam was parsed.
			if(sList.size()>0){
				handle.sendEmptyMessage(1);
			}
		}
	}
	
}
