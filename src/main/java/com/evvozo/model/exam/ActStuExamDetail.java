/*
 * Shows one exam's details for the signed-in student: header fields, the timetable of subjects and
 * any scores, loaded through a chain of three requests. getExamInfo fetches the exam by the id
 * passed in the intent, fills the header, stores examId and calls getExamTimeData. That method
 * fills examTimes and calls getExamResultData, which builds the list adapter from examTimes plus
 * the scores. Each step writes what the server returns to the local database, and when the network
 * is down on a later open it reads that cache back instead. Message 1 on the handler closes the
 * progress dialog started in onCreate.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ExamArea;
import com.evvozo.entity.ExamInfo;
import com.evvozo.entity.ExamTime;
import com.evvozo.entity.SubjectSore;
import com.evvozo.model.exam.adapter.AdapterExamTime;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class ActStuExamDetail extends ActivityFrame {
	private ExamInfo mExamInfo;
	private ListViewScroll lv;
	private TextView examname;
	private TextView site;
	private TextView zkzh;
	private TextView zwh;
	private TextView stuname;
	private TextView gradename;
	private TextView classname;
	private TextView location;
	private TextView tvCores;
	/**
	 * Comes from the server's examnameid field or the cached row; both later requests query with
	 * it, so it must be set before getExamTimeData runs.
	 */
	private String examId;
	private Handler handler;
	/**
	 * Filled by getExamTimeData and handed to every AdapterExamTime built in getExamResultData.
	 */
	private List<ExamTime> examTimes;
	/**
	 * Created only when the network is available at startup, and stopped through handler message
	 * 1.
	 */
	private CustomPD mCustomPD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.act_stu_exam_result, this);
		initView();
		initData();
		// The offline cache paths never send message 1, and a dialog is shown only when online.
		if (new XutilsTask().isNetworkAvailable(ActStuExamDetail.this)) {
			mCustomPD = new CustomPD(this);
			mCustomPD.startProgressDialog();
		}
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Only what 1 is handled, and the callback returns false in every case.
				switch (msg.what) {
				case 1:
					mCustomPD.stopProgressDialog();
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		lv = (ListViewScroll) findViewById(R.id.lv);
		examname = (TextView) findViewById(R.id.exam_name);
		site = (TextView) findViewById(R.id.site);
		zkzh = (TextView) findViewById(R.id.zkzh);
		zwh = (TextView) findViewById(R.id.zwh);
		stuname = (TextView) findViewById(R.id.stu_name);
		gradename = (TextView) findViewById(R.id.grade_name);
		classname = (TextView) findViewById(R.id.class_name);
		location = (TextView) findViewById(R.id.location);
		tvCores = (TextView) findViewById(R.id.tvCores);
	}

	private void initData() {
		// The intent must carry an ExamInfo under examInfo; its id keys the request and the cached
		// row.
		mExamInfo = (ExamInfo) getIntent().getSerializableExtra("examInfo");
		getExamInfo();
	}

	// Escapes single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// For example, a'b becomes a''b, and a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	private void getExamInfo() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/examInfoDetail");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("id", mExamInfo.getId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// A response containing an HTML doctype is not JSON; it is taken as a lost
				// connection and the Login screen is opened.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(ActStuExamDetail.this, "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(ActStuExamDetail.this, Login.class);
					startActivity(intent);
				} else {
					// An empty body ends the chain here: the dialog closes and no times or scores
					// are requested.
					if (TextUtils.isEmpty(result)) {
						handler.sendEmptyMessage(1);
					} else {
						ExamInfo examInfo = JSON.parseObject(result, ExamInfo.class);
						try {
							DbUtil dbUtil = new DbUtil();
							// Deleting earlier rows with this id2 first lets the offline lookup by
							// id2 find the copy saved below.
							dbUtil.deleteByCondition(ExamInfo.class, WhereBuilder.b("id2", "=", mExamInfo.getId()) );
							// A new record is saved instead of the parsed one, copying only
							// non-empty fields and tagging it with the intent id as id2.
							ExamInfo info = new ExamInfo();
							info.setId2(mExamInfo.getId());
							if (examInfo.getExamSubject() != null && !TextUtils.isEmpty(examInfo.getExamSubject().getName())) {
								examname.setText(examInfo.getExamSubject().getName());
								info.setExamname(examInfo.getExamSubject().getName());
							}

							if (!TextUtils.isEmpty(examInfo.getSite())) {
								site.setText(examInfo.getSite());
								info.setSite(examInfo.getSite());
							}

							if (!TextUtils.isEmpty(examInfo.getZkzh())) {
								zkzh.setText(examInfo.getZkzh());
								info.setZkzh(examInfo.getZkzh());
							}
							if (!TextUtils.isEmpty(examInfo.getZwh())) {
								zwh.setText(examInfo.getZwh());
								info.setZwh(examInfo.getZwh());
							}
							if (!TextUtils.isEmpty(examInfo.getStudentname())) {
								stuname.setText(examInfo.getStudentname());
								info.setStudentname(examInfo.getStudentname());
							}
							if (!TextUtils.isEmpty(examInfo.getGarde())) {
								gradename.setText(examInfo.getGarde());
								info.setGarde(examInfo.getGarde());
							}
							if (!TextUtils.isEmpty(examInfo.getClassname())) {
								classname.setText(examInfo.getClassname());
								info.setClassname(examInfo.getClassname());
							}

							if (examInfo.getExamArea() != null && !TextUtils.isEmpty(examInfo.getExamArea().getAddress())) {
								location.setText(examInfo.getExamArea().getAddress());
								info.setAddress(examInfo.getExamArea().getAddress());
							}

							examId = examInfo.getExamnameid();
							info.setExamnameid(examInfo.getExamnameid());
							// The next request starts before this record is saved; if the save
							// throws, the catch still closes the dialog.
							getExamTimeData();
							dbUtil.saveOrUpdate(info);
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			// Offline on first open, only a toast is shown and the chain stops here.
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(this, "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					String sql = "SELECT * FROM ExamInfo WHERE id2 ='" + escapeSql(mExamInfo.getId()) + "'";
					// The first matching row is rebuilt into an ExamInfo; any failure while
					// reading it goes to the catch, which shows a no-data toast and skips the
					// times and scores.
					DbModel list = dbUtil.findByCondititonToFirst(sql);					
							ExamInfo examInfo = new ExamInfo();
							examInfo.setExamname(list.getString("examname"));
							examInfo.setSite(list.getString("site"));
							examInfo.setZkzh(list.getString("zkzh"));
							examInfo.setZwh(list.getString("zwh"));
							examInfo.setStudentname(list.getString("studentname"));
							examInfo.setGarde(list.getString("garde"));
							examInfo.setClassname(list.getString("classname"));
							ExamArea ea =new ExamArea();
							ea.setAddress(list.getString("address"));									
							examInfo.setExamArea(ea);
							examInfo.setExamnameid(list.getString("examnameid"));
							if (!TextUtils.isEmpty(examInfo.getExamname())) {
								examname.setText(examInfo.getExamname());
							}

							if (!TextUtils.isEmpty(examInfo.getSite())) {
								site.setText(examInfo.getSite());
							}

							if (!TextUtils.isEmpty(examInfo.getZkzh())) {
								zkzh.setText(examInfo.getZkzh());
							}
							if (!TextUtils.isEmpty(examInfo.getZwh())) {
								zwh.setText(examInfo.getZwh());
							}
							if (!TextUtils.isEmpty(examInfo.getStudentname())) {
								stuname.setText(examInfo.getStudentname());
							}
							if (!TextUtils.isEmpty(examInfo.getGarde())) {
								gradename.setText(examInfo.getGarde());
							}
							if (!TextUtils.isEmpty(examInfo.getClassname())) {
								classname.setText(examInfo.getClassname());
							}

							// The ExamArea was set just above, so it is never null here, unlike on
							// the online path, which checks for null.
							if (!TextUtils.isEmpty(examInfo.getExamArea().getAddress())) {
								location.setText(examInfo.getExamArea().getAddress());
							}

							examId = examInfo.getExamnameid();
							getExamTimeData();
				} catch (Exception e) {
					Toasts.showShort(this, "无匹配数据");
					e.printStackTrace();
				}
			}
		}
	}

	private void getExamTimeData() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/examTime");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("examId", examId);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(ActStuExamDetail.this, "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(ActStuExamDetail.this, Login.class);
					startActivity(intent);
				} else {
					if (TextUtils.isEmpty(result)) {
						handler.sendEmptyMessage(1);
					} else {
						// Earlier rows for this examId are deleted, then each parsed entry is
						// copied into a new ExamTime tagged with examId so the offline query can
						// select them by that column.
						examTimes = JSON.parseArray(result, ExamTime.class);
						try {
							DbUtil dbUtil = new DbUtil();
							dbUtil.deleteByCondition(ExamTime.class, WhereBuilder.b("examId", "=", examId) );
							for (int i = 0; i < examTimes.size(); i++) {								
								ExamTime et = new ExamTime();
								et.setExamId(examId);
								et.setCourse(examTimes.get(i).getCourse());
								et.setStime(examTimes.get(i).getStime());
								et.setEtime(examTimes.get(i).getEtime());
								et.setTime(examTimes.get(i).getTime());
								dbUtil.saveOrUpdate(et);
							}
							getExamResultData();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(this, "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Uses the same examId column the online path writes.
					String sql = "SELECT * FROM ExamTime WHERE examId ='" + escapeSql(examId) + "'";
					List<DbModel> list = dbUtil.findByCondititon(sql);		
					// Cached rows are rebuilt into a fresh list, and an empty result still goes on
					// to the scores.
					examTimes = new ArrayList<>();
					for (int i=0;i<list.size();i++) {
						ExamTime et = new ExamTime();
						et.setCourse(list.get(i).getString("course"));
						et.setStime(list.get(i).getString("stime"));
						et.setEtime(list.get(i).getString("etime"));
						et.setTime(list.get(i).getString("time"));
						examTimes.add(et);
					}
					getExamResultData();
				} catch (Exception e) {
					Toasts.showShort(this, "无匹配数据");
					e.printStackTrace();
				}
				
			}
		}
	}

	private void getExamResultData() {
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/mobile/examResult");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("examId", examId);
		// Users of type C query with the child id; all others query with their own user id.
		if ("C".equals(SPUserInfo.getInstance(this).getUserType())) {
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(this).getChildId());
		} else {
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(this).getUserId());
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(ActStuExamDetail.this, "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(ActStuExamDetail.this, Login.class);
					startActivity(intent);
				} else {
					if (TextUtils.isEmpty(result)) {
						handler.sendEmptyMessage(1);
						// An empty body still shows the timetable, paired with an empty score
						// list.
						List<SubjectSore> examResult = new ArrayList<>();
						lv.setAdapter(new AdapterExamTime(ActStuExamDetail.this, examTimes, examResult));
					} else {
						List<SubjectSore> examResult = JSON.parseArray(result, SubjectSore.class);
						// With no scores, the score header is hidden and only the exam times are shown.
						if (examResult==null||examResult.size() == 0) {
							Toasts.showLong(ActStuExamDetail.this, "暂无成绩信息！");
							tvCores.setVisibility(View.GONE);
							lv.setAdapter(new AdapterExamTime(ActStuExamDetail.this, examTimes, new ArrayList<SubjectSore>()));
							handler.sendEmptyMessage(1);
						} else {
							try {
								DbUtil dbUtil = new DbUtil();
								// The whole score table is cleared, not just this exam's rows, so
								// it only ever holds the scores of the last exam fetched.
								dbUtil.deleteAll(SubjectSore.class);
								for (int i=0;i<examResult.size();i++) {
									SubjectSore core = examResult.get(i);
									dbUtil.saveOrUpdate(core);									
								}
								// The adapter pairs the timetable set by getExamTimeData with
								// these scores.
								lv.setAdapter(new AdapterExamTime(ActStuExamDetail.this, examTimes, examResult));
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								Toasts.showShort(ActStuExamDetail.this, "无匹配数据");
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		
		if (xutilsTask.isNetworkAvailable(this)) {
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(this, "当前网络不可用");
			} else {
				try {
					List<SubjectSore> examResult = new ArrayList<>();
					DbUtil dbUtil = new DbUtil();
					// Reads every cached score with no examId filter, which matches the clear-all
					// write above.
					String sql = "SELECT * FROM SubjectSore ";
					List<DbModel> list = dbUtil.findByCondititon(sql);	
					for (int i=0;i< list.size();i++) {
						
					}
					for (int i=0;i< list.size();i++) {
						SubjectSore core = new SubjectSore();
						core.setCourse(list.get(i).getString("course"));
						core.setScore(list.get(i).getString("score"));
						examResult.add(core);
					}
					// examTimes was set by getExamTimeData, online or from cache, before this
					// method was called.
					lv.setAdapter(new AdapterExamTime(ActStuExamDetail.this, examTimes, examResult));
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

}
