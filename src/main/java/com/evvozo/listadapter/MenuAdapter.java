/*
 * Fills a grid of menu entries. Each cell shows an image, set as background from the entry's image
 * resource id, and a label loaded from its text resource id. Cells are inflated from menuitem once
 * and then reused through the holder stored in the view's tag.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.MenuEntity;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	Context context;
	List<MenuEntity> listmenu;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the cell bound last.
	 */
	ViewHolder viHolder;

	public MenuAdapter(Context context, List<MenuEntity> listmenu) {
		this.context = context;
		this.listmenu = listmenu;
	}

	public int getCount() {
		return listmenu.size();
	}

	public Object getItem(int position) {
		return listmenu.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.menuitem, null);
			viHolder.ImageView = (ImageView) convertView
					.findViewById(R.id.gridView_ImageViewItem); // 实例化
			viHolder.textviView = (TextView) convertView
					.findViewById(R.id.gridView_TextViweItem); // 实例化
			convertView.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) convertView.getTag();
		}
		viHolder.ImageView.setBackgroundResource(listmenu.get(position)
				.getImgResid());

		// setText with a resource id loads that string resource, so getTextResId must return a
		// valid string id.
		viHolder.textviView.setText(listmenu.get(position).getTextResId());
		return convertView;
	}

	static class ViewHolder {
		ImageView ImageView;
		TextView textviView;
	}

}
