/*
 * Binds ResInfo entries to rows from applyget_res_info_item, showing goods name, category, unit,
 * unit price, quantity and total price. Count and item lookup come from AdapterBase, which gets
 * the same list. getView reuses recycled rows through the ViewHolder tag and fills all six fields
 * on every bind, first replacing the "undefined" marker in price, quantity and total.
 */
package com.evvozo.model.applyres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ResInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class ResInfoAdapter extends AdapterBase {

	private List<ResInfo> resList;
	private Context context;

	public ResInfoAdapter(Context pContext, List<ResInfo> pList) {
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
					R.layout.applyget_res_info_item, null);
			viewHolder.goodName = (TextView) convertView
					.findViewById(R.id.res_name);
			viewHolder.goodType = (TextView) convertView
					.findViewById(R.id.res_type);
			viewHolder.goodUnit = (TextView) convertView
					.findViewById(R.id.res_unit);
			viewHolder.goodPrice = (TextView) convertView
					.findViewById(R.id.res_price);
			viewHolder.goodNumber = (TextView) convertView
					.findViewById(R.id.res_number);
			viewHolder.goodTotalPrice = (TextView) convertView
					.findViewById(R.id.res_totalprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 服务端未填写的值以 "undefined" 返回，显示为空
		if(resList.get(position).getPrice().equals("undefined")){resList.get(position).setPrice("");}
		// The setters write back into the ResInfo objects in the list, so the marker is replaced
		// for any other reader of that list too, and later binds of the same row find "" and skip
		// the replacement.
		if(resList.get(position).getNumber().equals("undefined")){resList.get(position).setNumber("");}
		if(resList.get(position).getTotalPrice().equals("undefined")){resList.get(position).setTotalPrice("");}
		// Name, category and unit get no such check; a null there is appended as the text null by
		// string concatenation.
		viewHolder.goodName.setText("物品名称："+resList.get(position).getGoodName());
		viewHolder.goodType.setText("物品类型："+resList.get(position).getCategoryName());
		viewHolder.goodUnit.setText("数量单位："+resList.get(position).getUnit());
		viewHolder.goodPrice.setText("单价："+resList.get(position).getPrice());
		viewHolder.goodNumber.setText("数量："+resList.get(position).getNumber());
		// The total is shown as the entry supplies it; it is not computed here from price and
		// quantity.
		viewHolder.goodTotalPrice.setText("总价："+resList.get(position).getTotalPrice());
		return convertView;
	}

	static class ViewHolder {
		TextView goodName;
		TextView goodType;
		TextView goodUnit;
		TextView goodPrice;
		TextView goodNumber;
		TextView goodTotalPrice;
	}

}
