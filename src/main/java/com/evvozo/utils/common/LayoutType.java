package com.evvozo.utils.common;

/*
 * 控件类型说明
 */
public class LayoutType {
	
	/*
	 * 标签
	 * @layuutype = 1	 
	 */
	static final int TEXTVIEW = 1;
	
	/*
	 * 输入框
	 * @layoutType = 2
	 */	
	static final int EDITTEXT = 2;
	
	/*
	 * 选择框
	 * @layoutType = 3
	 */	
	static final int CHECKBOX = 3;
	
	/*
	 * 输入框+按钮
	 * @layoutType = 4
	 */	
	static final int EDITTEXTANDBUTTON = 4;
	
	/*
	 * 下拉框
	 * @layoutType = 5
	 */	
	static final int SPINNER = 5;
	
	/*
	 * 时间控件
	 * @layoutType = 6
	 */	
	static final int DATEPICK = 6;
}
