/*
 * Displays archived dispatch documents (Gwgl_doc_dispatch) as rows showing title, number, review
 * status and file state. getView inflates item_incomingpigeonhole only for a new row, keeps its
 * four text views in a ViewHolder tag, and refills them from the list entry at each position.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Gwgl_doc_dispatch;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterFilePigeonhole extends AdapterBase {
	private List<Gwgl_doc_dispatch> list;
	private Context context;

	public class ViewHolder {
		TextView tvTitle;
		TextView distype;// 编号
		TextView level;// 审核状态
		TextView filestates;// 文件状态
	}


	/**
	 * Count, item and id all come straight from the list passed to the constructor, and the id is
	 * the position itself.
	 */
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

	public AdapterFilePigeonhole(Context pConenxt, List<Gwgl_doc_dispatch>pList) {
		super(pConenxt, pList);
		this.context = pConenxt;
		this.list = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//复用View的优化
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved on the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_incomingpigeonhole, null);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.document_title);
			holder.distype = (TextView) convertView.findViewById(R.id.document_type);
			holder.level = (TextView) convertView.findViewById(R.id.document_level);
			holder.filestates = (TextView) convertView.findViewById(R.id.document_filestates);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText("标题"+" ："+list.get(position).getDistitle());
		// An empty or null number still sets the bare label, so a recycled row never keeps the
		// previous item's number; the review status below is handled the same way.
		if(!TextUtils.isEmpty(list.get(position).getDisfronts())){
			holder.distype.setText("编号："+list.get(position).getDisfronts());
		}else holder.distype.setText("编号：");
		if(!TextUtils.isEmpty(list.get(position).getDisstutas())){
			holder.level.setText("审核状态："+list.get(position).getDisstutas());
		}else holder.level.setText("审核状态：");
		// The file state is shown without a label.
		holder.filestates.setText(list.get(position).getFilestate());
		return convertView;
	}

}
