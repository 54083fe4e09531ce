/*
 * Renders Couclass entries from the list given at construction, reusing row views through a
 * ViewHolder stored as the view tag. Each row shows a slot label and two texts chosen by the
 * entry's flag.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Couclass;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterCouClass extends AdapterBase{
	
	private Context context;
	private List<Couclass> list;
	
	public AdapterCouClass(Context pContext, List<Couclass> pList) {
		super(pContext, pList);
		context = pContext;
		list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Only a fresh row is inflated and has its views looked up; recycled rows take the holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adaptercouclass, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView.findViewById(R.id.tv1);
			vh.teaName = (TextView) convertView.findViewById(R.id.tv2);
			vh.classnumber_1 = (TextView) convertView.findViewById(R.id.dijijie);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();											
		}
		// Numbers below 10 get spaces around them, so 3 gives "第 3 节" and 10 gives "第10节".
		if(list.get(position).getCoursenumber()<10){
			vh.classnumber_1.setText("第 "+list.get(position).getCoursenumber()+" 节");
		}else {
			vh.classnumber_1.setText("第"+list.get(position).getCoursenumber()+"节");
		}
		// Flag 1 shows the class name in the second text. Any other flag shows the teacher name,
		// replaced by "暂无" when that name is null or the text "null", and shows blanks when the
		// course name is null.
		if(list.get(position).getFlag() ==1){
			vh.courseName.setText(list.get(position).getCourseName());
			vh.teaName.setText(list.get(position).getClaName());
		}else {
			vh.courseName.setText(list.get(position).getCourseName());
			vh.teaName.setText(list.get(position).getTeaName());
			if("null".equals(list.get(position).getTeaName())){
				vh.courseName.setText(list.get(position).getCourseName());
				vh.teaName.setText("暂无");
			}
			
			if(list.get(position).getTeaName()==null){
				vh.courseName.setText(list.get(position).getCourseName());
				vh.teaName.setText("暂无");
			}
			if(list.get(position).getCourseName()==null){
				vh.courseName.setText("     ");
			}
		}

		return convertView;
	}
	static class ViewHolder {
	   TextView courseName;
	   TextView teaName;
	   TextView roomName;
	   TextView classnumber_1;
	}
}
