/*
 * Lists an exam timetable, one row per ExamTime. Each row shows a sequence number, the subject,
 * the date with a start-end time range, and a score. The score is looked up by course name in a
 * separate result list. Rows are reused through a ViewHolder kept in the view tag, so getView
 * rebinds every field by position on each call.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamTime;
import com.evvozo.entity.SubjectSore;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 考试时间安排的展示
 */
public class AdapterExamTime extends AdapterBase
{
	private Context mContext;
	private List<ExamTime> mListTime;
	/**
	 * Holds scores that are matched to timetable rows by course name. It may be null or empty, and
	 * then every row keeps the default no-score text.
	 */
	private List<SubjectSore> mExamResult;

	public AdapterExamTime(Context pContext, List<ExamTime> pList, List<SubjectSore> pExamResult)
	{
		super(pContext, pList);
		this.mListTime = pList;
		this.mContext = pContext;
		this.mExamResult = pExamResult;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder _vh;
		if (convertView == null)
		{
			_vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_exam_time, null);
			_vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
			_vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);

			_vh.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			_vh.tvCore = (TextView) convertView.findViewById(R.id.tvCore);
			convertView.setTag(_vh);
		} else
		{
			_vh = (ViewHolder) convertView.getTag();
		}
		_vh.tvNum.setText((position + 1) + "");
		// The badge background depends on position: the first row gets yuan1, the last gets yuan3,
		// and the rest get yuan2. With a single row, position 0 is also the last, but the first
		// branch is checked first, so yuan1 wins.
		if (position == 0)
		{
			_vh.tvNum.setBackgroundResource(R.drawable.yuan1);
		} else if (position == mListTime.size() - 1)
		{
			_vh.tvNum.setBackgroundResource(R.drawable.yuan3);
		} else
		{
			_vh.tvNum.setBackgroundResource(R.drawable.yuan2);
		}
		_vh.tvName.setText("科目：" + mListTime.get(position).getCourse());

		String subject = mListTime.get(position).getCourse();

		String stime = mListTime.get(position).getStime();
		String etime = mListTime.get(position).getEtime();
		// Keeps the text from the first space onward, leading space included, so 'day 09:00'
		// becomes ' 09:00'. The value needs a space: without one, indexOf returns -1 and
		// substring(-1) throws.
		stime = stime.substring(stime.indexOf(" "));
		etime = etime.substring(etime.indexOf(" "));

		String text = "日期：" + mListTime.get(position).getTime() + "  " + stime + "-" + etime;
		_vh.tvTime.setText(text);

		// 默认无成绩，匹配到科目时覆盖
		_vh.tvCore.setText("成绩：暂无");
		// The loop does not stop at a match, so when several results share the course, the last
		// one's score is what shows.
		if (mExamResult != null && mExamResult.size() != 0)
		{
			for (int i = 0; i < mExamResult.size(); i++)
			{
				if (subject != null && subject.equals(mExamResult.get(i).getCourse()))
				{
					_vh.tvCore.setText("成绩: " + mExamResult.get(i).getScore());
				}
			}
		}

		return convertView;
	}

	private String setCore(String subject)
	{
		String score = "";
		for (int i = 0; i < mExamResult.size(); i++)
		{
			score = mExamResult.get(i).getCourse() + "成绩:" + mExamResult.get(i).getScore();
		}
		return score;
	}

	static class ViewHolder
	{
		TextView tvNum;// 序号
		TextView tvName;// 科目
		TextView tvTime;
		TextView tvCore;
	}

}
