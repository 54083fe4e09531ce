/*
 * Adapter that lists notices as a shortened title and a plain-text excerpt. Its reported count
 * lets the list scroll past the end and start over.
 */
package com.evvozo.model.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Notice;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.HttpUtil;

import java.util.List;

public class AdapterMainNotice extends AdapterBase{

	List<Notice> notices;
	Context context;
	public AdapterMainNotice(Context pContext, List<Notice> pList) {
		super(pContext, pList);
		context = pContext;
		notices = pList;
	}
	@Override
	public int getCount() {
		// Reports an endless count so the list seems to scroll forever. Rows wrap through notices
		// by modulo: with 3 notices, position 7 shows notice 1. An empty list reports no rows.
		return notices == null || notices.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viHolder;
			if(convertView == null){
				viHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.main_noticelist, null);
				viHolder.noticetitle = (TextView) convertView.findViewById(R.id.notice_title);
				viHolder.noticeNeirong = (TextView) convertView.findViewById(R.id.notice_neirong);
				convertView.setTag(viHolder);
			}else {
				viHolder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled rows still hold the previous notice's text. Clearing first keeps a null
			// title or content blank instead of stale.
			viHolder.noticetitle.setText("");
			viHolder.noticeNeirong.setText("");
			// Titles longer than 10 characters keep their first 10 plus "......". A 12-character
			// title shows 10 characters and the dots.
			if (notices.get(position%notices.size()).getTitle() != null)
			viHolder.noticetitle.setText(notices.get(position%notices.size()).getTitle().length()>10 ? notices.get(position%notices.size()).getTitle().subSequence(0, 10)+"......" : notices.get(position%notices.size()).getTitle());
			// HTML tags are stripped before measuring, so the 20-character limit counts visible
			// text only.
			if (notices.get(position%notices.size()).getNeiRong() != null)
			viHolder.noticeNeirong.setText(HttpUtil.delHTMLTag(notices.get(position%notices.size()).getNeiRong()).length()>20 ? HttpUtil.delHTMLTag(notices.get(position%notices.size()).getNeiRong()).substring(0, 20)+"......" : HttpUtil.delHTMLTag(notices.get(position%notices.size()).getNeiRong()));
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		return convertView;
	}

	/**
	 * Stored in the row's tag, so the text views are looked up only once per inflated row.
	 */
	static class ViewHolder{
		TextView noticetitle;
		TextView noticeNeirong;
		
	}
}
