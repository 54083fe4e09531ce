/*
 * Shows an array of file names as a numbered list, one row per name with a single text field. Rows
 * are recycled through a holder kept in the view tag.
 */
package com.evvozo.model.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

public class NoticeFileAdapter extends BaseAdapter{
	
	Context context;
	String[] fileNames;
	ImageView noticeImageView;

	public NoticeFileAdapter(Context context, String[] list) {
		this.context = context;
		this.fileNames = list;
	}

	@Override
	public int getCount() {
		return fileNames.length;
	}

	@Override
	public Object getItem(int position) {
		return fileNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// text view is cached once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_files_list, null);

			viewHolder.fileName = (TextView) convertView.findViewById(R.id.notice_file_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Numbering is one-based with an enumeration comma; for example, position 0 and "plan.doc"
		// give "1、plan.doc".
		viewHolder.fileName.setText((position + 1) + "、" + fileNames[position]);

		return convertView;
	}

	static class ViewHolder {
		TextView fileName;
	}

}
