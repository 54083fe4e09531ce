/*
 * Feeds an expandable list where each group row shows one string label and its child rows show the
 * user names of the Guanxi entries at the same index in the second list. Group i pairs with
 * childList entry i, so both lists must line up. The constructor walks and prints every pair. The
 * view methods reuse recycled rows through a holder stored on the view's tag. Row ids are just
 * positions, and children are reported as not selectable.
 */
package com.evvozo.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvozo.entity.Guanxi;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class TongXunADAPTER extends BaseExpandableListAdapter{
	private List<String> groupList;
	private List<List<Guanxi>> childList;
	private Context mContext;

	/**
	 * Expects childList to have an entry for every group index, otherwise the nested print loop
	 * throws IndexOutOfBoundsException; for groups ["A","B"] it reads childList.get(0) and
	 * childList.get(1).
	 */
	public TongXunADAPTER(List<String> groupList, List<List<Guanxi>> childList,
			Context mContext) {
		this.groupList = groupList;
		System.out.println(groupList.size());
		this.childList = childList;
		System.out.println(childList.size());
		
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < childList.get(i).size(); j++) {
				System.out.println(groupList.get(i)+"=="+childList.get(i).get(j));
			}
		}
		this.mContext = mContext;
	}

	// 父view的holder
	static class GroupViewHolder {
		TextView year;
	}

	// 子view的holder
	static class ChildViewHold {
		TextView time;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its TextView is cached in a holder on the view's tag; later calls take the holder back
		// from the tag instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fuitem,
					null);
			holder = new GroupViewHolder();
			holder.year = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		System.out.println("==============1");
		holder.year.setText(groupList.get(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHold holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zileiitem,
					null);
			holder = new ChildViewHold();
			holder.time = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHold) convertView.getTag();
		}
		System.out.println("==============2");
		// A Guanxi whose user name is null shows the fixed placeholder text instead, so a recycled
		// row never keeps the previous row's name.
		if (childList.get(groupPosition).get(childPosition).getUserName()!=null) {
			holder.time.setText(childList.get(groupPosition).get(childPosition).getUserName());
		}else{
			holder.time.setText("暂无");
		}

		return convertView;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		System.out.println(childList.get(groupPosition).size()+"=====3");
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		System.out.println("=====4");
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		System.out.println(childList.get(groupPosition).size()+"=====5");
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		System.out.println(childList.get(groupPosition).size()+"=====6");
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		System.out.println(childList.get(groupPosition).size()+"=====7");
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		System.out.println("=====8");
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		System.out.println("=====9");
		return false;
	}
}
