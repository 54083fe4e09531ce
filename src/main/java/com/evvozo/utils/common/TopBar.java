/*
 * Custom title bar: the constructor reads four custom attributes, inflates the top_bar layout into
 * this RelativeLayout, shows the title text and hides the left button when the attribute says so.
 * Callers reach the clickable area through getLl and the parsed menu entries through getListMenu.
 */
package com.evvozo.utils.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义顶部标题栏控件
 */
public class TopBar extends RelativeLayout {
	private ImageButton mIv; // 标题左边的图片
	private TextView mTv; // 标题文本
	private LinearLayout ll;
	private String mText; // 标题名字
	private boolean mLeftVisible; // 是否显示左边按钮
	private boolean mRightVisible; // 是否显示右边按钮

	/**
	 * Entries of the fourth attribute split on '-'. The list is created before the split, so it is
	 * empty, not null, when that attribute is absent and the split throws.
	 */
	private List<String> listMenu;

	public void setMText(String mText) {
		this.mTv.setText(mText);
	}

	public LinearLayout getLl() {
		return ll;
	}

	public List<String> getListMenu() {
		return listMenu;
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取自定义属性值
		initContext(context, attrs);
	}

	/**
	 * 获取自定义属性值
	 */
	private void initContext(Context pContext, AttributeSet pAttrs) {
		TypedArray a = pContext.obtainStyledAttributes(pAttrs,
				R.styleable.mTopBar);
		// Indexes follow the order of the attributes inside the mTopBar styleable; both visibility
		// flags default to true.
		mText = a.getString(0);
		mLeftVisible = a.getBoolean(1, true);
		mRightVisible = a.getBoolean(2, true);
		
		//获取第四个自定义属性值
		try {
			String strMenulist = a.getString(3);
			listMenu = new ArrayList<String>();
			// For "A-B-C" this gives A, B and C; String.split drops trailing empty parts, so
			// "A-B-" gives only A and B.
			String[] arrStr = strMenulist.split("-");
			for (int i = 0; i < arrStr.length; i++) {
				listMenu.add(arrStr[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 初始化自定义组合控件,找到控件
		View topBar = LayoutInflater.from(pContext).inflate(R.layout.top_bar,
				null);
		this.addView(topBar);

		mIv = (ImageButton) topBar.findViewById(R.id.iv_back);
		mTv = (TextView) topBar.findViewById(R.id.tv_title);
		ll = (LinearLayout) topBar.findViewById(R.id.ll_topbar);
		
		View v = topBar.findViewById(R.id.view);
		// Visibility is applied only at runtime; the layout editor keeps the layout's own
		// settings.
		if (!isInEditMode()) {
			if (mLeftVisible){
				mIv.setVisibility(View.VISIBLE);
			}
			else{
				mIv.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
			}
		}
		mTv.setText(mText);
		invalidate();//重绘
		a.recycle();
	}
}
