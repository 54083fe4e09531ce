/*
 * Lists the handling records of a document flow (Gwgl_relation), with each row giving time,
 * handler, comment and flow task. Rows are inflated from gw_relation_item once and then reused
 * through a ViewHolder stored in the view's tag. List size and item lookup are left to
 * AdapterBase, while this class keeps the same list so it can read fields by position.
 */
package com.evvozo.model.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Gwgl_relation;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterRelations extends AdapterBase{
	 private List<Gwgl_relation> list;
	 private Context context;
	 
	 static class ViewHolder
	 {
		 /**
		  * Each field maps to one text view in gw_relation_item, and relationTitle only ever holds
		  * a fixed label.
		  */
		 TextView relation,date,relationTitle,username,relationTask;
	 }
	 
	 public AdapterRelations(Context pContext, List<Gwgl_relation> pList) {
		super(pContext, pList);
		 this.list = pList;
		 this.context = pContext;
	}
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//复用View的优化
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.gw_relation_item, null);
					holder.date = (TextView) convertView.findViewById(R.id.tv_gw_relation_date);
					holder.username = (TextView) convertView.findViewById(R.id.tv_gw_relation_username);
					holder.relation = (TextView) convertView.findViewById(R.id.tv_gw_relation);
					holder.relationTitle = (TextView) convertView.findViewById(R.id.tv_gw_relation_title);
					holder.relationTask = (TextView) convertView.findViewById(R.id.tv_gw_relation_task);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
			    holder.date.setText("处理时间："+list.get(position).getTime());
			    holder.username.setText("处理人："+list.get(position).getName());
			    // The comment heading is a fixed label, and the comment text goes into the
			    // separate relation view on the next line.
			    holder.relationTitle.setText("处理意见：");
			   	holder.relation.setText(list.get(position).getContent());
				holder.relationTask.setText("流程任务："+list.get(position).getTask());
		return convertView;
	}
}
