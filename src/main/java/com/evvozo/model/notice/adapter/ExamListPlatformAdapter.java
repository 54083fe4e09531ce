/*
 * Feeds a list view with one row per exam record, reusing the shared notice row layout. getView
 * fills the title, content, author and date fields from the exam's name, type, grade id and start
 * time, then tints the row image by position. Rows are recycled through a holder kept in each
 * view's tag. Count and items read the constructor's list directly, so that list must stay
 * non-null, and changes to it show on the next redraw.
 */
package com.evvozo.model.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.JuniorExamInfo;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class ExamListPlatformAdapter extends BaseAdapter{
	
	Context context;
	List<JuniorExamInfo> notices;
	ImageView noticeImageView;

	
	public ExamListPlatformAdapter(Context context, List<JuniorExamInfo> list) {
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
		// The id is the position itself, so ids shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder viHolder;
			// Only a fresh row inflates the layout and looks up its children. A recycled row
			// reuses the holder saved in its tag, so setTag here and getTag below must stay in
			// step.
			if(convertView == null){
				viHolder = new ViewHolder();
				convertView = LayoutInflater.from(context). inflate(R.layout.noticelist, null);
				viHolder.noticetitle = (TextView) convertView.findViewById(R.id.notice_title);
				viHolder.noticeNeirong = (TextView) convertView.findViewById(R.id.notice_neirong);
				viHolder.noticeauth = (TextView) convertView.findViewById(R.id.notice_auth);
				viHolder.noticeDate = (TextView) convertView.findViewById(R.id.notice_date);
				viHolder.addUsername = (TextView) convertView.findViewById(R.id.notice_auth_title);
				viHolder.noticeImageView = (ImageView) convertView.findViewById(R.id.notice_img);
				convertView.setTag(viHolder);
			}else{
				viHolder = (ViewHolder) convertView.getTag();
			}
			
			viHolder.noticetitle.setText((notices.get(position).getName()));
			viHolder.noticeNeirong.setText(notices.get(position).getType());
			viHolder.noticeauth.setText(notices.get(position).getGradeId());
			viHolder.noticeDate.setText(notices.get(position).getStarttime());
			
			// The background cycles through five colors by position modulo 5; for example,
			// position 7 gives 7 % 5 = 2 and so color3. The result depends on position alone, not
			// on i.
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
			// A failure while binding is printed, and the row view is still returned as far as it
			// was filled.
			System.out.println(e.toString());
		}
		return convertView;
	}

	
	static class ViewHolder {
		TextView noticetitle;
		TextView noticeNeirong;
		TextView noticeauth;
		TextView noticeDate;
		TextView addUsername;
		ImageView noticeImageView;
	}


}
