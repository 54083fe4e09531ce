/*
 * Shows a weekly timetable in five scrolling lists, one for each value of the outer loop index in
 * initCourse, for either a teacher or a student. onCreate inflates the layout and binds the back
 * button and the lists. Each onResume reads the user type, sets isStu and flag, and calls getData,
 * so the table is fetched again every time the screen comes back. getData requests the class table
 * or the teacher table and passes a usable body to initCourse, which rebuilds list1 to list5
 * through witch. It then sets a new adapter on each list: AdapterCourse for students and
 * TeaAdapterCourse for teachers.
 */
package com.evvozo.model.course;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvozo.entity.Couclass;
import com.evvozo.model.course.adapter.AdapterCourse;
import com.evvozo.model.course.adapter.TeaAdapterCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课表
 */
public class StuCourse extends ActivityFrame {
	private TopBar topBar;
	private ListViewScroll listView;
	private ListViewScroll listView2;
	private ListViewScroll listView3;
	private ListViewScroll listView4;
    private ListViewScroll listView5;
	/**
	 * Holds the entry being built in initCourse. witch reads it, so it must be set before each
	 * witch call.
	 */
	private Couclass couclass;
	private List<Couclass> list1;
	private List<Couclass> list2;
	private List<Couclass> list3;
	private List<Couclass> list4;
    private List<Couclass> list5;

	/**
	 * Copied into every parsed entry. It is 1 when the user type is "T", 2 for any other type, and
	 * 0 until the first onResume.
	 */
	private int flag = 0;
	private boolean isStu = true;
	private Handler handler;
	private static Boolean isNetworkAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.stu_course, this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any user type other than "T" takes the student branch.
		if (SPUserInfo.getInstance(StuCourse.this).getUserType()
				.equals("T")) {
			isStu = false;
			flag = 1; // 教师
		} else {
			isStu = true;
			flag = 2; // 学生
		}
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		topBar = (TopBar) findViewById(R.id.course_topbar);
		topBar.getLl().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListViewScroll) findViewById(R.id.course_list);
		listView2 = (ListViewScroll) findViewById(R.id.course_list2);
		listView3 = (ListViewScroll) findViewById(R.id.course_list3);
		listView4 = (ListViewScroll) findViewById(R.id.course_list4);
        listView5 = (ListViewScroll) findViewById(R.id.course_list5);

	}

	private Cancelable cancelable;
	private Cancelable cancelable1;

	/**
	 * 获取数据
	 */
	private void getData() {
		// Checked on each call. When offline, no request is made and the lists keep whatever they
		// last showed.
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(StuCourse.this);
		if (isNetworkAvailable) {
			if (isStu == true) {
				// Student request: the class table is looked up by the stored class id, and the
				// user id is sent with it.
				String url = XutilsTask.makeUrl(StuCourse.this, SPUserInfo.getInstance(this).getHost() + "/mobile/getCourseTableByClaId");
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("claId",
                        SPUserInfo.getInstance(this).getClassId());
				params.addQueryStringParameter("userId",
                        SPUserInfo.getInstance(this).getUserId());
				System.out.println("参数:"+ params.getQueryStringParams());
				cancelable1 = x.http().get(params,
						new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException arg0) {
								System.out.println("==========请求被取消的原因是 ："
										+ arg0.getMessage());

							}

							@Override
							public void onError(Throwable ex,
                                                boolean isOnCallback) {
								System.out.println("==========请求失败的原因是 ：" + ex.toString());
								cancelable1.cancel();
							}

							@Override
							public void onFinished() {
								cancelable1.cancel();

							}

							@Override
							public void onSuccess(String arg0) {
								System.out.println("shuju===" + arg0);
								// An empty body or a literal "[]" leaves the lists and adapters as
								// they were.
								if (!TextUtils.isEmpty(arg0)
										&& !"[]".equals(arg0)) {
									// initCourse must run before the adapters are built, because
									// it replaces list1 to list5 with new objects; adapters built
									// earlier would still hold the old lists.
									initCourse(arg0);
									AdapterCourse adapter = new AdapterCourse(
											StuCourse.this, list1);
									listView.setAdapter(adapter);
									AdapterCourse adapter2 = new AdapterCourse(
											StuCourse.this, list2);
									listView2.setAdapter(adapter2);
									AdapterCourse adapter3 = new AdapterCourse(
											StuCourse.this, list3);
									listView3.setAdapter(adapter3);
									AdapterCourse adapter4 = new AdapterCourse(
											StuCourse.this, list4);
									listView4.setAdapter(adapter4);
									AdapterCourse adapter5 = new AdapterCourse(
											StuCourse.this, list5);
									listView5.setAdapter(adapter5);
								}
								cancelable1.cancel();

							}
						});

			} else {
				// Teacher request: the table is looked up by the stored user id, sent as teaId.
				String url = XutilsTask.makeUrl(StuCourse.this, SPUserInfo.getInstance(this).getHost() + "/mobile/getCourseTableByTeaId");
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("teaId",
                        SPUserInfo.getInstance(this).getUserId());
				System.out.println("参数:"+ params.getQueryStringParams());
				cancelable = x.http().get(params,
						new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException arg0) {
								System.out.println("==========请求被取消的原因是 ："
										+ arg0.getMessage());

							}

							@Override
							public void onError(Throwable ex,	boolean isOnCallback) {
								System.out.println("==========请求失败的原因是 ：" + ex.toString());
								cancelable.cancel();
							}

							@Override
							public void onFinished() {
								cancelable.cancel();

							}

							@Override
							public void onSuccess(String arg0) {
								System.out.println("shuju===" + arg0);
								if (!TextUtils.isEmpty(arg0)
										&& !"[]".equals(arg0)) {
									// A body that contains "html" anywhere is dropped before
									// parsing, so the previous table stays on screen.
									if(arg0.contains("html")){
										return;
									}
									initCourse(arg0);
									System.out.println("1111+" + list1.size());
									System.out.println("1111+" + list2.size());
									System.out.println("1111+" + list3.size());
									System.out.println("1111+" + list4.size());
									System.out.println("1111+" + list5.size());

									TeaAdapterCourse adapter = new TeaAdapterCourse(
											StuCourse.this, list1);
									listView.setAdapter(adapter);
									TeaAdapterCourse adapter2 = new TeaAdapterCourse(
											StuCourse.this, list2);
									listView2.setAdapter(adapter2);
									TeaAdapterCourse adapter3 = new TeaAdapterCourse(
											StuCourse.this, list3);
									listView3.setAdapter(adapter3);
									TeaAdapterCourse adapter4 = new TeaAdapterCourse(
											StuCourse.this, list4);
									listView4.setAdapter(adapter4);
									TeaAdapterCourse adapter5 = new TeaAdapterCourse(
											StuCourse.this, list5);
									listView5.setAdapter(adapter5);

								}
								cancelable.cancel();

							}
						});
			}
		} else {
			// The toast appears only when the stored first-open flag is set; otherwise being
			// offline shows nothing.
			if (SPUserInfo.getInstance(StuCourse.this).isFirstOpen()) {
				Toasts.showShort(StuCourse.this, "当前网络不可用");
			}
		}
	}

	/**
	 * 数据初始化 解析完成后进行添加
	 */
	private void initCourse(String arg0) {
		// Keeps references to the current lists so a failed parse can put them back.
		List<Couclass> old1 = list1;
		List<Couclass> old2 = list2;
		List<Couclass> old3 = list3;
		List<Couclass> old4 = list4;
		List<Couclass> old5 = list5;
		try {
			list1 = new ArrayList<Couclass>();
			list2 = new ArrayList<Couclass>();
			list3 = new ArrayList<Couclass>();
			list4 = new ArrayList<Couclass>();
            list5 = new ArrayList<Couclass>();
			list1.clear();
			list2.clear();
			list3.clear();
			list4.clear();
            list5.clear();


			// Expects a JSON array whose first object holds "courseMap", an object keyed by
			// strings of the form "i/j".
			JSONArray array = new JSONArray(arg0);
			
			JSONObject jObject = array.getJSONObject(0);
			JSONObject jObject1 = jObject.getJSONObject("courseMap");//课

			// Builds 5 × 9 slots. i from 1 to 5 picks the target list and j from 1 to 9 is the
			// slot within it; for i = 3 and j = 4 the key read is "3/4".
			for (int i = 1; i < 6; i++) {
				for (int j = 1; j < 10; j++) {
					couclass = new Couclass();
					// A missing key throws inside the inner try and is swallowed, so jsonObject
					// stays null and the slot keeps only default fields.
					JSONObject jsonObject = null;
					String coureName = i + "" + "/" + j;
					try {
					jsonObject = jObject1.getJSONObject(coureName);
					} catch (Exception e) {
					}

					if (jsonObject != null) {
						// All five fields are required. A missing one throws JSONException, which
						// ends parsing; any earlier lists are then kept.
						couclass.setClaName(jsonObject.getString("claName"));
						couclass.setCourseName(jsonObject
								.getString("courseName"));
						// The coursenumber and daynumber values come from the loop counters, not
						// from the JSON.
						couclass.setCoursenumber(j);
						couclass.setDaynumber(i);
						couclass.setFlag(flag);
						couclass.setId(jsonObject.getString("id"));
						couclass.setTeaName(jsonObject.getString("teaName"));

					}
					// Runs for every slot, filled or not, so a full parse gives each list exactly
					// 9 entries, with index j - 1 holding slot j.
					witch(i);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Lists are restored only when earlier lists exist. On the first load, a failed parse
			// leaves the new, partly filled lists in place.
			if (old1 != null) {
				list1 = old1;
				list2 = old2;
				list3 = old3;
				list4 = old4;
				list5 = old5;
			}
		}

	}

	/**
	 * Appends couclass to list1 to list5 for i from 1 to 5; any other i adds nothing.
	 */
	public void witch(int i) {
		switch (i) {
		case 1:
			list1.add(couclass);
			break;
		case 2:
			list2.add(couclass);
			break;
		case 3:
			list3.add(couclass);
			break;
		case 4:
			list4.add(couclass);
			break;
        case 5:
            list5.add(couclass);
		}
	}
}
