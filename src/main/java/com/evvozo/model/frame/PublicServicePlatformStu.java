/*
 * Student home screen fragment that shows a three-image banner, today's class periods, the newest
 * homework items and the student's homework completion stats. onCreateView builds the banner and
 * calls initView, then starts three independent xUtils GET requests. Each request fills its own
 * section from its callback once the response arrives, and the order in which the results arrive
 * is not fixed. Each request first checks the network and shows a toast instead when it is down. A
 * separate path (getDataPhoto, initImage, downloadfile) fetches image records and loads them into
 * the banner's image views with Picasso.
 */
package com.evvozo.model.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.evvozo.config.Constant;
import com.evvozo.entity.Couclass;
import com.evvozo.model.course.StuCourse;
import com.evvozo.model.task.TaskDetailOne;
import com.evvozo.model.task.TaskDetailStu;
import com.evvozo.model.task.TaskHistory;
import com.evvozo.model.task.TaskStu;
import com.evvozo.model.task.TaskStudent;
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

public class PublicServicePlatformStu extends FragementFrame {
	private BannerViewPager bannerViewPager;
	List<ImageView> mViews;
	private ViewPagerAdapter mAdapter;
	private GridViewScroll grid;
	private GridviewAdapterStu adapter;
	private TextView tv_course_num;
	private TextView course_more;
	private Calendar calendar;
	private TextView unfinish_num;
	private TextView task_more;
	private TextView finish_num;
	private TextView class_name;
	private ListView task_today_stu;
	private Callback.Cancelable cancelable;
	private Callback.Cancelable taskCancelable;
	private Callback.Cancelable statsCancelable;
	private ImageView im_task;
	private View view;
	private ImageView iv1, iv2, iv3, iv4,iv5;
	/**
	 * Static, so it is shared by every instance of this fragment; each request method overwrites
	 * it with a fresh network check before reading it.
	 */
	private static Boolean isNetworkAvailable;
	private List<Couclass> list_couList;
	private Couclass couclass;
	/**
	 * Image records parsed in getDataPhoto; each record's index in this list picks the banner view
	 * it is loaded into.
	 */
	private List<DefaultImg> list;
	/**
	 * Full homework list from taskFirst; li holds at most four of its entries, and the item click
	 * handler reads li by row position.
	 */
	private List<TaskHistory> l_task;
	private List<TaskHistory> li;
	/**
	 * Per-student homework records from gettask, split by status to compute the completion stats.
	 */
	private List<TaskStu> l_task_detail;
	private TextView task_finish_num;
	private ImageView task_finish;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, and the result is both kept in the view field and returned as
		// the fragment's root.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_public_stu, null);
		bannerViewPager = (BannerViewPager) view.findViewById(R.id.banner);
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
		mAdapter = new ViewPagerAdapter(mViews, new OnPageClickListener() {
			@Override
			public void onPageClick(View view, final int position) {

			}
		});
		// 设置Adapter
		bannerViewPager.setAdapter(mAdapter);
		// initView must run before the three requests, because their callbacks write into the
		// list, adapter and text views it creates.
		initView();
		getDataCourse();
		taskFirst(); //第一手数据
		gettask();  //作业详情
		return view;
	}

	private void initView() {
		System.out.println("__________-"+SPUserInfo.getInstance(getActivity()).getClassId());
		list_couList = new ArrayList<Couclass>();
		grid = (GridViewScroll) view.findViewById(R.id.grid);
		// The adapter wraps list_couList itself, so initCourse appends to this same list and then
		// notifies the adapter; replacing the list would disconnect the grid from the data.
		adapter = new GridviewAdapterStu(list_couList, getActivity());
		grid.setAdapter(adapter);
		calendar = Calendar.getInstance();
		tv_course_num = (TextView) view.findViewById(R.id.tv_course_num);
		course_more = (TextView) view.findViewById(R.id.course_more);
		course_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StuCourse.class);
				startActivity(intent);
			}
		});
		im_task = (ImageView) view.findViewById(R.id.im_task);
		l_task = new ArrayList<TaskHistory>();
		task_today_stu = (ListView) view.findViewById(R.id.task_today_stu);
		task_more = (TextView) view.findViewById(R.id.task_more);
		task_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TaskDetailStu.class);
				startActivity(i);
			}
		});
		task_finish_num = (TextView) view.findViewById(R.id.task_finish_num);
		finish_num = (TextView) view.findViewById(R.id.finish_num);
		unfinish_num = (TextView) view.findViewById(R.id.unfinish_num);
		class_name = (TextView) view.findViewById(R.id.class_name);
		l_task_detail = new ArrayList<TaskStu>();
		im_task = (ImageView) view.findViewById(R.id.im_task);
		task_finish = (ImageView) view.findViewById(R.id.task_finish);
		im_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TaskStudent.class);
				startActivity(i);
			}
		});
		task_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TaskDetailStu.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Builds an absolute URL by prefixing the host to the server-relative image path; i is the
	 * record's position and picks the target view in downloadfile.
	 */
	protected void initImage(String id,String indexImgUrl, int i) {
		 String url = "http://www.school.example"+indexImgUrl;
		  String name = id+".jpg";
		  downloadfile(url,name,i);
	}

	/**
	 * Positions 0 to 4 map to iv1 to iv5; any other position loads nothing but still notifies the
	 * adapter. Each matching call appends the view to mViews, which already holds iv1 to iv3 from
	 * onCreateView.
	 */
	public void downloadfile(String url, String name,int i) {
	        switch(i){
	        case 0:
	        	// NO_CACHE skips Picasso's memory cache when reading, so each call fetches the
	        	// image again instead of reusing a cached bitmap.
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
	 * Unlike the other requests, this one is a POST and does nothing at all when the network is
	 * down, with no toast.
	 */
	private void getDataPhoto() {
		if(new XutilsTask().isNetworkAvailable(getActivity())){
		String url = "http://www.school.example/app/kjwx/findDefaultImg";
		RequestParams params = new RequestParams(url);
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				System.out.println("===========请求被取消的原因是："+cancelledException.getMessage());
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				System.out.println("=============请求失败的原因是："+throwable.toString());
			}
			@Override
			public void onFinished() {
			
			}
			 @Override
			public void onSuccess(String result) { 
				if (!TextUtils.isEmpty(result)) {
					try {
						System.out.println(result);
						JSONObject json = new JSONObject(result);
						JSONArray array = json.optJSONArray("data");
						list = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), DefaultImg.class);
						// Each parsed record's loop index becomes its banner slot, so the first
						// record goes to iv1, the second to iv2, and so on.
						if(list.size()>0){
							for (int i = 0; i < list.size(); i++) {
								System.out.println("dddddd");
								initImage(list.get(i).getId(),list.get(i).getIndexImgUrl(),i);
							}
						}
					 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		}
	}
 
	/**
	 * Requests the class timetable for the stored class and user ids, with the host taken from
	 * SPUserInfo and passed through XutilsTask.makeUrl.
	 */
	private void getDataCourse() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity())
					.getHost()+"/mobile/getCourseTableByClaId");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("claId", SPUserInfo.getInstance(
					getActivity()).getClassId());// 班级id
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(
					getActivity()).getUserId());
			System.out.println("参数:" + params.getQueryStringParams());
			cancelable = x.http().get(params,
					new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException arg0) {
							System.out.println("==========请求被取消的原因是 ："
									+ arg0.getMessage());
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							System.out.println("==========请求失败的原因是 ："
									+ arg0.toString());
							cancelable.cancel();
						}

						// xUtils calls onFinished after success, error or cancel, so the cancel
						// here also covers the early return in onSuccess.
						@Override
						public void onFinished() {
							cancelable.cancel();
						}

						@Override
						public void onSuccess(String arg0) {
							System.out.println("shuju===" + arg0);
							// An empty body or the literal "[]" means no timetable and shows a
							// toast. Any body containing the text "html" is dropped without
							// parsing.
							if (TextUtils.isEmpty(arg0) || "[]".equals(arg0)) {
								Toasts.showShort(getActivity(), "没有匹配的课表信息");
							} else {
								if (arg0.contains("html")) {
									return;
								}
							 		initCourse(arg0);
							 	
							}
							cancelable.cancel();
						}
					});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用");
		}
	}

	/**
	 * Reads only the first array element's courseMap, whose keys have the form "day/period".
	 * Calendar's DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and weekends are forced to 2. That
	 * way day = c - 1 maps Monday to 1 and Friday to 5, and Saturday and Sunday show Monday's
	 * periods. Example: on a Wednesday c=4, so the keys tried are "3/1" through "3/9".
	 */
	private void initCourse(String arg0) {
		try {
			JSONArray jsonArray = new JSONArray(arg0);
			JSONObject jsonObject2 = jsonArray.getJSONObject(0);
			JSONObject jsonObject3 = jsonObject2.getJSONObject("courseMap");
			int c = Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
			if(c == 1 || c ==7){
				c = 2;
			}
			System.out.println("试试"+c);
			// Tries periods 1 through 9 and keeps only those present, so the grid order follows
			// period number.
			for (int j = 1; j < 10; j++) {
				couclass = new Couclass();
				JSONObject jsonObject4 = null;
				String key = (c - 1) + "/" + j;
				try {
					// getJSONObject throws when the key is missing or not an object; the empty
					// catch leaves jsonObject4 null so that period is simply skipped.
					jsonObject4 = jsonObject3.getJSONObject(key);
				} catch (Exception e) {
				}
				if (jsonObject4 != null) {
					// A missing field here throws JSONException to the outer catch, ending the
					// loop. Courses added so far stay in the list, but the adapter is not notified
					// and the count is not set.
					couclass.setClaName(jsonObject4.getString("claName"));
					couclass.setCourseName(jsonObject4
							.getString("courseName"));
					couclass.setCoursenumber(j);
					couclass.setId(jsonObject4.getString("id"));
					couclass.setTeaName(jsonObject4.getString("teaName"));
					list_couList.add(couclass);
				}
			}
			System.out.println("书大小"+list_couList.size());
			adapter.notifyDataSetChanged();
			// Both branches show the list size, with 0 when nothing matched today.
			if (list_couList.size() > 0) {
				tv_course_num.setText(list_couList.size()+"");
			} else {
				tv_course_num.setText("0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the class's homework list from Constant.REAL_HOST using the stored class id and
	 * shows a few entries in task_today_stu.
	 */
	private void taskFirst() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = Constant.REAL_HOST+ "/homework/stuwork";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("classId", SPUserInfo.getInstance(
					getActivity()).getClassId());// 班级id
			System.out.println("参数:" + params.getQueryStringParams());
			taskCancelable = x.http().get(params,
					new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException arg0) {
							System.out.println("==========请求被取消的原因是 ："
									+ arg0.getMessage());
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							System.out.println("==========请求失败的原因是 ："
									+ arg0.toString());
							taskCancelable.cancel();
						}

						@Override
						public void onFinished() {
							taskCancelable.cancel();
						}

						@Override
						public void onSuccess(String arg0) {
							System.out.println("shuju===" + arg0);
							if (TextUtils.isEmpty(arg0) || "[]".equals(arg0)) {
								Toasts.showShort(getActivity(), "没有匹配的作业信息");
							} else {
								if (arg0.contains("html")) {
									return;
								}
							 		try {
							 			JSONArray json = new JSONArray(arg0);
										l_task = com.alibaba.fastjson.JSONArray.parseArray(json.toString(), TaskHistory.class);
										 li = new ArrayList<TaskHistory>();
										 // newest tasks first, at most four
										 for (int i = 0; i < 4 && i < l_task.size(); i++) {
											 li.add(l_task.get(l_task.size()-1-i));
										}
									 System.out.println("作业列表数据+"+li.size());
											 // A new adapter is built on every successful response
											 // and wraps the current li.
											 ListViewAdapterStu listViewAdapterStu = new ListViewAdapterStu(li, getActivity());
											 task_today_stu.setAdapter(listViewAdapterStu);
											 // The handler reads the li field when clicked, so it
											 // always indexes the list from the latest response.
											 // Row position matches li's order because the adapter
											 // wraps the same list.
											 task_today_stu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						 					@Override
						 					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
												 // Passes the selected task's fields to TaskDetailOne
												 // as string extras under fixed keys, which that
												 // screen must read with the same names.
												 Intent i = new Intent(getActivity(),TaskDetailOne.class);
	                                             i.putExtra("workMain", li.get(position).getWorkMain());
	                                             i.putExtra("className", li.get(position).getClassName());
	                                             i.putExtra("createDate", li.get(position).getCreateDate());
	                                             i.putExtra("qxDate", li.get(position).getQxDate());
	                                             i.putExtra("id", li.get(position).getId());
	                                             startActivity(i);
						 					}});
											 
										} catch (JSONException e) {
											e.printStackTrace();
										}
							}
							taskCancelable.cancel();
						}
					});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用");
		}
	}

	/**
	 * Fetches this student's homework records by user id and turns them into finished and
	 * unfinished counts plus a completion percentage.
	 */
	private void gettask() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url = Constant.REAL_HOST + "/homework/stuworkcom";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("stuId", SPUserInfo.getInstance(
					getActivity()).getUserId());// 学生id
			System.out.println("参数:" + params.getQueryStringParams());
			statsCancelable = x.http().get(params,
					new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException arg0) {
							System.out.println("==========请求被取消的原因是 ："
									+ arg0.getMessage());
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							System.out.println("==========请求失败的原因是 ："
									+ arg0.toString());
							statsCancelable.cancel();
						}

						@Override
						public void onFinished() {
							statsCancelable.cancel();
						}

						@Override
						public void onSuccess(String arg0) {
							System.out.println("作业详情===" + arg0);
							if (TextUtils.isEmpty(arg0) || "[]".equals(arg0)) {
								Toasts.showShort(getActivity(), "没有匹配的作业信息");
							} else {
								if (arg0.contains("html")) {
									return;
								}
							 		try {
										JSONArray json = new JSONArray(arg0);
										l_task_detail = com.alibaba.fastjson.JSONArray.parseArray(json.toString(), TaskStu.class);
										List<TaskStu> l1 = new ArrayList<TaskStu>();
										List<TaskStu> l2 = new ArrayList<TaskStu>();
										System.out.println("====================1");
										for (int i = 0; i < l_task_detail.size(); i++) {
											// Only the exact status string "1" counts as finished;
											// every other value goes to the unfinished list.
											if(l_task_detail.get(i).getStutus().equals("1")){
												System.out.println("====================2");
												l1.add(l_task_detail.get(i));
											}else{
												l2.add(l_task_detail.get(i));
											}
										}
										System.out.println("====================3");
										// The pattern always prints two decimal places.
										// finishedCount is a double, so the division is floating
										// point rather than integer. Example: 3 finished out of 4
										// gives 0.75 * 100 = 75, shown as "75.00%".
										DecimalFormat df = new DecimalFormat("######0.00");
										double finishedCount = l1.size();
										String as = df.format(finishedCount/l_task_detail.size()*100);
										task_finish_num.setText(as+"%");
										finish_num.setText(l1.size()+"次");
										unfinish_num.setText(l2.size()+"次");
										// This label gets the same fixed text on every successful
										// response; it does not depend on the counts.
										class_name.setText("优秀");
									} catch (JSONException e) {
										e.printStackTrace();
									}
							}
							statsCancelable.cancel();
						}
					});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用");
		}
	}

}
