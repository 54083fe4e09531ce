package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * Comments of one evaluation as an expandable list: each group is a kind of comment (班主任评价,
 * 小组评价...) and its children are the comment texts. Group i heads the texts at index i of
 * childList, so both lists must match in length and order.
 */
public class AdapterMyCommentDetail extends BaseExpandableListAdapter {
	private List<String> groupList;
	private List<List<String>> childList;
	private Context mContext;

	public AdapterMyCommentDetail(List<String> groupList, List<List<String>> childList,
			Context mContext) {
		this.groupList = groupList;
		this.childList = childList;
		this.mContext = mContext;
	}

	static class ViewHolder {
		TextView tv;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids restart at 0 in every group, so they are not stable.
	 */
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
		vh.tv.setText(groupList.get(groupPosition));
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
		vh.tv.setText(childList.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
