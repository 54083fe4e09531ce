/*
 * Lets the logged-in user submit a student assessment for the plan passed in the intent, choosing
 * the form by the stored user type. Type "T" gets four text fields, a rule list filled by
 * getStuApprRuleList and a two-tab class/student picker: getClassDate loads classes from the
 * server or the local cache, initClassData picks the first class and calls getStudentDate, and its
 * result goes to initStudentInfo, which builds or refreshes the picker. Types "A" and "C" get one
 * text box and post through getStuApprPlanByperson or setUpdateBaseAsses. Each submit serializes a
 * StuAssessBaseAsscess to JSON and posts it with a "savatype" code to saveBaseAssess. The picker
 * listeners and the teacher submit share classId, studentList and selectedStuPosition.
 */
package com.evvozo.model.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ClassEntity;
import com.evvozo.entity.StuAssessBaseAsscess;
import com.evvozo.entity.StudentInfo1;
import com.evvozo.model.assessment.adapter.AdapterSumbitS;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.expandtab.ExpandTabView;
import com.evvozo.utils.control.expandtab.ViewLeft;
import com.evvozo.utils.control.expandtab.ViewRight;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:发布学生评价
 */
public class PublishHopeCommentStu extends ActivityFrame {

	private ExpandTabView expandtab_view;
	/**
	 * True until initStudentInfo first builds the tab views. After that, a new student list only
	 * refreshes viewRight, so views and listeners are created once.
	 */
	private boolean isFrist = true;// 第一次执行
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	/**
	 * Set to the class text picked on the left tab. The student listener compares it with the
	 * class placeholder title.
	 */
	private String viewLeftStr;// 记录选中的班级
	private String viewRightStr;// 记录选中的学生
	/**
	 * Starts as the first class's id from initClassData and is replaced when a class is picked. It
	 * goes out with the teacher submission.
	 */
	private String classId = "";
	/**
	 * Filled from the "playId" extra at the end of onCreate. It is only read in the submit
	 * methods, which run on a button tap after onCreate returns.
	 */
	private String planId;// 当前计划的ID
	private DbUtil dbUtil = new DbUtil();

	// 学生列表显示
	private List<String> strStuList = new ArrayList<String>();
	/**
	 * Index into studentList, which strStuList mirrors in the same order. It starts at 0 and is
	 * set to -1 whenever a class is picked.
	 */
	private int selectedStuPosition;
	// 班级列表显示
	private List<String> strClassListid = new ArrayList<String>();
	/**
	 * Holds class names parallel to strClassListid, so the same index gives a name and its id.
	 * initClassData adds both only for names not yet seen.
	 */
	private List<String> strClassList = new ArrayList<String>();
	private List<ClassEntity> classList = new ArrayList<ClassEntity>();
	/**
	 * Tab content views in tab order. getPositon searches this list by identity to find a view's
	 * tab index.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	// 评价规则列表
	private AdapterSumbitS sAdapter;
	private ListViewScroll sLv;

	/**
	 * Replaced, not cleared, on each student load. strStuList is rebuilt from it in the same
	 * order, so both lists share indexes.
	 */
	private List<StudentInfo1> studentList = new ArrayList<StudentInfo1>();

	/**
	 * Stage of each class kept by initClassData, appended in the same order as the class names.
	 */
	private List<String> stage = new ArrayList<String>();

	// 班主任评价学生
	private List<String> rules = new ArrayList<String>();
	/**
	 * Rule ids in the same order as the rule types in rules. They are sent as the teacher's ruleId
	 * list.
	 */
	private List<String> ruleIds = new ArrayList<String>();
	/**
	 * Rebuilt at each teacher submit from AdapterSumbitS.scores, so it lines up with ruleIds.
	 */
	private List<String> scores = new ArrayList<String>();
	private String[] strArr;
	// 布局控件初始化：
	private TextView tv; // 发布评价 --个人，家长名称
	private EditText etContent;
	private Button btnSumbit;
	private Button btnExit;
	/**
	 * One handle per request kind: cancelable for the teacher/personal post, cancelable1 for the
	 * parent post, cancelable2 for the rule fetch. Each callback cancels its own handle.
	 */
	private org.xutils.common.Callback.Cancelable cancelable;
	private org.xutils.common.Callback.Cancelable cancelable1;
	private org.xutils.common.Callback.Cancelable cancelable2;

	private EditText etZ;
	private EditText etJ;
	private EditText etCD;
	private EditText etCP;

	private Button btnTeaS;
	private Button btnTeaC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only type "T" gets the teacher layout and the rule fetch. Every other type gets the
		// single-text layout, and only "A" and "C" give it a label and a submit action.
		if ("T".equals(SPUserInfo.getInstance(this).getUserType())) {
			initTopBar(R.layout.activity_tea_submit_comment, this);
			initViewTea();

			getStuApprRuleList();
		} else {
			initTopBar(R.layout.activity_publish_floodlive, this);
			initViewStu();
		}

		planId = getIntent().getStringExtra("playId");

	}

	// 班主任评价学生

	private void initViewTea() {
		// Teacher form fields. etZ, etJ, etCD and etCP map to duties, disciplinary records,
		// behaviour grade and behaviour comment in getStuApprPlanByperson.
		etZ = (EditText) findViewById(R.id.et_publish_renhezhiwu);
		etJ = (EditText) findViewById(R.id.et_publish_jiangchenjilu);
		etCD = (EditText) findViewById(R.id.et_publish_caoxingdengji);
		etCP = (EditText) findViewById(R.id.et_publish_flood_pingyu);
		btnTeaS = (Button) findViewById(R.id.btn_commit_pingjia2);
		btnTeaC = (Button) findViewById(R.id.btn_cancel_pingjia2);
		sLv = (ListViewScroll) findViewById(R.id.listviewscroll_view_13);

		// The adapter gets the rules list. getStuApprRuleList later clears and refills that same
		// list, then calls notifyDataSetChanged.
		sAdapter = new AdapterSumbitS(PublishHopeCommentStu.this, rules);

		sLv.setAdapter(sAdapter);

		btnTeaS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are checked in the order etZ, etJ, etCD, etCP. The first one that is
				// blank after trimming shows its own toast and stops the check, so only a fully
				// filled form is posted.
				if (TextUtils.isEmpty(etZ.getText().toString().trim())) {
					Toasts.showShort(PublishHopeCommentStu.this, "任何职务不能为空");
				} else if (TextUtils.isEmpty(etJ.getText().toString().trim())) {
					Toasts.showShort(PublishHopeCommentStu.this, "奖惩记录不能为空");
				} else if (TextUtils.isEmpty(etCD.getText().toString().trim())) {
					Toasts.showShort(PublishHopeCommentStu.this, "操行等级不能为空");
				} else if (TextUtils.isEmpty(etCP.getText().toString().trim())) {
					Toasts.showShort(PublishHopeCommentStu.this, "操行评语不能为空");
				} else {
					getStuApprPlanByperson();
				}
			}
		});

		btnTeaC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublishHopeCommentStu.this.finish();
			}
		});

		// Looked up before getClassDate because the picker built later in initStudentInfo is
		// placed into this view.
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view_12);
		getClassDate();
	}

	// 学生和个人或者家长
	private void initViewStu() {
		tv = (TextView) findViewById(R.id.shuihai_describe);
		// "A" shows a personal-assessment label and "C" a parent-assessment label. Any other type
		// keeps the layout's text.
		if ("A".equals(SPUserInfo.getInstance(this).getUserType()))
			tv.setText("个人评价  :");
		else if ("C".equals(SPUserInfo.getInstance(this).getUserType()))
			tv.setText("家长评价  :");
		etContent = (EditText) findViewById(R.id.et_publish_flood_neirong);
		btnSumbit = (Button) findViewById(R.id.btn_commit_floodlive);
		btnExit = (Button) findViewById(R.id.btn_cancel_floodlive);

		btnSumbit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank box only shows a toast. Otherwise "A" posts with savatype "3" and "C"
				// posts with savatype "4", and any other type does nothing.
				if (TextUtils.isEmpty(etContent.getText().toString().trim()))
					Toasts.showShort(PublishHopeCommentStu.this, "评价不能为空!");
				else if ("A".equals(SPUserInfo.getInstance(
						PublishHopeCommentStu.this).getUserType())) {
					getStuApprPlanByperson();
				} else if ("C".equals(SPUserInfo.getInstance(
						PublishHopeCommentStu.this).getUserType())) {
					setUpdateBaseAsses();
				}
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublishHopeCommentStu.this.finish();
			}
		});
	}

	// 个人发送评价，班主任评价
	private void getStuApprPlanByperson() {
		boolean isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(PublishHopeCommentStu.this);
		// When offline, only a toast is shown and no request is built.
		if (!isNetworkAvailable) {
			Toasts.showShort(PublishHopeCommentStu.this, "网络断开，请重新连接");
		} else {
			// 拼接地址
			String url = XutilsTask.makeUrl(
					PublishHopeCommentStu.this,
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getHost() + "/mobile/saveBaseAssess");
			StuAssessBaseAsscess stu = new StuAssessBaseAsscess();
			// 创建请求参数
			RequestParams params = new RequestParams(url);
			stu.setPlanId(planId);
			if ("T".equals(SPUserInfo.getInstance(PublishHopeCommentStu.this)
					.getUserType())) {
				// The teacher branch copies the four trimmed fields into the entity before
				// attaching the rule scores.
				stu.setBehaviorComment(etCP.getText().toString().trim());
				stu.setBehaviorGrade(etCD.getText().toString().trim());
				stu.setDuties(etZ.getText().toString().trim());
				stu.setDisciplinaryRecords(etJ.getText().toString().trim());

				stu.setRuleId(ruleIds);
				// Cleared first so repeated submits do not pile up old scores.
				scores.clear();
				// Scores are read from AdapterSumbitS.scores by string keys "0", "1" and so on, up
				// to its size. For example, three entries become [score0, score1, score2],
				// matching ruleIds by position.
				for (int i = 0; i < AdapterSumbitS.scores.size(); i++) {
					scores.add(AdapterSumbitS.scores.get(i + ""));
				}
				stu.setScore(scores);
				stu.setClassId(classId);
				// Rejects -1, set after a class pick until a student is picked. It also rejects an
				// index past the end of the current studentList. It returns before any request is
				// sent.
				if (selectedStuPosition < 0
						|| selectedStuPosition >= studentList.size()) {
					Toasts.showShort(PublishHopeCommentStu.this, "请选择学生");
					return;
				}
				stu.setStuId(studentList.get(selectedStuPosition).getId());

				// "1" marks the teacher submission. The personal branch below sends "3".
				params.addParameter("savatype", "1");
			} else if ("A".equals(SPUserInfo
					.getInstance(PublishHopeCommentStu.this)
					.getUserType())) {
				stu.setPersonalComment(etContent.getText().toString().trim());

				// A personal assessment uses the user's own id as the student id and the stored
				// class id.
				stu.setStuId(SPUserInfo
						.getInstance(PublishHopeCommentStu.this).getUserId());
				stu.setClassId(SPUserInfo
						.getInstance(PublishHopeCommentStu.this)
						.getClassId());

				params.addParameter("savatype", "3");
			}

			String json = JSON.toJSONString(stu);

			params.addParameter("json", json);

			// The post is asynchronous. Its result only shows a toast, and the activity stays
			// open.
			cancelable = x.http().post(params,
					new org.xutils.common.Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cancelledException) {
							System.out.println("==========="
									+ "请求被取消的原因是：" + cancelledException.getMessage());
						}

						@Override
						public void onError(Throwable throwable,
								boolean b) {
							System.out.println("============="
									+ "请求失败的原因是：" + throwable.toString());
							cancelable.cancel();
						}

						@Override
						public void onFinished() {
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String str) {
							// An HTML page instead of JSON is taken as a lost session. The user
							// sees the re-login toast and Login is started on top of this screen.
							if (str.contains("DOCTYPE HTML")) {
								Toasts.showShort(PublishHopeCommentStu.this,
										"与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(
										PublishHopeCommentStu.this,
										Login.class);
								startActivity(intent);
							} else {
								System.out.println("返回的数据" + str);
								try {
									JSONObject jObject = new JSONObject(str);
									String msg = jObject.getString("msg");
									// A msg of "4" or "2" shows the success toast, and any other
									// value is shown as it is. A reply without "msg" throws a
									// JSONException, which is only printed.
									if (msg.equals("4")) {
										Toasts.showShort(PublishHopeCommentStu.this, "评价成功");
									} else if (msg.equals("2")) {
										Toasts.showShort(PublishHopeCommentStu.this, "评价成功");
									} else {
										Toasts.showShort(PublishHopeCommentStu.this, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Releases the handle after handling the reply. onFinished does
								// the same.
								cancelable.cancel();
							}
						}
					});
		}
	}

	// 家长发送评价
	private void setUpdateBaseAsses() {
		boolean isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(PublishHopeCommentStu.this);
		if (!isNetworkAvailable) {
			Toasts.showShort(PublishHopeCommentStu.this, "网络断开，请重新连接");
		} else {
			// 拼接地址
			String url = XutilsTask.makeUrl(
					PublishHopeCommentStu.this,
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getHost() + "/mobile/saveBaseAssess");
			StuAssessBaseAsscess stu = new StuAssessBaseAsscess();
			stu.setPlanId(planId);
			// A parent assessment is filed for the stored child id and class id, with the text
			// from etContent.
			stu.setParentsOpinions(etContent.getText().toString().trim());
			stu.setStuId(SPUserInfo.getInstance(PublishHopeCommentStu.this)
					.getChildId());
			stu.setClassId(SPUserInfo.getInstance(
					PublishHopeCommentStu.this).getClassId());

			String json = JSON.toJSONString(stu);
			RequestParams params = new RequestParams(url);
			params.addParameter("json", json);
			// "4" marks the parent submission, unlike "1" and "3" in getStuApprPlanByperson.
			params.addParameter("savatype", "4");
			cancelable1 = x.http().post(params,
					new org.xutils.common.Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cancelledException) {
							System.out.println("==========="
									+ "请求被取消的原因是：" + cancelledException.getMessage());
						}

						@Override
						public void onError(Throwable throwable,
								boolean b) {
							System.out.println("============="
									+ "请求失败的原因是：" + throwable.toString());
							cancelable1.cancel();
						}

						@Override
						public void onFinished() {
							cancelable1.cancel();
						}

						@Override
						public void onSuccess(String str) {
							if (str.contains("DOCTYPE HTML")) {
								Toasts.showShort(PublishHopeCommentStu.this,
										"与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(
										PublishHopeCommentStu.this,
										Login.class);
								startActivity(intent);
							} else {
								try {
									JSONObject jObject = new JSONObject(str);
									String msg = jObject.getString("msg");
									// Only a msg of "5" gives feedback. Any other reply is handled
									// silently.
									if (msg.equals("5")) {
										Toasts.showShort(
												PublishHopeCommentStu.this,
												"评价成功");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								cancelable1.cancel();
							}
						}
					});
		}
	}

	private void getStuApprRuleList() {
		boolean isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(PublishHopeCommentStu.this);
		if (!isNetworkAvailable) {
			Toasts.showShort(PublishHopeCommentStu.this, "网络断开，请重新连接");
		} else {
			// 拼接地址
			String url = XutilsTask.makeUrl(
					PublishHopeCommentStu.this,
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getHost()
							+ "/mobile/getStuApprRuleList");
			// 创建请求参数
			RequestParams params = new RequestParams(url);
			// Rules are requested for the current user id.
			params.addQueryStringParameter("uid",
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getUserId());

			cancelable2 = x.http().get(params,
					new org.xutils.common.Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cancelledException) {
							System.out.println("==========="
									+ "请求被取消的原因是：" + cancelledException.getMessage());
						}

						@Override
						public void onError(Throwable throwable,
								boolean b) {
							System.out.println("============="
									+ "请求失败的原因是：" + throwable.toString());
							cancelable2.cancel();
						}

						@Override
						public void onFinished() {
							cancelable2.cancel();
						}

						@Override
						public void onSuccess(String str) {
							if (str.contains("DOCTYPE HTML")) {
								Toasts.showShort(PublishHopeCommentStu.this,
										"与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(
										PublishHopeCommentStu.this,
										Login.class);
								startActivity(intent);
							} else {
								System.out.println("教师获取评价规则:" + str);
								if (!TextUtils.isEmpty(str)) {
									// Types are gathered in rList and swapped into rules only
									// after the loop. If parsing fails partway, the types read so
									// far still replace rules.
									List<String> rList = new ArrayList<String>();
									try {
										JSONArray array = new JSONArray(str);
										// Each array element must hold a "rule" object with "type"
										// and "id". For example, two elements add two types to
										// rList and two ids to ruleIds.
										for (int i = 0; i < array.length(); i++) {
											JSONObject objectView = array
													.getJSONObject(i);
											JSONObject jsonRule = objectView
													.getJSONObject("rule");

											rList.add(jsonRule
													.getString("type"));

											// Ids go straight into ruleIds on every response
											// instead of being staged like the types.
											ruleIds.add(jsonRule
													.getString("id"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// An empty response skips this block, so the old rules stay on
									// screen.
									rules.clear();
									rules.addAll(rList);
									sAdapter.notifyDataSetChanged();
								}

								cancelable2.cancel();
							}
						}
					});
		}
	}

	/**
	 * 功能:获取班级信息
	 */
	public void getClassDate() {
		boolean isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(PublishHopeCommentStu.this);
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(
					PublishHopeCommentStu.this,
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getHost()
							+ "/mobile/getHeadTeacherClassList");
			// 请求参数
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("userId",
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getUserId());
			// 请求配置
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// Either an HTML page or the exact re-login message sends the user to Login.
					if (result.contains("DOCTYPE HTML")
							|| result.equals("与服务器连接异常，请重新登陆！")) {
						Toasts.showShort(PublishHopeCommentStu.this,
								"与服务器连接异常，请重新登陆！");
						Intent intent = new Intent(
								PublishHopeCommentStu.this,
								Login.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(result)) {
						System.out.println("banji" + result);
						// The parsed classes feed the picker first and are cached afterwards, so a
						// failed database write does not block the picker.
						classList = com.alibaba.fastjson.JSONArray
								.parseArray(result, ClassEntity.class);
						initClassData(classList);
						try {
							// Old cached classes with flag 1 are deleted, then copies of the fresh
							// list are saved with flag 1, so the cache mirrors the latest server
							// list.
							dbUtil.deleteByCondition(
									ClassEntity.class,
									WhereBuilder
											.b("flag", "=", "1"));
							for (int i = 0; i < classList.size(); i++) {
								ClassEntity classEntity = new ClassEntity();
								classEntity.setId(classList.get(i).getId());
								classEntity.setName(classList.get(i)
										.getName());
								classEntity.setStage(classList.get(i)
										.getStage());
								classEntity.setTermType(classList.get(i)
										.getTermType());
								classEntity.setSchoolYearId(classList.get(i)
										.getSchoolYearId());
								classEntity.setGradeType(classList.get(i)
										.getGradeType());
								classEntity.setRound(classList.get(i)
										.getRound());
								classEntity.setClassname(classList.get(i)
										.getClassname());
								classEntity.setFlag(1);
								dbUtil.saveOrUpdate(classEntity);
							}
						} catch (DbException e) {
							e.printStackTrace();
							System.out
									.println("==============" + "操作学生评价中教师所带班级信息失败：" + e.toString());
						}
					} else {
						// An empty reply clears classList, leaves the picker as it is and shows a
						// toast.
						classList = new ArrayList<ClassEntity>();
						Toasts.showShort(PublishHopeCommentStu.this,
								"没有匹配的班级信息！");
					}
				}
			});
			xutilsTask.XUtilsGetTask(PublishHopeCommentStu.this, params);
		} else {
			// When offline on the first app open, there is no cache yet, so only a toast is shown.
			// Later opens rebuild classes from rows with flag 1.
			if (SPUserInfo.getInstance(PublishHopeCommentStu.this)
					.isFirstOpen())
				Toasts.showShort(PublishHopeCommentStu.this, "当前网络不可用！");

			else
				try {
					String sql = "SELECT * FROM ClassEntity WHERE  flag = 1";
					List<DbModel> dbModels = dbUtil
							.findByCondititon(sql);
					List<ClassEntity> classList = new ArrayList<ClassEntity>();
					// Only id, name, classname and stage are restored from the cache, and that is
					// enough for initClassData.
					for (int i = 0; i < dbModels.size(); i++) {
						ClassEntity classEntity = new ClassEntity();
						classEntity.setId(dbModels.get(i).getString("id"));
						classEntity.setName(dbModels.get(i).getString(
								"name"));
						classEntity.setClassname(dbModels.get(i).getString(
								"classname"));
						classEntity.setStage(dbModels.get(i).getString(
								"stage"));
						classList.add(classEntity);
					}
					initClassData(classList);
				} catch (Exception e) {
					e.printStackTrace();
					System.out
							.println("==============" + "从本地取班级信息是失败: " + e.toString());
					Toasts.showShort(PublishHopeCommentStu.this,
							"没有匹配的班级信息");
				}
		}
	}

	private void initStudentInfo(final List<StudentInfo1> studentList) {
		System.out.println("=================" + "学生信息：" + studentList.size());
		// An empty list only shows a toast and leaves the picker and strStuList unchanged.
		if (studentList.isEmpty() || studentList.size() == 0) {
			Toasts.showShort(PublishHopeCommentStu.this,
					"没有匹配的学生信息");
		} else {
			strStuList.clear();
			System.out.println("==============" + "studentList是否为空:"
					+ (!studentList.isEmpty() && studentList.size() > 0));
			if (!studentList.isEmpty() && studentList.size() > 0) {
				for (int i = 0; i < studentList.size(); i++) {
					StudentInfo1 st = studentList.get(i);
					strStuList.add(st.getUsername());
				}
			}
			// Once the picker exists, only the student tab's data is swapped.
			if (!isFrist)
				viewRight.notifyDatasetChanged(this, strStuList);
			System.out.println("==========" + "isFrist:" + isFrist);
			// The first call builds both tabs with their titles and listeners. strClassList is
			// already filled, because initClassData fills it before calling getStudentDate.
			if (isFrist) {
				System.out.println("===================" + "strClassList:"
						+ strClassList.size() + "===" + "strStuList:"
						+ strStuList.size());
				isFrist = false;
				viewLeft = new ViewLeft(this, strClassList);
				viewRight = new ViewRight(this, strStuList);

				mViewArray.add(viewLeft);
				mViewArray.add(viewRight);
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("选择班级");
				mTextArray.add("选择学生");
				expandtab_view.setValue(mTextArray, mViewArray);

				// 选择班级后给选择学生赋值
				viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						onRefresh(viewLeft, showText);
						// Class names in strClassList are unique, so indexOf finds the matching
						// id. For example, picking the second name gives index 1 and
						// strClassListid.get(1).
						int classPosition = strClassList.indexOf(showText);
						classId = strClassListid.get(classPosition);
						getStudentDate(classId);

						// The student tab title goes back to its placeholder because the old
						// student no longer belongs to the new class.
						expandtab_view.setTitle("选择学生", 1);
						viewRightStr = "选择学生";
						// Set to -1 so a submit is refused until a student from the new list is
						// picked.
						selectedStuPosition = -1;
						viewLeftStr = showText;
					}
				});

				// 选择学生后
				viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						// When viewLeftStr equals the class placeholder, the pick is refused with
						// a toast and only the tab title changes.
						if ("选择班级".equals(viewLeftStr)) {
							Toasts.showLong(PublishHopeCommentStu.this,
									"请选择班级");
							onRefresh(viewRight, showText);
						} else {
							// indexOf returns the first match, so two students with the same
							// username both resolve to the first one's position. An index that
							// studentList no longer has is refused on submit.
							selectedStuPosition = strStuList
									.indexOf(showText);
							onRefresh(viewRight, showText);
							viewRightStr = showText;
						}
					}
				});
			}
		}
	}

	private void initClassData(List<ClassEntity> classlist) {
		// An empty list leaves the existing class data and makes no student request.
		if (!classlist.isEmpty() && classlist.size() > 0) {
			strClassList.clear();
			strClassListid.clear();
			for (int i = 0; i < classlist.size(); i++)
				if (!strClassList.contains(classlist.get(i).getName())) {
					strClassList.add(classlist.get(i).getName());
					strClassListid.add(classlist.get(i).getId());
					stage.add(classlist.get(i).getStage());
				}
			// The first class is loaded by default, so the student tab has data before any pick.
			classId = strClassListid.get(0);
			getStudentDate(classId);
		}
	}

	public void getStudentDate(final String classId) {
		boolean isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(PublishHopeCommentStu.this);
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(
					PublishHopeCommentStu.this,
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getHost()
							+ "/mobile/getStuListByYearClassId");
			// 请求参数
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("yearId",
					SPUserInfo.getInstance(PublishHopeCommentStu.this)
							.getYearId());
			params.addQueryStringParameter("classId", classId);
			// 请求配置
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// Here only the exact re-login message sends the user to Login. There is no
					// HTML check in this method.
					if (result.equals("与服务器连接异常，请重新登陆！")) {
						Toasts.showShort(PublishHopeCommentStu.this, result);
						startActivity(new Intent(PublishHopeCommentStu.this, Login.class));
					} else if (!TextUtils.isEmpty(result)) {
						// The server list replaces studentList, is shown, and is then cached under
						// flag equal to the class id.
						studentList = JSON
								.parseArray(result, StudentInfo1.class);
						initStudentInfo(studentList);
						try {
							// Deletes the cached students of this class only, then saves the fresh
							// ones. Other classes' cached rows stay.
							dbUtil.deleteByCondition(
									StudentInfo1.class,
									WhereBuilder.b("flag", "=", classId));
							for (int i = 0; i < studentList.size(); i++) {
								StudentInfo1 studentInfo = new StudentInfo1();
								studentInfo.setFlag(classId);
								studentInfo
										.setId(studentList.get(i).getId());
								studentInfo.setUsername(studentList.get(i)
										.getUsername());
								dbUtil.saveOrUpdate(studentInfo);
							}
						} catch (DbException e) {
							e.printStackTrace();
							System.out
									.println("=============" + "操作学生评价中教师所带班级学生信息失败："
											+ e.toString());
						}
					} else {
						Toasts.showShort(PublishHopeCommentStu.this,
								"暂时匹配的学生信息！");
					}
				}
			});
			xutilsTask.XUtilsGetTask(PublishHopeCommentStu.this, params);
		} else {
			// When offline on the first open, only a toast is shown. Otherwise students are read
			// from the cache for this class id.
			if (SPUserInfo.getInstance(PublishHopeCommentStu.this)
					.isFirstOpen())
				Toasts.showShort(PublishHopeCommentStu.this, "当前网络不可用！");
			else
				try {
					// 转义单引号，避免拼接进 SQL 时破坏语句
					String sql = "SELECT id,userName FROM StudentInfo1 WHERE  flag = '"
							+ String.valueOf(classId).replace("'", "''") + "'";
					List<DbModel> dbModels = dbUtil
							.findByCondititon(sql);
					// Only id and userName are restored, and they are all that initStudentInfo and
					// the submit use.
					studentList = new ArrayList<StudentInfo1>();
					for (int i = 0; i < dbModels.size(); i++) {
						StudentInfo1 studentInfo = new StudentInfo1();
						studentInfo.setId(dbModels.get(i).getString("id"));
						studentInfo.setUsername(dbModels.get(i).getString(
								"userName"));
						studentList.add(studentInfo);
					}
					initStudentInfo(studentList);
				} catch (Exception e) {
					e.printStackTrace();
					Toasts.showShort(PublishHopeCommentStu.this,
							"没有匹配的学生信息");
					System.out
							.println("===========" + "查询学生评价中教师所带班级学生信息失败："
									+ e.toString());
				}
		}
	}

	/**
	 * Closes the open dropdown, then sets the tab title if it differs. A view that is not a tab
	 * gets -1 from getPositon and changes no title.
	 */
	private void onRefresh(View view, String showText) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText))
			expandtab_view.setTitle(showText, position);
	}

	/**
	 * Compares by reference, so only the exact view objects placed in mViewArray are found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
}
