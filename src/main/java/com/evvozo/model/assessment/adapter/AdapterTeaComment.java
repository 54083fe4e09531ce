/*
 * Adapts a list of XueNian items to item_mycomment rows, each showing the item's getName. Inflated
 * rows are reused through a ViewHolder kept in the view tag.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.XueNian;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterTeaComment extends AdapterBase {
	private List<XueNian> mList;
	private Context mContext;
	public AdapterTeaComment(Context pContext, List<XueNian> datas) {
		super(pContext, datas);
		mList = datas;
		mContext = pContext;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			//关联布局文件
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycomment, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView.findViewById(R.id.tv_coursename);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Reads the constructor's list by position, so the row count must match that list.
		vh.courseName.setText(mList.get(position).getName());
		return convertView;
	}
	static class ViewHolder{
		TextView courseName;
	}
}
