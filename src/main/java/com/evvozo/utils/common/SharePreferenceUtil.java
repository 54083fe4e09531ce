package com.evvozo.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app. The static put/get and the instance getSP/getEditor
 * all work on the same file, so SPUserInfo reads what put writes.
 */
public class SharePreferenceUtil {
	// 保存在手机里面的文件名
	public static final String FILE_NAME = "share_data";

	private SharedPreferences sp;

	public SharePreferenceUtil(Context pContext) {
		sp = pContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public SharedPreferences getSP() {
		return sp;
	}

	/**
	 * A new editor on each call; the caller commits it.
	 */
	public SharedPreferences.Editor getEditor() {
		return sp.edit();
	}

	/**
	 * Stores the value under the setter of its type. Other types are stored as their text, and a
	 * null value removes the key. Written synchronously with commit.
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object == null || object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
		editor.commit();
	}

	/**
	 * Reads the key with the getter matching the type of the default value, which is returned when
	 * the key is absent. A null default reads a String.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Context context, String key, T defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		Object value;
		if (defaultObject == null || defaultObject instanceof String) {
			value = sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			value = sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			value = sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			value = sp.getLong(key, (Long) defaultObject);
		} else {
			value = sp.getString(key, defaultObject.toString());
		}
		return (T) value;
	}
}
