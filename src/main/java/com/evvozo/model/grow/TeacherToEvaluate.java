/*
 * Shows a teacher's evaluation summary: three percentage counts, two lists of per-question results
 * and a popup with plan details. onCreate binds the views from the pId and uId extras, and each
 * onResume calls initData. When online, initData fetches the scores, parses them into a WorkData
 * and two Work lists, replaces the cached rows in the local database and calls setdata. When
 * offline, it rebuilds the same lists from that cache instead. Both paths share the list, list2
 * and wds fields that setdata reads.
 */
package com.evvozo.model.grow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvozo.entity.Work;
import com.evvozo.entity.WorkData;
import com.evvozo.listadapter.WorkAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * @category 	老师给评价 
 */
public class TeacherToEvaluate extends ActivityFrame{

	private ImageView imageView;
	private TopBar  topBar;
	private CircleImageView userImg;
	private TextView feichangmanyi;
	private TextView manyi;
	private TextView bumanyi;
	private ListViewScroll listview_gongzuo;
	private ListViewScroll listview_xuexi;
	private String pId;
	private String uId;
	private List<Work> list;
	private List<Work> list2;
	private List<WorkData> wds;
	/**
	 * Static, so it is shared by every instance; initData overwrites it on every resume before
	 * reading it.
	 */
	private static Boolean isNetworkAvailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachertoevaluate);
		// Both extras are sent unchanged as the request's query parameters pId and userId.
		pId = getIntent().getStringExtra("pId");
		uId = getIntent().getStringExtra("uId");
		intview();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so returning to the screen fetches the data
		// again or reloads it from the cache.
		initData();
		super.onResume();
	}

	private void intview() {
		imageView = (ImageView) findViewById(R.id.imageview);
		topBar = (TopBar) findViewById(R.id.topbar);
		userImg = (CircleImageView) findViewById(R.id.grow_user_img);
		feichangmanyi = (TextView) findViewById(R.id.feichangmanyi);
		manyi = (TextView) findViewById(R.id.manyi);
		bumanyi = (TextView) findViewById(R.id.bumanyi);
		listview_gongzuo = (ListViewScroll) findViewById(R.id.listview_gongzuo);
		listview_xuexi = (ListViewScroll) findViewById(R.id.listview_xuexi);
		
//		图片
		if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
			userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
					.getInstance(this).getPhoto()));
		} else if ("女".equals(SPUserInfo.getInstance(this).getUserSex())) {
			userImg.setImageResource(R.drawable.teacher_women);
		} else if ("男".equals(SPUserInfo.getInstance(this).getUserSex())) {
			userImg.setImageResource(R.drawable.teacher_man);
		}
		topBar.getLl().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initData() {
		isNetworkAvailable = (new XutilsTask()).isNetworkAvailable(this);
		if(isNetworkAvailable){
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/appr/getUserscoreForMobile");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("pId", pId);
			params.addQueryStringParameter("userId", uId);
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					// A reply containing an HTML doctype is treated as a lost session and opens
					// Login; this activity is not finished.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(TeacherToEvaluate.this, "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(TeacherToEvaluate.this, Login.class);
						startActivity(_intent);
					} else if(!TextUtils.isEmpty(result)){
						try {
							DbUtil util = new DbUtil();
							WorkData wd = new WorkData();
							JSONObject jsonObject = new JSONObject(result);
							JSONObject jsonObject1 = jsonObject.optJSONObject("plan");
							String kecheng = jsonObject1.optString("courseName");
							wd.setKecheng(kecheng);
							
							String nianji = jsonObject1.optString("name");
							// Keeps only the first two characters of the plan name as the grade.
							String nianji1 = nianji.substring(0,2);
							wd.setNianji(nianji1);
							
							JSONObject jsonObject2 = jsonObject1.optJSONObject("stuSchoolYear");
							
							String banjileixing = jsonObject1.getString("wlType");
							String bjlb1 = null;
							// Any wlType other than "0" to "3" leaves bjlb1 null, which is then
							// stored and shown as the class-type line.
							switch (banjileixing) {
								case "0":
									bjlb1 ="年级类型：" + "普通班";
									break;
								case "1":
									bjlb1 ="年级类型：" + "侧文班";
									break;
								case "2":
									bjlb1 ="年级类型：" + "侧理班";
									break;
								case "3":
									bjlb1 ="年级类型：" + "特殊班";
									break;
							}
							wd.setBanjileixing(bjlb1);
							
							String xuenian = jsonObject2.getString("_toString");
							wd.setXuenian(xuenian);
							
							String xueqi = jsonObject2.getString("currentTerm");
							wd.setXueqi(xueqi);
							
							// getInt and getString throw JSONException when a key is missing; the
							// catch below then drops the whole response, and neither the views nor
							// the cache change.
							int xueshengzongshu = jsonObject1.getInt("userSize");
							wd.setXueshengzongshu(xueshengzongshu);
							
							JSONArray jsonArray = jsonObject.getJSONArray("score");
							list = new ArrayList<Work>();
							list2 = new ArrayList<Work>();
							// zongge totals all three counts across every question, while a, b and
							// c total each column. For example, the rows (3,1,0) and (1,2,3) give
							// zongge 10 and a 4, which counting turns into "40%".
							int zongge = 0;
							int a = 0;
							int b = 0;
							int c = 0;
							System.out.println("______________________");
							for (int i = 0; i < jsonArray.length(); i++) {
								Work work = new Work();
								JSONObject jsonObject4 = jsonArray.optJSONObject(i);
								work.setaNum(jsonObject4.getInt("aNum"));
								work.setbNum(jsonObject4.getInt("bNum"));
								work.setcNum(jsonObject4.getInt("cNum"));
								
								zongge += jsonObject4.getInt("aNum") + jsonObject4.getInt("bNum") + jsonObject4.getInt("cNum");
								a += jsonObject4.getInt("aNum");
								b += jsonObject4.getInt("bNum");
								c += jsonObject4.getInt("cNum");
								
								JSONObject jsonObject5 = jsonObject4.optJSONObject("apprQuestion");
								work.setTitle(jsonObject5.getString("title"));
								work.setQuestionType(jsonObject5.getString("questionType"));
								// Questions whose type equals this literal fill list, shown in
								// listview_gongzuo; every other type goes to list2.
								if("工作".equals(jsonObject5.getString("questionType"))){
									list.add(work);
								}else{
									list2.add(work);
								}
							}
							String s1 = counting(a, zongge);
							String s2 = counting(b, zongge);
							String s3 = counting(c, zongge);
							wd.setFeichangmanyi(s1);
							wd.setManyi(s2);
							wd.setBumanyi(s3);
							// Both tables are cleared before saving, so the cache holds only the
							// latest response; the offline path reads all rows back.
							util.deleteAll(WorkData.class);
							util.deleteAll(Work.class);
							for (Work w : list) {
								util.saveOrUpdate(w);
							}
							for (Work w : list2) {
								util.saveOrUpdate(w);
							}
							util.saveOrUpdate(wd);
							// A one-element list, because setdata always reads index 0.
							wds = new ArrayList<WorkData>();
							wds.add(wd);
							System.out.println(list.size()+"__________"+list2.size()+"____"+wds.size());
							setdata();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DbException e) {
							System.out.println("保存本地错误了！！！！");
							e.printStackTrace();
						}
					}
				}});
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			// On a first open with no network, only a toast is shown and nothing is loaded.
			if(SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(this, "当前网络不可用");
			} else {
				try {
					DbUtil util = new DbUtil();
					 wds = util.findAll(WorkData.class);
					 
					List<Work> listwork = util.findAll(Work.class);
					list = new ArrayList<Work>();
					list2 = new ArrayList<Work>();
					// Uses the same split rule as the online path, so cached rows land in the same
					// list as before.
					for(int i = 0; i < listwork.size();i++){
						if("工作".equals(listwork.get(i).getQuestionType())){
							list.add(listwork.get(i));
						}else{
							list2.add(listwork.get(i));
						}
					}
					// If the cache is empty, wds.get(0) in setdata throws, and the catch below
					// shows the no-data toast.
					setdata();
				} catch (Exception e) {
					Toasts.showShort(this, "无匹配数据");
					e.printStackTrace();
				}			
			}
		}
	}
	/**
	 * 设置窗口背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changing alpha on the window attributes dims the whole activity: the popup sets it to
		// 0.6, and poponDismissListener restores 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * 进行计算百分比
	 */
	public String counting(int a, int b) {
		// A zero total gives 0 instead of dividing by zero, so it returns "0%". The percent format
		// uses the default locale and no fraction digits, so 1 of 3 gives "33%".
		double d = b == 0 ? 0 : (double)a / (double)b;
		NumberFormat nt = NumberFormat.getPercentInstance();
		String s = nt.format(d);
		return s;
	}
	public void setdata(){
		/**
		 * 设置评语后的数据显示结果
		 */
		feichangmanyi.setText(wds.get(0).getFeichangmanyi());
		manyi.setText(wds.get(0).getManyi());
		bumanyi.setText(wds.get(0).getBumanyi());
		listview_gongzuo.setAdapter(new WorkAdapter(this,list));
		listview_xuexi.setAdapter(new WorkAdapter(this,list2));
		// The listener is replaced on each call, so the popup always reads the wds of the latest
		// load.
		imageView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			public void onClick(View v) {
				// A new popup and view are built on every click, filled from wds.get(0).
				PopupWindow pop = new PopupWindow(TeacherToEvaluate.this);
				// 加载布局
				View view = getLayoutInflater().inflate(R.layout.popwindow,
						null);
				TextView one = (TextView) view.findViewById(R.id.one);
				one.setText("评价课程："+wds.get(0).getKecheng());
				TextView two = (TextView) view.findViewById(R.id.two);
				two.setText("评价学年："+wds.get(0).getXuenian());
				TextView three = (TextView) view.findViewById(R.id.three);
				three.setText("评价学期："+wds.get(0).getXueqi());
				TextView four = (TextView) view.findViewById(R.id.four);
				four.setText("评价年级："+wds.get(0).getNianji());
				TextView five = (TextView) view.findViewById(R.id.five);
				five.setText(wds.get(0).getBanjileixing());
				TextView six = (TextView) view.findViewById(R.id.six);
				six.setText("学生总数："+wds.get(0).getXueshengzongshu());

				// 获取popwindow的屏幕
				ScrollView scrollView = (ScrollView) findViewById(R.id.scollview);

				pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				// A background drawable is set so that touches outside the popup can dismiss it.
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setFocusable(false);
				pop.setOutsideTouchable(true);

				pop.setContentView(view);

				backgroundAlpha(0.6f);
				// Dismissal, including from an outside touch, undoes the dimming set just above.
				pop.setOnDismissListener(new poponDismissListener());
				pop.showAtLocation(scrollView, Gravity.CENTER, 0, 100);
			}
		});
	}

	/**
	 * Inner, not static, so it can call the activity's backgroundAlpha.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
}
