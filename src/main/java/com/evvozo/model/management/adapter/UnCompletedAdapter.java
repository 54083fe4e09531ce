/*
 * Binds each MageMent of the caller's list to an item_report row, reusing the row's ViewHolder
 * through the view tag. AdapterBase is given the same list in the constructor, and getView reads
 * list.get(position) on every call, so rows follow whatever the list holds at that moment.
 */
package com.evvozo.model.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.MageMent;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 请示报告列表：请示部门、请示人、请示时间和状态
 */
public class UnCompletedAdapter extends AdapterBase {
	private List<MageMent> list;
	private Context context;

	/**
	 * The list is shared with the caller, which adds pages to it and then calls
	 * notifyDataSetChanged.
	 */
	public UnCompletedAdapter(List<MageMent> list, Context context) {
		// AdapterBase is passed the same list reference that this.list keeps.
		super(context, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row is inflated and searched with findViewById; a recycled row brings its
		// ViewHolder back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
			vh.bumen = (TextView) convertView.findViewById(R.id.report_bumen);
			vh.person = (TextView) convertView.findViewById(R.id.report_person);
			vh.time = (TextView) convertView.findViewById(R.id.report_time);
			vh.state = (TextView) convertView.findViewById(R.id.report_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MageMent mageMent = list.get(position);
		// The department text is taken from getTemplateid.
		vh.bumen.setText("请示部门：" + nonNull(mageMent.getTemplateid()));
		vh.person.setText("请示人：" + nonNull(mageMent.getPersonname()));
		vh.time.setText("请示时间：" + nonNull(mageMent.getSubmittime()));
		// 状态按服务器返回的文字显示
		vh.state.setText(nonNull(mageMent.getDisstutas()));
		return convertView;
	}

	/**
	 * A missing field becomes an empty string, so a null personname shows the bare label "请示人：".
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		TextView bumen;// 请示部门
		TextView person;// 请示人
		TextView time;// 请示时间
		TextView state;// 状态
	}
}
