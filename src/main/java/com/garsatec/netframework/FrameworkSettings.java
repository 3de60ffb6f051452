/*
 * Network-code constants: debug flag turned off and a log tag.
 */
package com.garsatec.netframework;

public class FrameworkSettings {
	/**
	 * 是否开启调试模式
	 */
	public static final boolean IS_DEBUG_MODE = false;
	

	/**
	 * LogCat使用的TAG
	 */
	public static final String APP_LOG_TAG = "[NetFramework]";
}
