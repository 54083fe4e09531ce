package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvozo.entity.StuApprRule;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Look-up counterpart of AdapterExap: the same StuApprRule groups, shown read only, each rule as
 * plain text with no checkbox.
 */
public class AdapterExapLookUp extends BaseExpandableListAdapter {
	private List<String> mListGroup;
	private List<ArrayList<StuApprRule>> mListChild;
	private Context mContext;

	static class ViewHolder {
		TextView tv;
	}

	public AdapterExapLookUp(List<String> pListGroup,
			List<ArrayList<StuApprRule>> pListChild, Context pContext) {
		mListGroup = pListGroup;
		mListChild = pListChild;
		mContext = pContext;
	}

	@Override
	public int getGroupCount() {
		return mListGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mListChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.model_stuassess_expgroup_item, null);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView.findViewById(R.id.tv_stuassess_expgroup);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv.setText(mListGroup.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mycomment_detail_child, null);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView.findViewById(R.id.tv_mycomment_detail_child);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv.setText(mListChild.get(groupPosition).get(childPosition).getContent());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
