/*
 * Backs an expandable list of dictionary groups and their entries. Group i is drawn from groupList
 * and its children from the list at index i of childList. Group and child rows each reuse the row
 * handed back by the list, through a holder kept in the row's tag. Ids are plain positions and are
 * declared unstable.
 */
package com.evvozo.model.newsteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvozo.entity.BaseDictionary;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业技术职务选择列表: the group names of the TECHNICAL dictionary, each with its entries as
 * children. The group at index i heads the entries at index i of childList, so both lists must
 * match in length and order.
 */
public class AdapterTeaInfo2 extends BaseExpandableListAdapter {
	// 一级标签的集合
	private List<String> groupList;
	// 二级标签的集合
	private List<ArrayList<BaseDictionary>> childList;
	/**
	 * Used only to inflate the group and child rows.
	 */
	private Context mContext;

	public AdapterTeaInfo2(List<String> groupList,
			List<ArrayList<BaseDictionary>> childList, Context mContext) {
		this.groupList = groupList;
		this.childList = childList;
		this.mContext = mContext;
	}

	/**
	 * Holds the single TextView of a row, so a reused row skips the findViewById lookup.
	 */
	static class ViewHolder {
		TextView tv;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Index groupPosition is read from childList, so a group with no matching child list
		// throws IndexOutOfBoundsException here.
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

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids restart at 0 in every group, so two groups' children can share an id; hasStableIds
		// returning false keeps the list from relying on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflated with attachToRoot false: the parent supplies the layout params, and the list
		// attaches the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teainfo2_group_item, parent, false);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView.findViewById(R.id.tv_teainfo2_group);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv.setText(groupList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teainfo2_child_item, parent, false);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView.findViewById(R.id.tv_teainfo2_child);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// For groupPosition 1 and childPosition 2, the row shows the name of the third entry in
		// the second child list.
		vh.tv.setText(childList.get(groupPosition).get(childPosition).getName());
		return convertView;
	}

	/**
	 * Children must be selectable, or the list never reports the child click that picks the
	 * title.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
