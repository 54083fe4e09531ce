/*
 * Lists EntityStuMyCourse items by reading each item's elective course. Its name goes on the first
 * line, and the school year name, term type and round go on the second. Row views are reused
 * through a ViewHolder in the view tag.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityStuMyCourse;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * @描述:学生自己的课程表适配器
 */
public class AdapterMyCourse extends AdapterBase {

	private List<EntityStuMyCourse> mList;
	private Context mContext;
	public AdapterMyCourse(Context pContext, List<EntityStuMyCourse> datas) {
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
		vh.courseName.setText(mList.get(position).getElectiveCourse().getName());
		// Reads through getElectiveCourse() and getStuSchoolYear(), so both must be non-null for
		// every item. Single spaces separate the parts, and the year is left out when its name is
		// empty.
		if (!TextUtils.isEmpty(mList.get(position).getElectiveCourse().getStuSchoolYear().getName())) {
		vh.courseRound.setText(mList.get(position).getElectiveCourse().getStuSchoolYear().getName() + " "
				+ mList.get(position).getElectiveCourse().getTermType() + " "
				+ mList.get(position).getElectiveCourse().getRound());
		}else {
			vh.courseRound.setText(mList.get(position).getElectiveCourse().getTermType()+ " "
					+ mList.get(position).getElectiveCourse().getRound());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView courseName;
		TextView courseRound;
	}

}
