/*
 * Adapter for a fixed eight-entry menu. Each row shows a label with an icon on its left. The row
 * whose index equals pos gets the second icon set and blue text; every other row gets the first
 * set and dark text.
 */
package com.evvozo.model.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

public class AdapterMenuAdmin extends AdapterBase {

	private Context mContext;
	/**
	 * Parallel arrays: strList[i] is the label, intList[i] its normal icon and intList2[i] its
	 * highlighted icon. All three must stay the same length, because getCount uses strList.length
	 * to index the other two.
	 */
	private String[] strList = {"成绩系统","校本课程","学生评价","工资系统","个人中心","信息编辑","二维码","退出"};
	
	private int[] intList = {R.drawable.chengjixitong1,R.drawable.jiaobenkecheng1,R.drawable.xueshengpingjia1,R.drawable.gongzixitong1
			,R.drawable.gerenzhongxin1,R.drawable.xinshengbaodao,R.drawable.erweima,R.drawable.tuichu1};
	
	private int[] intList2 = {R.drawable.chengjixitong2,
	R.drawable.jiaobenkecheng2,
	R.drawable.xueshengpingjia2,
	R.drawable.gongzixitong2,
	R.drawable.gerenzhongxin2,
	R.drawable.xinshengbaodao,
	R.drawable.erweima2,
	R.drawable.tuichu2};
	
	/**
	 * -1 matches no row index, so every row starts in the normal state.
	 */
	private int pos = -1;
	ViewHolder viewHolder = null;
	
	
	/**
	 * pList goes to the base class, but the count and the rows come from the arrays above.
	 */
	public AdapterMenuAdmin(Context pContext, List pList) {
		super(pContext, pList);
		mContext = pContext;
	}

	@Override
	public int getCount() {
		return strList.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_menu, null);
			viewHolder = new ViewHolder();
			viewHolder.tv=(TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv.setText(strList[position]);
		
		Drawable drawable = mContext.getResources().getDrawable(intList[position]);
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
		// bounds are set to its intrinsic minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable2 = mContext.getResources().getDrawable(intList2[position]);
		drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable2.getMinimumHeight());
		
		if(pos != position){
			viewHolder.tv.setCompoundDrawables(drawable,null,null,null);
			viewHolder.tv.setTextColor(Color.parseColor("#232323"));
		}else {
			viewHolder.tv.setCompoundDrawables(drawable2,null,null,null);
			viewHolder.tv.setTextColor(Color.parseColor("#3588CE"));
		}
		
		
		return convertView;
	}

	static class ViewHolder{
		TextView tv;
	}
}
