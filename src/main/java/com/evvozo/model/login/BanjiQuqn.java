package com.evvozo.model.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.SPUserInfo;

/**
 * Second page of the class circle (班级圈) in ActivityAboutInternet, beside the contact book. It
 * names the class the user belongs to (for a parent, the child's class, which the parent home
 * stores under the same key). The school's server offers no class-circle posts, so the page says
 * that there are none yet; a user with no class is told so instead.
 */
public class BanjiQuqn extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.banji_quanzi, null);
		TextView className = (TextView) view.findViewById(R.id.tv_banji_class_name);
		TextView empty = (TextView) view.findViewById(R.id.tv_banji_empty);
		String name = SPUserInfo.getInstance(getActivity()).getClassName();
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			className.setText("我的班级：暂无");
			empty.setText("您还没有加入班级");
		} else {
			className.setText("我的班级：" + name);
			empty.setText("班级圈暂无动态");
		}
		return view;
	}
}
