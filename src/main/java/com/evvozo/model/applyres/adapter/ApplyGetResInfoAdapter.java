/*
 * Binds ApplyGetResInfo entries to rows from res_info_item, showing warehouse name, goods name,
 * category, quantity and unit, each after a fixed label. Only getView is overridden, so count and
 * item lookup come from AdapterBase, which receives the same list; resList is kept here to read
 * each position's fields. Recycled rows are reused through the ViewHolder saved as the view tag,
 * and every field is rewritten on each bind so no text carries over from an earlier row.
 */
package com.evvozo.model.applyres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ApplyGetResInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class ApplyGetResInfoAdapter extends AdapterBase {

	private List<ApplyGetResInfo> resList;
	private Context context;

	public ApplyGetResInfoAdapter(Context pContext, List<ApplyGetResInfo> pList) {
		super(pContext, pList);
		resList = pList;
		context = pContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.res_info_item, null);
			viewHolder.HouseName = (TextView) convertView
					.findViewById(R.id.applyget_res_housename);
			viewHolder.goodName = (TextView) convertView
					.findViewById(R.id.applyget_res_name);
			viewHolder.goodType = (TextView) convertView
					.findViewById(R.id.applyget_res_type);
			viewHolder.goodNumber = (TextView) convertView
					.findViewById(R.id.applyget_res_number);
			viewHolder.goodUnit = (TextView) convertView
					.findViewById(R.id.applyget_res_unit);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field is read once to test for null and again to print it. A null value gives only
		// the label; any other value, empty included, is appended, so an entry whose number is "5"
		// shows the quantity label followed by 5.
		String HouseName = resList.get(position).getHouseName();
		if (HouseName == null) {
			viewHolder.HouseName.setText("仓库名称：");
		} else {
			viewHolder.HouseName.setText("仓库名称："
					+ resList.get(position).getHouseName());
		}
		String goodName = resList.get(position).getGoodName();
		if (goodName == null) {
			viewHolder.goodName.setText("物品名称：");
		} else {
			viewHolder.goodName.setText("物品名称："
					+ resList.get(position).getGoodName());
		}
		String categoryName = resList.get(position).getCategoryName();
		if (categoryName == null) {
			viewHolder.goodType.setText("物品类型：");
		} else {

			viewHolder.goodType.setText("物品类型："
					+ resList.get(position).getCategoryName());
		}
		String number = resList.get(position).getNumber();
		if (number == null) {
			viewHolder.goodNumber.setText("数量：");
		} else {
			viewHolder.goodNumber.setText("数量："
					+ resList.get(position).getNumber());
		}
		String Unit = resList.get(position).getUnit();
		if (Unit == null) {
			viewHolder.goodUnit.setText("单位：");
		} else {
			viewHolder.goodUnit.setText("单位："
					+ resList.get(position).getUnit());
		}
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it only caches the five TextViews
	 * found when the row was inflated.
	 */
	static class ViewHolder {

		TextView HouseName;
		TextView goodName;
		TextView goodType;
		TextView goodNumber;
		TextView goodUnit;
	}

}
