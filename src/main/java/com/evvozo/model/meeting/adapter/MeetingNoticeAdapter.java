/*
 * Renders meeting notices into the same row layout that MeetingAdapter uses, filling in name,
 * address, start time and status. The constructor keeps the list and context. Each row's text
 * views are cached in a ViewHolder stored as the row's tag and read back when Android recycles the
 * row.
 */
package com.evvozo.model.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.MeetingNotice;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class MeetingNoticeAdapter extends BaseAdapter{

	private List<MeetingNotice> list;
	private Context context;

	public MeetingNoticeAdapter(List<MeetingNotice> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The position doubles as the id, so an id stays stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a freshly inflated row gets a holder, and recycled rows rely on the tag set here.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photography_item, null);
			vh.content = (TextView) convertView
					.findViewById(R.id.photpgraphy_content);
			vh.people = (TextView) convertView
					.findViewById(R.id.photpgraphy_people);
			vh.time = (TextView) convertView.findViewById(R.id.photpgraphy_time);
			vh.state = (TextView) convertView
					.findViewById(R.id.photpgraphy_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Null fields still get their label prefix written, replacing any text a recycled row
		// carried.
		if (list.get(position).getMeetingName() != null) {
			vh.content.setText("会议名称：" + list.get(position).getMeetingName());
		} else {
			vh.content.setText("会议名称：");
		}
		if (list.get(position).getAddress() != null) {
			vh.people.setText("会议地址：" + list.get(position).getAddress());
		} else {
			vh.people.setText("会议地址：");
		}
		if (list.get(position).getStartTime() != null) {
			vh.time.setText("开始时间：" + list.get(position).getStartTime());
		} else {
			vh.time.setText("开始时间：");
		}
		// Status text is shown as stored rather than mapped from a code, and null clears the
		// field.
		if (list.get(position).getMeetiingStatu() != null) {
			vh.state.setText(list.get(position).getMeetiingStatu());
		} else {
			vh.state.setText("");
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView content, people, time, state;
	}

}
