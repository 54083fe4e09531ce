package com.evvozo.model.frame;

import android.content.Context;

import com.evvozo.entity.Couclass;

import java.util.List;

/**
 * Today's lessons on the student home page (PublicServicePlatformStu). The same cells as the
 * teacher's GridviewAdapter, except that the second line names the teacher of the lesson.
 */
public class GridviewAdapterStu extends GridviewAdapter {

	public GridviewAdapterStu(List<Couclass> pList, Context pContext) {
		super(pList, pContext);
	}

	/**
	 * A missing teacher (null or the text "null" from the server) shows as "暂无", as in the
	 * timetable.
	 */
	@Override
	protected String getSecondLine(Couclass couclass) {
		String teaName = couclass.getTeaName();
		if (teaName == null || "null".equals(teaName)) {
			return "暂无";
		}
		return teaName;
	}
}
