/*
 * Lists EntityStuCourse items as rows with a course name and a second line of year name, term type
 * and round. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityStuCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * @描述:课程申请的适配器
 */
public class AdapterCourseApply extends AdapterBase {

	private List<EntityStuCourse> mList;
	private Context mContext;
	public AdapterCourseApply(Context pContext, List<EntityStuCourse> datas) {
		super(pContext, datas);
		mList = datas;
		mContext = pContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Only a fresh row is inflated and has its views looked up; recycled rows reuse the holder
		// from the tag.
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
		// With a year name, the line is the year, one space, the term type, two spaces and the
		// round. An empty or null year name drops the year and its space.
		if (!TextUtils.isEmpty(mList.get(position).getYearName())) {
		vh.courseRound.setText(mList.get(position).getYearName() + " "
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
