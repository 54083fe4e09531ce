/*
 * Shows a list of strings in a popup, one text row each. With type 1 the row at selectedPosition
 * is drawn highlighted and the other rows greyed. Any other type gives plain white rows. The
 * caller sets selectedPosition, and the colours change only when the list is redrawn.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 弹出框列表：type 1 为部门列表（选中的部门高亮），type 2 为该部门的人员列表
 */
public class Adapterpop extends AdapterBase {
	private Context context;
	private List<String> list;
	private int type;
	/**
	 * 选中的行，-1表示还没有选中
	 */
	private int selectedPosition = -1;

	public Adapterpop(Context pContext, List<String> pList, int type) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
		this.type = type;
	}

	/**
	 * The position is only stored here, and rows pick it up the next time getView runs. A position
	 * outside the list, or the initial -1, highlights no row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_inc_pop, null);
			holder.name = (TextView) convertView.findViewById(R.id.inc_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position));
		// 部门列表：未选中的行为灰底，选中的行为白底蓝字；人员列表都是白底
		if (type == 1 && position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.name.setTextColor(context.getResources().getColor(R.color.blue_true));
		} else if (type == 1) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
