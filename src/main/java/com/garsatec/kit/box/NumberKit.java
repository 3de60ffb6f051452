/*
 * Trims the text, then parses it. Any exception, from null text or a bad format such as "4.2" for
 * an int, returns the default.
 */
package com.garsatec.kit.box;

/**
 * 字符串转数字，无法转换时返回默认值
 */
public class NumberKit {

	public static int praseStringToInteger(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float praseStringToFloat(String text, float defaultValue) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
