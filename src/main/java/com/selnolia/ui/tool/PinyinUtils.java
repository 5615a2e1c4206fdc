package com.selnolia.ui.tool;

public class PinyinUtils {

	/**
	 * Returns {initials, full} in lower case, or null for null or blank input or any exception.
	 * Characters up to 128 are copied as they are, so "ab" gives {"ab", "ab"}.
	 */
	public static String[] toPinyin(String chinese) {
		try {
			if ((chinese == null) || (chinese.trim().equals("")))
				return null;
			String[] rets = new String[2];
			StringBuffer first = new StringBuffer();
			StringBuffer full = new StringBuffer();
			char[] chars = chinese.toCharArray();
			a.a.a.a.b format = new a.a.a.a.b();
			format.a(a.a.a.a.a_2.b);
			format.a(a.a.a.a.c.b);
			format.a(a.a.a.a.d.c);
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] > 128) {
					try {
						// Only the first reading is used. A null result drops the character from
						// both strings.
						String[] pinyins = a.a.a.e.a(chars[i], format);
						if (pinyins != null) {
							full.append(pinyins[0]);
							first.append(pinyins[0].charAt(0));
						}

					} catch (a.a.a.a.a.a_2 e) {
						e.printStackTrace();
					}
				} else {
					full.append(chars[i]);
					first.append(chars[i]);
				}
			}
			rets[0] = first.toString().toLowerCase();
			rets[1] = full.toString().toLowerCase();
			return rets;
		} catch (Exception e) {
		}
		return null;
	}
}
