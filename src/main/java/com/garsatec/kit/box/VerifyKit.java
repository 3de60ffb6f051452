package com.garsatec.kit.box;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VerifyKit {

	/**
	 * 是否为11位手机号
	 */
	public static boolean isMobile(String text) {
		// The whole text must be 1, then one of 3 to 9, then nine more digits: eleven digits in
		// all.
		return text != null && Pattern.matches("1[3-9]\\d{9}", text);
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String text) {
		return text != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", text);
	}
}
