/*
 * Fills rows of the sp_grade_item layout with StuGrade names, one grade_name TextView per row. A
 * layout is inflated only when no recycled view is supplied. The found TextView is kept in a
 * ViewHolder set as the view's tag, so later binds skip findViewById.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.StuGrade;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class GradeAdapter extends AdapterBase {
	private Context context;
	private List<StuGrade> list;

	public GradeAdapter(Context pContext, List<StuGrade> pList) {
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
		// Overwritten on every bind, so a recycled row never shows a stale grade name.
		viHolder.gradeName.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView gradeName;
	}

}
