/*
 * Lists exam subject names, one ExamInfo per row. It reuses the exam_area_name_item layout and
 * caches its TextView in a ViewHolder tag when the row is first inflated.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 考试科目名称适配器
 */
public class ExamNameAdapter extends AdapterBase {
	private List<ExamInfo> list;
	private Context context;

	public ExamNameAdapter(Context pContext, List<ExamInfo> pList) {
		super(pContext, pList);
		list = pList;
		context = pContext;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exam_area_name_item, null);
			viHolder.site = (TextView) convertView.findViewById(R.id.site);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		// Goes through getExamSubject(), so every ExamInfo in the list needs a non-null subject or
		// this line throws.
		viHolder.site.setText(list.get(position).getExamSubject().getName());
		return convertView;
	}

	static class ViewHolder {
		TextView site;// 考试科目名称
	}

}
