/*
 * Wires click listeners onto form views. One copies a button's label into a text field; the other
 * opens a date picker and writes the chosen date into a text field.
 */
package com.evvozo.utils.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

public class ListenEvent {

	
	/*
	 * 点击时将按钮文字显示到文件名称控件中
	 * @param view 触发事件控件
	 * @param fileName 显示选中文件名称控件
	 */
	public static void fileBrowse(View view,final View fileName){
		// The clicked view must be a Button and fileName an EditText, or the casts fail when
		// clicked.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				((EditText) fileName).setText(((Button)v).getText());
			}
		});
	}
	
	/*
	 * 选择日期
	 * @param showOn 触发事件控件
	 * @param changeView 显示日期控件
	 * @param type 为1时弹出日期选择框
	 */
	public static void showDataPick(final Context context,View showOn,final View changeView,final int type){
		showOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Locale.CHINA affects only calendar rules, not the time zone, so the dialog opens
				// on today's date in the device time zone.
				Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
				// Any other type leaves the click with no effect.
				if(type == 1){
					// DatePicker months start at 0, hence the +1. Parts are not zero-padded, so
					// month index 2 and day 5 end the text in -3-5.
					new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							((EditText) changeView).setText(new StringBuilder()
									.append(year).append("-")
									.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
						}
					},
					dateAndTime.get(Calendar.YEAR),
							dateAndTime.get(Calendar.MONTH),
							dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
		});
	}
}
