/*
 * Shows a list of MyApplyBuyBean records as rows built from item_incomingpigeonhole, each with a
 * labelled name, code and review status. Count and items come from the list reference kept by the
 * constructor, and each item's id is its position. getView reuses a recycled row through the
 * ViewHolder stored as its tag, so a row is inflated only when the list view has none to hand
 * back.
 */
package com.evvozo.model.applyres.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.MyApplyBuyBean;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 我的申购适配器
 */
public class AdapterApplyBuy extends AdapterBase {
	private Context context;
	private List<MyApplyBuyBean> list;

	public AdapterApplyBuy(Context pContext, List<MyApplyBuyBean> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; its four TextViews are looked
		// up once and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_incomingpigeonhole, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.document_title);
			holder.distype = (TextView) convertView.findViewById(R.id.document_type);
			holder.level = (TextView) convertView.findViewById(R.id.document_level);
			holder.filestates = (TextView) convertView.findViewById(R.id.document_filestates);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText("标题 ："+list.get(position).getName());

		// Both branches set text because a recycled row would otherwise keep the code of the row
		// it showed before; a null or empty code leaves just the label.
		if(!TextUtils.isEmpty(list.get(position).getCode())){
			holder.distype.setText("编号："+list.get(position).getCode());
		}else{
			holder.distype.setText("编号：");
		}
		if(!TextUtils.isEmpty(list.get(position).getStatus())){
			holder.level.setText("审核状态："+list.get(position).getStatus());
		}else{
			holder.level.setText("审核状态：");
		}

		holder.filestates.setVisibility(View.GONE);
		holder.filestates.setText(list.get(position).getStatus());

		return convertView;
	}

	public class ViewHolder {
		TextView tvTitle, distype,level,filestates;
	}
}
