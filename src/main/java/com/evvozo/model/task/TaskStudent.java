/*
 * Fetches the homework list for the stored class id and shows it in the reverse of the server's
 * order. taskFirst sends a GET to /homework/stuwork. onSuccess parses the JSON array into
 * TaskHistory objects, copies them back to front into li and sets a new ListViewAdapterStu on the
 * list. Tapping a row opens TaskDetailOne with that row's workMain, className, createDate, qxDate
 * and id as extras, which TaskDetailOne reads back under the same keys. Empty results, parse
 * errors and a missing network each show their own toast.
 */
package com.evvozo.model.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evvozo.config.Constant;
import com.evvozo.model.frame.ListViewAdapterStu;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 查看作业列表
 */
public class TaskStudent extends Activity {
	private TopBar topbar;
	private String id,workMain,className,qxDate,createDate;
	private Callback.Cancelable cancelable;
	private static Boolean isNetworkAvailable;
    private ListViewScroll listview;
    /**
     * l_task holds the server's order; li holds the reversed copy, which both the adapter and the
     * click listener index into.
     */
    private List<TaskHistory> l_task,li;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("--------------");
		setContentView(R.layout.activity_task_student);
		l_task=new ArrayList<TaskHistory>();
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.getLl().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview=(ListViewScroll) findViewById(R.id.listview);
		// Runs after listview is bound, because the response handler sets its adapter and click
		// listener.
		taskFirst();
	}
	
	private void taskFirst() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);

		if (isNetworkAvailable) {
			String url = Constant.REAL_HOST + "/homework/stuwork";
			RequestParams params = new RequestParams(url);
			// Filters by the class id taken from stored user info.
			params.addQueryStringParameter("classId", SPUserInfo.getInstance(this).getClassId());
			System.out.println("参数:" + params.getQueryStringParams());
			cancelable = x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					System.out.println("==========请求被取消的原因是 ：" + cancelledException.getMessage());
				}

				@Override
				public void onError(Throwable throwable, boolean arg1) {
					System.out.println("==========请求失败的原因是 ：" + throwable.toString());
					cancelable.cancel();
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("shuju===" + result);
					if (!TextUtils.isEmpty(result) && !"[]".equals(result)) {
						// Bodies containing "html" return early, with no toast and without the
						// cancel call at the end.
						if (result.contains("html")) {
							return;
						}
							try {
								JSONArray json = new JSONArray(result);
								l_task = com.alibaba.fastjson.JSONArray.parseArray(json.toString(),
										TaskHistory.class);
								li=new ArrayList<TaskHistory>();//存放逆序集合
				        		// Item i takes index size-1-i, so [A,B,C] gives C at 0, B at 1 and
				        		// A at 2.
				        		for (int i=0;i<l_task.size();i++) {//把作业集合逆序
				        			li.add(l_task.get(l_task.size()-1-i));
								}
								System.out.println("作业列表数据+"+li.size());
								// A new adapter is built for each response instead of refreshing
								// an existing one.
								ListViewAdapterStu listViewAdapterStu=new ListViewAdapterStu(li, TaskStudent.this);
								listview.setAdapter(listViewAdapterStu);
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										// position indexes li, the same list the adapter shows, so
										// the tapped row's values are the ones sent.
										Intent i=new Intent(TaskStudent.this, TaskDetailOne.class);
										i.putExtra("workMain", li.get(position).getWorkMain());
										i.putExtra("className", li.get(position).getClassName());
										i.putExtra("createDate", li.get(position).getCreateDate());
										i.putExtra("qxDate", li.get(position).getQxDate());
										i.putExtra("id", li.get(position).getId());
										startActivity(i);
									}
								});

								
							} catch (JSONException e) {
								e.printStackTrace();
								Toasts.showShort(TaskStudent.this, "作业数据解析失败");
							}
							
					} else {
						Toasts.showShort(TaskStudent.this, "没有匹配的作业信息");
					}
					// Reached after both the parsed case and the empty case, but not after the
					// "html" early return.
					cancelable.cancel();
				}
			});

		} else {
			Toasts.showShort(TaskStudent.this, "当前网络不可用");
		}
	}
}
