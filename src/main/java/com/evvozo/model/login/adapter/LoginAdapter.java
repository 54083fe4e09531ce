/*
 * Adapter that shows each string of the given list as one text row, reusing recycled rows through
 * a holder stored in the view tag.
 */
package com.evvozo.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class LoginAdapter extends AdapterBase {

	private List<String> mList;
	private Context mContext;
	public LoginAdapter(Context pContext, List<String> pList) {
		super(pContext, pList);
		// Keeps a reference to the caller's list, not a copy.
		mList = pList;
		mContext = pContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activityrepair_type, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The row's text is the string at the same position in the list given to the constructor.
		viewHolder.tv.setText(mList.get(position));
		
		
		return convertView;
	}

	static class ViewHolder{
		TextView tv;
	}
}
