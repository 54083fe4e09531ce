/*
 * Builds the teacher's home screen fragment with a banner of three images, today's timetable grid,
 * and a summary of the newest homework with its completion rate. onCreateView sets up the banner,
 * then initView binds the widgets and click targets before two xUtils GET requests start: one for
 * the timetable by teacher id and one for the homework list by teacher id. When the homework
 * request succeeds, it stores that homework's id and class id in fields and only then calls
 * getData. getData fetches the submissions for that pair and fills in the finished and unfinished
 * counts and the percentage. A separate path fetches banner image URLs and loads them into the
 * banner's image views with Picasso.
 */
package com.evvozo.model.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.evvozo.config.Constant;
import com.evvozo.entity.Couclass;
import com.evvozo.model.course.StuCourse;
import com.evvozo.model.task.Homework;
import com.evvozo.model.task.TaskDetail;
import com.evvozo.model.task.TaskStu;
import com.evvozo.model.task.TaskTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师端
 *
 */
public class PublicServicePlatformTea extends FragementFrame {
	private View view;
	private TextView finish_num,unfinish_num,class_num,class_name,task_more,first_task,task_finish_num,tv_task,task_time,tv_course_num,course_more;
	private BannerViewPager bannerViewPager;//展示图片循环
	List<ImageView> mViews;
	private ImageView iv1,iv2,iv3,iv4,iv5;
	/**
	 * Handles returned by x.http().get for the timetable, homework and submission requests; each
	 * callback cancels its own handle once it has handled a result or an error.
	 */
	private Callback.Cancelable cancelable,cancelable1,cancelable2;
	/**
	 * Static, so shared by every instance; each request method overwrites it with a fresh network
	 * check before deciding whether to send.
	 */
	private static Boolean isNetworkAvailable;
	/**
	 * Banner image records parsed by getDataPhoto; the list index becomes the banner position
	 * passed to downloadfile.
	 */
	private List<DefaultImg> list;
	private ViewPagerAdapter mAdapter;
	private RoundProgressBar roundprogressbar;
	private ImageView im_task;
	private Calendar calendar;
	/**
	 * Submission records for the newest homework, replaced whole by each getData response.
	 */
	private List<TaskStu> l_task;
	private List<Couclass> list_couList;
	/**
	 * Scratch holder; initCourse creates a new one for every period so that each list entry is a
	 * distinct object.
	 */
	private Couclass couclass;
	/**
	 * Both stay empty strings until taskFirst succeeds, so task_more and getData use empty values
	 * before then.
	 */
	private String id = "",classid = "";
	private GridviewAdapter adapter;
	private GridViewScroll grid;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_public_tea, null);
		bannerViewPager = (BannerViewPager) view.findViewById(R.id.banner);//初始化展示图片
		mViews = new ArrayList<ImageView>();
		iv1 = new ImageView(getActivity());
		
		iv1.setBackground(getResources().getDrawable(R.drawable.banner1));
		iv2 = new ImageView(getActivity());
		iv2.setBackground(getResources().getDrawable(R.drawable.banner2));
		iv3 = new ImageView(getActivity());
		iv3.setBackground(getResources().getDrawable(R.drawable.banner3));
		mViews.add(iv1);
		mViews.add(iv2);
		mViews.add(iv3);
		// The page click callback is empty, so tapping a banner page does nothing.
		mAdapter = new ViewPagerAdapter(mViews,new OnPageClickListener() {
			@Override
			public void onPageClick(View v, int position) {			
			}
		});
		bannerViewPager.setAdapter(mAdapter);
		// initView must run before the requests, because their callbacks write into its widgets,
		// list_couList and adapter, and initCourse reads the calendar it sets.
		initView();	
		getDataCourse();
		taskFirst();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		list_couList = new ArrayList<Couclass>();
		grid = (GridViewScroll) view.findViewById(R.id.grid);
		adapter = new GridviewAdapter(list_couList, getActivity());
		grid.setAdapter(adapter);
		// Captured once when the view is created; initCourse reads the day of the week from this
		// instance, not from the time the response arrives.
		calendar =Calendar.getInstance();
		tv_course_num = (TextView) view.findViewById(R.id.tv_course_num);
		course_more = (TextView) view.findViewById(R.id.course_more);//课程更多
		course_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),StuCourse.class);
				startActivity(intent);
			}
		});
		im_task = (ImageView) view.findViewById(R.id.im_task);
		im_task.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),TaskTeacher.class);
				startActivity(intent);
			}
		});
		tv_task = (TextView) view.findViewById(R.id.tv_task);
		task_time = (TextView) view.findViewById(R.id.task_time);
		class_num = (TextView) view.findViewById(R.id.class_num);
		first_task = (TextView) view.findViewById(R.id.first_task);
		first_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),TaskDetail.class);
				startActivity(intent);
			}
		});
		task_more = (TextView) view.findViewById(R.id.task_more);
		task_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the class id and homework id stored by taskFirst; before that response
				// arrives, both extras are empty strings.
				Intent intent =new Intent(getActivity(),Homework.class);
				intent.putExtra("classid", classid);
				intent.putExtra("homeworkid", id);
				startActivity(intent);
			}
		});
		
		l_task = new ArrayList<TaskStu>();
		task_finish_num = (TextView) view.findViewById(R.id.task_finish_num);
		finish_num = (TextView) view.findViewById(R.id.finish_num);
		unfinish_num = (TextView) view.findViewById(R.id.unfinish_num);
		class_name = (TextView) view.findViewById(R.id.class_name);
		roundprogressbar = (RoundProgressBar) view.findViewById(R.id.roundprogressbar);
		// Set to a fixed 60; none of the responses updates this progress bar.
		roundprogressbar.setProgress(60);
	}
	/**
	 * 配置图片路径
	 */
	protected void initImage(String id, String indexImgUrl, int num) {
		// The server returns a relative path, which is appended to the fixed host.
		String url = "http://www.school.example"+indexImgUrl;
		String filename = id + ".jpg";
		downloadfile(url, filename, num);
	}
	/**
	 * 获取更换的图片并显示
	 * 
	 * @param url
	 * @param filename
	 * @param pos
	 */
	public void downloadfile(final String url, final String filename,final int pos) {
		// pos picks which image view receives the image; Picasso loads it asynchronously, and
		// MemoryPolicy.NO_CACHE makes it skip the memory cache, so a replaced image on the server
		// is fetched again. Each call also appends the chosen view to mViews, and a pos outside
		// 0–4 loads nothing but still refreshes the adapter.
		switch (pos) {
		case 0:
			Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv1);
			mViews.add(iv1);
			break;
		case 1:
			Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv2);
			mViews.add(iv2);
			break;
		case 2:
			Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv3);
			mViews.add(iv3);
			break;
		case 3:
			Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv4);
			mViews.add(iv4);
			break;
		case 4:
			Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv5);
			mViews.add(iv5);
			break;
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 获取轮播图片列表
	 */
	private void getDataPhoto() {
		// When the network is unavailable the method does nothing, without a toast.
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url = "http://www.school.example/app/kjwx/findDefaultImg";
			RequestParams params = new RequestParams(url);
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String arg0) {
					if (!TextUtils.isEmpty(arg0)) {
						try {
							System.out.println(arg0);
							JSONObject jsonobject = new JSONObject(arg0);
							JSONArray data = jsonobject.optJSONArray("data");
							// fastjson maps each element of the "data" array to a DefaultImg.
							list = com.alibaba.fastjson.JSONArray.parseArray(data.toString(), DefaultImg.class);
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									System.out.println("dddddd");
									initImage(list.get(i).getId(),list.get(i).getIndexImgUrl(), i);
								}
							}				
						} catch (JSONException e) {
							e.printStackTrace();
						}				
					}					
				}
				
				@Override
				public void onFinished() {
					
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============请求失败的原因是："+arg0.toString());
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("===========请求被取消的原因是："+arg0.getMessage());
				}
			});
		}
	}
	/**
	 * 获取课程表数据
	 */
	private void getDataCourse() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			// The host comes from stored user info and is passed through XutilsTask.makeUrl,
			// unlike the homework request, which uses Constant.REAL_HOST directly.
			String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobile/getCourseTableByTeaId");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("teaId", SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("参数:"+params.getQueryStringParams());
			cancelable = x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {					
					System.out.println("shuju==="+result);
					// An empty body or "[]" shows a toast. A body containing "html" is treated as
					// not being timetable JSON and is dropped silently, returning before the
					// cancel below.
					if (!TextUtils.isEmpty(result)&&!"[]".equals(result)) {
						if (result.contains("html")) {
							return;
						}
						initCourse(result);
					}else {
						Toasts.showShort(getActivity(), "没有匹配的课表信息");
					}
					cancelable.cancel();
				}
                
				@Override
				public void onFinished() {
					cancelable.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("==========请求失败的原因是 ："+arg0.toString());
					cancelable.cancel();
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("==========请求被取消的原因是 ："+arg0.getMessage());
				}
			});
		}else{
			Toasts.showShort(getActivity(), "当前网络不可用");
		}
	}
	/**
	 * 解析课表数据
	 * @param result
	 */
	private void initCourse(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			// Only the first array element is read; its courseMap object holds lessons keyed as
			// "day/period".
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			JSONObject jsonObject2 = jsonObject.getJSONObject("courseMap");
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
			// below gives 1 for Monday; the weekend case maps to 2, which gives key day 1.
			int i = calendar.get(Calendar.DAY_OF_WEEK);
			// 周末时显示周一的课表
			if (i==1||i==7) {
				i = 2;
			}
			System.out.println("试试+"+i);
			// Periods 1 through 9 are probed; on a Wednesday i is 4, so the keys tried are "3/1"
			// to "3/9".
			for (int j = 1; j < 10; j++) {
				couclass = new Couclass();
				JSONObject jsonObject3 = null;
				String kk = (i-1)+"/"+j;
				try {
					// A period with no lesson has no key, so getJSONObject throws, the exception
					// is swallowed, jsonObject3 stays null and that period is skipped.
					jsonObject3 = jsonObject2.getJSONObject(kk);
				} catch (Exception e) {

				}
				if (jsonObject3!=null) {
					// A missing field makes getString throw, which jumps to the outer catch.
					// Lessons already added stay in the list, but the adapter is not notified and
					// the count is not updated.
					couclass.setClaName(jsonObject3.getString("claName"));
					couclass.setCourseName(jsonObject3.getString("courseName"));
					couclass.setCoursenumber(j);
					couclass.setId(jsonObject3.getString("id"));
					couclass.setTeaName(jsonObject3.getString("teaName"));
					list_couList.add(couclass);
				}				
			}
			System.out.println("书大小"+list_couList.size());
			// The grid shows list_couList directly, so it redraws only after this notification.
			adapter.notifyDataSetChanged();
			if (list_couList.size()>0) {
				tv_course_num.setText(list_couList.size()+"");
			}else {
				tv_course_num.setText("0");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取最新作业
	 */
	private void taskFirst() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			// The teacher id is sent as "tid"; the response is expected to be a JSON array of that
			// teacher's homework.
			String url = Constant.REAL_HOST+"/homework/getthw";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("参数:"+params.getQueryStringParams());
			cancelable1 = x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {					
					System.out.println("shuju==="+result);
					if (!TextUtils.isEmpty(result)&&!"[]".equals(result)) {
						if (result.contains("html")) {
							return;
						}
						try {
							JSONArray json = new JSONArray(result);
							// The last array element is taken as the newest homework.
							JSONObject js = (JSONObject) json.opt(json.length() - 1);
							String neirong = js.getString("workMain");
							js.getString("className");
							id = js.getString("id");
							classid = js.getString("classid");
							String s = js.getString("className");//班级
							// substring(4) drops the first four characters. A class name shorter
							// than that is shown as it is.
							class_num.setText(s.length() >= 4 ? s.substring(4) : s);
							// qxDate is shown with the "天" (days) suffix appended.
							String time = js.getString("qxDate");
							tv_task.setText(neirong);
							task_time.setText(time+"天");
							// getData is chained here so that it runs only after id and classid
							// hold this homework's values.
							getData();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}else {
						Toasts.showShort(getActivity(), "没有匹配的作业信息");
					}
					cancelable1.cancel();
				}
                
				@Override
				public void onFinished() {
					cancelable1.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("==========请求失败的原因是 ："+arg0.toString());
					cancelable1.cancel();
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("==========请求被取消的原因是 ："+arg0.getMessage());
				}
			});
		}else{
			Toasts.showShort(getActivity(), "当前网络不可用");
		}
	}
	/**
	 * 获取作业提交情况
	 */
	private void getData() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/homework/getwclist");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("classId", classid);
			params.addQueryStringParameter("wid", id);
			System.out.println("参数:"+params.getQueryStringParams());
			cancelable2 = x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {					
					System.out.println("shuju==="+result);
					try {
						// No empty-body check is made here; a body that is not a JSON array ends
						// in the catch, leaving the summary widgets unchanged.
						JSONArray json = new JSONArray(result);
						l_task = com.alibaba.fastjson.JSONArray.parseArray(json.toString(), TaskStu.class);
						List<TaskStu> l1,l2;
						l1 = new ArrayList<TaskStu>();
						l2 = new ArrayList<TaskStu>();
						for (int i = 0; i < l_task.size(); i++) {
							// Only status "1" counts as finished; any other value counts as
							// unfinished.
							if (l_task.get(i).getStutus().equals("1")) {
								l1.add(l_task.get(i));
							}else {
								l2.add(l_task.get(i));
							}
						}
						DecimalFormat df = new DecimalFormat("######0.00");
						double count = (double)l1.size();
						// With 3 finished out of 4, this gives 0.75 × 100 and formats as "75.00".
						// An empty list yields 0, which formats as "0.00", so there is no division
						// by zero.
						String as = df.format(l_task.size() > 0 ? count/(double)l_task.size()*100.00 : 0);
						task_finish_num.setText(as+"%");
						finish_num.setText(l1.size()+"人");
						unfinish_num.setText(l2.size()+"人");
						if (l_task.size() > 0) {
							String ss = l_task.get(0).getClassName();
							// The class name comes from the first submission record, with its
							// first four characters dropped, the same way taskFirst handles
							// class_num.
							class_name.setText(ss.length() >= 4 ? ss.substring(4) : ss);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					cancelable2.cancel();
				}
                
				@Override
				public void onFinished() {
					cancelable2.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("==========请求失败的原因是 ："+arg0.toString());
					cancelable2.cancel();
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("==========请求被取消的原因是 ："+arg0.getMessage());
				}
			});
		}
	}


}
