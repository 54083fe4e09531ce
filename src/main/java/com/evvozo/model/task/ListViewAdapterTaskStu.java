/*
 * Binds each TaskStu of the shared list to one item_task_stu row, reusing recycled rows through a
 * ViewHolder kept in the row's tag. A null field shows as empty text after its label, and the
 * state reads 已完成 only when getStutus() is exactly "1".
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
 * 学生本人的作业列表：每行显示作业内容、布置老师、发布时间、完成期限和完成状态
 */
public class ListViewAdapterTaskStu extends AdapterBase {
	private Context context;
	private List<TaskStu> list;

	/**
	 * The list is kept by reference: TaskDetailStu fills it and then calls notifyDataSetChanged.
	 */
	public ListViewAdapterTaskStu(List<TaskStu> list, Context context) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its five text views are looked up once; the holder goes into
		// the tag so that a recycled row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_stu, null);
			holder.content = (TextView) convertView.findViewById(R.id.tv_task_stu_content);
			holder.teacher = (TextView) convertView.findViewById(R.id.tv_task_stu_teacher);
			holder.time = (TextView) convertView.findViewById(R.id.tv_task_stu_time);
			holder.date = (TextView) convertView.findViewById(R.id.tv_task_stu_date);
			holder.state = (TextView) convertView.findViewById(R.id.tv_task_stu_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every call because a recycled row still holds the texts of the
		// task it showed before.
		TaskStu task = list.get(position);
		holder.content.setText(task.getWorkMain() == null ? "" : task.getWorkMain());
		holder.teacher.setText("布置老师：" + (task.getCrateUserName() == null ? "" : task.getCrateUserName()));
		holder.time.setText("发布时间：" + (task.getCreateDate() == null ? "" : task.getCreateDate()));
		// The deadline is a day count: qxDate "3" shows 完成期限：3天, and a null value shows 完成期限：天.
		holder.date.setText("完成期限：" + (task.getQxDate() == null ? "" : task.getQxDate()) + "天");
		// Calling equals on the literal keeps a null status safe: null, "0" or any other value
		// shows 未完成.
		holder.state.setText("1".equals(task.getStutus()) ? "已完成" : "未完成");
		return convertView;
	}

	static class ViewHolder {
		TextView content;// 作业内容
		TextView teacher;// 布置老师
		TextView time;// 发布时间
		TextView date;// 完成期限
		TextView state;// 完成状态
	}
}
