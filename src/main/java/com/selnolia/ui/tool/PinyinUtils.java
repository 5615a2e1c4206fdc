/*
 * Converts a string to pinyin with pinyin4j and returns a two-element array of initials and full
 * pinyin, in lower case and without tones.
 */
package com.selnolia.ui.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/**
	 * Returns null for null or blank input, or on an unexpected exception; for example, "中国abc"
	 * gives {"zgabc", "zhongguoabc"}.
	 */
	public static String[] toPinyin(String chinese) {
		try {
			if ((chinese == null) || (chinese.trim().equals("")))
				return null;
			String[] rets = new String[2];
			StringBuffer first = new StringBuffer();
			StringBuffer full = new StringBuffer();
			char[] chars = chinese.toCharArray();
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
			for (int i = 0; i < chars.length; i++) {
				// Characters above 128 use only the first reading pinyin4j returns. Those with no
				// reading, where the array is null, add nothing to either result.
				if (chars[i] > 128) {
					try {
						String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
						if (pinyins != null) {
							full.append(pinyins[0]);
							first.append(pinyins[0].charAt(0));
						}

					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				} else {
					full.append(chars[i]);
					first.append(chars[i]);
				}
			}
			// Lowercasing also lowers copied ASCII letters, so "AB" becomes "ab" in both results.
			rets[0] = first.toString().toLowerCase();
			rets[1] = full.toString().toLowerCase();
			return rets;
		} catch (Exception e) {
		}
		return null;
	}
}
