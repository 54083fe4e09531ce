/*
 * Binds a two-level expandable list of TeacherGrow entries grouped under string labels: group i is
 * labelled by groupList at i, and its children come from childList at i. Each child shows a
 * month-day date and a title built from getInfoname plus a label picked by its status code.
 * Tapping a title whose URL contains toScoreDetail pulls an id out of that URL and opens
 * TeacherToEvaluate with that id and the stored user id. Other URLs, and empty ones, do nothing.
 * Rows reuse convertView through holders kept in the view tags.
 */
package com.evvozo.model.grow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.TeacherGrow;
import com.evvozo.model.grow.TeacherToEvaluate;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长中心开课情况
 */
public class AdapterGrowToTeacher extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * Must hold one list per group label, because getChildrenCount indexes it directly by group
     * position.
     */
    private List<ArrayList<TeacherGrow>> childList;
    private Context mContext;

    public AdapterGrowToTeacher(List<String> groupList, List<ArrayList<TeacherGrow>> childList, Context mContext) {
        this.groupList = groupList;
        this.childList = childList;
        this.mContext = mContext;
    }

    /**
     * Group and child holders are cached in each row's tag, so the views are looked up only on
     * first inflation.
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
        System.out.println(childList.get(groupPosition).size());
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
        // Child ids are positions within a group, so the same id repeats across groups.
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
            // Inflating with a null parent means the row layout's own root layout params are not
            // applied.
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
        System.out.println(childList.size() + "}{{}{}");
        // Positions inside the group's list fill the date and title and show the dot; any other
        // position only hides the dot.
        if (childPosition < childList.get(groupPosition).size()) {
            holder.time.setText(childList.get(groupPosition).get(childPosition).getMonth() + "月"
                    + childList.get(groupPosition).get(childPosition).getDay() + "日");
            // A null or empty status shows the bare getInfoname. Any other status appends the
            // label for its code, and an unlisted code shows the bare getInfoname.
            if (TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getStatus())) {
                holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname());
            } else {
                holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname());
                // Each check matches a distinct code, so at most one of them overrides the bare
                // name set just above. For example, status "3" gives getInfoname followed by the
                // 审核不同意 label.
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("-2")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "结课");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("0")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "拟稿");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("1")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "审核中");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("2")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "审核同意");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("3")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "审核不同意");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("4")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "开始报名");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("5")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "结束报名");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("6")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "开始上课");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("7")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "取消上课");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("8")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "开启评价");
                }
                if (childList.get(groupPosition).get(childPosition).getStatus().equals("9")) {
                    holder.title.setText(childList.get(groupPosition).get(childPosition).getInfoname() + "结束评价");
                }
            }

            holder.dian.setVisibility(View.VISIBLE);
        } else {
            holder.dian.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row always resolves its entry from
        // the current positions.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null URL ends the tap with no action.
                if (!TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getUrl())) {

                    // The id is the text after the first single quote that follows the first "(",
                    // up to the next "/". For "toScoreDetail('123/abc')", splitting on "(" gives
                    // "'123/abc')". Splitting that on a quote gives "", "123/abc" and ")". The
                    // part of "123/abc" before "/" is "123". A matching URL with no "(", or with
                    // no quote after it, makes the array indexing throw.
                    if ((childList.get(groupPosition).get(childPosition).getUrl()).contains("toScoreDetail")) {
                        String url0[] = (childList.get(groupPosition).get(childPosition).getUrl()).split("[(]");
                        String pidstr[] = url0[1].split("'");
                        String pid = pidstr[1].split("/")[0];
                        // The user id comes from SPUserInfo, not from the entry, and is sent with
                        // the parsed id as the pId and uId extras.
                        String uid = SPUserInfo.getInstance(mContext).getUserId();
                        Intent intent = new Intent(mContext, TeacherToEvaluate.class);
                        intent.putExtra("pId", pid);
                        intent.putExtra("uId", uid);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Children are not selectable, so the title's listener is the only tap handling for a child
     * row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
