package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ResultCourseScore;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 老师查成绩: the score columns of the result table, one row per student, beside the name column
 * (AdapterScore1) over the same list. A row of type 0 (the exam result has one course) shows that
 * course and its score, under the 科目/分数 headers; a row of type 1 (several courses) shows the
 * total and the rank, under 总成绩/排名.
 */
public class AdapterScore extends AdapterBase {
	private Context context;
	private List<ResultCourseScore> list;
	/**
	 * 1 shows total and rank on every row whatever its type; 0 lets each row's type decide.
	 */
	private int flag;

	public AdapterScore(Context pContext, List<ResultCourseScore> pList, int pFlag) {
		super(pContext, pList);
		context = pContext;
		list = pList;
		flag = pFlag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_score, null);
			viewHolder.first = (TextView) convertView.findViewById(R.id.tv_score_first);
			viewHolder.second = (TextView) convertView.findViewById(R.id.tv_score_second);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ResultCourseScore score = list.get(position);
		if (flag == 1 || score.getType() == 1) {
			viewHolder.first.setText(score.getZongfen());
			viewHolder.second.setText(score.getPaiming());
		} else {
			// The text forms are kept in the cache too, so cached rows show the same; each
			// element is followed by "%".
			viewHolder.first.setText(first(score.getCourseListString()));
			viewHolder.second.setText(first(score.getScoreListString()));
		}
		return convertView;
	}

	/** The first element of a "%"-terminated list, e.g. "语文%" gives "语文". */
	private static String first(String joined) {
		if (joined == null) {
			return "";
		}
		int end = joined.indexOf('%');
		return end < 0 ? joined : joined.substring(0, end);
	}

	static class ViewHolder {
		TextView first;// 科目 or 总成绩
		TextView second;// 分数 or 排名
	}
}
