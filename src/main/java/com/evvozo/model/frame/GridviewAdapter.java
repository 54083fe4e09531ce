package com.evvozo.model.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Couclass;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * Today's lessons on the teacher home page (PublicServicePlatformTea): one cell per lesson with
 * its period, the course and the class taught. The list is the caller's own, so lessons added to
 * it show after notifyDataSetChanged.
 */
public class GridviewAdapter extends AdapterBase {
	private Context context;
	private List<Couclass> list;

	public GridviewAdapter(List<Couclass> pList, Context pContext) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_course_grid, null);
			vh = new ViewHolder();
			vh.number = (TextView) convertView.findViewById(R.id.tv_home_course_number);
			vh.courseName = (TextView) convertView.findViewById(R.id.tv_home_course_name);
			vh.other = (TextView) convertView.findViewById(R.id.tv_home_course_other);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Couclass couclass = list.get(position);
		vh.number.setText("第" + couclass.getCoursenumber() + "节");
		vh.courseName.setText(couclass.getCourseName() == null ? "" : couclass.getCourseName());
		vh.other.setText(getSecondLine(couclass));
		return convertView;
	}

	/**
	 * The teacher sees the class of the lesson. Class names start with a four-character prefix
	 * that the other teacher screens drop too.
	 */
	protected String getSecondLine(Couclass couclass) {
		String claName = couclass.getClaName();
		if (claName == null || "null".equals(claName)) {
			return "";
		}
		return claName.length() > 4 ? claName.substring(4) : claName;
	}

	static class ViewHolder {
		TextView number;
		TextView courseName;
		TextView other;
	}
}
