/*
 * Fills a flat list with one row per ExamResultEntity, showing the course name and score, and
 * shows an extra view only on every other row. Each row reuses convertView through a holder kept
 * in its tag.
 */
package com.evvozo.model.grow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamResultEntity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterStundentGrowDetailForexam extends AdapterBase {

    private Context mContext;
    private List<ExamResultEntity> examInfoList;

    public AdapterStundentGrowDetailForexam(Context pContext, List<ExamResultEntity> pList) {
        super(pContext, pList);
        mContext = pContext;
        examInfoList = pList;
    }

    static class ViewHolder {
        TextView courseName;
        TextView sorce;
        View view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grow_exam_info, null);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.grow_exam_info_name);
            holder.sorce = (TextView) convertView.findViewById(R.id.grow_exam_info_score);
            holder.view = convertView.findViewById(R.id.grow_exam_info_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a row may be recycled from a position of the
        // other parity. Even positions such as 0 and 2 show the view, and odd ones such as 1 and 3
        // hide it.
        if (position % 2 != 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        System.out.println("==============examInfoList:" + examInfoList.size());
        holder.courseName.setText(examInfoList.get(position).getCourse());
        // A null or empty score clears the text instead of leaving a recycled row's earlier score
        // in place.
        if (!TextUtils.isEmpty(examInfoList.get(position).getScore())) {
            holder.sorce.setText(examInfoList.get(position).getScore());
        } else {
            holder.sorce.setText("");
        }
        return convertView;
    }
}
