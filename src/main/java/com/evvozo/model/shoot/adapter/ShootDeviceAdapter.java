/*
 * Shows a caller-owned list of ShootDevice as rows of name and count. getCount, getItem and
 * getView all read the list at call time, getItemId is simply the position, and each row view
 * keeps its ViewHolder in its tag so lookups happen once per view.
 */
package com.evvozo.model.shoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.ShootDevice;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;

//摄影详情界面设备列表的数据适配：设备名称和数量
public class ShootDeviceAdapter extends BaseAdapter {
	Context context;
	ArrayList<ShootDevice> devices;

	/**
	 * The list is shared with ShootDetail, which refills it and then calls notifyDataSetChanged.
	 */
	public ShootDeviceAdapter(ArrayList<ShootDevice> devices, Context context) {
		this.devices = devices;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and its TextViews looked up; a recycled row supplies its
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qwer, null);
			viewHolder.bumen = (TextView) convertView.findViewById(R.id.bumen);
			viewHolder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.bumen.setText(devices.get(position).getDeviceType());
		// 数量后加单位“个”，与设备借用列表的显示一致
		viewHolder.mingzi.setText(devices.get(position).getDeviceNum() + "个");
		return convertView;
	}

	static class ViewHolder {
		TextView bumen;// 设备名称
		TextView mingzi;// 数量
	}
}
