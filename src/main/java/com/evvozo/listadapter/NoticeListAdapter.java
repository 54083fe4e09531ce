/*
 * Lists notices with title, content, author and date, plus a coloured marker image. Each row is
 * inflated from noticelist once and reused through a holder in its tag. The marker colour depends
 * only on the row position and cycles through five color resources. Any exception while binding is
 * printed, and the row is returned as it stands.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.Notice;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.HttpUtil;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	Context context;
	List<Notice> notices;
	ImageView noticeImageView;

	public NoticeListAdapter(Context context, List<Notice> notices) {
		this.context = context;
		this.notices = notices;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viHolder;
		try {
			if (convertView == null) {
				viHolder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.noticelist, null);
				viHolder.noticetitle = (TextView) convertView
						.findViewById(R.id.notice_title); // 实例化
				viHolder.noticeNeirong = (TextView) convertView
						.findViewById(R.id.notice_neirong); // 实例化
				viHolder.noticeauth = (TextView) convertView
						.findViewById(R.id.notice_auth); // 实例化
				viHolder.noticeDate = (TextView) convertView
						.findViewById(R.id.notice_date); // 实例化
				viHolder.noticeImageView = (ImageView) convertView
						.findViewById(R.id.notice_img);
				convertView.setTag(viHolder);
			} else {
				viHolder = (ViewHolder) convertView.getTag();
			}

			viHolder.noticetitle.setText(notices.get(position).getTitle());
			// The content is passed through HttpUtil.delHTMLTag rather than shown as stored.
			viHolder.noticeNeirong.setText(HttpUtil.delHTMLTag(notices.get(
					position).getNeiRong()));
			viHolder.noticeauth.setText(notices.get(position).getAddUserName());
			viHolder.noticeDate.setText(notices.get(position).getAddDate());

			for (int i = 0; i < notices.size(); i++) {
				// The colour index is position % 5, so rows 0 to 4 take color1 to color5, and row
				// 7 takes 7 % 5 = 2, which is color3. Since position is never negative, each
				// remainder from 0 to 4 has a branch.
				if (position % 5 == 0) {
					viHolder.noticeImageView.setBackgroundResource(R.color.color1);
				} else if (position % 5 == 1) {
					viHolder.noticeImageView.setBackgroundResource(R.color.color2);
				} else if (position % 5 == 2) {
					viHolder.noticeImageView.setBackgroundResource(R.color.color3);
				}else if(position % 5 == 3){
					viHolder.noticeImageView.setBackgroundResource(R.color.color4);
				}else if (position % 5 == 4) {
					viHolder.noticeImageView.setBackgroundResource(R.color.color5);
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return convertView;
	}

	/**
	 * Caches the four text views and the marker image found at inflation.
	 */
	static class ViewHolder {
		TextView noticetitle;
		TextView noticeNeirong;
		TextView noticeauth;
		TextView noticeDate;
		ImageView noticeImageView;
	}
	
}
