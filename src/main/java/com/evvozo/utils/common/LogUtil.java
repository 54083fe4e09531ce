/*
 * Forwards info-level messages to Android's Log; the private constructor prevents instances.
 */
package com.evvozo.utils.common;

import android.util.Log;

/**
 * Log wrapper.
 */
public class LogUtil {

	private LogUtil() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
