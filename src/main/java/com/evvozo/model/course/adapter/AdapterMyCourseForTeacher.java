/*
 * Lists EntityTeachCourse items as a course name plus a line of name2, term type and round,
 * reusing row views through a ViewHolder in the view tag.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityTeachCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * @描述:我授课的课程适配器
 */
public class AdapterMyCourseForTeacher extends AdapterBase {

	private List<EntityTeachCourse> mList;
	private Context mContext;
	public AdapterMyCourseForTeacher(Context pContext, List<EntityTeachCourse> datas) {
		super(pContext, datas);
		mList = datas;
		mContext = pContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mycourseschool_for_teacher, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView
					.findViewById(R.id.tv_coursename);
			vh.courseRound = (TextView) convertView
					.findViewById(R.id.tv_courseround);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.courseName.setText(mList.get(position).getName());
		// When name2 is non-empty it leads the line, followed by one space, the term type, two
		// spaces and the round; otherwise the line starts at the term type.
		if (!TextUtils.isEmpty(mList.get(position).getName2())) {
		vh.courseRound.setText(mList.get(position).getName2() + " "
				+ mList.get(position).getTermType() + "  "
				+ mList.get(position).getRound());
		}else {
			vh.courseRound.setText(mList.get(position).getTermType()+ "  "
					+ mList.get(position).getRound());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView courseName;
		TextView courseRound;
	}

}
