/*
 * Shows wage statistics as labelled cells: cell n joins the title at index n of the first list
 * with the value at index n of the second. The title list goes to AdapterBase, and both lists are
 * kept here. The value list therefore needs an entry for each title position that is shown. Only
 * positions 0 to 9 are filled, each by its own branch, and positions 2, 3, 6 and 7 also get the
 * border_gv_new background.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 教师薪酬统计
 * 
 * 
 */

public class TeacherWageAdapter extends AdapterBase {

	private Context context;
	private List<String> textViewForTitle;
	/**
	 * Holds the same list the caller passed in. Empty values are replaced in place, so the list
	 * must support set.
	 */
	private List<String> textViewForInfo;

	public TeacherWageAdapter(Context context, List<String> teacherWage,
			List<String> list) {
		super(context, teacherWage);
		this.context = context;
		this.textViewForTitle = teacherWage;
		this.textViewForInfo = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wageitem, null);
			viewHolder.textViewForTitle = (TextView) convertView
					.findViewById(R.id.gridViewTextViewForTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each branch replaces an empty or null value with " 暂无" in the list itself, so the
		// placeholder stays for later calls and is also seen by the caller. For example, with
		// title "T" and an empty value at position 0, the cell reads "T 暂无".
		if (position == 0) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		} else if (position == 1) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		} else if (position == 2) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));
			// The border background is set here and at positions 3, 6 and 7; no branch removes it.
			viewHolder.textViewForTitle
					.setBackgroundResource(R.drawable.border_gv_new);
		} else if (position == 3) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

			viewHolder.textViewForTitle
					.setBackgroundResource(R.drawable.border_gv_new);
		} else if (position == 4) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		} else if (position == 5) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		} else if (position == 6) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));
			viewHolder.textViewForTitle
					.setBackgroundResource(R.drawable.border_gv_new);

		} else if (position == 7) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

			viewHolder.textViewForTitle
					.setBackgroundResource(R.drawable.border_gv_new);
		} else if (position == 8) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		} else if (position == 9) {
			if (TextUtils.isEmpty(textViewForInfo.get(position))) {
				textViewForInfo.set(position, " 暂无");
			}
			viewHolder.textViewForTitle.setText(textViewForTitle.get(position)
					+ textViewForInfo.get(position));

		}
		// A position above 9 reaches here with no text set for it.
		return convertView;
	}

	static class ViewHolder {
		TextView textViewForTitle;
	}

}
