/*
 * Shows one row per ExamInfo, with its getZwh value in one column and an entry state in the other,
 * driven by a parallel list of Boolean flags. getView reuses rows through a ViewHolder tag and
 * alternates the two columns' backgrounds. It picks the state text and color from the flag at the
 * same position.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 *          主考教师,考试统计信息
 */
public class ExamInputTeachFragAdapter extends AdapterBase
{
	private Context mContext;
	private List<ExamInfo> mList;
	/**
	 * Holds one flag per row, index-aligned with mList: true shows 已录入 and false shows 未录入. It
	 * needs at least as many entries as mList, and a null entry throws when unboxed in getView.
	 */
	private List<Boolean> mListRed;

	public ExamInputTeachFragAdapter(Context pContext, List<ExamInfo> pList, List<Boolean> pListRed)
	{
		super(pContext, pList);
		mList = pList;
		mContext = pContext;
		this.mListRed = pListRed;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder _vh;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.modelteach_examinput_examinfo_item, null);
			_vh = new ViewHolder();
			_vh.zwh = (TextView) convertView.findViewById(R.id.zwh);
			_vh.state = (TextView) convertView.findViewById(R.id.state);

			convertView.setTag(_vh);
		} else
		{
			_vh = (ViewHolder) convertView.getTag();
		}
		System.out.println(mList.size() + "-----" + mList.get(position).getZwh());
		_vh.zwh.setText(mList.get(position).getZwh());

		// The two columns swap shades on alternate rows. For example, row 0 gives zwh #FFFFFF and
		// state #F4F4F4, and row 1 gives the reverse.
		if (position % 2 == 0)
		{
			_vh.zwh.setBackgroundColor(Color.parseColor("#FFFFFF"));
			_vh.state.setBackgroundColor(Color.parseColor("#F4F4F4"));
		} else
		{
			_vh.zwh.setBackgroundColor(Color.parseColor("#F4F4F4"));
			_vh.state.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// Each branch calls setTextColor twice, and the second call, using the parsed hex color,
		// is the one that shows.
		if (mListRed.get(position))
		{
			_vh.state.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.red));
			_vh.state.setText("已录入");
			_vh.state.setTextColor(Color.parseColor("#7EB814"));
		} else
		{
			_vh.state.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.black));
			_vh.state.setText("未录入");
			_vh.state.setTextColor(Color.parseColor("#E92BA7"));
		}

		return convertView;
	}

	static class ViewHolder
	{
		TextView zwh;
		TextView state;
	}

}
