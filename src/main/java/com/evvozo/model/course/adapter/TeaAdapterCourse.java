/*
 * Binds a list of Couclass records to list rows and shows each record's class name with its first
 * four characters removed. Rows are recycled through a ViewHolder.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Couclass;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class TeaAdapterCourse extends AdapterBase{
	private List<Couclass> list;
	private Context context;
	public TeaAdapterCourse(Context pContext, List<Couclass> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh row is inflated only when no recycled view is offered. The holder is stored as
		// the tag so later calls skip findViewById.
		if(null==convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.course_list_item, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView.findViewById(R.id.course_item_name);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		if(list.get(position).getClaName()!=null){
			String nameString = list.get(position).getClaName();
			// Keeps everything from index 4 on, so a seven-character name shows its last three
			// characters. Names shorter than four characters throw here, so names are expected to
			// carry a four-character prefix.
			String str = nameString.substring(4, nameString.length());
			vh.courseName.setText(str);
		}else{
			// Clearing matters because a recycled row would otherwise keep the previous record's
			// name.
			vh.courseName.setText("");
		}
		
		return convertView;
	}

	
	static class ViewHolder{
		TextView courseName ;//选修课名称
		
	}
}
