/*
 * Fills one item_my_frag_leave row per ClglSend with the plate number, reason, usage time,
 * application time and status, showing a null field as empty text. Rows are recycled through a
 * ViewHolder kept in the view tag, and the icon's background cycles through five colours by row
 * position.
 */
package com.evvozo.model.vehiclemanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.ClglSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 我的用车申请列表（ClglSend）的适配器，行布局与请假列表相同（item_my_frag_leave）
 */
public class AdapterMyFragLeaveVe extends AdapterBase {
	private Context context;
	private List<ClglSend> list;

	/**
	 * The list is kept by reference: the fragment refills it and then calls notifyDataSetChanged.
	 */
	public AdapterMyFragLeaveVe(Context context, List<ClglSend> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_frag_leave, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.leave_img);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_type);
			holder.tvCase = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_case);
			holder.tvResult = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_audit_results);
			holder.tvDays = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_days);
			holder.tvTimes = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClglSend item = list.get(position);
		// The layout's type field carries the plate number, and its days field below carries the
		// usage time.
		holder.tvType.setText("车牌号：" + text(item.getCarnum()));
		holder.tvCase.setText("事由：" + text(item.getCause()));
		holder.tvDays.setText("使用时间：" + text(item.getUsetime()));
		holder.tvTimes.setText("申请时间：" + text(item.getApplytime()));
		// The status is shown as sent, without a label, in the audit-result field.
		holder.tvResult.setText(text(item.getStatus()));
		// 前面标志图标按行号轮换五种颜色
		if (position % 5 == 0) {
			// Example: positions 0, 5 and 10 get color1 and position 7 gets color3; every branch
			// sets a colour, so a recycled row never keeps the previous row's colour.
			holder.iv.setBackgroundResource(R.color.color1);
		} else if (position % 5 == 1) {
			holder.iv.setBackgroundResource(R.color.color2);
		} else if (position % 5 == 2) {
			holder.iv.setBackgroundResource(R.color.color3);
		} else if (position % 5 == 3) {
			holder.iv.setBackgroundResource(R.color.color4);
		} else {
			holder.iv.setBackgroundResource(R.color.color5);
		}
		return convertView;
	}

	/**
	 * Maps null to "", so a missing field shows only its label, such as 车牌号：.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	static class ViewHolder {
		ImageView iv;// 标志图标
		TextView tvType;// 车牌号
		TextView tvCase;// 事由
		TextView tvResult;// 审批状态
		/**
		 * Holds the usage time in this list.
		 */
		TextView tvDays;
		TextView tvTimes;// 申请时间
	}
}
