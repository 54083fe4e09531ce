/*
 * Lists the course names offered on the exam input screen, one ExamCourse per row of
 * exam_course_item. The row's TextView is cached in a ViewHolder tag when the row is first
 * inflated, and only looked up again for new rows.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**  
 * @Description 考试信息输入界面科目展示适配器
 */
public class ExamCourseAdapter extends AdapterBase {

	private Context context;
	private List<ExamCourse> list;

	public ExamCourseAdapter(Context pContext, List<ExamCourse> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exam_course_item, null);
			viewHolder.courseName = (TextView) convertView
					.findViewById(R.id.courseName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the course name is bound. It is overwritten on every call, so recycled rows never
		// keep an old name.
		viewHolder.courseName.setText(list.get(position).getCourse());
		return convertView;
	}

	static class ViewHolder {
		TextView courseName;// 科目
	}
}
