/*
 * Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent (no registry serves it), written from
 * its callers. It records nothing, and the online config holds no values.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计：不记录任何数据
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/** 在线参数：没有配置任何参数，返回空串（如 umeng_force_update 为空，即不强制升级） */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
