/*
 * Binds the caller's TaskStu list to item_homework_student rows. AdapterBase is given the same
 * list, getView reads list.get(position) on each call, a null name or class shows as empty text,
 * and the status code is mapped to one of two labels.
 */
package com.evvozo.model.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 作业完成情况列表（老师查看）：每行一个学生，显示学生姓名、班级和完成状态
 */
public class ListViewAdapterTask extends AdapterBase {
	private Context context;
	private List<TaskStu> list;

	/**
	 * The list is kept by reference: Homework refills it and then calls notifyDataSetChanged.
	 */
	public ListViewAdapterTask(List<TaskStu> list, Context context) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder stored in the tag; a recycled row reuses that
		// holder without findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_student, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_homework_stu_name);
			holder.className = (TextView) convertView.findViewById(R.id.tv_homework_stu_class);
			holder.state = (TextView) convertView.findViewById(R.id.tv_homework_stu_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskStu task = list.get(position);
		holder.name.setText(task.getUSERNAME() == null ? "" : task.getUSERNAME());
		holder.className.setText(task.getClassName() == null ? "" : task.getClassName());
		// "1" 为已完成，其余均为未完成（与 Homework 分栏的规则一致）
		holder.state.setText("1".equals(task.getStutus()) ? "已完成" : "未完成");
		return convertView;
	}

	static class ViewHolder {
		TextView name;// 学生姓名
		TextView className;// 班级
		TextView state;// 完成状态
	}
}
