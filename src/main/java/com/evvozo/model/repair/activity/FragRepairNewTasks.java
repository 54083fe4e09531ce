/*
 * Shows a paged list of repair tasks from the server's /repairs/MyTaskData endpoint and loads one
 * more page each time the user pulls up at the end of the list. onCreateView builds the list,
 * attaches an adapter over mList and requests the first page, and onLoadMore requests each page
 * after that. The fields mPage, pageNumber, pageSize and total carry paging state from one request
 * to the next. Each response callback appends its rows to mList and then either notifies the
 * adapter or switches loading off.
 */
package com.evvozo.model.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.Repair;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.login.Login;
import com.evvozo.model.repair.adapter.AdapterRepairPersonal;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.xlistview.XListView;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FragRepairNewTasks extends Fragment implements XListView.IXListViewListener{

	private XListView lvTaskInfo;
	private AdapterRepairPersonal adapter;
	private List<RepairTask> mList;
	/**
	 * Next page to request; getNewTasks sends it and then increments it, so inside the callback it
	 * is one past the page just answered.
	 */
	private int mPage = 1;
	/**
	 * Page count reported by the server; it stays -1 until the first response is parsed.
	 */
	private int pageNumber = -1;
	private int pageSize;
	private int total;
	private View view;
	private boolean isNewTask = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_repair_newesttasks, container, false);
		initView();
		initVariable();
		getNewTasks();
		return view;
	}

	private void initVariable() {
		mList = new ArrayList<RepairTask>();
		adapter = new AdapterRepairPersonal(getActivity(), mList, isNewTask);
		lvTaskInfo.setAdapter(adapter);
	}

	private void initView() {
		lvTaskInfo = (XListView) view.findViewById(R.id.lv_taskInfo);
		lvTaskInfo.setXListViewListener(this);
		// Pull-down refresh is disabled and onRefresh below has an empty body, so only pull-up
		// loading fetches data.
		lvTaskInfo.setPullRefreshEnable(false);
		lvTaskInfo.setPullLoadEnable(true);
	}
	
	private void stopLoad(){
		lvTaskInfo.stopLoadMore();
		lvTaskInfo.stopRefresh();
	}
	
	private void getNewTasks() {

		String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/repairs/MyTaskData");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("type", "0");
		params.addQueryStringParameter("logNo", "");
		params.addQueryStringParameter("phone", "");
		params.addQueryStringParameter("page", mPage++ + "");
		// After the first call mPage is 2, so from the second request on, the total and page size
		// from the previous response are sent back.
		if (mPage > 2) {
			params.addQueryStringParameter("total", total + "");
			params.addQueryStringParameter("pageSize", pageSize + "");
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// An HTML page instead of JSON is treated as a lost session, and the user is sent
				// to the login screen.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(getActivity(), Login.class);
					startActivity(_intent);
				} else {
					stopLoad();
					try {
						Repair repaire = JSON.parseObject(result, Repair.class);
						pageNumber = Integer.parseInt(repaire.getPageNumber());
						pageSize = Integer.parseInt(repaire.getPageSize());
						total = Integer.parseInt(repaire.getTotal());
						if (repaire.getRows() != null) {
							mList.addAll(repaire.getRows());
						}

						// mPage equal to 2 means page 1 was the one requested, so an empty first
						// page swaps in a fresh empty list and adapter and turns off loading.
						if ((repaire.getRows() == null || repaire.getRows().size() == 0) && mPage == 2) {
							mList = new ArrayList<RepairTask>();
							adapter = new AdapterRepairPersonal(getActivity(), mList, isNewTask);
							lvTaskInfo.setAdapter(adapter);
							lvTaskInfo.setPullLoadEnable(false);
							lvTaskInfo.setPullRefreshEnable(false);
							Toasts.showShort(getActivity(), "暂无数据！");
						} else {
							// With pageNumber 3, requesting page 3 leaves mPage at 4, which equals
							// pageNumber + 1 and disables further pull-up loading.
							if (mPage == (pageNumber + 1)){
								lvTaskInfo.setPullLoadEnable(false);
								Toasts.showShort(getActivity(), "数据全部加载完成！");
							}
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		getNewTasks();
	}

}
