/*
 * Supplies exam names to a drop-down, where each ExamSubject in the list becomes a row showing its
 * name. Rows are inflated once and reused through a holder in the view tag. The list is read by
 * position on every bind, so changes to it appear once the drop-down is redrawn.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamSubject;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 考试信息界面考试名称下拉: exam names in single-line rows, on the sp_grade_item layout that the
 * other spinner adapters of this package use.
 */
public class ExamNameInfoAdapter extends AdapterBase {
	private Context context;
	private List<ExamSubject> list;

	public ExamNameInfoAdapter(Context pContext, List<ExamSubject> pList) {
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
			viHolder.examName = (TextView) convertView
					.findViewById(R.id.grade_name);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		// The item at this position is read on each call, so a recycled row never keeps the
		// previous exam's name.
		viHolder.examName.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView examName;
	}
}
