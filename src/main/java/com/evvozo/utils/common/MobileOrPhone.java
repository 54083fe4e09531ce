package com.evvozo.utils.common;

/**
 * Checks a contact number: a mainland mobile number (11 digits starting with 13 to 19, optionally
 * after +86 or 86) or a fixed-line number (7 or 8 digits, optionally after an area code 0xx or
 * 0xxx with or without "-", and an extension after "-").
 */
public class MobileOrPhone {
	private static final String MOBILE = "^(\\+?86)?1[3-9]\\d{9}$";
	private static final String PHONE = "^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,4})?$";

	public MobileOrPhone() {
	}

	/**
	 * Null or empty is false.
	 */
	public boolean isMobileOrPhone(String number) {
		if (number == null || number.length() == 0) {
			return false;
		}
		return number.matches(MOBILE) || number.matches(PHONE);
	}
}
