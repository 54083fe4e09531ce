package com.evvozo.utils.base;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Pinyin spelling of Chinese text with the pinyin4j library: lower case, no tone marks, ü as v.
 * A character with several readings (多音字) gives every combination, so "重庆" gives
 * {"zhongqing", "chongqing"}. Characters that are not Chinese are kept as they are.
 */
public class Pinyin4j {

	private Pinyin4j() {
	}

	/**
	 * All spellings of src, in reading order. Null or empty text gives an empty set.
	 */
	public static Set<String> getPinyin(String src) {
		Set<String> result = new LinkedHashSet<String>();
		if (src == null || src.length() == 0) {
			return result;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		result.add("");
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			Set<String> readings = new LinkedHashSet<String>();
			try {
				String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (arr != null) {
					for (String s : arr) {
						readings.add(s);
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings.isEmpty()) {
				readings.add(String.valueOf(c));
			}
			Set<String> next = new LinkedHashSet<String>();
			for (String prefix : result) {
				for (String reading : readings) {
					next.add(prefix + reading);
				}
			}
			result = next;
		}
		return result;
	}

	/**
	 * The spellings joined with ",", e.g. "zhongqing,chongqing"; an empty set gives "".
	 */
	public static String makeStringByStringSet(Set<String> stringSet) {
		StringBuilder str = new StringBuilder();
		Iterator<String> it = stringSet.iterator();
		while (it.hasNext()) {
			if (str.length() > 0) {
				str.append(",");
			}
			str.append(it.next());
		}
		return str.toString();
	}
}
