/*
 * Holds compile-time constants: a debug flag turned on and a log tag.
 */
package com.garsatec.kit;

public class KitSettings {

	/**
	 * 是否开启调试模式
	 */
	public static final boolean IS_DEBUG_MODE = true;
	
	/**
	 * LogCat使用的TAG
	 */
	public static final String APP_LOG_TAG = "GarsaTecKit";
}
