package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ResultCourseScore;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 老师查成绩: the name column of the result table, one cell per student, beside the score columns
 * (AdapterScore) over the same list. Its cells have the height of an AdapterScore row, so that a
 * name stays beside its scores.
 */
public class AdapterScore1 extends AdapterBase {
	private Context context;
	private List<ResultCourseScore> list;

	public AdapterScore1(Context pContext, List<ResultCourseScore> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_score_name, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_score_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;// 姓名
	}
}
