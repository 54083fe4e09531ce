/*
 * Lists work items, one row each, showing the item title and three counts, with each count
 * followed by "(人)". The list goes to AdapterBase and is kept here for getView. getView inflates
 * growtoteacher_item once per row view and reuses it through the holder in its tag.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Work;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 学生评价适配器
 * 
 */

public class WorkAdapter extends AdapterBase {
	private Context context;
	private List<Work> commentInfos;

	public WorkAdapter(Context context, List<Work> commentList) {
		super(context, commentList);
		this.context = context;
		this.commentInfos = commentList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.growtoteacher_item, null);
			viewHolder.text1 = (TextView) convertView
					.findViewById(R.id.gongzuo);
			viewHolder.text2 = (TextView) convertView
					.findViewById(R.id.feichangmanyi);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.manyi);
			viewHolder.text4 = (TextView) convertView
					.findViewById(R.id.bumanyi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text1.setText(commentInfos.get(position).getTitle());
		// The a, b and c counts go into the second, third and fourth text views in that order. A
		// count of 12 reads "12(人)".
		viewHolder.text2.setText(commentInfos.get(position).getaNum()+"(人)");
		viewHolder.text3.setText(commentInfos.get(position).getbNum()+"(人)");
		viewHolder.text4.setText(commentInfos.get(position).getcNum()+"(人)");
		return convertView;
	}

	/**
	 * text1 to text4 are the title view and the three count views found at inflation.
	 */
	static class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
}
