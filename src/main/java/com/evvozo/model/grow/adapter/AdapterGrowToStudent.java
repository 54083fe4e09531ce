/*
 * Binds a two-level expandable list for a student. Each group row shows one string from groupList,
 * and its children are the Grow entries at the same index of childList, each shown as a month-day
 * date and a title. The two lists are parallel, so childList must hold one inner list per entry of
 * groupList, or getChildrenCount and getChildView read past its end. Tapping a child's title opens
 * a detail activity chosen by the entry's getFuncions value and passes the whole Grow in a Bundle.
 * Both row types reuse convertView through a holder stored in the view's tag.
 */
package com.evvozo.model.grow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.Grow;
import com.evvozo.model.grow.StudentGrowDetailForEle;
import com.evvozo.model.grow.StudentGrowDetailForExam;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterGrowToStudent extends BaseExpandableListAdapter {
    /**
     * Group labels: the size of this list sets the group count, and the entry at index i labels
     * group i.
     */
    private List<String> groupList;
    private List<ArrayList<Grow>> childList;
    private Context mContext;

    public AdapterGrowToStudent(List<String> groupList, List<ArrayList<Grow>> childList, Context mContext) {
        this.groupList = groupList;
        this.childList = childList;
        this.mContext = mContext;
    }

    /**
     * The holder is kept in a group row's tag, so findViewById runs only when that row is first
     * inflated.
     */
    static class GroupViewHolder {
        TextView year;
    }

    static class ChildViewHold {
        TextView time;
        TextView title;
        LinearLayout dian;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within one group, so the same id repeats across groups, and
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grow_group_item, null);
            holder = new GroupViewHolder();
            holder.year = (TextView) convertView.findViewById(R.id.grow_year);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.year.setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grow_child_item, null);
            holder = new ChildViewHold();
            holder.time = (TextView) convertView.findViewById(R.id.grow_time);
            holder.title = (TextView) convertView.findViewById(R.id.grow_title);
            holder.dian = (LinearLayout) convertView.findViewById(R.id.dian);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHold) convertView.getTag();
        }
        // Positions inside the group's list fill the date and title and show the dot layout; any
        // other position only hides it. For example, month 3 and day 15 give "3月15日".
        if (childPosition < childList.get(groupPosition).size()) {
            holder.time.setText(childList.get(groupPosition).get(childPosition).getMonth() + "月"
                    + childList.get(groupPosition).get(childPosition).getDay() + "日");
            holder.title.setText(childList.get(groupPosition).get(childPosition).getFtitle());
            holder.dian.setVisibility(View.VISIBLE);
        } else {
            holder.dian.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one from the row's previous use, so
        // a recycled row opens the entry at its current positions.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("grow", (Serializable) childList.get(groupPosition).get(childPosition));

                // Only "myexam" and "myele" start an activity. Any other value, including null,
                // leaves the tap with no effect.
                if ("myexam".equals(childList.get(groupPosition).get(childPosition).getFuncions())) {
                    Intent intent = new Intent(mContext, StudentGrowDetailForExam.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("myele".equals(childList.get(groupPosition).get(childPosition).getFuncions())) {
                    Intent intent = new Intent(mContext, StudentGrowDetailForEle.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Children report themselves as not selectable, so a tap reaches the app only through the
     * title's own listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
