/*
 * Grid adapter over a list of maps. Each map supplies one cell's image resource id and caption.
 */
package com.evvozo.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.HashMap;
import java.util.List;

/**
 * 应用中心
 */
public class ApplyCenterAdapter extends BaseAdapter {

    /**
     * Each map needs "item_image" as an Integer and "item_text" as a String. Another type fails
     * the cast in getView, and a missing "item_image" fails when unboxed.
     */
    private List<HashMap<String, Object>> dataSourceList;
    private Context mContext;

    public ApplyCenterAdapter(List<HashMap<String, Object>> dataSourceList, Context context) {
        this.dataSourceList = dataSourceList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives an empty grid.
        return dataSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    //布局实现
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder= null;
        // Inflates a cell only when there is none to reuse, and keeps its holder in the tag for
        // later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);

            viewHolder.tv = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.im = (ImageView) convertView.findViewById(R.id.item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.im.setImageResource((Integer) dataSourceList.get(position).get("item_image"));
        viewHolder.tv.setText((String) dataSourceList.get(position).get("item_text"));

        return convertView;
    }
    static class ViewHolder{
        TextView tv;
        ImageView im;
    }
}
