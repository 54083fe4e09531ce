/*
 * Renders each evaluation question with its title, type, element text and four radio buttons, and
 * keeps the chosen letter for each row in mSelList, which the activity reads on submit. mSelList
 * is filled with "A" to the size of the list. Each row's RadioGroup listener writes the letter for
 * its position, and getView checks the stored letter again when a row view is reused, so the
 * choice shown follows the question, not the recycled view. Plan type "1" hides the fourth button
 * and relabels the other three.
 */
package com.evvozo.model.stuevaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvozo.model.stuevaluate.entity.EntityEvaluateInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.control.textview.Circle;

import java.util.ArrayList;
import java.util.List;

/** 填写教师评价界面 试题列表 */
public class AdapterEvaluateInfo extends AdapterBase {

	/**
	 * Holder of the row most recently bound by getView.
	 */
	private ViewHolder _vh = null;
	private List<EntityEvaluateInfo> mList;
	private Context mContext;
	/**
	 * One letter per question, at the same index as mList.
	 */
	private List<String> mSelList;
	private String mPlanType;
	private float densityDpi;
	private int width;

	public AdapterEvaluateInfo(Context pContext,
			List<EntityEvaluateInfo> pList, String planType, float pDensityDpi,
			int pWidth) {
		super(pContext, pList);

		mList = pList;
		mContext = pContext;
		mSelList = new ArrayList<String>();
		mPlanType = planType;
		System.out.println("列表大小+" + mList.size());

		// Every question starts as "A", so a question the user never touches is submitted as "A".
		for (int i = 0; i < mList.size(); i++) {
			mSelList.add("A");
		}

		densityDpi = pDensityDpi;
		width = pWidth;
	}

	public List<String> getmSelList() {
		return mSelList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			_vh = new ViewHolder();
			System.out.println("sssssssssssssssss");
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.model_stu_evaluateinfo_item, null);
			_vh.tv1 = (TextView) convertView.findViewById(R.id.tv_title);
			_vh.tv2 = (TextView) convertView
					.findViewById(R.id.tv_questionType);
			_vh.tv3 = (TextView) convertView.findViewById(R.id.tv_elements);

			_vh.rg = (RadioGroup) convertView.findViewById(R.id.rg);
			_vh.rb1 = (RadioButton) convertView.findViewById(R.id.rb1);
			_vh.rb2 = (RadioButton) convertView.findViewById(R.id.rb2);
			_vh.rb3 = (RadioButton) convertView.findViewById(R.id.rb3);
			_vh.rb4 = (RadioButton) convertView.findViewById(R.id.rb4);

			_vh.category = (TextView) convertView.findViewById(R.id.category);
			_vh.circle = (Circle) convertView.findViewById(R.id.circle);
			convertView.setTag(_vh);
		} else {
			_vh = (ViewHolder) convertView.getTag();
		}

		try {

			// setMargins takes pixels, so these are fixed pixel offsets applied only on dense or
			// narrow screens.
			if (densityDpi > 320) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) _vh.circle
						.getLayoutParams();
				param.setMargins(36, 0, 0, 0);
				_vh.circle.setLayoutParams(param);
			}

			if (width <= 720) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _vh.rg
						.getLayoutParams();
				params.setMargins(8, 0, 0, 0);
				_vh.rg.setLayoutParams(params);
			}

			// The circle marker is shown only on the last row and is brought in front of its
			// siblings there.
			if (position == (mList.size() - 1)) {
				_vh.circle.setVisibility(View.VISIBLE);
				_vh.circle.bringToFront();
			} else {
				_vh.circle.setVisibility(View.GONE);
			}

			_vh.category.setVisibility(View.VISIBLE);
			System.out.println("萨达撒大声地所+"
					+ mList.get(position).getQuestion().getApprElements());
			_vh.category.setText(mList.get(position).getQuestion()
					.getApprElements());

			// The new listener is set before the check below, so a recycled view's old listener
			// cannot write this row's letter into its previous position; the check then records
			// the same letter again.
			_vh.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == _vh.rb1.getId()) {
						mSelList.set(position, "A");
					} else if (checkedId == _vh.rb2.getId()) {
						mSelList.set(position, "B");
					} else if (checkedId == _vh.rb3.getId()) {
						mSelList.set(position, "C");
					} else if (checkedId == _vh.rb4.getId()) {
						mSelList.set(position, "D");
					}
				}
			});

			// Restores the stored choice on a recycled view; a value other than A to D leaves the
			// group as it was.
			if (mSelList.get(position).equals("A")) {
				_vh.rg.check(_vh.rb1.getId());
			} else if (mSelList.get(position).equals("B")) {
				_vh.rg.check(_vh.rb2.getId());
			} else if (mSelList.get(position).equals("C")) {
				_vh.rg.check(_vh.rb3.getId());
			} else if (mSelList.get(position).equals("D")) {
				_vh.rg.check(_vh.rb4.getId());
			}

			System.out.println("-------aaa--" + mSelList.get(position));

			// Numbering starts at 1: position 0 shows as "1、" followed by the title.
			_vh.tv1.setText((position + 1) + "、"
					+ mList.get(position).getQuestion().getTitle());
			_vh.tv2.setText(mList.get(position).getQuestion()
					.getQuestionType());
			_vh.tv3.setText(mList.get(position).getQuestion()
					.getApprElements());

			// With three buttons left, choices store only "A", "B" or "C".
			if ("1".equals(mPlanType)) {
				_vh.rb4.setVisibility(View.GONE);
				_vh.rb1.setText("满意");
				_vh.rb2.setText("一般");
				_vh.rb3.setText("不满意");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv1, tv2, tv3, category;
		RadioGroup rg;
		RadioButton rb1, rb2, rb3, rb4;
		Circle circle;
	}
}
