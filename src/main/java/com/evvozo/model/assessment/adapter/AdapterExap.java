/*
 * Backs an expandable list whose groups are plain titles and whose children are StuApprRule
 * entries shown as checkboxes. Check state is kept outside the views in mListCheck, a list of
 * lists shaped like mListChild, so recycled rows can be redrawn correctly. Clicks write into that
 * state, initCheck clears it, and getRID reads it back as the ids of the checked rules.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvozo.entity.StuApprRule;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterExap extends BaseExpandableListAdapter {
	// 数据源
	// 一级标签的集合
	private List<String> mListGroup;
	// 二级标签的集合
	private List<ArrayList<StuApprRule>> mListChild;
	// 用于判断是否选中
	private List<ArrayList<Boolean>> mListCheck;
	// 上下文
	private Context mContext;
	// 静态类
	static class ViewHolder {
		TextView tv;
		CheckBox cb;
	}

	// 当前视图对象
	private ViewHolder mVh;

	public AdapterExap(List<String> pListGroup,
			List<ArrayList<StuApprRule>> pListChild, Context pContext) {
		super();
		mListGroup = pListGroup;
		mListChild = pListChild;
		mContext = pContext;
		mListCheck = new ArrayList<ArrayList<Boolean>>();
		// 遍历，添加CheckBox状态，默认为false
		for (int i = 0; i < mListGroup.size(); i++) {
			ArrayList<Boolean> arrB = new ArrayList<Boolean>();
			// 遍历当前一级标签下的数据，
			for (int j = 0; j < mListChild.get(i).size(); j++) {
				arrB.add(false);
			}
			mListCheck.add(arrB);
		}
	}
	//初始化选择状态
	public void initCheck(){
		// 遍历，添加CheckBox状态，默认为false
		for (int i = 0; i < mListCheck.size(); i++) {
			// Replaces each inner list with an all-false list of the same size, keeping the shape
			// that getRID and getChildView index into.
			ArrayList<Boolean> arrB = new ArrayList<Boolean>();
			// 遍历当前一级标签下的数据，
			for (int j = 0; j < mListCheck.get(i).size(); j++) {
				arrB.add(false);
			}
			mListCheck.set(i, arrB);
		}
		//数据刷新
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListChild.get(groupPosition).get(childPosition);
	}

	/**
	 * Children in different groups share ids here, which fits hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 二级标签项
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.model_stuassess_expchild_item, null);
			mVh = new ViewHolder();
			mVh.cb = (CheckBox) convertView.findViewById(R.id.cb_stuassess);
			convertView.setTag(mVh);
		} else {
			mVh = (ViewHolder) convertView.getTag();
		}
		//每个二级标签CheckBoxc选择事件
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs after the CheckBox has already toggled itself, so isChecked is the new
				// state, and it is copied into mListCheck.
				if (!((CheckBox) v).isChecked()) {
					// 等于真让其变为假
					mListCheck.get(groupPosition).set(childPosition, false);
				} else {
					// 等于假让其变为真
					mListCheck.get(groupPosition).set(childPosition, true);
				}
			}
		};
		//设置选择事件
		mVh.cb.setOnClickListener(ocl);
		//设置显示文本
		mVh.cb.setText("    " + mListChild.get(groupPosition).get(childPosition).getContent());
		// The check is set from stored state on every bind, because a recycled view still shows
		// the previous child's check; setChecked does not fire the click listener, so this does
		// not write back.
		if (mListCheck.get(groupPosition).get(childPosition) == true) {
			mVh.cb.setChecked(true);
		} else
			mVh.cb.setChecked(false);
		return convertView;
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
	public int getGroupCount() {
		return mListGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.model_stuassess_expgroup_item, null);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView
					.findViewById(R.id.tv_stuassess_expgroup);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv.setText(mListGroup.get(groupPosition));
		// 奇偶行交替背景色
		if (groupPosition % 2 == 0) {
			// Even group positions get R.color.background and odd ones white, so groups 0 and 2
			// share a colour.
			vh.tv.setBackgroundColor(mContext.getResources().getColor(
					R.color.background));
		} else {
			vh.tv.setBackgroundColor(mContext.getResources().getColor(
					com.example.tst.R.color.white));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Walks groups, then children, in order. For example, states [[false,true],[true]] return the
	 * id of child 1 in group 0, then child 0 in group 1. The list is empty when nothing is
	 * checked.
	 */
	public List<String> getRID(){
		List<String> list = new ArrayList<String>();
		for(int i = 0 , size1 = mListCheck.size() ;i < size1;i++ ){
			for(int j = 0 , size2 = mListCheck.get(i).size() ;j < size2;j++ ){
				if(mListCheck.get(i).get(j)){
					list.add(mListChild.get(i).get(j).getId());
				}
			}
		}
		return list;
		
	}

}
