/*
 * Shows exam rooms, one ExamAreaInfo per row, giving the room name, the main teacher and the
 * assistant teacher. Rows of exam_area_item are reused through a ViewHolder kept as the view's
 * tag. Every field is rebound on each getView call.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamAreaInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**  
 * @Description 考场展示适配器
 */
public class ExamAreaAdapter extends AdapterBase {

	private Context context;
	private List<ExamAreaInfo> list;

	public ExamAreaAdapter(Context pContext, List<ExamAreaInfo> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exam_area_item, null);
			viHolder.site = (TextView) convertView.findViewById(R.id.site);
			viHolder.mainTeacher = (TextView) convertView
					.findViewById(R.id.main_teacher);
			viHolder.secondTeacher = (TextView) convertView
					.findViewById(R.id.second_teacher);
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}

		viHolder.site.setText(list.get(position).getExamPlaceName());
		// A null teacher shows the placeholder 暂无 after the label. An empty string is not null, so
		// it shows the label with nothing after it. Both branches set the text, so a recycled row
		// never keeps the previous room's teacher.
		if (list.get(position).getTeacher1() != null) {
			viHolder.mainTeacher.setText("主考教师:"
					+ list.get(position).getTeacher1());
		} else {
			viHolder.mainTeacher.setText("主考教师:暂无");
		}

		if (list.get(position).getTeacher2() != null) {
			viHolder.secondTeacher.setText("辅考教师:"
					+ list.get(position).getTeacher2());
		} else {
			viHolder.secondTeacher.setText("辅考教师:暂无");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView site;// 考试地点
		TextView mainTeacher;// 主考老师
		TextView secondTeacher;// 辅考老师
	}

}
