package com.garsatec.netframework.util;

/**
 * 编码工具类
 */
public class EncodeTools {

	/**
	 * 用于编码
	 */
	public static final String CHARSET_UTF8 = "utf-8";
}
