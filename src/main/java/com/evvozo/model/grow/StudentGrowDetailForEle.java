/*
 * Shows the details of one elective for the Grow entry passed in the intent, online from the
 * server and offline from a local cache. onCreate reads the entry and initView sets the avatar and
 * title; onResume calls initData on every resume. Online, the JSON reply replaces the cached rows
 * for the key built from the entry's month, day and node id; offline, rows with that key are read
 * back. In both cases initEleInfo appends label/value rows to resultList, which the adapter shows
 * in one column.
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
import com.evvozo.entity.GrowEleInfo;
import com.evvozo.model.grow.adapter.AdapterStundentGrowDetailForele;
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
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class StudentGrowDetailForEle extends ActivityFrame {
	/**
	 * The initial empty Grow is replaced in onCreate by the intent extra.
	 */
	Grow grow = new Grow();
	private CircleImageView userImg;
	private TextView title;
	private GridView detail;
	private List<GrowEleInfo> eleInfoList;
	private List<ExamResultEntity> resultList;
	/**
	 * Static, so it is shared by every instance and overwritten at the start of each initData.
	 */
	private static Boolean isNetworkAvailable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.student_grow_detail, this);
		// The "grow" extra must hold a serializable Grow; its Ftitle, month, day and node id drive
		// the title, the request and the cache key.
		grow = (Grow) getIntent().getSerializableExtra("grow");
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to the screen refetches or rereads the cache and sets
		// a new adapter.
		initData();
		super.onResume();
	}

	private void initView() {
		this.userImg = (CircleImageView) this
				.findViewById(R.id.grow_detail_user_img);
		this.title = (TextView) this.findViewById(R.id.grow_detail_title);
		this.detail = (GridView) this.findViewById(R.id.grow_detial_info);
		// User type "C" uses the child's photo and sex with the userinfo_ drawables; others use
		// their own with the grow_ drawables. A stored photo wins over sex; with no photo and a
		// sex other than "女" or "男", the layout's image stays.
		if ("C".equals(SPUserInfo.getInstance(this).getUserType())) {
			if (!TextUtils.isEmpty(SPUserInfo.getInstance(this)
					.getChildPhoto()))
				userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
						.getInstance(this).getChildPhoto()));
			else if ("女".equals(SPUserInfo.getInstance(this).getChildUserSex()))
				userImg.setImageResource(R.drawable.userinfo_girl);
			else if ("男".equals(SPUserInfo.getInstance(this).getChildUserSex()))
				userImg.setImageResource(R.drawable.userinfo_boy);
		} else {
			if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto()))
				userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
						.getInstance(this).getPhoto()));
			else if ("女".equals(SPUserInfo.getInstance(this).getUserSex()))
				userImg.setImageResource(R.drawable.grow_girl);
			else if ("男".equals(SPUserInfo.getInstance(this).getUserSex()))
				userImg.setImageResource(R.drawable.grow_boy);
		}
		// Shows the second colon-separated segment of Ftitle: "a:b" gives "b", and "a:b:c" also
		// gives "b".
		this.title.setText(grow.getFtitle().split(":")[1]);
		// One column, so each label/value row takes the full width.
		detail.setNumColumns(1);
	}

	private void initData() {
		isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(StudentGrowDetailForEle.this);
		if (isNetworkAvailable == true) {
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
					.getHost() + "/grow/myele");
			RequestParams params = new RequestParams(url);
			// Only user type "C" sends the child id as "ids"; other users send only "eid".
			if ("C".equals(SPUserInfo.getInstance(this).getUserType()))
				params.addQueryStringParameter("ids", SPUserInfo.getInstance(
						this).getChildId());
			params.addQueryStringParameter("eid", grow.getNodeid());
			XutilsTask xutilsTask = new XutilsTask(
					new XutilsTask.HttpCallBack() {

						@Override
						public void finish(String result) {
							// A reply containing "DOCTYPE HTML" is an HTML page rather than data,
							// so the user is sent to Login and this activity stays open.
							if (result.contains("DOCTYPE HTML")) {
								Toasts.showShort(StudentGrowDetailForEle.this,
										"与服务器连接异常，请重新登陆！");
								Intent _intent = new Intent(
										StudentGrowDetailForEle.this,
										Login.class);
								startActivity(_intent);
							} else {
								if (!TextUtils.isEmpty(result)) {
									// Both "0" and an empty reply show the same toast and leave
									// the current adapter unchanged.
									if ("0".equals(result)) {
										Toasts.showShort(
												StudentGrowDetailForEle.this,
												"暂时没有查询到成绩信息！");
									} else {
										// Assigns the field, not a local, so the parsed list
										// outlives this callback.
										eleInfoList = JSON.parseArray(result,
												GrowEleInfo.class);
										// Cache the records locally, keyed by the "M月D日" date and the elective id, for offline viewing
										try {
											DbUtil dbUtil = new DbUtil();
											// Existing rows for this date and elective are deleted
											// before saving, so each fetch replaces that cache
											// instead of adding to it; month 3, day 5 of elective
											// e1 gives the key "3月5日e1".
											dbUtil.deleteByCondition(GrowEleInfo.class, WhereBuilder.b("time", "=", grow.getMonth()+"月"+grow.getDay()+"日"+grow.getNodeid()));
											for (int i = 0; i < eleInfoList
													.size(); i++) {
												// Copies only six parsed fields plus the time key,
												// so any other JSON fields are not cached.
												GrowEleInfo growEleInfo = new GrowEleInfo();
												// The cache key is built from the grow entry's month,
												// day and node id, matching the key the offline query reads.
												growEleInfo.setTime(grow.getMonth()+"月"+grow.getDay()+"日"+grow.getNodeid());
												growEleInfo.setChengji(eleInfoList.get(i).getChengji());
												growEleInfo.setJiaoshi(eleInfoList.get(i).getJiaoshi());
												growEleInfo.setKaoshileixing(eleInfoList
														.get(i)
														.getKaoshileixing());
												growEleInfo.setXuanxiuleixing(eleInfoList
														.get(i)
														.getXuanxiuleixing());
												growEleInfo.setXuenian(eleInfoList.get(i).getXuenian());
												growEleInfo.setXueqi(eleInfoList.get(i).getXueqi());
												dbUtil.saveOrUpdate(growEleInfo);
											}
										} catch (DbException e) {
											// A cache failure is only printed; the screen is still
											// built from the parsed list.
											System.out.println("本地化储存失败"+e.toString());
										}
										// Recreated before initEleInfo because that method
										// appends; reusing the old list would show each row twice.
										resultList = new ArrayList<ExamResultEntity>();
										initEleInfo(eleInfoList);
										detail.setAdapter(new AdapterStundentGrowDetailForele(
												StudentGrowDetailForEle.this,
												resultList));
									}
								} else
									Toasts.showShort(
											StudentGrowDetailForEle.this,
											"暂时没有查询到成绩信息！");
							}
						}
					});
			// The request is asynchronous; finish runs later with the reply.
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			// With no network and the first-open flag set there is no cache to read, so only a
			// toast is shown.
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(StudentGrowDetailForEle.this, "当前网络不可用");
			} else {
				// Offline: read the cached records for this date and elective
				try {
					String string = grow.getMonth()+"月"+grow.getDay()+"日"+grow.getNodeid();
					// Reads rows whose time column equals the same key the online path saves
					// under.
					String sql = "SELECT * FROM GrowEleInfo WHERE time ='"+string+"'";
					@SuppressWarnings("unchecked")
					List<DbModel> list = new DbUtil().findByCondititon(sql);
					resultList = new ArrayList<ExamResultEntity>();
					// This local list shadows the field, so the field keeps the last online
					// result.
					List<GrowEleInfo> eleInfoList = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						GrowEleInfo growEleInfo = new GrowEleInfo();
						// Columns are read by the same names as the GrowEleInfo properties that
						// were saved.
						growEleInfo.setChengji(list.get(i).getString(
								"chengji"));
						growEleInfo.setJiaoshi(list.get(i)
								.getString("jiaoshi"));
						growEleInfo.setKaoshileixing(list.get(i).getString(
								"kaoshileixing"));
						growEleInfo.setXuanxiuleixing(list.get(i).getString(
								"xuanxiuleixing"));
						growEleInfo.setXuenian(list.get(i).getString(
								"xuenian"));
						growEleInfo.setXueqi(list.get(i).getString(
								"xueqi"));
						eleInfoList.add(growEleInfo);
					}
					initEleInfo(eleInfoList);
					detail.setAdapter(new AdapterStundentGrowDetailForele(
							StudentGrowDetailForEle.this, resultList));
				} catch (Exception e) {
					Toasts.showShort(StudentGrowDetailForEle.this, "网络不可用");
					e.printStackTrace();
				}
				// Shown after every offline attempt, whether or not cached rows were loaded.
				Toasts.showShort(StudentGrowDetailForEle.this, "网络连接不可用，请重新加载");
			}
		}
	}

	// Builds the display rows from the first record of the list
	private void initEleInfo(List<GrowEleInfo> eleInfoList) {
		// Rows are appended in a fixed order: Xuenian, Xueqi, Kaoshileixing, Jiaoshi, Chengji;
		// records after index 0 are ignored.
		ExamResultEntity resultEntity = new ExamResultEntity();
		resultEntity.setCourse("学年：");
		resultEntity.setScore(eleInfoList.get(0).getXuenian());
		resultList.add(resultEntity);

		ExamResultEntity resultEntity0 = new ExamResultEntity();
		resultEntity0.setCourse("学期：");
		// Xueqi "1" and "2" map to first and second semester labels; any other value leaves the
		// score unset, but the row is still added.
		if ("1".equals(eleInfoList.get(0).getXueqi())) {
			resultEntity0.setScore("第一学期");
		} else if ("2".equals(eleInfoList.get(0).getXueqi())) {
			resultEntity0.setScore("第二学期");
		}
		resultList.add(resultEntity0);
		
		ExamResultEntity resultEntity2 = new ExamResultEntity();
		resultEntity2.setCourse("考试类型：");
		// Kaoshileixing codes "0" to "4" map to five fixed labels, so "2" gives "口试"; other codes
		// leave the score unset.
		if ("0".equals(eleInfoList.get(0).getKaoshileixing())) {
			resultEntity2.setScore("笔试");
		} else if ("1".equals(eleInfoList.get(0).getKaoshileixing())) {
			resultEntity2.setScore("操作");
		} else if ("2".equals(eleInfoList.get(0).getKaoshileixing())) {
			resultEntity2.setScore("口试");
		} else if ("3".equals(eleInfoList.get(0).getKaoshileixing())) {
			resultEntity2.setScore("考查");
		} else if ("4".equals(eleInfoList.get(0).getKaoshileixing())) {
			resultEntity2.setScore("其他");
		}
		resultList.add(resultEntity2);

		ExamResultEntity resultEntity3 = new ExamResultEntity();
		resultEntity3.setCourse("教师：");
		resultEntity3.setScore(eleInfoList.get(0).getJiaoshi());
		resultList.add(resultEntity3);

		ExamResultEntity resultEntity4 = new ExamResultEntity();
		resultEntity4.setCourse("我的成绩：");
		// A null or empty Chengji shows "成绩未公布" instead of a blank.
		if (TextUtils.isEmpty(eleInfoList.get(0).getChengji())) {
			resultEntity4.setScore("成绩未公布");
		} else {
			resultEntity4.setScore(eleInfoList.get(0).getChengji());
		}
		resultList.add(resultEntity4);
	}
}
