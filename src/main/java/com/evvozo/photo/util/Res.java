package com.evvozo.photo.util;

import android.content.Context;

/**
 * Looks up resource ids of the photo album screens by name. init must run first (the report
 * screen calls it before opening the album); it keeps the application context.
 */
public class Res {
	private static Context context;

	private Res() {
	}

	public static void init(Context pContext) {
		context = pContext.getApplicationContext();
	}

	/** Id of the view named name, 0 if there is none */
	public static int getWidgetID(String name) {
		return getResID(name, "id");
	}

	/** Id of the layout named name, 0 if there is none */
	public static int getLayoutID(String name) {
		return getResID(name, "layout");
	}

	/** Id of the drawable named name, 0 if there is none */
	public static int getDrawableID(String name) {
		return getResID(name, "drawable");
	}

	private static int getResID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
