package com.evvozo.utils.base;

import java.lang.reflect.Field;

/**
 * Resource ids by name, read by reflection from a generated R class (for example R.id.class).
 */
public class RUtil {

	private RUtil() {
	}

	/**
	 * The id of each name, in the same order. A name the class does not hold gives 0.
	 */
	public static int[] parseValue(String[] names, Class<?> rIdClass) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			try {
				Field field = rIdClass.getField(names[i]);
				ids[i] = field.getInt(null);
			} catch (NoSuchFieldException e) {
				ids[i] = 0;
			} catch (IllegalAccessException e) {
				ids[i] = 0;
			}
		}
		return ids;
	}
}
