/*
 * Renders each Photographt application as a photography_item row with its cause, applicant name
 * and apply time, each behind its label, and its check status. ShootRisiview passes in the list
 * that it fills and clears, so this adapter reads that same list on every call and shows changes
 * once notifyDataSetChanged is called.
 */
package com.evvozo.model.shoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.Photographt;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class PhotographyAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it live, so it must change only on the UI
	 * thread before notifyDataSetChanged.
	 */
	private List<Photographt> list;
	private Context context;

	public PhotographyAdapter(List<Photographt> list, Context context){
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
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are inflated only when no recycled view is offered; the ViewHolder in the tag then
		// supplies the four text views without new lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.photography_item, null);
			vh.content = (TextView) convertView.findViewById(R.id.photpgraphy_content);
			vh.people = (TextView) convertView.findViewById(R.id.photpgraphy_people);
			vh.time = (TextView) convertView.findViewById(R.id.photpgraphy_time);
			vh.state = (TextView) convertView.findViewById(R.id.photpgraphy_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A null field clears that field's text, so a recycled row does not keep the previous
		// row's text.
		if (list.get(position).getCause() != null) {
			vh.content.setText("申请原因：" + list.get(position).getCause());
		} else {
			vh.content.setText("");
		}
		if (list.get(position).getApplyPersonName() != null) {
			vh.people.setText("申请人：    " + list.get(position).getApplyPersonName());
		} else {
			vh.people.setText("");
		}
		if (list.get(position).getApplyTime() != null) {
			vh.time.setText("申请时间：" + list.get(position).getApplyTime());
		} else {
			vh.time.setText("");
		}
		if (list.get(position).getCheckStatus() != null) {
			// The check status is shown as the server returned it, with no label in front.
			vh.state.setText(list.get(position).getCheckStatus());
		} else {
			vh.state.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView content;// 申请原因
		TextView people;// 申请人
		TextView time;// 申请日期
		TextView state;// 申请状态
	}
}
