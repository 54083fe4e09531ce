/*
 * Shows one exam's per-course results, one list string per text row. Rows are inflated once and
 * reused through a holder kept in the view tag.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 单次考试各科成绩: one row per "course:score" line of the score detail screen.
 */
public class AdapterQueryResultDetail extends AdapterBase {
	private Context context;
	private List<String> list;

	public AdapterQueryResultDetail(Context pContext, List<String> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// When there is no recycled view, the row layout is inflated and its TextView is stored in
		// a holder on the tag for later binds.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_query_result_detail, null);
			viewHolder.line = (TextView) convertView
					.findViewById(R.id.tv_query_result_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The string is shown exactly as given, so any course:score formatting has to be in the
		// list before the adapter is built.
		viewHolder.line.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView line;// 科目:分数
	}
}
