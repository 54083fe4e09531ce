/*
 * Shows the classes a teacher takes, one row per CouClassTeacher, with course name, class name and
 * student count. It implements BaseAdapter directly over the given list: count, item and id all
 * come from the list index. Row views are inflated from mine_teacher_classitem once and reused
 * through the holder stored in the view's tag.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.CouClassTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class TeacherInfo_ClassAdapter extends BaseAdapter {
	Context context;
	List<CouClassTeacher> listCouClassTeacher;

	/**
	 * The list reference is kept as given, so later changes to it appear once the adapter is told
	 * to refresh.
	 */
	public TeacherInfo_ClassAdapter(Context context,
			List<CouClassTeacher> listmenu) {
		this.context = context;
		this.listCouClassTeacher = listmenu;
	}

	public int getCount() {
		return listCouClassTeacher.size();
	}

	public Object getItem(int position) {
		return listCouClassTeacher.get(position);
	}

	/**
	 * The item id is the position itself, so ids do not stay with an item when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_teacher_classitem, null);
			viHolder.suodaikecheng = (TextView) convertView
					.findViewById(R.id.teacherInfo_suodaikecheng); // 实例化
			viHolder.suodaibanji = (TextView) convertView
					.findViewById(R.id.teacherInfo_suodaibanji); // 实例化
			viHolder.xueshengshu = (TextView) convertView
					.findViewById(R.id.teacherInfo_xueshengshu); // 实例化
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}

		// 设置值
		viHolder.suodaikecheng.setText(listCouClassTeacher.get(position)
				.getCourseName_());
		viHolder.suodaibanji.setText(listCouClassTeacher.get(position).getClassname());
	
		viHolder.xueshengshu.setText(listCouClassTeacher.get(position)
				.getClassStuNumber());
		return convertView;
	}

	static class ViewHolder {
		TextView suodaikecheng;
		TextView suodaibanji;
		TextView xueshengshu;
	}

}
