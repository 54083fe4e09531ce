package com.evvozo.model.exam.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.TeaExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * Students of one exam of a class, as a grid of avatars (the row layout's default picture; the
 * results carry no photo) with the student's name under each. A cell's position is the
 * student's index in the list, which the screens use to open that student's results.
 */
public class AdapterGridPhoto extends BaseAdapter {

	private Context context;
	private List<TeaExamInfo> list;

	public AdapterGridPhoto(Context context, List<TeaExamInfo> plist) {
		this.context = context;
		list = plist;
	}

	static class ViewHolder {
		TextView name;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_photo, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_grid_photo_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getSTUDENTNAME());
		return convertView;
	}
}
