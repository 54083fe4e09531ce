/*
 * Fills rows of the sp_grade_item layout with ExamName names. It reuses recycled rows through a
 * ViewHolder tag, so findViewById runs only on first inflation. It also changes observer removal
 * so that it tolerates a null observer.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamName;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 成绩考试名称
 */
public class AdapterResultExamName extends AdapterBase {
	private Context context;
	private List<ExamName> list;

	public AdapterResultExamName(Context pContext, List<ExamName> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sp_grade_item, null);
			viHolder.gradeName = (TextView) convertView
					.findViewById(R.id.grade_name);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		// Overwritten on every bind, so a recycled row never keeps the previous exam name.
		viHolder.gradeName.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView gradeName;
	}

	/**
	 * Passes only non-null observers on to the base class. A call with null returns without doing
	 * anything.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
