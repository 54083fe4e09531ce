/*
 * Fills rows of the sp_grade_item layout with ResultClassName names, one grade_name TextView per
 * row. A layout is inflated only when no recycled view is supplied. The found TextView is cached
 * in a ViewHolder set as the view's tag, so later binds skip findViewById.
 */
package com.evvozo.model.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.ResultClassName;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 成绩班级名称
 */
public class AdapterResulrClassName extends AdapterBase {
    private Context context;
    private List<ResultClassName> list;

    public AdapterResulrClassName(Context pContext, List<ResultClassName> pList) {
        super(pContext, pList);
        context = pContext;
        list = pList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viHolder;
        if (convertView == null) {
            viHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sp_grade_item, null);
            viHolder.gradeName = (TextView) convertView
                    .findViewById(R.id.grade_name);
            convertView.setTag(viHolder);
        } else {
            viHolder = (ViewHolder) convertView.getTag();
        }
        // Reads by position, so the list must hold at least position+1 entries. It is the same
        // list that was handed to the base constructor.
        viHolder.gradeName.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView gradeName;
    }

}
