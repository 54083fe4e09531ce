/*
 * Turns a list of Leave records into rows for a swipe-menu list. Each row is inflated from
 * item_my_frag_leave only when no recycled view is supplied, and its child views are cached in a
 * ViewHolder stored as the row's tag. Every bind fills in the record's type, reason, day count,
 * start time and apply status, and colours the leading icon by position. The constructor keeps the
 * caller's list reference, so the adapter reads whatever that list holds at bind time.
 */
package com.evvozo.model.leave.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.Leave;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.swipemenulistview.BaseSwipListAdapter;

import java.util.List;

public class AdapterMyFragLeave extends BaseSwipListAdapter {
	private Context context;
	private List<Leave> list;

	public AdapterMyFragLeave(Context context, List<Leave> list) {
		super();
		this.context = context;
		this.list = list;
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
		// The id is just the position, so it identifies the slot rather than the Leave record in
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only freshly inflated rows go through this branch; the getTag cast below works because
		// every inflated row stores its holder at setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means the item layout's own root layout_* attributes are
			// not applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_frag_leave, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.leave_img);
			holder.leaveImage = (ImageView) convertView.findViewById(R.id.iv_item_my_frag_leave_toInfo);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_type);
			holder.tvCase = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_case);
			holder.tvResult = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_audit_results);
			holder.tvDays = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_days);
			holder.tvTimes = (TextView) convertView.findViewById(R.id.tv_item_frag_leave_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvType.setText(list.get(position).getLeaveType());
		holder.tvCase.setText(list.get(position).getReason());
		holder.tvDays.setText(list.get(position).getLeaveDayNumber());
		holder.tvTimes.setText(list.get(position).getStartTime());
		holder.tvResult.setText(list.get(position).getApplyStatus());
		
		// The colour depends only on position and is set on every bind, so a recycled row never
		// keeps a previous row's colour; for example, position 7 gives 7 % 5 = 2 and therefore
		// color3, the same colour as positions 2 and 12.
		for (int i = 0; i < list.size(); i++) {
			if(position%5==0){//判断前面日志图标的五种颜色
				holder.iv.setBackgroundResource(R.color.color1);
			} else if(position%5==1){
				holder.iv.setBackgroundResource(R.color.color2);
			} else if(position%5==2){
				holder.iv.setBackgroundResource(R.color.color3);
			} else if(position%5==3){
				holder.iv.setBackgroundResource(R.color.color4);
			} else if(position%5==4){
				holder.iv.setBackgroundResource(R.color.color5);
			}
		}
		return convertView;
	}
	
	/**
	 * Holds a row's child views so findViewById runs once per inflation rather than once per bind.
	 */
	public class ViewHolder{
		ImageView iv;
		ImageView leaveImage;
		TextView tvType;
		TextView tvCase;
		TextView tvResult;
		TextView tvDays;
		TextView tvTimes;
	}
	
	/**
	 * Scales dp by the display density and truncates to int; at density 2.0, 10 dp gives 20 px.
	 */
	public int dp2px(int dp)  
		{  
		    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());  
		}  

}
