/*
 * Binds a list of class-teacher records to rows of the consult_teacher_item layout, showing each
 * teacher's user name and course name. Rows are recycled through a ViewHolder kept in the view
 * tag, so the view lookups run only when a row is first inflated.
 */
package com.evvozo.model.studyplat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.CouClassTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class MyMomentsListAdapter extends AdapterBase {
    private Context context;
    private List<CouClassTeacher> couClassTeacher;

    public MyMomentsListAdapter(Context mContext, List<CouClassTeacher> list) {
        super(mContext, list);
        this.context = mContext;
        this.couClassTeacher = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            com.evvozo.model.studyplat.adapter.MyMomentsListAdapter.ViewHolder viHolder = null;
            // Only a fresh row is inflated and has its two TextViews looked up; a recycled row
            // reuses the holder saved by setTag below.
            if (convertView == null) {
                viHolder = new com.evvozo.model.studyplat.adapter.MyMomentsListAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.consult_teacher_item, null);
                viHolder.myteacher_name = (TextView) convertView
                        .findViewById(R.id.consult_teacher_name);
                viHolder.myteacher_kecheng = (TextView) convertView
                        .findViewById(R.id.consult_teacher_subject);
                convertView.setTag(viHolder);
            } else {
                viHolder = (com.evvozo.model.studyplat.adapter.MyMomentsListAdapter.ViewHolder) convertView.getTag();
            }
            // The name comes from the nested teacher object and the course from the record itself;
            // both texts are rewritten on every bind.
            viHolder.myteacher_name.setText(couClassTeacher.get(position).getTeacher().getUserName());
            viHolder.myteacher_kecheng
                    .setText(couClassTeacher.get(position).getCourseName_());
        } catch (Exception e) {
            // Any failure while binding is only printed, and the row is still returned as far as
            // it was filled.
            System.out.println(e.toString());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView myteacher_name, myteacher_kecheng;
    }

}
