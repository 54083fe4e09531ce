/*
 * Binds each string of the given list to a row of two labels, splitting it at the colon into a
 * name part and a value part and reusing row views through a ViewHolder tag.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterTeaCommentStu extends AdapterBase{

	private Context context;
	private List<String> list;
	
	public AdapterTeaCommentStu(Context pContext, List pList) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tea_comment_detial,null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.tv_item_tea_commtemt_name);
			vh.value = (TextView) convertView.findViewById(R.id.tv_item_tea_commtemt_dengji);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// split drops trailing empty parts, so "Attitude:Good" gives "Attitude:" and "Good", while
		// "Attitude" or "Attitude:" give one part and the placeholder; with more colons, as in
		// "a:b:c", only "b" is shown.
		String str[] = list.get(position).split(":");
		vh.name.setText(str[0]+":");
		
		if(str.length==1){
			vh.value.setText("无");
		}else{
			vh.value.setText(str[1]);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView value;
	}
}
