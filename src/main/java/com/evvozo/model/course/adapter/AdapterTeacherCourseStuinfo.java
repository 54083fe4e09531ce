/*
 * Builds editable student rows for a course: name, sex and class, plus either a numeric score box
 * or an A to D grade group, depending on the stage of the first student. Typed scores go into map
 * keyed by row position, and grade choices go into mSelList by position. Callers read both through
 * getMap and getMSelList once editing is done. Each getView inflates a new row and attaches new
 * listeners, so typed text survives scrolling only because it is written back from map.
 */
package com.evvozo.model.course.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.evvozo.model.courseschool.adapter.EntityStuInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述:
 * 教师端课程学生信息适配器
 */
@SuppressWarnings("deprecation")
public class AdapterTeacherCourseStuinfo extends AdapterBase {
	private List<EntityStuInfo> mList;
	private Context mContext;
	public AdapterTeacherCourseStuinfo(Context pContext, List<EntityStuInfo> pList) {
		super(pContext, pList);
		mList = pList;
		mContext = pContext;
		// One grade per student, starting from the stored grade or "A" when none is stored, so
		// set(position, ...) in the radio listener has a slot for every row and getMSelList always
		// returns a full list.
		mSelList = new ArrayList<String>();
		for (int i = 0; i < pList.size(); i++) {
			mSelList.add(TextUtils.isEmpty(pList.get(i).getScoreText()) ? "A" : pList.get(i).getScoreText());
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a new row, so listeners never pile up on
		// a recycled view.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.model_courseschool_stuinfo_item, null);
		TextView stuName = (TextView) view.findViewById(R.id.tv_stuName);
		TextView stuSex = (TextView) view.findViewById(R.id.tv_stuSex);
		final EditText stuScore = (EditText) view.findViewById(R.id.tv_stuScore);
		LinearLayout llScore = (LinearLayout) view.findViewById(R.id.llScore);
		LinearLayout llScoreText = (LinearLayout) view.findViewById(R.id.llScoreText);
		final RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
		final RadioButton rb1 = (RadioButton) view.findViewById(R.id.rb1);
		final RadioButton rb2 = (RadioButton) view.findViewById(R.id.rb2);
		final RadioButton rb3 = (RadioButton) view.findViewById(R.id.rb3);
		final RadioButton rb4 = (RadioButton) view.findViewById(R.id.rb4);
		TextView clasName = (TextView) view.findViewById(R.id.tv_clasName);
		// Only the first student's stage is read, so every row uses the same kind of input. Stages
		// other than "3" and "4" keep the layout's default visibility.
		if ("4".equals(mList.get(0).getStuStudentsInfo().getStage())) {// 按学生所在学段切换分数或等级的输入
			llScore.setVisibility(View.VISIBLE);
			llScoreText.setVisibility(View.GONE);
		}else if ("3".equals(mList.get(0).getStuStudentsInfo().getStage())) {
			llScoreText.setVisibility(View.VISIBLE);
			llScore.setVisibility(View.GONE);
		}


		stuName.setText("姓名："+mList.get(position).getStuStudentsInfo().getUserName());
		if (!TextUtils.isEmpty(mList.get(position).getStuStudentsInfo().getUserSex())) {
			stuSex.setText("性别："+mList.get(position).getStuStudentsInfo().getUserSex());
		}else {
			stuSex.setText("未知");
		}
		// A stored score is shown as the hint and the box is disabled, so that row takes no
		// typing.
		if (!TextUtils.isEmpty(mList.get(position).getScore())) {
			stuScore.setHint(mList.get(position).getScore());
			stuScore.setEnabled(false);
		}
		// Restores text typed before the row was re-inflated. This runs before the watcher is
		// added, so restoring does not write back into map.
		if (map.containsKey(position)) {
			stuScore.setText(map.get(position));
		}
		clasName.setText("班级："+mList.get(position).getStuStudentsInfo().getStuClass().getName());
		// When the stored grade is empty, this code checks no button and disables the group, while
		// mSelList still holds "A" for that row.
		if (TextUtils.isEmpty(mList.get(position).getScoreText())) {
			rg.setEnabled(false);
		}else if (mList.get(position).getScoreText().equals("A")) {
			// The check happens before the listener is set, so showing the stored grade does not
			// write to mSelList.
			rg.check(rb1.getId());
		}else if ("B".equals(mList.get(position).getScoreText())) {
			rg.check(rb2.getId());
		}else if (mList.get(position).getScoreText().equals("C")) {
			rg.check(rb3.getId());
		}else if (mList.get(position).getScoreText().equals("D")) {
			rg.check(rb4.getId());
		}
		class MyTextWatcher implements TextWatcher {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (isSetText) {
					isSetText = false;
				} else {
					// Each edit overwrites this row's entry, so map holds the latest text only for
					// rows the user typed in. An emptied box stores an empty string.
					map.put(position, s.toString());
					System.out.println(position+"---" + s.toString()+"---pos:"+map.get(position));
				}
			}
		}
		stuScore.addTextChangedListener(new MyTextWatcher());
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {
					mSelList.set(position, "A");
				} else if (checkedId == rb2.getId()) {
					mSelList.set(position, "B");
				} else if (checkedId == rb3.getId()) {
					mSelList.set(position, "C");
				} else if (checkedId == rb4.getId()) {
					mSelList.set(position, "D");
				}
			}
		});
		return view;
	}

	/**
	 * Typed scores by row position; rows that were never edited have no key.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	private boolean isSetText = false;
	private List<String> mSelList;
	public List<String> getMSelList() {
		return mSelList;
	}

	public Map<Integer, String> getMap() {
		return map;
	}

}
