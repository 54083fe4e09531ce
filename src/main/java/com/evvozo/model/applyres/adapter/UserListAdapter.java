/*
 * Shows each department user as one text row. The row's TextView is cached in a holder attached as
 * the view tag, so recycled rows skip findViewById.
 */
package com.evvozo.model.applyres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ApplyGetUserInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 领用部门人员列表：每行一个人员姓名
 */
public class UserListAdapter extends AdapterBase {
	private Context context;
	/**
	 * Kept alongside the reference handed to the base class. getView indexes this field, so each
	 * position passed in must be below its size.
	 */
	private List<ApplyGetUserInfo> userList;

	public UserListAdapter(Context pContext, List<ApplyGetUserInfo> pList) {
		super(pContext, pList);
		this.context = pContext;
		this.userList = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so layout parameters on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_parent, null);
			holder.userName = (TextView) convertView.findViewById(R.id.parent_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the org user name is shown, and no other field of the entry is used here.
		holder.userName.setText(userList.get(position).getOrgUserName());
		return convertView;
	}

	static class ViewHolder {
		TextView userName;
	}
}
