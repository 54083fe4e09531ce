package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.SpinnerItem;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 成绩录入状态下拉 (正常, 作弊, 缺考): item names in single-line rows, on the sp_grade_item layout.
 * getItem gives the SpinnerItem itself, which the dialog reads back from the selection.
 */
public class SpinnerItemAdapter extends AdapterBase {
	private Context context;
	private List<SpinnerItem> list;

	public SpinnerItemAdapter(Context pContext, List<SpinnerItem> pList) {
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
			viHolder.itemName = (TextView) convertView
					.findViewById(R.id.grade_name);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		viHolder.itemName.setText(list.get(position).getItemName());
		return convertView;
	}

	static class ViewHolder {
		TextView itemName;
	}
}
