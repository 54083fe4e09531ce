/*
 * Holds one public constant string, Appkey, shared through the class.
 */
package com.evvozo.model.weiketang.widget;

public class Utils {

	public static final String Appkey = "YOUR_APP_KEY";
}
