/*
 * Binds a list of notices to rows of the shared notice layout: title, body text, adding user's
 * name and date. The row image is tinted by position in a five-color cycle. Rows are recycled
 * through a holder stored in the view tag. Count and items read the constructor's list directly,
 * so it has to stay non-null.
 */
package com.evvozo.model.notice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.OaNotice;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.HttpUtil;

import java.util.List;

public class NoticeListPlatformAdapter extends BaseAdapter{
	
	Context context;
	List<OaNotice> notices;
	ImageView noticeImageView;

	
	public NoticeListPlatformAdapter(Context context, List<OaNotice> list) {
		this.context = context;
		this.notices = list;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow list order rather than notice identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder viHolder;
			// A fresh row inflates the layout and caches its views. A recycled row takes them back
			// from its tag.
			if(convertView == null){
				viHolder = new ViewHolder();
				convertView = LayoutInflater.from(context). inflate(R.layout.noticelist, null);
				viHolder.noticetitle = (TextView) convertView.findViewById(R.id.notice_title);
				viHolder.noticeNeirong = (TextView) convertView.findViewById(R.id.notice_neirong);
				viHolder.noticeauth = (TextView) convertView.findViewById(R.id.notice_auth);
				viHolder.noticeDate = (TextView) convertView.findViewById(R.id.notice_date);
				viHolder.noticeImageView = (ImageView) convertView.findViewById(R.id.notice_img);
				convertView.setTag(viHolder);
			}else{
				viHolder = (ViewHolder) convertView.getTag();
			}
			
			viHolder.noticetitle.setText((notices.get(position).getTitle()));
			String neiRong = notices.get(position).getNeiRong();
			// A null body shows as empty text. Otherwise the body goes through HttpUtil.delHTMLTag
			// before display, so the markup is handed to that helper rather than shown as stored.
			viHolder.noticeNeirong.setText(neiRong == null ? "" : HttpUtil.delHTMLTag(neiRong));
			viHolder.noticeauth.setText((notices.get(position).getAddUserName()));
			viHolder.noticeDate.setText(notices.get(position).getAddDate());
			
			
			// Position modulo 5 picks one of five colors; for example, position 12 gives 2 and so
			// color3. The result depends on position only.
			for(int i=0;i<notices.size();i++){
				if(position%5==0){
					viHolder.noticeImageView.setBackgroundResource(R.color.color1);
				}else if(position%5==1){
					viHolder.noticeImageView.setBackgroundResource(R.color.color2);
				}else if(position%5==2){
					viHolder.noticeImageView.setBackgroundResource(R.color.color3);
				}else if(position%5==3){
					viHolder.noticeImageView.setBackgroundResource(R.color.color4);
				}else if(position%5==4){
					viHolder.noticeImageView.setBackgroundResource(R.color.color5);
				}
				
			}

		}catch(Exception e){
			// Binding errors are logged with the row position, and the view is returned anyway, so
			// one bad notice does not stop the list from drawing.
			Log.e("NoticeListPlatformAdapter", "Failed to bind notice row " + position, e);
		}
		return convertView;
	}

	
	static class ViewHolder {
		TextView noticetitle;
		TextView noticeNeirong;
		TextView noticeauth;
		TextView noticeDate;
		ImageView noticeImageView;
	}


}
