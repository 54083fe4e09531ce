/*
 * Feeds an ExpandableListView with a two-level department tree, where every group row and every
 * child row shows a BaseOrganization's organization name. Counts and items are read straight from
 * the two lists by position. So childList needs one entry per group, and each inner list must be
 * non-null, or getChildrenCount and getChild fail. Rows are inflated once and then reused through
 * the view holder stored in the view's tag.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvozo.entity.BaseOrganization;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树：一级部门为分组，其下属部门为子项
 * 分组i的子项是childList.get(i)，两个列表的下标一一对应
 */
public class AdapterBaseOrganization extends BaseExpandableListAdapter {
	private List<BaseOrganization> groupList;
	/**
	 * An empty inner list at index i gives group i no children, so it expands to nothing.
	 */
	private List<ArrayList<BaseOrganization>> childList;
	private Context mContext;

	public AdapterBaseOrganization(List<BaseOrganization> groupList,
			List<ArrayList<BaseOrganization>> childList, Context mContext) {
		this.groupList = groupList;
		this.childList = childList;
		this.mContext = mContext;
	}

	// 父view的holder
	static class GroupViewHolder {
		TextView name;
	}

	// 子view的holder
	static class ChildViewHolder {
		TextView name;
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

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only its position inside its group, so children of different groups share
		// ids. For example, child 2 of group 0 and child 2 of group 3 both give 2. That is why
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// TextView is kept in a holder on the tag. Otherwise the tag already holds the holder made
		// when that row was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_organization_group, null);
			holder = new GroupViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.organization_group_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.name.setText(groupList.get(groupPosition).getOrganizationName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_organization_child, null);
			holder = new ChildViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.organization_child_name);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.name.setText(childList.get(groupPosition).get(childPosition).getOrganizationName());
		return convertView;
	}

	/**
	 * 子部门可点击，点击后加载该部门的人员
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
