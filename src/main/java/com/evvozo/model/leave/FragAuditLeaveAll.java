/*
 * Shows the leave requests handed over in the intent, lets the user tick rows one by one or with
 * select-all, invert and clear buttons, and sends the ticked ones to the server with an approve or
 * reject decision and a typed opinion. Selection is kept in two places that must stay in step: the
 * adapter's static isSelected map keyed by row position, and the activity's static map from
 * position to Leave, with checkNum counting ticks. Pressing agree or disagree stores that button's
 * label as the decision and opens an opinion dialog. Its confirm button calls getSubmit, which
 * joins the ids from map and posts them.
 */
package com.evvozo.model.leave;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.Leave;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragAuditLeaveAll extends ActivityFrame {

	private Button selectAll, selectInverse, selectNothing,agree,disagree;//全选、反选、全不选、同意、不同意
	private ListView listView;
	private List<Leave> leaves;
	private static LeaveAdapter adapter;
	private static DbUtil dbUtil;
	/**
	 * Keys are row positions boxed as Integer, so putting and removing by an int position hits the
	 * same entry; getSubmit reads only the values.
	 */
	private static Map<Object, Leave> map;
	private Cancelable cancelable;
	private static Boolean isNetworkAvailable;
	private AlertDialog dialogAudit;
	private int checkNum;// 记录选中的条目数量
	private String suggestion,isPerson;
	/**
	 * tongyi1 holds the label of the button that opened the dialog and is sent as leaveState;
	 * leaveIds is rebuilt on every submit.
	 */
	private String tongyi1,leaveIds;
	private EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because findViewById only finds views in the
		// content already set.
		initTopBar(R.layout.activity_frag_audit_leave_all, FragAuditLeaveAll.this);
		// initView must come first: initData uses map and listView, which initView creates.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// The list is rebuilt every time the screen becomes visible, so the first start builds it
		// twice, and each build resets all checkboxes to unselected.
		initData();
		super.onResume();
	}

	private void initView() {
		dbUtil = new DbUtil();
		map = new HashMap<Object, Leave>();
		selectAll = (Button) findViewById(R.id.audit_selectall);
		selectInverse = (Button) findViewById(R.id.audit_select_inverse);
		selectNothing = (Button) findViewById(R.id.audit_select_nothing);
		listView = (ListView) findViewById(R.id.audit_listview);
		agree = (Button) findViewById(R.id.audit_agree);
		disagree = (Button) findViewById(R.id.audit_disagree);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the ViewHolder that getView sets on every row it inflates.
				LeaveAdapter.ViewHolder holder = (LeaveAdapter.ViewHolder) view.getTag();
				holder.checkBox.toggle();// 复选框选择或未选中
				// The toggle runs before this line, so isChecked already gives the new state;
				// storing it in isSelected keeps recycled rows drawn correctly.
				LeaveAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
				if (holder.checkBox.isChecked() == true) {
					map.put(position, leaves.get(position));
					checkNum++;
				} else {
					map.remove(position);// 若为未选中状态则除去
					checkNum--;
				}
			}
		});
		/**
		 * 不同意
		 */
		disagree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visible button text is the decision value sent to the server, so changing
				// the label changes what is submitted.
				tongyi1 = disagree.getText().toString();
				showLogoutDialog();
			}
		});
		agree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tongyi1 = agree.getText().toString();
				showLogoutDialog();

			}
		});
		selectAll.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rows that are already ticked are put again, and checkNum is set rather than
				// incremented, so pressing select-all twice does not overcount.
				for (int i = 0; i < leaves.size(); i++) {
					LeaveAdapter.getIsSelected().put(i, true);
					map.put(i, leaves.get(i));
				}
				checkNum = leaves.size();
				adapter.notifyDataSetChanged();// 通知适配器数据改变
			}
		});

		selectInverse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < leaves.size(); i++) {
					// Every position from 0 to size-1 has an entry from initDate, so the unboxing
					// here finds a value. With three rows and only row 1 ticked, the loop ticks
					// rows 0 and 2, and checkNum goes 1 - 1 + 2 = 2.
					if (LeaveAdapter.getIsSelected().get(i)) {
						LeaveAdapter.getIsSelected().put(i, false);
						map.remove(i);
						checkNum--;
					} else {
						LeaveAdapter.getIsSelected().put(i, true);
						map.put(i, leaves.get(i));
						checkNum++;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		selectNothing.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < leaves.size(); i++) {
					LeaveAdapter.getIsSelected().put(i, false);
				}
				// Clearing map directly means submitting right after this sends an empty id list,
				// even before the rows are redrawn.
				map.clear();
				checkNum = 0;
				adapter.notifyDataSetChanged();
			}
		});
	}
	public void showLogoutDialog() {
		// The window content is replaced after show(), and the views below are looked up from that
		// replaced layout, so they are the ones actually on screen.
		dialogAudit = new AlertDialog.Builder(this).create();
		View views = LayoutInflater.from(this).inflate(R.layout.dialog_item, null);
		dialogAudit.setView(views);
		// Back and outside taps do not close the dialog; only the cancel button does, or finish()
		// after a successful submit.
		dialogAudit.setCancelable(false);
		dialogAudit.show();
		dialogAudit.getWindow().setContentView(R.layout.dialog_item);
		
		TextView view = (TextView) dialogAudit.findViewById(R.id.opinion_text);
		final EditText opinion_edit = (EditText) dialogAudit.findViewById(R.id.opinion_edit);
		Button btnYes = (Button) dialogAudit.findViewById(R.id.dialog_confirm);
		Button btnNo = (Button) dialogAudit.findViewById(R.id.dialog_cancel);
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The opinion is trimmed and kept in a field, because getSubmit reads it from
				// there instead of taking an argument.
				suggestion = opinion_edit.getText().toString().trim();
				getSubmit();
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAudit.dismiss();
			}

		});


	}
	public void getSubmit() {
		String url1 = Constant.REAL_HOST + "/mobileLeave/mUpdateLeaveSuggestion";
		RequestParams params = new RequestParams(XutilsTask.makeUrl(this, url1));
		List<Leave> leave = new ArrayList<Leave>();
		// Ids follow the HashMap's key iteration order, not the order of the rows.
		for (Object obj : map.keySet())
			leave.add(map.get(obj));
		System.out.println("======checkNum======= ："+checkNum);
		leaveIds = "";
		// Commas go between ids only: ids 7, 9 and 12 give "7,9,12", one id gives no comma, and no
		// selection gives an empty string.
		for (int i = 0;i<leave.size();i++){
			leaveIds += leave.get(i).getId();
			if (i != leave.size()-1){
				leaveIds += ",";
			}
		}
		params.addQueryStringParameter("leaveId", leaveIds);
		Log.e("TAG",leaveIds);
		params.addQueryStringParameter("userId", SPUserInfo.getInstance(FragAuditLeaveAll.this).getUserId());
		Log.e("TAG", SPUserInfo.getInstance(FragAuditLeaveAll.this).getUserId());
		try {
			// Only the decision text is URL-encoded before it is added; the other values are added
			// as they are.
			params.addQueryStringParameter("leaveState", URLEncoder.encode(tongyi1,"UTF-8"));
			Log.e("TAG",tongyi1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("suggestion", suggestion);
		Log.e("TAG", leave.toString());
		Log.e("TAG",suggestion);
		params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(FragAuditLeaveAll.this).getSchoolId());
		Log.e("TAG", SPUserInfo.getInstance(FragAuditLeaveAll.this).getSchoolId());
		// The handle returned by post is stored so that each callback can call cancel on it.
		cancelable = x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				Log.e("TAG", "领导批示被取消的原因" + arg0.getMessage());
				cancelable.cancel();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("TAG", "领导批示错误的原因" + arg0.toString());
				cancelable.cancel();
			}

			@Override
			public void onFinished() {
				cancelable.cancel();
			}

			@Override
			public void onSuccess(String arg0) {
				Log.e("TAG", "按确定返回的数据为" + arg0);
				try {
					org.json.JSONObject object = new org.json.JSONObject(arg0);
					// Only an exact match of the msg text counts as success; any other reply
					// leaves the screen open and sets no result.
					if (object.getString("msg").equals("审核成功。")) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
					// A reply without a data key throws JSONException, which is caught and
					// printed, so nothing after it in the try runs.
					String string1 = object.getString("data");
					Leave leave = com.alibaba.fastjson.JSONObject.parseObject(string1,
							Leave.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("=============返回参数result："+arg0);
			}
		});
	}
	
	private void initData() {
		// The audit page hands over the leaves it lists.
		leaves = (List<Leave>) getIntent().getSerializableExtra("LEAVELIST");
		// The old selection is cleared here because the new adapter resets every checkbox to
		// unselected.
		map.clear();
		checkNum = 0;
		System.out.println("============= leave.size()："+leaves.size());
		// The constructor replaces the adapter's static list and marks positions 0 to size-1
		// unselected. Entries past that range, left from a longer earlier list, stay in
		// isSelected.
		adapter = new LeaveAdapter(leaves, getApplication());
		listView.setAdapter(adapter);
	}

	/**
	 * The row list and the selection map are static, so every instance and the activity's handlers
	 * share one copy.
	 */
	private static class LeaveAdapter extends BaseAdapter {

		private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
		private Context context;
		private static List<Leave> list;
		public LeaveAdapter(List<Leave> list, Context context) {
			this.context = context;
			LeaveAdapter.list = list;
			initDate();
		}

		/**
		 * Only positions inside the current list are written, each set to false.
		 */
		private static void initDate() {// 全部先设为未选
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, matching the position keys used in map and
			// isSelected.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row view is inflated only when there is none to reuse; a reused view brings
			// its ViewHolder in its tag, which saves the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.leaveall_item, null);
				viewHolder.leavepersons = (TextView) convertView.findViewById(R.id.leaveperson_all);
				viewHolder.leavereasons = (TextView) convertView.findViewById(R.id.leavereason_all);
				viewHolder.leavetimes = (TextView) convertView.findViewById(R.id.leavetime_all);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.audit_checkbox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Leave text = list.get(position);
			viewHolder.leavepersons.setText("申  请  人 : " + text.getUserName());
			viewHolder.leavereasons.setText("请假原因 : " + text.getReason());
			viewHolder.leavetimes.setText("申请时间 : "+ text.getApplyTime());
			// 根据isSelected来设置checkBox的选中状况
			viewHolder.checkBox.setChecked(getIsSelected().get(position));

			if (viewHolder.checkBox.isChecked() == true) {
				// Drawing a row also syncs map with isSelected; the bulk select buttons update map
				// themselves.
				map.put(position, list.get(position));
			} else {
				map.remove(position);
			}
			return convertView;
		}
		static class ViewHolder {
			TextView leavepersons, leavereasons, leavetimes;
			CheckBox checkBox;
		}
		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		/**
		 * This replaces the map shared by all instances and by the activity's handlers, not just
		 * this adapter's.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			LeaveAdapter.isSelected = isSelected;
		}
	}
}
