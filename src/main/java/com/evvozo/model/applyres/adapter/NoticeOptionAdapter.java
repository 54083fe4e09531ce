/*
 * Binds each entry of the given attachment list to a row holding one TextView. Inflated rows are
 * recycled through a holder kept in the view's tag.
 */
package com.evvozo.model.applyres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.NoticeOption;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 通知附件列表：按顺序编号显示附件文件名，点击后由页面下载
 */
public class NoticeOptionAdapter extends AdapterBase {
	private Context context;
	/**
	 * This is the same list object handed to the base class, and getView reads it by position, so
	 * both must stay the same list.
	 */
	private List<NoticeOption> optionList;

	public NoticeOptionAdapter(Context pContext, List<NoticeOption> pList) {
		super(pContext, pList);
		this.context = pContext;
		this.optionList = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so layout parameters on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_files_list, null);
			holder.fileName = (TextView) convertView.findViewById(R.id.notice_file_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts from 1. At position 2, the row shows "3、" followed by that entry's file
		// name.
		holder.fileName.setText((position + 1) + "、" + optionList.get(position).getFileName());
		return convertView;
	}

	static class ViewHolder {
		TextView fileName;
	}
}
