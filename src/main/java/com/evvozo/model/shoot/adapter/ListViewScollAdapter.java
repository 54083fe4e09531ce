/*
 * Binds a list of DerviceList entries to rows of the qwer layout, each showing the getDercice text
 * and the getNum value followed by 个. Rows are recycled through a ViewHolder kept in the view tag,
 * and setItemList swaps in a new list and redraws it at once.
 */
package com.evvozo.model.shoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.DerviceList;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

//仪器借用的界面ListView数据适配
public class ListViewScollAdapter extends BaseAdapter{
	Context context;
	List<DerviceList> fileNames;

	public ListViewScollAdapter(Context context, List<DerviceList> fileNames) {
		this.context = context;
		this.fileNames = fileNames;
	}

	public void setItemList(List fileNames) {
		// The new list is kept by reference, and notifyDataSetChanged makes the list rebind every
		// visible row from it.
		this.fileNames = fileNames;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return fileNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; the holder in the tag then
		// saves repeated findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qwer, null);

			viewHolder.bumen = (TextView) convertView.findViewById(R.id.bumen);

			viewHolder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.bumen.setText(fileNames.get(position).getDercice());

		// The number is joined to the 个 suffix by string concatenation, so a count of 3 shows as
		// 3个.
		viewHolder.mingzi.setText(fileNames.get(position).getNum()+"个");

		return convertView;
	}

	static class ViewHolder {

		TextView bumen;
		TextView mingzi;
		
	}
}
