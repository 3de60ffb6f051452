package com.garsatec.kit.box;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class RegxKit {

	/**
	 * 取字符串中第一段恰好length位的数字(如短信验证码)，没有时返回空串
	 */
	public static String getNumberFromString(String text, int length) {
		// The lookarounds reject digits inside a longer run: with length 6, "1234567" gives an
		// empty string, while "code 123456." gives "123456"; null text also gives an empty string.
		Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(text == null ? "" : text);
		return matcher.find() ? matcher.group() : "";
	}
}
