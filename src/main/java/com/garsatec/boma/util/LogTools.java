package com.garsatec.boma.util;

import android.util.Log;

import com.garsatec.kit.KitSettings;

/**
 * 日志工具
 */
public class LogTools {

	/**
	 * 输出错误日志
	 * 
	 * @param obj 调用者
	 * @param msg 日志内容
	 */
	public static void e(Object obj, String msg) {
		if (KitSettings.IS_DEBUG_MODE) {
			Log.e(KitSettings.APP_LOG_TAG, obj.getClass().getSimpleName() + ": " + msg);
		}
	}
}
