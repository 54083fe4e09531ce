/*
 * Fills one list row per meeting application. The constructor stores the list and context, and
 * getCount and getItem read straight from that list. getView inflates a row or reuses a recycled
 * one, then writes the explanation, applicant, application date and status into four text views
 * cached in a ViewHolder tag.
 */
package com.evvozo.model.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.Meeting;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class MeetingAdapter extends BaseAdapter{
	private List<Meeting> list;
	private Context context;
	
	public MeetingAdapter(List<Meeting> list,Context context){
		this.list=list;
		this.context=context;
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
		// The row id is just the position, so ids shift when items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored as the tag. Recycled rows read that tag back, which works only because every row
		// is given its holder when it is created.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.photography_item, null);
			vh.content=(TextView) convertView.findViewById(R.id.photpgraphy_content);
			vh.people=(TextView) convertView.findViewById(R.id.photpgraphy_people);
			vh.time=(TextView) convertView.findViewById(R.id.photpgraphy_time);
			vh.state=(TextView) convertView.findViewById(R.id.photpgraphy_state);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// Each field writes its label prefix even when the value is null, overwriting whatever a
		// recycled row last showed.
		if(list.get(position).getExplain()!=null){
			vh.content.setText("会议说明："+list.get(position).getExplain());
		}else{
			vh.content.setText("会议说明：");
		}
		if(list.get(position).getApplicant()!=null){
			vh.people.setText("申请人："+list.get(position).getApplicant());
		}else{
			vh.people.setText("申请人：");
		}
		if(list.get(position).getAppDate()!=null){
			vh.time.setText("申请时间："+list.get(position).getAppDate());
		}else{
			vh.time.setText("申请时间：");
		}
		// clear the state left over from a recycled view
		vh.state.setText("");
		// Status codes "0", "1" and "2" each map to a fixed label. Any other code, or null, leaves
		// the field blank as cleared above.
		if(list.get(position).getStatu()!=null){
			if(list.get(position).getStatu().equals("0")){
				vh.state.setText("已同意");
			}else if(list.get(position).getStatu().equals("1")){
				vh.state.setText("未同意");
			}else if(list.get(position).getStatu().equals("2")){
				vh.state.setText("未审核");
			}
		}
		return convertView;
	}



	/**
	 * Caches a row's four views so reuse skips findViewById.
	 */
	static class ViewHolder{
		TextView content,people,time,state;
	}
	
}
