/*
 * Shows appraisal questions, each with four answer options in a radio group, and records the
 * option picked for each question. The picks live in mSelList, which matches the question list by
 * position and starts at "A" for every question. getView binds a row, attaches a listener that
 * writes the picked letter back, and then checks the stored option so recycled rows show the right
 * answer.
 */
package com.evvozo.model.courseschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvozo.entity.ApprAisalQuestion;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends AdapterBase{
	private List<ApprAisalQuestion> mList;
	private Context mContext;
	private ViewHolder viewHolder=null;
	private List<String> mSelList;
	/**
	 * mSelList is sized once here, so getView relies on the question list not growing afterwards.
	 */
	public InfoAdapter(Context pContext, List<ApprAisalQuestion> pList) {
		super(pContext, pList);
		this.mList = pList;
		this.mContext = pContext;
		this.mSelList = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			mSelList.add("A");
		}
		
	}
	/**
	 * Builds a new list rather than exposing mSelList; entries are only ever set to A through D,
	 * so the copy matches mSelList entry for entry.
	 */
	public List<String> getMSelList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mSelList.size(); i++) {
			if (mSelList.get(i).equals("A")) {
				list.add("A");
			}else if (mSelList.get(i).equals("B")) {
				list.add("B");
			}else if (mSelList.get(i).equals("C")) {
				list.add("C");
			}else if (mSelList.get(i).equals("D")) {
				list.add("D");
			}
		}
		return list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView== null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.course_apply_course_info, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_apply_info_title);
			viewHolder.rg = (RadioGroup) convertView.findViewById(R.id.rg);
			viewHolder.rb1 = (RadioButton) convertView.findViewById(R.id.rb1);
			viewHolder.rb2 = (RadioButton) convertView.findViewById(R.id.rb2);
			viewHolder.rb3 = (RadioButton) convertView.findViewById(R.id.rb3);
			viewHolder.rb4 = (RadioButton) convertView.findViewById(R.id.rb4);
			viewHolder.tvrb1 = (TextView) convertView.findViewById(R.id.tv_rb1);
			viewHolder.tvrb2 = (TextView) convertView.findViewById(R.id.tv_rb2);
			viewHolder.tvrb3 = (TextView) convertView.findViewById(R.id.tv_rb3);
			viewHolder.tvrb4 = (TextView) convertView.findViewById(R.id.tv_rb4);
			
			
			
			
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(mList.get(position).getName());
		viewHolder.tvrb1.setText(ToDBC(mList.get(position).getOptionA()));
		viewHolder.tvrb2.setText(ToDBC(mList.get(position).getOptionB()));
		viewHolder.tvrb3.setText(ToDBC(mList.get(position).getOptionC()));
		viewHolder.tvrb4.setText(ToDBC(mList.get(position).getOptionD()));
		// Must be attached before rg.check below: a recycled row still holds the listener of its
		// previous position, and checking first would write this row's letter into that other
		// question's slot.
		viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == viewHolder.rb1.getId()) {
					mSelList.set(position, "A");
				}else if (checkedId == viewHolder.rb2.getId()) {
					mSelList.set(position, "B");
				}else if (checkedId == viewHolder.rb3.getId()) {
					mSelList.set(position, "C");
				}else if (checkedId == viewHolder.rb4.getId()) {
					mSelList.set(position, "D");
				}
			}
		});
		// Restores the stored choice; if the checked button changes, the new listener writes back
		// the same letter.
		if(mSelList.get(position).equals("A")){
			viewHolder.rg.check(viewHolder.rb1.getId());
		}else if(mSelList.get(position).equals("B")){
			viewHolder.rg.check(viewHolder.rb2.getId());
		}else if(mSelList.get(position).equals("C")){
			viewHolder.rg.check(viewHolder.rb3.getId());
		}else if(mSelList.get(position).equals("D")){
			viewHolder.rg.check(viewHolder.rb4.getId());
		}
		return convertView;
	}
	/**
	 * 全角转换为半角
	 */  
	public static String ToDBC(String input) {  
		// Input must be non-null, because toCharArray is called directly on it. The ideographic
		// space 12288 becomes space 32, and characters 65281 to 65374 shift down by 65248 onto
		// ASCII 33 to 126; for example, full-width A (65313) becomes 65. All other characters pass
		// through unchanged.
		char[] c = input.toCharArray();  
		for (int i = 0; i< c.length; i++) {  
			if (c[i] == 12288) {  
				c[i] = (char) 32;   
				continue;  
			}if (c[i]> 65280&& c[i]< 65375)   
				c[i] = (char) (c[i] - 65248);  
		}  
		return new String(c);  
	} 
	/**
	 * Kept in each row's tag so recycled rows skip findViewById; rb1 to rb4 and tvrb1 to tvrb4
	 * pair with options A to D in order.
	 */
	static class ViewHolder{
		TextView title;
		RadioGroup rg;
		RadioButton rb1,rb2,rb3,rb4;
		TextView tvrb1,tvrb2,tvrb3,tvrb4;
	}
}
