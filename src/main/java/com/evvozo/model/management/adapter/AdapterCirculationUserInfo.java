/*
 * Binds a list of user entries to rows that each show only the user's name, inflating a row layout
 * once and then reusing recycled views through a holder kept in the view's tag.
 */
package com.evvozo.model.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.UserInfoEntity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterCirculationUserInfo extends AdapterBase{

 
	private List<UserInfoEntity> userList;
	
private	Context context;
 
	public AdapterCirculationUserInfo(Context pContext,
			List<UserInfoEntity> pList) {
		super(pContext, pList);
		userList = pList;
		context=pContext;
	}
	/**
	 * Holds the name TextView so findViewById runs only when a row is first inflated, not on every
	 * bind.
	 */
	static class ViewHolder{
		TextView username ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _vh;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_parent, null);
			_vh = new ViewHolder();
			_vh.username = (TextView) convertView.findViewById(R.id.parent_textview);
			convertView.setTag(_vh);
		} else {
			_vh =  (ViewHolder) convertView.getTag();
		}
		_vh.username.setText(userList.get(position).getUserName());
		return convertView;
	}

 

 

}
