/*
 * Backs the class list of a popup from a list of TeaClassInfo. The count, the item and the id all
 * come straight from the list by position, and each row shows the class's NAME field. Rows are
 * inflated once, and later binds reuse the holder stored in the view's tag.
 */
package com.evvozo.model.exam.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.TeaClassInfo;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * Class picker of the teacher's score chart popup: one row per class, showing its name.
 */
public class AdapterSelectorMajor extends BaseAdapter {

	private Context context;
	private List<TeaClassInfo> list;

	public AdapterSelectorMajor(Context context, List<TeaClassInfo> plist) {
		this.context = context;
		list = plist;
	}

	static class ViewHolder {
		TextView name;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the caller has to pass a list, which may be empty for an
		// empty popup.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_selector_major, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_selector_major_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, so a reused row shows the class at its new position.
		holder.name.setText(list.get(position).getNAME());
		return convertView;
	}
}
