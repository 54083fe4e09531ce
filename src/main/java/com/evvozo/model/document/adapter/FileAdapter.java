/*
 * Lists a notice's attachments as numbered rows, each showing the OaSchoolFtp's original file
 * name. The same list is passed to the base adapter and is read here by position. Each row's
 * TextView is found once and then reused through a holder in the view tag.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.OaSchoolFtp;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 附件列表：按顺序编号显示附件的原文件名，点击后由页面下载
 */
public class FileAdapter extends AdapterBase {
	private Context context;
	private List<OaSchoolFtp> ftpList;

	public FileAdapter(Context pContext, List<OaSchoolFtp> pList) {
		super(pContext, pList);
		this.context = pContext;
		this.ftpList = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_files_list, null);
			holder.fileName = (TextView) convertView.findViewById(R.id.notice_file_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering is one-based. For example, position 0 with old name a.doc shows 1、a.doc, and
		// position 1 shows 2、 plus the next name.
		holder.fileName.setText((position + 1) + "、" + ftpList.get(position).getOldname());
		return convertView;
	}

	static class ViewHolder {
		TextView fileName;
	}
}
