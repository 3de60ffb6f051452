/*
 * Formats and parses dates with a new Locale.CHINA SimpleDateFormat on each call. Parsing is
 * lenient, and text after the matched pattern is ignored.
 */
package com.garsatec.kit.box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串转换
 */
public class DateKit {

	/**
	 * 日期按格式转为字符串，日期为null时返回null
	 */
	public static String dateConvertStringByPattern(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 字符串按格式转为日期，无法解析时返回null
	 */
	public static Date stringConvertDateByPattern(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
