/*
 * Builds the student menu from stored user info. Class committee members get nine entries,
 * including the teaching log. Others get eight entries without it. The field initializers are
 * replaced in every constructor branch. Each row shows its label with its normal icon on the left
 * and dark text.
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
import com.evvozo.utils.frame.SPUserInfo;

import java.util.List;

public class AdapterMenuStu extends AdapterBase {

	private Context mContext;
	/**
	 * Always overwritten by the constructor, so these starting values are never shown.
	 */
	private String[] strList = {"成绩系统","校本课程","教师评价","教学日志","信息编辑","个人中心","二维码","退出"};
	
	private int[] intList = {R.drawable.chengjixitong1,R.drawable.jiaobenkecheng1,R.drawable.jiaoshipingjia,R.drawable.jiaoxuerizhi
			,R.drawable.xinshengbaodao,R.drawable.gerenshezhi1,R.drawable.erweima,R.drawable.tuichu1};
	
	private int[] intList2 = {
	R.drawable.chengjixitong2,
	R.drawable.jiaobenkecheng2,
	R.drawable.jiaoshipingjia2,
	R.drawable.jiaoxuerizhi2,
	R.drawable.xinshengbaodao2,
	R.drawable.gerenshezhi2,
	R.drawable.erweima2,
	R.drawable.tuichu2,
	R.drawable.lishichengji2};
	
	/**
	 * Shared field, reassigned on each getView call to the holder of the row being bound.
	 */
	ViewHolder viewHolder = null;
	private int pos = -1;
	public AdapterMenuStu(Context pContext, List pList) {
		super(pContext, pList);
		mContext = pContext;
		// Committee branch: nine labels and nine normal icons. intList2 holds ten ids, but only
		// the first nine are reached, because getCount returns strList.length.
		if(SPUserInfo.getInstance(mContext).isClassCommittee()){
			strList = new String[]{"成绩系统","校本课程","教师评价","教学日志","信息编辑","个人中心","成长树","二维码","退出"};
			intList = new int[]{R.drawable.chengjixitong1,R.drawable.jiaobenkecheng1,R.drawable.jiaoshipingjia,R.drawable.jiaoxuerizhi
					,R.drawable.xinshengbaodao,R.drawable.gerenzhongxin1,R.drawable.chengzhangshu1,R.drawable.erweima,R.drawable.tuichu1};
			
			intList2 = new int[]{
			R.drawable.chengjixitong2,
			R.drawable.jiaobenkecheng2,
			R.drawable.jiaoshipingjia2,
			R.drawable.jiaoxuerizhi2,
			R.drawable.xinshengbaodao2,
			R.drawable.gerenzhongxin2,
			R.drawable.chengzhangshu2,
			R.drawable.erweima2,
			R.drawable.tuichu2,
			R.drawable.lishichengji2};
		}else {
			// Non-committee branch: the teaching log is dropped, so later entries shift up one.
			// For example, position 3 is 信息编辑 here but 教学日志 for committee members.
			strList = new String[]{"成绩系统","校本课程","教师评价","信息编辑","个人中心","成长树","二维码","退出"};
			intList = new int[]{R.drawable.chengjixitong1,R.drawable.jiaobenkecheng1,R.drawable.jiaoshipingjia
					,R.drawable.xinshengbaodao,R.drawable.gerenzhongxin1,R.drawable.chengzhangshu1,R.drawable.erweima,R.drawable.tuichu1};
			
			intList2 = new int[]{
			R.drawable.chengjixitong2,
			R.drawable.jiaobenkecheng2,
			R.drawable.jiaoshipingjia2,
			R.drawable.xinshengbaodao2,
			R.drawable.gerenzhongxin2,
			R.drawable.chengzhangshu2,
			R.drawable.erweima2,
			R.drawable.tuichu2};
		}
	}

	@Override
	public int getCount() {
		// intList and intList2 are indexed by the same position, so each must be at least as long
		// as strList.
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
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable2 = mContext.getResources().getDrawable(intList2[position]);
		drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable2.getMinimumHeight());

		// pos stays -1, so this branch runs for every row. When it is skipped, nothing is reset,
		// and a recycled row would keep its old icon and color.
		if(pos != position){
			viewHolder.tv.setCompoundDrawables(drawable,null,null,null);
			viewHolder.tv.setTextColor(Color.parseColor("#232323"));
		}
		return convertView;
	}

	static class ViewHolder{
		TextView tv;
	}
}
