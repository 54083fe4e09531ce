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

/**
 * Student timetable column of one day: one row per period, showing the course taught in it. The
 * teacher's timetable (TeaAdapterCourse) shows the class on the same row layout instead.
 */
public class AdapterCourse extends AdapterBase {
	private List<Couclass> list;
	private Context context;

	public AdapterCourse(Context pContext, List<Couclass> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.course_list_item, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView.findViewById(R.id.course_item_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A free period has no course name and shows as a blank row.
		String courseName = list.get(position).getCourseName();
		vh.courseName.setText(courseName != null ? courseName : "");
		return convertView;
	}

	static class ViewHolder {
		TextView courseName;// 课程名称
	}
}
