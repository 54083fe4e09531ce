/*
 * Fetches the signed-in student's homework records and splits them into two lists shown as
 * switchable tabs. taskFirst sends a GET to /homework/stuworkcom with the stored user id as stuId.
 * On success the JSON array is parsed into TaskStu objects; those with status "1" go into l1 and
 * the rest into l2, and both adapters are notified. The two header texts act as tabs: each whitens
 * its own background, greys the other and shows only its own list. Empty or "[]" bodies and parse
 * errors show a no-match toast, and no network shows an unavailable toast.
 */
package com.evvozo.model.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvozo.config.Constant;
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
 * 按完成状态分两栏查看学生作业
 */
public class TaskDetailStu extends Activity {
  
    private TopBar topbar;
    private ListViewScroll listview1,listview2;
    private List<TaskStu> l_task,l1,l2;
    private TextView homework_text1,homework_text2;
    private ListViewAdapterTaskStu adapterTaskl1,adapterTaskl2;
    private Callback.Cancelable cancelable;
    /**
     * Static, so the latest check is shared by every instance of this screen; it is set just
     * before the if unboxes it.
     */
    private static Boolean isNetworkAvailable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("--------------");
		setContentView(R.layout.homework);
		// Starts the request before the lists and adapters below are created; onSuccess appends to
		// l1 and l2 and notifies both adapters, so those fields must be assigned before a response
		// is handled.
		taskFirst();
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.getLl().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homework_text1=(TextView) findViewById(R.id.homework_text1);
		homework_text2=(TextView) findViewById(R.id.homework_text2);
		l_task=new ArrayList<TaskStu>();
		listview1=(ListViewScroll) findViewById(R.id.l1);
		listview2=(ListViewScroll) findViewById(R.id.l2);
		l1=new ArrayList<TaskStu>();
		l2=new ArrayList<TaskStu>();
		// Each adapter holds a list that the callback appends to in place, so notifyDataSetChanged
		// refreshes it without setting a new adapter.
		adapterTaskl1=new ListViewAdapterTaskStu(l1, this);
		adapterTaskl2=new ListViewAdapterTaskStu(l2, this);
		listview1.setAdapter(adapterTaskl1);
		listview2.setAdapter(adapterTaskl2);
		// Tab one shows listview1 and hides listview2, and tab two below mirrors it; until a tab
		// is tapped, visibility and colors come from the layout.
		homework_text1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				homework_text1.setBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
				homework_text2.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
				listview1.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.GONE);
			}
		});
		
		homework_text2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				homework_text2.setBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
				homework_text1.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
				listview2.setVisibility(View.VISIBLE);
				listview1.setVisibility(View.GONE);
			}
		});
	}

	
	private void taskFirst() {
		System.out.println("===================");
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);

		if (isNetworkAvailable) {
			String url = Constant.REAL_HOST + "/homework/stuworkcom";
			RequestParams params = new RequestParams(url);
			// The stored user id is sent as the stuId query parameter.
			params.addQueryStringParameter("stuId", SPUserInfo.getInstance(this).getUserId());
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
						// A body containing "html" is skipped with no toast and no list change,
						// and it also skips the cancel call below.
						if (!result.contains("html")) {
							try {
								// The org.json parse checks the body and throws JSONException on
								// bad input; fastjson then maps the same text onto TaskStu
								// objects.
								JSONArray json = new JSONArray(result);
								l_task = com.alibaba.fastjson.JSONArray.parseArray(json.toString(),
										TaskStu.class);
								// 状态为1的放入第一栏，其余放入第二栏
								for (int i = 0; i < l_task.size(); i++) {
									// Only the exact string "1" goes to the first tab, and the
									// status must be non-null here; statuses "1", "0", "2" give
									// one record in l1 and two in l2.
									if (l_task.get(i).getStutus().equals("1")) {
										l1.add(l_task.get(i));
									}else{
										l2.add(l_task.get(i));
									}
									
								}
								

								adapterTaskl1.notifyDataSetChanged();
								adapterTaskl2.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								Toasts.showShort(TaskDetailStu.this, "没有匹配的作业信息");
							}
							cancelable.cancel();
						}
					} else {
						Toasts.showShort(TaskDetailStu.this, "没有匹配的作业信息");
					}
				}
			});

		} else {
			Toasts.showShort(TaskDetailStu.this, "当前网络不可用");
		}
	}

}
