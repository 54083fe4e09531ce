/*
 * Shows one meeting room name per row. The context and list go to AdapterBase and are also kept
 * here for getView, which inflates a row or reuses one whose single text view is cached in a
 * ViewHolder tag.
 */
package com.evvozo.model.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.MeetingRoom;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class MeetingListAdapter extends AdapterBase{

	private Context context;
	private List<MeetingRoom> list;
	
	/**
	 * The raw list is stored as List<MeetingRoom>, so an element of another type fails with
	 * ClassCastException only when its row is drawn.
	 */
	public MeetingListAdapter(Context pContext, List pList) {
		super(pContext, pList);
		context=pContext;
		list=pList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viHolder;
		if(null==convertView){
			viHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sp_grade_item,null);
			viHolder.meetingName = (TextView)convertView.findViewById(R.id.grade_name);
			convertView.setTag(viHolder);
		}else{
			viHolder=(ViewHolder) convertView.getTag();
		}
		viHolder.meetingName.setText(list.get(position).getName());
		return convertView;
	}
	
	static class ViewHolder{
		TextView meetingName;
	}

}
