/*
 * Shows a list of comment strings, one per row, in the single text view of the
 * student_assessment_detail layout. The list goes to AdapterBase and is also kept here so getView
 * can read the string at each position. A row view is inflated once and then reused through the
 * holder stored in its tag.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 学生评价适配器
 * 
 */

public class AssessmentForStudentAdapter extends AdapterBase {
	private Context context;
	private List<String> commentInfos;

	public AssessmentForStudentAdapter(Context context,
			List<String> commentList) {
		super(context, commentList);
		this.context = context;
		commentInfos = commentList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.student_assessment_detail, null);
			viewHolder.textViewForAssessment = (TextView) convertView
					.findViewById(R.id.stu_assessment_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The holder always belongs to the view being returned, so the text lands in the right
		// place whether the row was just inflated or recycled.
		viewHolder.textViewForAssessment.setText(commentInfos.get(position));
		return convertView;
	}

	/**
	 * Holds the text view found at inflation so recycled rows skip the lookup.
	 */
	static class ViewHolder {
		TextView textViewForAssessment;
	}
}
