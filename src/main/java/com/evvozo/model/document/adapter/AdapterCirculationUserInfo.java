/*
 * Binds a list of UserInfoEntity objects to list rows, showing each user's name in the single text
 * view of the layout_parent row. Count and item lookup are left to AdapterBase, and this class
 * keeps its own reference to the same list so it can read names by position.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.UserInfoEntity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 传阅用户列表
 */
public class AdapterCirculationUserInfo extends AdapterBase {
	private Context context;
	/**
	 * Holds the row's name view on the row's tag, so a recycled row skips the findViewById lookup.
	 */
	static class ViewHolder{
		TextView username;

	}

	private List<UserInfoEntity> userList;
	public AdapterCirculationUserInfo(Context pContext, List<UserInfoEntity> pList) {
		super(pContext, pList);
		this.userList = pList;
		this.context = pContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_parent, null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView.findViewById(R.id.parent_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes userList directly, so it has to stay within the list that the base
		// adapter counts.
		holder.username.setText(userList.get(position).getUserName());
		return convertView;
	}

}
