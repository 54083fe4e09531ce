/*
 * Lets a teacher pick a class and an exam from two spinners, then shows that class's scores for
 * the exam in a list and a grid. Tapping a row opens a detail screen for that student. initView
 * wires the adapters and listeners and calls getClassList. Filling the class spinner leads to
 * getExamName, and picking an exam leads to getExamForResult, which parses the reply into
 * groupList. Each request goes to the server when the network is up and caches what it parses
 * through DbUtil; offline it reads that cache. The fields classId, examId, courseList and
 * groupList carry state between these asynchronous callbacks.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.ExamName;
import com.evvozo.entity.ExamSubjectInformation;
import com.evvozo.entity.ResultClassName;
import com.evvozo.entity.ResultCourseScore;
import com.evvozo.entity.StuGrade;
import com.evvozo.model.exam.adapter.AdapterResulrClassName;
import com.evvozo.model.exam.adapter.AdapterResultExamName;
import com.evvozo.model.exam.adapter.AdapterScore;
import com.evvozo.model.exam.adapter.AdapterScore1;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ExitApplication;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师查成绩
 *
 */
public class QueryResultFromTeacher extends Fragment {
	private View view;
	/**
	 * Rows shown by both the list and the grid. The list is only cleared and refilled in place, so
	 * both adapters keep seeing the same instance.
	 */
	private List<ResultCourseScore> groupList;
	/**
	 * Backs the class spinner and is refilled in place from the server reply or from the cache.
	 */
	private List<ResultClassName> nameList;
	private AdapterScore adapter;
	private AdapterScore1 adapter1;
	private ListView listview;
	private GridViewScroll gv;
	private Spinner examName;
	private Spinner banJi;
	/**
	 * Id of the selected class. It is set by the class spinner listener and stays null until a
	 * class is selected.
	 */
	private String classId;
	/**
	 * Id of the selected exam. It is set by the exam spinner listener and sent with every results
	 * request.
	 */
	private String examId;
	private TextView tishi;
	private LinearLayout ll;
	private TextView course;
	private TextView sorce;
	private AdapterResultExamName adapterResultExamName; // 考试名称适配器
	/**
	 * Replaced on each parse in getExamName and used only to build examList.
	 */
	List<ExamSubjectInformation> examSubjectsList = new ArrayList<ExamSubjectInformation>();
	List<StuGrade> gradeList = new ArrayList<StuGrade>();
	/**
	 * Read once when the fragment is constructed. getExamName sends this field, while getClassList
	 * and getExamForResult look the id up again at call time.
	 */
	private String userId = SPUserInfo.getInstance(getActivity()).getUserId(); // 登录用户的ID
	/**
	 * Name of the selected exam, passed to the detail screen as the "exam" extra.
	 */
	private String kaoshimingcheng;
	/**
	 * 0 when a result has one course, 1 when it has more. It is stored as each row's type and
	 * later picks the column headers when loading offline.
	 */
	private int num=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_queryresultfromteacher, null);
		// initView looks its widgets up in view, so it must run after the inflate.
		initView();
		return view;
	}

	private void initView() {
		examName = (Spinner) view.findViewById(R.id.res_exam_name);
		banJi = (Spinner) view.findViewById(R.id.res_class_name);
		ll = (LinearLayout) view.findViewById(R.id.ll_course);
		course = (TextView) view.findViewById(R.id.query_person_course);
		sorce = (TextView) view.findViewById(R.id.query_person_fraction);
		tishi = (TextView) view.findViewById(R.id.tv_query_tishi);
		nameList = new ArrayList<ResultClassName>();
		listview = (ListView) view.findViewById(R.id.gaulist_expandableListView);
		gv = (GridViewScroll) view.findViewById(R.id.gv_query_person_name);
		groupList = new ArrayList<ResultCourseScore>();
		// The adapter wraps examList itself, so getExamName refreshes the spinner by changing
		// examList and calling notifyDataSetChanged.
		adapterResultExamName = new AdapterResultExamName(getActivity(), examList);
		examName.setAdapter(adapterResultExamName);
		// The grid adapter and the list adapter below share groupList, so one refill serves both.
		adapter1 = new AdapterScore1(getActivity(),
				groupList);
		gv.setAdapter(adapter1);
		// pFlag is passed by value, so later assignments to the field do not reach this adapter.
		adapter = new AdapterScore(getActivity(),
				groupList,pFlag);
		listview.setAdapter(adapter);
		// Opens QueryResultDetail with the tapped row serialized under "score" and the exam name
		// under "exam". The position indexes groupList directly.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(groupList.get(position).getCourseList());
				System.out.println(groupList.get(position).getScoreList());
				Bundle bundle = new Bundle();
				bundle.putSerializable("score", (Serializable) groupList.get(position));
				bundle.putString("exam", kaoshimingcheng);
				Intent intent = new Intent(getActivity(),QueryResultDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Same payload as the list tap. Grid positions match groupList because the grid adapter is
		// built on that list.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("score", (Serializable) groupList.get(position));
				System.out.println("adfagasdgas" + groupList.get(position).toString());
				bundle.putString("exam", kaoshimingcheng);
				Intent intent = new Intent(getActivity(), QueryResultDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Starts the chain. Setting the class spinner's adapter in the callback selects a class,
		// and that drives the exam and result requests.
		getClassList(SPUserInfo.getInstance(getActivity()).getUserId());
		examName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions line up with examList because the spinner's adapter is built on it.
				examId = examList.get(position).getId();
				kaoshimingcheng=examList.get(position).getName();
				// Uses whichever classId is current, which can be null if no class has been
				// selected yet.
				getExamForResult(examId, courseList, classId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		banJi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				classId = nameList.get(position).getId();
				// getExamName is asynchronous, so the examId used below is still the one selected
				// before this class change.
				getExamName(classId);
				// falgC starts true and becomes false only after a non-empty results reply, so the
				// first class selection leaves the results request to the exam spinner.
				if (!falgC) {
					getExamForResult(examId, courseList, classId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// 获取班级列表
	private void getClassList(String userId) {
		// The full URL is built from the stored host plus this path, through makeUrl.
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo
				.getInstance(getActivity()).getHost()
				+ "/mobile/ExamResultTGetClass");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", userId);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// An HTML page instead of JSON is treated as a lost session, and the user is sent
				// to Login.
				if (result.contains("<!DOCTYPE html>")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(getActivity(), Login.class);
					startActivity(_intent);
				} else if (TextUtils.isEmpty(result)) {
					Toasts.showShort(getActivity(), "没有相关的班级信息！");
				} else {

					List<ResultClassName> list = new ArrayList<ResultClassName>();
					// The reply is expected as a JSON array of ResultClassName objects.
					list = JSON.parseArray(result, ResultClassName.class);
					// The spinner is replaced only when classes arrive, so an empty array keeps
					// the previous classes on screen.
					if (list != null && list.size() > 0) {
						nameList.clear();
						nameList.addAll(list);
						banJi.setAdapter(new AdapterResulrClassName(
								getActivity(), nameList));
					}
					// The cache is replaced wholesale: all cached classes are deleted, then each
					// parsed one is saved.
					DbUtil dbUtil = new DbUtil();
					try {
						dbUtil.deleteAll(ResultClassName.class);
						for (int i = 0; i < list.size(); i++) {
							ResultClassName res = new ResultClassName();
							res.setId(list.get(i).getId());
							res.setName(list.get(i).getName());
							dbUtil.saveOrUpdate(res);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		// Network availability picks between the server and the cached classes.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			// While the first-open flag is set, only a toast is shown offline; otherwise the
			// cached classes are loaded.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {

				DbUtil dbUtil = new DbUtil();
				List<ResultClassName> list = new ArrayList<ResultClassName>();
				try {
					list = dbUtil.findAll(ResultClassName.class);
					if (list != null && list.size() > 0) {
						nameList.clear();
						nameList.addAll(list);
						banJi.setAdapter(new AdapterResulrClassName(
								getActivity(), nameList));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private List<ExamName> examList = new ArrayList<ExamName>();

	// 通过获取班级列表的id 获取对应数的考试名称
	private void getExamName(String classId) {
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo
				.getInstance(getActivity()).getHost()
				+ "/mobile/getSubjectByOther");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("classId", classId);

		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// Same lost-session check as in getClassList.
				if (result.contains("<!DOCTYPE html>")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(getActivity(), Login.class);
					startActivity(_intent);
				} else if ("[]".equals(result)) {
					Toasts.showShort(getActivity(), "没有相关的考试信息！");
				} else if (!TextUtils.isEmpty(result)) {
					examList.clear();
					try {
						// Each subject object is reduced to an ExamName carrying only its id and
						// name.
						examSubjectsList = JSONArray.parseArray(
								result.toString(),
								ExamSubjectInformation.class);
						for (int j = 0; j < examSubjectsList.size(); j++) {
							String str = examSubjectsList.get(j).getName();
							String str1=examSubjectsList.get(j).getId();
							ExamName name = new ExamName();
							name.setId(str1);
							name.setName(str);
							examList.add(name);

						}
						adapterResultExamName.notifyDataSetChanged();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The ExamName table is emptied before saving, so it holds only the exams of
					// the most recently fetched class, whichever class is selected later.
					DbUtil dbUtil = new DbUtil();
					try {
						dbUtil.deleteAll(ExamName.class);
						for (int i = 0; i < examList.size(); i++) {
							ExamName name = new ExamName();
							name.setId(examList.get(i).getId());
							name.setName(examList.get(i).getName());
							dbUtil.saveOrUpdate(name);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				// The offline path reuses those cached exams. An empty cache leaves examList and
				// the spinner unchanged.
				try {
					DbUtil dbUtil = new DbUtil();
					List<ExamName> list = new ArrayList<ExamName>();
					list = dbUtil.findAll(ExamName.class);
					if (list != null && list.size() > 0) {
						examList.clear();
						examList.addAll(list);
						adapterResultExamName.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Toasts.showShort(getActivity(), "无匹配数据");
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Gates the class listener's results request; it is cleared on the first non-empty results
	 * reply.
	 */
	private boolean falgC = true;
	private int pFlag = 0;

	/**
	 * Orders rows by descending zongfen. For 250.0 and 240.5 the difference 9.5 truncates to 9,
	 * which is positive, so the method returns -1 and 250.0 sorts first. For 90.5 and 90.2 the
	 * difference truncates to 0, so they compare equal. Any non-ResultCourseScore argument gives
	 * 1.
	 */
	class CompareFile implements Comparator {
		int flag = 0;

		@Override
		public int compare(Object u1, Object u2) {
			if (u1 instanceof ResultCourseScore
					&& u2 instanceof ResultCourseScore) {
				ResultCourseScore t1 = (ResultCourseScore) u1;
				ResultCourseScore t2 = (ResultCourseScore) u2;

				flag = (int) (Double.parseDouble(t1.getZongfen()) - Double
						.parseDouble(t2.getZongfen()));
				if (flag < 0) {
					return 1;
				}
				if (flag > 0) {
					return -1;
				}

				return 0;
			}
			return 1;
		}
	}

	/**
	 * Course names from the latest results reply. The list is sent with the next request and
	 * shared by every row through setCourseList.
	 */
	private List<String> courseList = new ArrayList<String>();

	/**
	 * Message 1 refreshes both adapters on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("??????????????????????");
				adapter1.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	private List<List<String>> scoreList1 = new ArrayList<List<String>>();

	private void getExamForResult(String examId, List<String> list2,
			String classId) {
		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo
				.getInstance(getActivity()).getHost()
				+ "/mobile/ExamResultTGetResult");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("examId", examId);
		// courseList goes in the body in List.toString form, such as "[A, B]".
		params.addBodyParameter("courseList", list2.toString());
		params.addQueryStringParameter("classId", classId);
		params.addQueryStringParameter("userId", SPUserInfo
				.getInstance(getActivity()).getUserId());
		// Final copies let the callback tag, delete and save cached rows for this exam and class.
		final String exaId = examId;
		final String classid = classId;
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// Same lost-session check as in the other requests.
				if (result.contains("<!DOCTYPE html>")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(getActivity(), Login.class);
					startActivity(_intent);
				} else {
					System.out.println(result+"sdfsdfsdfds");
					DbUtil db = new DbUtil();
					if (!TextUtils.isEmpty(result)) {
						// A non-empty reply resets pFlag and scoreList1 and clears falgC.
						// ExitApplication.flag is zeroed here and later set to the course count.
						pFlag=0;
						scoreList1.clear();
						falgC = false;
						ExitApplication.getInstance();
						ExitApplication.flag = 0;

						try {
							// The reply must be an array whose element 0 holds student objects and
							// whose element 1 holds course names, for example [[{...}],["A","B"]];
							// anything else lands in the catch.
							org.json.JSONArray array1 = new org.json.JSONArray(result);

							org.json.JSONArray array = (org.json.JSONArray) array1.get(0);
							org.json.JSONArray arr = (org.json.JSONArray) array1.get(1);
							List<String> cList = new ArrayList<String>();
							// Cached rows for this exam and class are deleted first, so the cache
							// matches the latest reply.
							db.deleteByCondition(ResultCourseScore.class,
									WhereBuilder.b("examId", "=", exaId)
											.and("classId", "=", classid));

							// While the stored examsys flag is true, the whole ResultCourseScore
							// table is dropped and the flag is saved as false, so this happens
							// once.
							if (SPUserInfo
									.getInstance(QueryResultFromTeacher.this
											.getActivity()).getExamSys()) {
								DbManager.DaoConfig daoConfig = MyApplication
										.getDaoConfig();
								DbManager db2 = x.getDb(daoConfig);
								db2.dropTable(ResultCourseScore.class);
								SharePreferenceUtil
										.put(QueryResultFromTeacher.this
												.getActivity(), "examsys",
												false);
							}
							for (int j = 0; j < arr.length(); j++) {
								cList.add(arr.get(j).toString());
							}

							courseList.clear();
							courseList.addAll(cList);
							List<ResultCourseScore> list = new ArrayList<ResultCourseScore>();
							ExitApplication.getInstance();
							ExitApplication.flag = courseList.size();

							// One course gives type 0 with "score" and "subject" headers and the
							// hint hidden. Two or more give type 1 with "rank" and "total score"
							// headers and the hint shown.
							if (courseList.size() == 1) {
								num = 0;
								listview.setVisibility(View.VISIBLE);
								ll.setVisibility(View.VISIBLE);
								tishi.setVisibility(View.GONE);
								sorce.setText("分数");
								course.setText("科目");
								sorce.setVisibility(View.VISIBLE);
								course.setVisibility(View.VISIBLE);
							} else {
								num = 1;
								listview.setVisibility(View.VISIBLE);
								ll.setVisibility(View.VISIBLE);
								tishi.setVisibility(View.VISIBLE);
								sorce.setText("排名");
								course.setText("总成绩");
								sorce.setVisibility(View.VISIBLE);
								course.setVisibility(View.VISIBLE);
							}

							// Each student object must have USERNAME, SUMSSCORE and SUMROWNUM plus
							// one key per course. Courses [A, B] and a row {A:90, B:85} give
							// scoreList [90, 85].
							for (int i = 0; i < array.length(); i++) {
								System.out.println("array.length()============"
										+ array.length());
								JSONObject json = array.getJSONObject(i);
								ResultCourseScore score = new ResultCourseScore();
								List<String> scoreList = new ArrayList<String>();
								for (int j = 0; j < courseList.size(); j++) {
									// getString throws if a row lacks a course key. The catch
									// below then skips the rest and clears groupList.
									scoreList
											.add(json.getString(courseList
													.get(j)));
								}

								score.setType(num);
								score.setClassId(classid);
								score.setExamId(exaId);
								score.setName(json.getString("USERNAME"));
								score.setZongfen(json.getString("SUMSSCORE"));
								score.setPaiming(json.getString("SUMROWNUM"));
								score.setScoreList(scoreList);
								score.setCourseList(courseList);
								score.setScoreListString(scoreList);
								score.setCourseListString(courseList);
								list.add(score);
								// Rows are saved one by one, so a failure partway leaves the rows
								// before it cached.
								db.saveOrUpdate(score);
							}
							// Both the list and the grid read groupList, so both adapters are
							// notified here.
							if (list != null && list.size() > 0) {
								groupList.clear();
								groupList.addAll(list);
								adapter.notifyDataSetChanged();
								adapter1.notifyDataSetChanged();
								gv.setVisibility(View.VISIBLE);
							} else {
								// With zero students the list and header are hidden, but the
								// grid's visibility is not changed.
								listview.setVisibility(View.GONE);
								ll.setVisibility(View.GONE);
								tishi.setVisibility(View.GONE);

							}

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
							groupList.clear();
							adapter.notifyDataSetChanged();
							adapter1.notifyDataSetChanged();
							Toasts.showShort(getActivity(), "暂时没有成绩");
						}

					} else {
						// An empty reply hides the grid, list, header and hint.
						gv.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
						ll.setVisibility(View.GONE);
						tishi.setVisibility(View.GONE);
						Toasts.showShort(getActivity(), "暂时没有成绩");
					}
				}
			}
		});

		// Offline, the first-open toast is shown when its flag is set, but the cached results are
		// read either way.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			}
			System.out.println("------------------------");
			DbUtil db = new DbUtil();
			List<ResultCourseScore> list;
			try {
				// Cached rows are filtered by the exam and class this call was made with.
				list = db.getDbManager().selector(ResultCourseScore.class)
						.where("examId", "=", exaId)
						.and("classId", "=", classid).findAll();

				if (list != null && list.size() > 0) {
					System.out.println("list.size()===========" + list.size());
					// The first row's type stands in for num to pick the headers. The hint stays
					// hidden in both offline branches.
					if (list.get(0).getType() == 0) {
						listview.setVisibility(View.VISIBLE);
						ll.setVisibility(View.VISIBLE);
						tishi.setVisibility(View.GONE);
						sorce.setText("分数");
						course.setText("科目");
						sorce.setVisibility(View.VISIBLE);
						course.setVisibility(View.VISIBLE);
						System.out.println("111111111111");
					} else {
						listview.setVisibility(View.VISIBLE);
						ll.setVisibility(View.VISIBLE);
						tishi.setVisibility(View.GONE);
						sorce.setText("排名");
						course.setText("总成绩");
						sorce.setVisibility(View.VISIBLE);
						course.setVisibility(View.VISIBLE);
						System.out.println("22222222222222");
					}
					groupList.clear();
					
					System.out.println("3333333333");
					groupList.addAll(list);
					System.out.println("444444444444");
					adapter.notifyDataSetChanged();
					adapter1.notifyDataSetChanged();
					gv.setVisibility(View.VISIBLE);
					System.out.println("555555555555555");
				} else {
					// With no cached rows both views are emptied and a no-data toast is shown.
					groupList.clear();
					adapter.notifyDataSetChanged();
					adapter1.notifyDataSetChanged();
					Toasts.showShort(getActivity(), "暂时没有数据");
				}

			} catch (DbException e) {

				e.printStackTrace();
			}

		}

	}
}
