/*
 * Fills a flat list with one row per ExamResultEntity, showing getCourse in the name view and
 * getScore in the info view. Each row reuses convertView through a holder kept in its tag.
 */
package com.evvozo.model.grow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ExamResultEntity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterStundentGrowDetailForele extends AdapterBase {

    private Context mContext;
    private List<ExamResultEntity> eleInfoList;

    public AdapterStundentGrowDetailForele (Context pContext, List<ExamResultEntity> pList) {
        super(pContext, pList);
       // The context and list are kept here as well as passed to the base class, because getView
       // inflates with mContext and reads each row from eleInfoList by position.
       mContext = pContext;
        eleInfoList = pList;
    }

    static class ViewHolder {
        TextView name;
        TextView info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row layout is inflated only for a new row; a recycled row comes back with its
            // holder already in its tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grow_ele_info, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.grow_ele_name);
            holder.info = (TextView) convertView.findViewById(R.id.grow_ele_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(eleInfoList.get(position).getCourse());
        holder.info.setText(eleInfoList.get(position).getScore());
        return convertView;
    }


}
