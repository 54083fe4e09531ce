/*
 * Adapter for a swipe-menu list of ShootGet items that inflates one adapter_shoot row per item and
 * reuses rows through a ViewHolder stored as the view tag. getView colours each row's marker image
 * by its position, and dp2px converts density-independent pixels to pixels for the current screen.
 */
package com.evvozo.model.shoot.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.entity.ShootGet;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.swipemenulistview.BaseSwipListAdapter;

import java.util.List;

/**
 * 我的任务——摄影界面的Adapter
 */
public class AdeapterMyFragShoot extends BaseSwipListAdapter {

	private Context context;
	/**
	 * The caller's list is kept by reference, so changes to it show after notifyDataSetChanged.
	 */
	private List<ShootGet> list;

	public AdeapterMyFragShoot(Context context, List<ShootGet> list) {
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
		// The position doubles as the id, so an item's id changes when items are inserted before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shoot, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.shoot_img);
			holder.leaveImage = (ImageView) convertView.findViewById(R.id.iv_item_my_frag_shoot_toInfo);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_item_frag_shoot_type);
			holder.tvCase = (TextView) convertView.findViewById(R.id.tv_item_frag_shoot_case);
			holder.tvResult = (TextView) convertView.findViewById(R.id.tv_item_frag_shoot_audit_results);
			holder.tvDays = (TextView) convertView.findViewById(R.id.tv_item_frag_shoot_days);
			holder.tvTimes = (TextView) convertView.findViewById(R.id.tv_item_frag_shoot_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour cycles through five values by position: position 7 gives 7 % 5 = 2 and so
		// color3, the same as position 2; the loop index does not affect the result.
		for (int i = 0; i < list.size(); i++) {
			if (position % 5 == 0) {
				holder.iv.setBackgroundResource(R.color.color1);
			} else if (position % 5 == 1) {
				holder.iv.setBackgroundResource(R.color.color2);
			} else if (position % 5 == 2) {
				holder.iv.setBackgroundResource(R.color.color3);
			} else if (position % 5 == 3) {
				holder.iv.setBackgroundResource(R.color.color4);
			} else if (position % 5 == 4) {
				holder.iv.setBackgroundResource(R.color.color5);
			}
		}

		return convertView;
	}

	public int dp2px(int dp) {
		// Scales dp by the display density and truncates to int; at density 2.0, 8 dp gives 16 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public class ViewHolder {
		/**
		 * 标志图片颜色
		 */
		ImageView iv;
		/**
		 * 跳转到信息界面的横线
		 */
		ImageView leaveImage;
		/**
		 * 类型
		 */
		TextView tvType;
		/**
		 * 事件
		 */
		TextView tvCase;
		/**
		 * 审核结果
		 */
		TextView tvResult;
		/**
		 * 申请天数
		 */
		TextView tvDays;
		/**
		 * 申请日期
		 */
		TextView tvTimes;
	}
}
