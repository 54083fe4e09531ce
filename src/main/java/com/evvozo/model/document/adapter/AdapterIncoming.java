/*
 * Feeds inbox entries (Gwgl_dis_incoming) into a list view, one row per entry, showing title,
 * sender, file state, urgency, document type and secrecy mark. It extends BaseAdapter directly, so
 * count, item and id are all read from the list it was given, with the position used as the id.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * 收件箱
 */
public class AdapterIncoming extends BaseAdapter {
	private List<Gwgl_dis_incoming> list;
	private Context context;

	public AdapterIncoming(Context pcontext, List<Gwgl_dis_incoming> plist) {
		this.context = pcontext;
		this.list = plist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//复用View的优化
		ViewHolder vHolder = null;
		// The layout is inflated and its six text views are found only for a new row; recycled
		// rows get them back from the holder stored in the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_incoming, null);
			vHolder.tv1 = (TextView) convertView.findViewById(R.id.incoming_tv1);
			vHolder.tv2 = (TextView) convertView.findViewById(R.id.incoming_tv2);
			vHolder.tv3 = (TextView) convertView.findViewById(R.id.incoming_tv3);
			vHolder.tv4 = (TextView) convertView.findViewById(R.id.incoming_tv4);
			vHolder.tv6 = (TextView) convertView.findViewById(R.id.incoming_tv6);
			vHolder.tv7 = (TextView) convertView.findViewById(R.id.incoming_tv7);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv1.setText("公文标题："+list.get(position).getTitle());
		// 发稿人
		    vHolder.tv2.setText("发  稿  人："+list.get(position).getDispersonname());
			// The file state is written without a label, unlike the other fields.
			vHolder.tv3.setText(list.get(position).getFilestates());
			// 紧急程度
			vHolder.tv4.setText("紧急程度："+list.get(position).getLevel());
			// 公文类型
			vHolder.tv6.setText("公文类型："+list.get(position).getDistype());
			// 密级标识
			vHolder.tv7.setText("密级标识："+list.get(position).getDense());
		return convertView;
	}

	/**
	 * Holds the six row views found in getView, so a recycled row does not search its layout
	 * again.
	 */
	static class ViewHolder {
		TextView tv1, tv2, tv3, tv4, tv6, tv7;
	}

}
