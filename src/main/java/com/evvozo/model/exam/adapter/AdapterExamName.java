/*
 * Shows ExamArea names one per row in a single TextView, shading rows in a repeating cycle of
 * four. getView inflates exam_area_name_item only when no recycled view is offered. It keeps the
 * found TextView in a ViewHolder stored as the view's tag, and sets text and background again on
 * every call.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamArea;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 考场名称适配器
 */
public class AdapterExamName extends AdapterBase {
	private List<ExamArea> list;
	private Context context;

	public AdapterExamName(Context pContext, List<ExamArea> pList) {
		super(pContext, pList);
		list = pList;
		context = pContext;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exam_area_name_item, null);
			viHolder.site = (TextView) convertView.findViewById(R.id.site);
			
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		viHolder.site.setText(list.get(position).getName());
		
		// In each group of four, positions 0 and 3 get #F4F4F4 and positions 1 and 2 get #FFFFFF.
		// For example, 6 is even and 6%4 is 2, so it gets #FFFFFF, while 7 is odd and 7%4 is 3, so
		// it gets #F4F4F4.
		if(position%2==0){//偶数
			if(position%4==0){
				viHolder.site.setBackgroundColor(Color.parseColor("#F4F4F4"));
			}else{
				viHolder.site.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}else{
			if(position%4==3){
				viHolder.site.setBackgroundColor(Color.parseColor("#F4F4F4"));
			}else{
				viHolder.site.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView site;// 考试地点
		
	}

}
