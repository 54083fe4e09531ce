/*
 * Lists the teachers of course-class pairings, one row per CouClassTeacher, showing teacher name,
 * course name and phone. The list goes to AdapterBase and is kept here for getView. getView
 * inflates myteacherlist once per row view and reuses it through the holder in its tag.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.CouClassTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class MyTeacherListAdapter extends AdapterBase {
	Context context;
	List<CouClassTeacher> couClassTeacher;

	public MyTeacherListAdapter(Context context,
			List<CouClassTeacher> couClassTeacher) {
		super(context, couClassTeacher);
		this.context = context;
		this.couClassTeacher = couClassTeacher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		// A failure is printed and the row is returned; fields after the
		// failing one keep their previous text. A missing teacher shows empty name and phone.
		try {
			if (convertView == null) {
				viHolder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.myteacherlist, null);
				viHolder.myteacher_name = (TextView) convertView
						.findViewById(R.id.myteacher_name_list); // 实例化
				viHolder.myteacher_kecheng = (TextView) convertView
						.findViewById(R.id.myteacher_suodaikecheng_list); // 实例化
				viHolder.myteacher_dianhua = (TextView) convertView
						.findViewById(R.id.myteacher_dianhua_list); // 实例化
				convertView.setTag(viHolder);
			} else {
				viHolder = (ViewHolder) convertView.getTag();
			}
			// getTeacher is called twice per field: the null check guards the second call. Name
			// and phone are handled the same way.
			viHolder.myteacher_name.setText(couClassTeacher.get(position)
					.getTeacher() == null ? "" : couClassTeacher.get(position)
					.getTeacher().getUserName());
			// The course name is read straight from the entry, with no null check.
			viHolder.myteacher_kecheng.setText(couClassTeacher.get(position)
					.getCourseName_());
			viHolder.myteacher_dianhua.setText(couClassTeacher.get(position)
					.getTeacher() == null ? "" : couClassTeacher.get(position)
					.getTeacher().getPhone());

		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return convertView;
	}

	/**
	 * Holds the three text views found at inflation so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView myteacher_name;
		TextView myteacher_kecheng;
		TextView myteacher_dianhua;

	}

}
