/*
 * Shows one student's scores for one exam as a two-column grid, fetched from the server when the
 * network is up and read from a local SQLite cache otherwise. onCreate reads the Grow record from
 * the intent and fills the header. onResume calls initData on every resume, so the scores reload
 * each time the screen comes back. Online, the parsed JSON array's first entry becomes 14 course
 * rows via initExamResult for the adapter, and every entry is then cached under a key built from
 * the Grow month, day and node id. Offline, the same key selects cached rows, and the first one is
 * mapped to the same 14 rows in the same order.
 */
package com.evvozo.model.grow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ExamResultEntity;
import com.evvozo.entity.Grow;
import com.evvozo.entity.GrowExamInfo;
import com.evvozo.model.grow.adapter.AdapterStundentGrowDetailForexam;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;

/**
 * 考试成绩详情
 */
public class StudentGrowDetailForExam extends ActivityFrame {

	/**
	 * Replaced in onCreate by the intent extra; its title, month, day and node id drive the
	 * header, the request and the cache key.
	 */
	Grow grow = new Grow();

	/*
	 * 头部信息
	 */
	private TextView title;
	private CircleImageView userImg;

	/**
	 * Parsed server response; only the first entry is displayed, but every entry is cached.
	 */
	private List<GrowExamInfo> examInfoList;
	/**
	 * Rows given to the grid adapter on the online path, recreated for each response and filled by
	 * initExamResult.
	 */
	List<ExamResultEntity> examResultList;

	private GridView detail;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.student_grow_detail, this);
		// 获取成长记录
		this.grow = (Grow) this.getIntent().getSerializableExtra("grow");
		// Must run after grow is assigned, because initView reads its title.
		initView();

	}

	protected void onResume() {
		// Runs on every resume, not only after creation, so each return to the screen repeats the
		// request or the cache read.
		initData();
		super.onResume();
	}

	private void initView() {
		userImg = (CircleImageView) findViewById(R.id.grow_detail_user_img);
		title = (TextView) findViewById(R.id.grow_detail_title);
		detail = (GridView) findViewById(R.id.grow_detial_info);

		// 用户类型为C时显示孩子的头像
		if ("C".equals(SPUserInfo.getInstance(this)
				.getUserType())) {
			// 判断图片是否为空
			if (!TextUtils.isEmpty(SPUserInfo.getInstance(this)
					.getChildPhoto())) {
				// For user type C the header shows the child's stored photo string, decoded to a
				// bitmap.
				userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
						.getInstance(this).getChildPhoto()));
			} else {
				// With no photo, a default drawable is picked by sex; a value other than 女 or 男
				// leaves the layout's image as it is.
				if ("女".equals(SPUserInfo
						.getInstance(StudentGrowDetailForExam.this)
						.getChildUserSex())) {
					userImg.setImageResource(R.drawable.userinfo_girl);
				} else if ("男"
						.equals(SPUserInfo
								.getInstance(StudentGrowDetailForExam.this)
								.getChildUserSex())) {
					userImg.setImageResource(R.drawable.userinfo_boy);
				}
			}
		} else {
			// Other user types show their own photo, falling back to the grow_ drawables rather
			// than the userinfo_ ones.
			if (!TextUtils
					.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
				userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
						.getInstance(this).getPhoto()));
			} else {
				if ("女".equals(SPUserInfo
						.getInstance(StudentGrowDetailForExam.this)
						.getUserSex())) {
					userImg.setImageResource(R.drawable.grow_girl);
				} else if ("男"
						.equals(SPUserInfo
								.getInstance(StudentGrowDetailForExam.this)
								.getUserSex())) {
					userImg.setImageResource(R.drawable.grow_boy);
				}
			}
		}
		// The title must contain a colon, and the text after the first one is shown:
		// "Exam:Midterm" gives "Midterm" and "a:b:c" gives "b".
		title.setText(grow.getFtitle().split(":")[1]);

		// With 14 course rows, two columns give 7 grid rows.
		detail.setNumColumns(2);

	}

	private void initData() {
		// Kept in the static field and checked right below, where the Boolean is unboxed.
		isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(StudentGrowDetailForExam.this);

		if (isNetworkAvailable) {
			// 获取链接
			String url = XutilsTask.makeUrl(StudentGrowDetailForExam.this,
					SPUserInfo.getInstance(StudentGrowDetailForExam.this)
							.getHost() + "/grow/myexam");

			RequestParams params = new RequestParams(url);
			// Only type C sends the child's id as ids; every request sends the exam id taken from
			// grow.
			if ("C".equals(SPUserInfo
					.getInstance(StudentGrowDetailForExam.this).getUserType())) {
				params.addQueryStringParameter("ids", SPUserInfo
						.getInstance(StudentGrowDetailForExam.this)
						.getChildId());
			}
			params.addQueryStringParameter("examid", grow.getNodeid());

			// 发起网络请求
			XutilsTask xutils = new XutilsTask(new XutilsTask.HttpCallBack() {

				public void finish(String result) {
					try {
						// A response containing an HTML page is taken as a lost session: a toast
						// is shown and the login screen opens, with no parsing.
						if (result.contains("DOCTYPE HTML")) {
							Toasts.showShort(StudentGrowDetailForExam.this,
									"与服务器连接异常，请重新登陆！");
							Intent i = new Intent(
									StudentGrowDetailForExam.this, Login.class);
							startActivity(i);

						} else {// 判断返回是否为空
							if (!TextUtils.isEmpty(result)) {
								// A body of "0" and an empty body both lead to the
								// scores-not-published toast.
								if ("0".equals(result)) {

									Toasts.showShort(
											StudentGrowDetailForExam.this,
											"成绩未公布！");

								} else {
									// A fresh list for each response is needed because
									// initExamResult only appends; reusing the list would repeat
									// the 14 rows after each resume.
									examResultList = new ArrayList<ExamResultEntity>();
									examInfoList = JSON.parseArray(result,
											GrowExamInfo.class);
									// 初始化成绩
									initExamResult(examInfoList);
									// The adapter is set before caching, so a failure in the cache
									// step below does not change what is shown.
									detail.setAdapter(new AdapterStundentGrowDetailForexam(
											StudentGrowDetailForExam.this,
											examResultList));
									// 将数据存入Sqlite
									try {
										DbUtil db = new DbUtil();

										// Rows are keyed by the date string month + "月" + day + "日"
										// and the exam id, so month 5, day 12 of exam e1 gives
										// "5月12日e1". Existing rows for that key are deleted first,
										// so the cache holds only the latest response's rows for
										// that exam.
										db.deleteByCondition(
												GrowExamInfo.class,
												WhereBuilder.b("time", "=",
														grow.getMonth() + "月"
																+ grow.getDay()
																+ "日" + grow.getNodeid()));
										// Each parsed entry is copied field by field into a new
										// object whose time is the cache key, so all entries from
										// one response share that key.
										for (int i = 0; i < examInfoList.size(); i++) {
											GrowExamInfo examInfo = new GrowExamInfo();
											examInfo.setTime(grow.getMonth()
													+ "月" + grow.getDay() + "日" + grow.getNodeid());
											examInfo.setArt(examInfoList.get(i)
													.getArt());
											examInfo.setBiology(examInfoList
													.get(i).getBiology());
											examInfo.setChemistry(examInfoList
													.get(i).getChemistry());
											examInfo.setChinese(examInfoList
													.get(i).getChinese());
											examInfo.setEnglish(examInfoList
													.get(i).getEnglish());
											examInfo.setGeography(examInfoList
													.get(i).getGeography());
											examInfo.setHistory(examInfoList
													.get(i).getHistory());
											examInfo.setMath(examInfoList
													.get(i).getMath());
											examInfo.setMusic(examInfoList
													.get(i).getMusic());
											examInfo.setPhysics(examInfoList
													.get(i).getPhysics());
											examInfo.setPolitical(examInfoList
													.get(i).getPolitical());
											examInfo.setPsychology(examInfoList
													.get(i).getPsychology());
											examInfo.setSport(examInfoList
													.get(i).getSport());
											examInfo.setTyjs(examInfoList
													.get(i).getTyjs());
											examInfo.setXxjs(examInfoList
													.get(i).getXxjs());

											db.saveOrUpdate(examInfo);
										}

									} catch (Exception e) {
										// A cache failure is only printed; the grid set above
										// stays in place.
										System.out.println("本地储存失败");
									}

								}
							} else {
								Toasts.showShort(StudentGrowDetailForExam.this,
										"成绩未公布！");
							}
						}

					} catch (Exception e) {
						// Any exception in handling the response, including a JSON parse failure
						// or an empty array, ends here with the parse-failure toast.
						e.printStackTrace();
						Toasts.showShort(StudentGrowDetailForExam.this,
								"数据解析失败！");

					}
				}
			});
			// Issues the GET request; finish receives the response body as a string.
			xutils.XUtilsGetTask(StudentGrowDetailForExam.this, params);
		} else {
			if (SPUserInfo.getInstance(StudentGrowDetailForExam.this)
					.isFirstOpen()) {
				// On first open with no network, the cache is not read and only this toast is
				// shown.
				Toasts.showShort(StudentGrowDetailForExam.this, "当前网络不可用");

			} else {
				try {
					DbUtil db = new DbUtil();
					// Queries with the same key used when saving, for example "5月12日e1" for month
					// 5, day 12 and exam e1.
					List<DbModel> sources = db
							.findByCondititon("SELECT * FROM GrowExamInfo WHERE time = "
									+ "'"
									+ grow.getMonth()
									+ "月"
									+ grow.getDay() + "日" + grow.getNodeid() + "'");
					// A local list, so the examResultList field is left unchanged on the offline
					// path.
					List<ExamResultEntity> examResultList = new ArrayList<ExamResultEntity>();
					ExamResultEntity examResult = new ExamResultEntity();
					examResult.setCourse("语文");
					// With no cached row, get(0) throws and the catch below shows the
					// no-matching-data toast instead of a grid.
					examResult.setScore(sources.get(0).getString("chinese"));
					examResultList.add(examResult);
					ExamResultEntity examResult1 = new ExamResultEntity();
					examResult1.setCourse("数学");
					examResult1.setScore(sources.get(0).getString("math"));
					examResultList.add(examResult1);

					ExamResultEntity examResult2 = new ExamResultEntity();
					examResult2.setCourse("英语");
					examResult2.setScore(sources.get(0).getString("english"));
					examResultList.add(examResult2);

					ExamResultEntity examResult3 = new ExamResultEntity();
					examResult3.setCourse("物理");
					examResult3.setScore(sources.get(0).getString("physics"));
					examResultList.add(examResult3);

					ExamResultEntity examResult4 = new ExamResultEntity();
					examResult4.setCourse("化学");
					examResult4.setScore(sources.get(0).getString("chemistry"));
					examResultList.add(examResult4);

					ExamResultEntity examResult5 = new ExamResultEntity();
					examResult5.setCourse("生物");
					examResult5.setScore(sources.get(0).getString("biology"));
					examResultList.add(examResult5);

					ExamResultEntity examResult6 = new ExamResultEntity();
					examResult6.setCourse("政治");
					examResult6.setScore(sources.get(0).getString("political"));
					examResultList.add(examResult6);

					ExamResultEntity examResult7 = new ExamResultEntity();
					examResult7.setCourse("历史");
					examResult7.setScore(sources.get(0).getString("history"));
					examResultList.add(examResult7);

					ExamResultEntity examResult8 = new ExamResultEntity();
					examResult8.setCourse("地理");
					examResult8.setScore(sources.get(0).getString("geography"));
					examResultList.add(examResult8);

					ExamResultEntity examResult9 = new ExamResultEntity();
					examResult9.setCourse("信息技术");
					examResult9.setScore(sources.get(0).getString("xxjs"));
					examResultList.add(examResult9);

					ExamResultEntity examResult10 = new ExamResultEntity();
					examResult10.setCourse("通用技术");
					examResult10.setScore(sources.get(0).getString("tyjs"));
					examResultList.add(examResult10);

					ExamResultEntity examResult11 = new ExamResultEntity();
					examResult11.setCourse("音乐");
					examResult11.setScore(sources.get(0).getString("music"));
					examResultList.add(examResult11);

					ExamResultEntity examResult12 = new ExamResultEntity();
					examResult12.setCourse("美术");
					examResult12.setScore(sources.get(0).getString("art"));
					examResultList.add(examResult12);

					ExamResultEntity examResult13 = new ExamResultEntity();
					examResult13.setCourse("心理");
					examResult13
							.setScore(sources.get(0).getString("psychology"));
					examResultList.add(examResult13);

					ExamResultEntity examResult14 = new ExamResultEntity();
					examResult14.setCourse("体育");
					examResult14.setScore(sources.get(0).getString("sport"));
					examResultList.add(examResult14);

					detail.setAdapter(new AdapterStundentGrowDetailForexam(
							StudentGrowDetailForExam.this, examResultList));

				} catch (Exception e) {
					System.out.println("加载本地数据失败");
					Toasts.showShort(StudentGrowDetailForExam.this, "无匹配数据");
				}
				// Shown after the cache attempt whether it succeeded or failed.
				Toasts.showShort(StudentGrowDetailForExam.this, "网络连接不可用");
			}

		}
	}

	// 初始化考试结果
	private void initExamResult(List<GrowExamInfo> examInfoList) {
		// Builds 14 course entries in a fixed order from the first parsed entry only. The offline
		// path uses the same order. The caller must create examResultList first. An empty list
		// makes get(0) throw, and the outer catch in finish prints the trace and shows a toast, so
		// no adapter is set.
		ExamResultEntity examResult = new ExamResultEntity();
		examResult.setCourse("语文");
		examResult.setScore(examInfoList.get(0).getChinese());
		examResultList.add(examResult);
		ExamResultEntity examResult1 = new ExamResultEntity();
		examResult1.setCourse("数学");
		examResult1.setScore(examInfoList.get(0).getMath());
		examResultList.add(examResult1);

		ExamResultEntity examResult2 = new ExamResultEntity();
		examResult2.setCourse("英语");
		examResult2.setScore(examInfoList.get(0).getEnglish());
		examResultList.add(examResult2);

		ExamResultEntity examResult3 = new ExamResultEntity();
		examResult3.setCourse("物理");
		examResult3.setScore(examInfoList.get(0).getPhysics());
		examResultList.add(examResult3);

		ExamResultEntity examResult4 = new ExamResultEntity();
		examResult4.setCourse("化学");
		examResult4.setScore(examInfoList.get(0).getChemistry());
		examResultList.add(examResult4);

		ExamResultEntity examResult5 = new ExamResultEntity();
		examResult5.setCourse("生物");
		examResult5.setScore(examInfoList.get(0).getBiology());
		examResultList.add(examResult5);

		ExamResultEntity examResult6 = new ExamResultEntity();
		examResult6.setCourse("政治");
		examResult6.setScore(examInfoList.get(0).getPolitical());
		examResultList.add(examResult6);

		ExamResultEntity examResult7 = new ExamResultEntity();
		examResult7.setCourse("历史");
		examResult7.setScore(examInfoList.get(0).getHistory());
		examResultList.add(examResult7);

		ExamResultEntity examResult8 = new ExamResultEntity();
		examResult8.setCourse("地理");
		examResult8.setScore(examInfoList.get(0).getGeography());
		examResultList.add(examResult8);

		ExamResultEntity examResult9 = new ExamResultEntity();
		examResult9.setCourse("信息技术");
		examResult9.setScore(examInfoList.get(0).getXxjs());
		examResultList.add(examResult9);

		ExamResultEntity examResult10 = new ExamResultEntity();
		examResult10.setCourse("通用技术");
		examResult10.setScore(examInfoList.get(0).getTyjs());
		examResultList.add(examResult10);

		ExamResultEntity examResult11 = new ExamResultEntity();
		examResult11.setCourse("音乐");
		examResult11.setScore(examInfoList.get(0).getMusic());
		examResultList.add(examResult11);

		ExamResultEntity examResult12 = new ExamResultEntity();
		examResult12.setCourse("美术");
		examResult12.setScore(examInfoList.get(0).getArt());
		examResultList.add(examResult12);

		ExamResultEntity examResult13 = new ExamResultEntity();
		examResult13.setCourse("心理");
		examResult13.setScore(examInfoList.get(0).getPsychology());
		examResultList.add(examResult13);

		// Sport is the last of the 14 rows; the adapter receives them in this order, and the
		// offline path builds the same order.
		ExamResultEntity examResult14 = new ExamResultEntity();
		examResult14.setCourse("体育");
		examResult14.setScore(examInfoList.get(0).getSport());
		examResultList.add(examResult14);

	}

	// 判断网络是否可用
	private static Boolean isNetworkAvailable;

}
