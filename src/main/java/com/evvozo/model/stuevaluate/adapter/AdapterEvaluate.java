/*
 * Binds the rows of the teacher list: the teacher's name, a course label and an avatar picked by
 * row position from five drawables.
 */
package com.evvozo.model.stuevaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.model.stuevaluate.entity.EntityTeacherOfEvaluate;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/** 选择评价教师界面  教师列表 */
public class AdapterEvaluate extends AdapterBase {

	private Context mContext;
	private List<EntityTeacherOfEvaluate> mList;
	/**
	 * Five avatar drawables, reused in turn down the list.
	 */
	private int[] id;

	public AdapterEvaluate(Context pContext, List<EntityTeacherOfEvaluate> pList) {
		super(pContext, pList);

		mContext = pContext;
		mList = pList;

		id = new int[] { R.drawable.pic1, R.drawable.pic2, R.drawable.pic3,
				R.drawable.pic4, R.drawable.pic5 };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _vh;
		if (convertView == null) {
			_vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.model_stuevaluate_teachlist_item, null);
			_vh.tv1 = (TextView) convertView.findViewById(R.id.tv_name);
			_vh.tv2 = (TextView) convertView.findViewById(R.id.tv_course);
			_vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(_vh);
		} else {
			_vh = (ViewHolder) convertView.getTag();
		}
		System.out.println("mlist=======" + mList.get(0).getUsername());
		// The name is read from the nested teacher object.
		_vh.tv1.setText(mList.get(position).getTeacher().getUserName());
		_vh.tv2.setText("科目：" + mList.get(position).getCourseName_());
		// Example: position 7 gives 7 % 5 = 2, so the row shows pic3.
		int pos = position%5;
		_vh.iv.setBackgroundResource(id[pos]);
		return convertView;
	}

	static class ViewHolder {
		TextView tv1, tv2;
		ImageView iv;
	}
}
