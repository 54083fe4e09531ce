/*
 * The constructor builds the whole panel once, and setMessage later only changes the text; it
 * returns the dialog, so a call such as createDialog(context).setMessage("...").show() chains in
 * one line.
 */
package com.evvozo.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning progress bar over a message on a dark rounded panel, centred on the
 * screen without a title. The view is built in code.
 */
public class CustomProgressDialog extends Dialog {
	private TextView mMessage;

	public CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int pad = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// ARGB black at alpha 0xCC, about 80% opaque, so the screen behind shows faintly.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		panel.setBackground(bg);

		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		panel.addView(bar, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(context, 10);
		panel.addView(mMessage, lp);

		setContentView(panel);
		if (getWindow() != null) {
			// Clears the default window background, so only the rounded panel is drawn and its
			// corners stay see-through.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().getAttributes().gravity = Gravity.CENTER;
		}
		// Touches outside are ignored, but the back key still cancels, because cancelable is left
		// at its default.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String strMessage) {
		mMessage.setText(strMessage);
		return this;
	}

	/**
	 * Dips to whole pixels, truncated; at density 2, 20 dp gives 40 px.
	 */
	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
