package com.evvozo.utils.frame;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between java.util.Date and the date texts of the forms. Parsing accepts numbers
 * with or without zero padding ("2005-9-1" and "2005-09-01"); text that does not parse, or is
 * empty, gives null.
 */
public class Date2String {

	private Date2String() {
	}

	/**
	 * Date to "yyyy-MM-dd", the form str2Date reads back. A null date throws, as formatting
	 * has nothing to format.
	 */
	public static String date2Str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * Date-dialog text "yyyy-M-d" to Date (midnight).
	 */
	public static Date str2Date(String str) {
		return parse(str, "yyyy-M-d");
	}

	/**
	 * A stored plain date such as the work dates of the teacher form, "yyyy-MM-dd", to Date
	 * (midnight).
	 */
	public static Date str3Date(String str) {
		return parse(str, "yyyy-MM-dd");
	}

	/**
	 * Date-and-time text "yyyy-M-d H:m:ss" (as the leave form's date and time dialogs produce) to
	 * Date, to the second.
	 */
	public static Date str4DateMini(String str) {
		return parse(str, "yyyy-M-d H:m:ss");
	}

	private static Date parse(String str, String pattern) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		try {
			return format.parse(str.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
