package com.evvozo.model.exam.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.CourseList;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * Course tiles of the student score chart: one cell per course name, the selected course (flag
 * true) highlighted. The list is kept by reference, so the screen changes the flags and calls
 * notifyDataSetChanged.
 */
public class AdapterGridCourse extends BaseAdapter {

	private Context context;
	private List<CourseList> list;

	public AdapterGridCourse(Context context, List<CourseList> plist) {
		this.context = context;
		list = plist;
	}

	static class ViewHolder {
		TextView name;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_course, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_grid_course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseList course = list.get(position);
		holder.name.setText(course.getName());
		// Both states are set on every bind, because a recycled cell keeps its old colours.
		if (course.isFlag()) {
			holder.name.setBackgroundColor(context.getResources().getColor(R.color.blue_true));
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.name.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
			holder.name.setTextColor(context.getResources().getColor(R.color.text1));
		}
		return convertView;
	}
}
