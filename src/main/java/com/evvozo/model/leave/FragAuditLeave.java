/*
 * Lists the leave requests awaiting the current user's audit. setDada is the one loader. Online,
 * it GETs /mobileLeave/mGetLeaveTaskList for the user id, parses the JSON array into Leave
 * objects, shows them and rewrites the local Leave table with copies. Offline, it shows whatever
 * that table holds. It runs from onActivityCreated, on every onResume, and after LeaveAudit
 * returns RESULT_OK. Tapping a row opens LeaveAudit with that leave, and the audit-all button
 * hands the whole displayed list to FragAuditLeaveAll.
 */
package com.evvozo.model.leave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.Leave;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 请假审核
 */
public class FragAuditLeave extends Fragment {

	private Context context;
	/**
	 * Static, so it is shared by every instance of this fragment; it is reassigned before each
	 * load and each row click, so it only holds the latest check.
	 */
	private static Boolean isNetworkAvailable;
	private Myadapter myadapter;
	private ListView mlistleave;
	private Button audit_all;
	/**
	 * Value 0, used both to start LeaveAudit and to recognise its result in onActivityResult.
	 */
	private int requestCode1 = 0;
	private List<Leave> leaves;
	/**
	 * Last list parsed from the server; starts empty and is replaced on each successful response.
	 */
	private  List<Leave> leave = new ArrayList<>();
    private View view;
    private int clickedId;
    /**
     * Handle of the most recent GET; it is reassigned on each online setDada call, and the
     * callbacks read this field when they run.
     */
    private Callback.Cancelable cancelable;

    /**
	 * 创建并返回页面布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leaveapply, container, false);
        initView();
		return view;
	}

    /**
     * Activity创建完成后调用，并调用initData()进行绑定数据
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

	@Override
	public void onResume() {
		// Reloads every time the fragment resumes, which also refreshes the list after
		// FragAuditLeaveAll, since that activity is started without a request code.
		setDada();	// 设置列表数据
		super.onResume();
	}

	/**
	 * 绑定数据
	 */
	private void initData() {
		setDada();	// 设置列表数据
        setOnclick();// 设置点击事件
    }

	/**
	 * 设置ListView和全部审核按钮的点击事件
	 */
	private void setOnclick() {
		mlistleave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					clickedId = view.getId();
					Intent intent = new Intent(getActivity(),LeaveAudit.class);
					// The leave comes from the list the adapter shows. Connectivity is checked again
					// at click time and picks the key, as LeaveAudit reads it: "LEAVE" online,
					// "LEAVES" offline.
					List<Leave> shown = ((Myadapter) mlistleave.getAdapter()).data;
					isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
					if(isNetworkAvailable){
						Bundle bundle = new  Bundle(); 
						bundle.putSerializable("LEAVE", (Serializable) shown.get(position));
						intent.putExtras(bundle);
					}else{
						Bundle bundle = new  Bundle(); 
						bundle.putSerializable("LEAVES", (Serializable) shown.get(position));
						intent.putExtras(bundle);
					}
					startActivityForResult(intent, requestCode1);
				}
							});
		audit_all.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getActivity(),FragAuditLeaveAll.class);
				// With no adapter set yet, for example before any load has finished, the ListView
				// count is 0 and only the toast shows.
				if(mlistleave.getCount()>0){
						// Passes the list instance the adapter is showing, which is serialized
						// into the Intent, so it is the server list or the database list depending
						// on the last load.
						intent.putExtra("LEAVELIST", (Serializable) ((Myadapter) mlistleave.getAdapter()).data);
						startActivity(intent);
				}else{
					Toasts.showShort(getActivity(), "没有假条了！");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from LeaveAudit reloads; a cancelled audit leaves the shown list
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestCode1) {
				setDada();	// 设置列表数据信息
			}
		}
	}
	
	/**
	 * 设置列表数据（请求数据）
	 */
	private void setDada() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			// 从服务器获取所有的请假信息
			String string1 = "/mobileLeave/mGetLeaveTaskList";	// 接口名
			String host = SPUserInfo.getInstance(getActivity()).getHost();
			String http = host + string1;
            String URL = XutilsTask.makeUrl(getActivity(),http);
			RequestParams re = new RequestParams(URL);
			re.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			System.out.println("参数======="+re.getQueryStringParams());
            // 执行异步请求
            cancelable = x.http().get(re, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("===========请假审核请求被取消的原因是："+cex.toString());
					cancelable.cancel();
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					System.out.println("=============请假审核请求失败的原因是："+throwable.toString());
					cancelable.cancel();
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("数据====="+result);
					if(!TextUtils.isEmpty(result)){
						// An HTML page in place of JSON is taken as a lost session: a toast shows,
						// Login is opened and the hosting activity is finished.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(getActivity(),Login.class);
							startActivity(intent);
							getActivity().finish();
						} else {
							leave = JSONArray.parseArray(result,Leave.class);
							// The adapter is set before the size check, so an empty response
							// clears rows shown earlier.
							mlistleave.setAdapter(new Myadapter(leave));
							if (leave.size() == 0) {
								Toasts.showShort(getActivity(), "没有匹配的数据！");
								// Only the online branch changes this button's visibility; the
								// offline branch leaves it as the last online load set it.
								audit_all.setVisibility(View.GONE);
							} else {
								audit_all.setVisibility(View.VISIBLE);
								//保存数据
                                try {
                                    // The table is emptied before the inserts, so it mirrors the
                                    // latest non-empty server list; an empty response leaves it as
                                    // it was. Only seven fields are copied into each stored Leave,
                                    // so other fields are absent offline. A DbException stops the
                                    // loop partway, leaving only the rows saved so far.
                                    DbUtil dbUtil = new DbUtil();
                                    dbUtil.deleteAll(Leave.class);
                                    int cout = leave.size();
                                    for (int i = 0; i < cout; i++) {
                                        Leave  leave1 = new Leave();
                                        leave1.setUserName(leave.get(i).getUserName());
                                        leave1.setReason(leave.get(i).getReason());
                                        leave1.setApplyTime(leave.get(i).getApplyTime());
                                        leave1.setId(leave.get(i).getId());
                                        leave1.setAttachment(leave.get(i).getAttachment());
                                        leave1.setAttUniqueFileName(leave.get(i).getAttUniqueFileName());
                                        leave1.setFileName(leave.get(i).getFileName());
                                        dbUtil.saveOrUpdate(leave1);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
						}
					}
				}
			});
		}else{//取出数据
			// When the table is empty the toast shows but the adapter is not replaced, so any rows
			// already displayed stay on screen.
			leaves = new ArrayList<>();
			try {
				DbUtil dbUtil= new DbUtil();
				leaves = dbUtil.findAll(Leave.class);
				System.out.println("============= leave.size()："+ leaves.size());
				if (leaves.isEmpty()) {
					Toasts.showShort(getActivity(), "没有要审批的假条！");
				} else {
					mlistleave.setAdapter(new Myadapter(leaves));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
        mlistleave = (ListView) view.findViewById(R.id.mlistleave);
		audit_all = (Button) view.findViewById(R.id.audit_all);
	}


	/**
	 *   BaseAdapter实现
	 *
	 */
	class Myadapter extends BaseAdapter{

		List<Leave> data;
		
		public Myadapter(List<Leave> data) {
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on position, not on this id.
			return 0;
		}
		
		/**
		 * Recycled rows keep their ViewHolder in the view tag, so the three findViewById lookups
		 * run only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.leaveapply_item, null);
				viewHolder = new ViewHolder();
				viewHolder.leaveperson = (TextView) convertView.findViewById(R.id.leaveperson);
				viewHolder.leavereason = (TextView) convertView.findViewById(R.id.leavereason);
				viewHolder.leavetime = (TextView) convertView.findViewById(R.id.leavetime);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Leave text = data.get(position);
			viewHolder.leaveperson.setText("申  请  人 : " + text.getUserName());
			viewHolder.leavetime.setText("申请时间 : " + text.getApplyTime());
			viewHolder.leavereason.setText("请假原因 : " + text.getReason());
			return convertView;
		}
	}
	
	static class ViewHolder{
		TextView leaveperson;
		TextView leavereason;
		TextView leavetime;
	}
}
