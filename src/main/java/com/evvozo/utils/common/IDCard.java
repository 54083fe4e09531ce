package com.evvozo.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks a resident ID card number (居民身份证号码). An 18-character number is 6 region digits,
 * the birth date yyyyMMdd, 3 sequence digits and a check character (0-9 or X) computed from the
 * first 17 digits (GB 11643). The old 15-digit number has the birth date as yyMMdd in the 1900s
 * and no check character.
 */
public class IDCard {
	// 加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 校验码
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	// 省级行政区划代码
	private static final Set<String> PROVINCES = new HashSet<String>(Arrays.asList("11", "12",
			"13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41",
			"42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
			"65", "71", "81", "82", "91"));

	public IDCard() {
	}

	/**
	 * True when the number has a known province code, a real birth date not in the future and,
	 * for 18 characters, the right check character (x is taken as X). Surrounding spaces are not
	 * allowed; null is false.
	 */
	public boolean verify(String idcard) {
		if (idcard == null) {
			return false;
		}
		String id = idcard.toUpperCase(Locale.US);
		String birth;
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
				return false;
			}
			birth = id.substring(6, 14);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return false;
			}
			birth = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		if (!PROVINCES.contains(id.substring(0, 2)) || !isBirthday(birth)) {
			return false;
		}
		if (id.length() == 18) {
			return getCheckCode(id.substring(0, 17)) == id.charAt(17);
		}
		return true;
	}

	private static char getCheckCode(String id17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
			return year >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
