/*
 * Renders each string of the given list as one row holding a single TextView, reusing recycled
 * rows through a ViewHolder kept in the row's tag.
 */
package com.evvozo.model.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 展示任务类别列表
 */
public class AdapterTaskType extends AdapterBase {

	private Context mContext;
	/**
	 * The same list handed to the base class; getView indexes it directly by row position.
	 */
	private List<String> mList;

	public AdapterTaskType(Context pContext, List<String> pList) {
		super(pContext, pList);
		this.mContext = pContext;
		this.mList = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its TextView looked up once; a recycled row takes the cached
		// holder from its tag instead of searching the view again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activityrepair_type, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(mList.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
	}
}
