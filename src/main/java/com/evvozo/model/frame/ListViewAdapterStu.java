package com.evvozo.model.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.model.task.TaskHistory;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * Homework rows of the student (home page and TaskStudent): the task text, who set it and when,
 * and the time allowed in days. Rows follow the order of the list, which the callers have already
 * reversed so that the newest task comes first.
 */
public class ListViewAdapterStu extends AdapterBase {
	private Context context;
	private List<TaskHistory> list;

	public ListViewAdapterStu(List<TaskHistory> pList, Context pContext) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_task, null);
			vh = new ViewHolder();
			vh.workMain = (TextView) convertView.findViewById(R.id.tv_home_task_content);
			vh.teacher = (TextView) convertView.findViewById(R.id.tv_home_task_teacher);
			vh.createDate = (TextView) convertView.findViewById(R.id.tv_home_task_date);
			vh.qxDate = (TextView) convertView.findViewById(R.id.tv_home_task_days);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TaskHistory task = list.get(position);
		vh.workMain.setText(task.getWorkMain() == null ? "" : task.getWorkMain());
		vh.teacher.setText(task.getCreateuserName() == null ? "" : task.getCreateuserName());
		vh.createDate.setText(task.getCreateDate() == null ? "" : task.getCreateDate());
		// qxDate is the time allowed in days, shown like the teacher home page does ("3天").
		vh.qxDate.setText(task.getQxDate() == null ? "" : task.getQxDate() + "天");
		return convertView;
	}

	static class ViewHolder {
		TextView workMain;
		TextView teacher;
		TextView createDate;
		TextView qxDate;
	}
}
