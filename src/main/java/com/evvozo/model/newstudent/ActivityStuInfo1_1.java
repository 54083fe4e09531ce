package com.evvozo.model.newstudent;

import android.os.Bundle;

import com.evvozo.utils.common.SharePreferenceUtil;

/**
 * 学生信息编辑: the student archive opened for editing for a student who is not a senior student
 * and has no class yet (个人中心 编辑, and the parent's 学生信息 entry for such a child). While there
 * is no class the registration is still open, so, as Login does when it sends such a student into
 * the archive, "number" is set to 1 first: the pages then leave the answers that are locked
 * otherwise (left-behind child, stay type) editable. The pages cast their host to ActivityStuInfo,
 * so this screen is that pager.
 */
public class ActivityStuInfo1_1 extends ActivityStuInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Committed before the pages are built, because they read "number" when they load.
		new SharePreferenceUtil(this).getEditor().putInt("number", 1).commit();
		super.onCreate(savedInstanceState);
	}
}
