/*
 * Shows an exam schedule, one ExamTime per row: course, date, and a start-end time range. Rows are
 * reused through a ViewHolder tag.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamTime;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 考试时间界面Adapter
 */
public class ExamTimeAdapter extends AdapterBase {
	Context context;
	List<ExamTime> list;

	public ExamTimeAdapter(Context pContext, List<ExamTime> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exam_time_item, null);
			viHolder.courseName = (TextView) convertView
					.findViewById(R.id.course_name);
			viHolder.startTime = (TextView) convertView
					.findViewById(R.id.start_time);
			viHolder.endTime = (TextView) convertView
					.findViewById(R.id.end_time);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		// The startTime view shows the date from getTime(). The endTime view gets the combined
		// time range built below.
		viHolder.startTime.setText(list.get(position).getTime());
		viHolder.courseName.setText(list.get(position).getCourse());

		String startTime = list.get(position).getStime();
		String endTime = list.get(position).getEtime();
		// Each substring starts at the first space and keeps it, so 'day 09:00' and 'day 11:00'
		// give ' 09:00- 11:00'. Both values need a space, since indexOf returns -1 otherwise and
		// substring(-1) throws.
		startTime = startTime.substring(startTime.indexOf(" "));
		endTime = endTime.substring(endTime.indexOf(" "));
		String time = startTime + "-" + endTime;
		viHolder.endTime.setText(time);
		return convertView;
	}

	static class ViewHolder {
		TextView startTime;// 考试日期
		TextView courseName;// 考试科目
		TextView endTime;// 考试时间段
	}
}
