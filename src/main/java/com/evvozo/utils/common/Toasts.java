package com.evvozo.utils.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. The static calls show a message at once; the instance form keeps a message and a
 * duration and shows it with show(). Any duration other than Toast.LENGTH_LONG is shown short.
 */
public class Toasts {
	private Context mContext;
	private String mMsg;
	private int mDuration;

	public Toasts(Context pContext, String pMsg, int pDuration) {
		mContext = pContext;
		mMsg = pMsg;
		mDuration = pDuration;
	}

	public void show() {
		Toast.makeText(mContext, mMsg, mDuration).show();
	}

	public static void showShort(Context pContext, String pMsg) {
		Toast.makeText(pContext, pMsg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context pContext, String pMsg) {
		Toast.makeText(pContext, pMsg, Toast.LENGTH_LONG).show();
	}
}
