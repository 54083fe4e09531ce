/*
 * Adapts a list of StudentInfoComment1 items to item_mycomment rows, showing two of each item's
 * names joined by a slash. Inflated rows are reused through a ViewHolder kept in the view tag.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.StudentInfoComment1;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterMyCommentTea extends AdapterBase {
    private List<StudentInfoComment1> mList;
    private Context mContext;
    public AdapterMyCommentTea(Context pContext, List<StudentInfoComment1> datas) {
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
        // For example, getYName "a" and getTName "b" display "a/b"; if either returns null, string
        // concatenation prints "null" in its place.
        vh.courseName.setText(mList.get(position).getYName()+"/"+mList.get(position).getTName());
        return convertView;
    }

    static class ViewHolder{
        TextView courseName;
    }
}
