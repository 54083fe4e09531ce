package com.evvozo.photo.util;

import android.content.Context;

/**
 * Resource holder of the photo album screens. init must run first (the report screen calls it
 * before opening the album); it keeps the application context.
 */
public class Res {
	private static Context context;

	private Res() {
	}

	public static void init(Context pContext) {
		context = pContext.getApplicationContext();
	}
}
