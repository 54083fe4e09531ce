/*
 * Renders a list of JuniorExamInfo entries as rows showing each entry's name and start time. When
 * the list is empty it shows a fixed no-exam-information message and hides the time. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.evvozo.model.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.JuniorExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterPlatExamInformation extends AdapterBase {
	private Context context;
	private List<JuniorExamInfo> list;

	public AdapterPlatExamInformation(Context pContext,List<JuniorExamInfo> pList) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no row to recycle, so one is inflated and its two text
		// views are cached in the tag; recycled rows skip the lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schoole_notice_new, null);
			vh.title = (TextView) convertView.findViewById(R.id.tv_item_information_name);
			vh.time = (TextView) convertView.findViewById(R.id.tv_item_information_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (list.size()==0) {
			vh.title.setText("暂时没有考试信息");
			vh.time.setVisibility(View.GONE);
		}else {
			vh.title.setText(list.get(position).getName());
			System.out.println("====================="+list.get(position).getName());
			vh.time.setText(list.get(position).getStarttime());
		}
		
		return convertView;
	}

	public class ViewHolder {
		TextView title;
		TextView time;
	}

}
