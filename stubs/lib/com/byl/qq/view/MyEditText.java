/*
 * Stand-in for com.byl.qq.view.MyEditText of the "QQ chat" list the repair feedback screen
 * (ActivityShowFeedBack) was written against; no registry serves it. Written from its caller,
 * which only types and reads plain text: an EditText inflatable from XML.
 */
package com.byl.qq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The message input field. */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
