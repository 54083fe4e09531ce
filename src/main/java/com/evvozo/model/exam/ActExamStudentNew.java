/*
 * Shows the exam list for the current student, or for a parent's child, in a grid, and opens the
 * detail screen for a tapped exam. onCreateView starts a progress dialog. initData then either
 * fetches the list from the server or, when offline, rebuilds it from ExamInfo rows cached with
 * flag 1. A successful fetch goes through saveEditor_1, which replaces the cache, fills the grid
 * and sends message 1, the signal the handler uses to close the dialog.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ExamInfo;
import com.evvozo.model.exam.adapter.ExamNameAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * 学生考试列表展示界面
 */
public class ActExamStudentNew extends FragementFrame {
	private View view;
	private GridView gv;

	private CustomPD mCustomPD;
	List<ExamInfo> examInfoList = new ArrayList<ExamInfo>();

	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_stu_exam_list, null);
		mCustomPD = new CustomPD(getActivity());
		mCustomPD.startProgressDialog();
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {
				switch (arg0.what) {
				case 1:
					mCustomPD.stopProgressDialog();
					break;
				}
				return false;
			}
		});

		initView();
		initData();

		return view;
	}

	private void initView() {
		gv = (GridView) view.findViewById(R.id.gv_exam_list);

		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped exam is passed whole as a serializable extra under "examInfo".
				// Entries built from the offline cache carry only id and name.
				bundle.putSerializable("examInfo", examInfoList.get(position));
				Intent intent = new Intent(getActivity(), ActStuExamDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void initData() {
		String url = XutilsTask.makeUrl(getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/examInfoListByUserId");
		RequestParams params = new RequestParams(url);
		// 家长
		if ("C".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getChildId());
		}
		// 学生
		else {
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// An HTML page returned instead of JSON is treated as a lost session: a toast is
				// shown, the login screen is opened and the dialog is closed.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
					handler.sendEmptyMessage(1);
					return;
				}
				// An empty body or "[]" means there are no exams, so the grid keeps its current
				// adapter and only the dialog is closed.
				if (!TextUtils.isEmpty(result) && !result.equals("[]")) {

					saveEditor_1(result);
				} else {
					Toasts.showShort(getActivity(), "没有考试信息");
					handler.sendEmptyMessage(1);
				}
			}

		});
		if(xutilsTask.isNetworkAvailable(getActivity())){
			xutilsTask.XUtilsGetTask(getActivity(), params);
		}else {
			mCustomPD.stopProgressDialog();
			// Offline on first open there is no cache to show, so only a toast is given.
			if(SPUserInfo.getInstance(getActivity()).isFirstOpen()){
				Toasts.showShort(getActivity(), "当前网络不可用");
			}else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Only id and examname are read back, which are the only fields saveEditor_1
					// stores. Rows are appended to examInfoList.
					List<DbModel> list = dbUtil.findByCondititon("SELECT * FROM ExamInfo WHERE flag =1");
					for(int i = 0;i<list.size();i++){
						ExamInfo examInfo = new  ExamInfo();
						examInfo.setId(list.get(i).getString("id"));
						examInfo.setExamname(list.get(i).getString("examname"));
						examInfoList.add(examInfo);
					}
					ExamNameAdapter adapterExamName = new ExamNameAdapter(getActivity(), examInfoList);
					gv.setAdapter(adapterExamName);
					handler.sendEmptyMessage(1);
				} catch (DbException e) {
					// The dialog was already closed above, so on a database error only the toast
					// appears.
					Toasts.showShort(getActivity(), "无匹配数据");
					e.printStackTrace();
				}
				return;
			}
		}

	}

	private void saveEditor_1(String result) {
		// The parsed list replaces examInfoList, so the click listener reads the same objects the
		// grid shows.
		examInfoList = JSON.parseArray(result, ExamInfo.class);
		try {
			DbUtil dbUtil = new DbUtil();
			// Deleting every flag 1 row first makes the cache mirror the latest response instead
			// of piling up old exams.
			dbUtil.deleteByCondition(ExamInfo.class, WhereBuilder.b("flag", "=", 1));
			for (int i = 0; i < examInfoList.size(); i++) {
				ExamInfo examInfo = new  ExamInfo();
				examInfo.setFlag(1);
				examInfo.setId(examInfoList.get(i).getId());
				examInfo.setExamname(examInfoList.get(i).getExamname());
				dbUtil.saveOrUpdate(examInfo);
			}
			
			SharePreferenceUtil sp = new SharePreferenceUtil(getActivity());
			sp.getEditor().putBoolean("exam",true);
			ExamNameAdapter adapterExamName = new ExamNameAdapter(getActivity(), examInfoList);
			gv.setAdapter(adapterExamName);
			handler.sendEmptyMessage(1);
		} catch (DbException e) {
			System.out.println("==============数据保存本地出错");
			e.printStackTrace();
			ExamNameAdapter adapterExamName = new ExamNameAdapter(getActivity(), examInfoList);
			gv.setAdapter(adapterExamName);
			handler.sendEmptyMessage(1);
		}
	}

}
