/*
 * Adapts a list of StudentInfoComment items to item_mycomment rows, each showing the item's
 * getName. A ViewHolder kept in the view tag lets recycled rows skip the findViewById lookup.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.StudentInfoComment;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterMyComment extends AdapterBase {
    private List<StudentInfoComment> mList;
    private Context mContext;
    public AdapterMyComment(Context pContext, List<StudentInfoComment> datas) {
        super(pContext, datas);
        this.mList = datas;
        this.mContext = pContext;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycomment, null);
            vh = new ViewHolder();
            vh.courseName = (TextView) convertView.findViewById(R.id.tv_coursename);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Reads the list passed to the constructor by position; any later change to that list
        // shows once the row is rebound.
        vh.courseName.setText(mList.get(position).getName());
        return convertView;
    }
    static class ViewHolder{
        TextView courseName;
    }
}
