/*
 * Static reads and writes of single values in the app's default SharedPreferences, each getter
 * returning the given default when the key is absent. Every call looks the preferences up again
 * from the context.
 */
package com.garsatec.kit.box;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 读写应用的默认SharedPreferences
 */
public class PreferenceKit {

	private static SharedPreferences get(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getSharedPreference(Context context, String key, String defaultValue) {
		return get(context).getString(key, defaultValue);
	}

	public static int getSharedPreferenceAsInt(Context context, String key, int defaultValue) {
		return get(context).getInt(key, defaultValue);
	}

	/**
	 * SharedPreferences throws ClassCastException when the key holds another type, so a key read
	 * here, such as member_id, must always be written as a long.
	 */
	public static long getSharedPreferenceAsLong(Context context, String key, long defaultValue) {
		return get(context).getLong(key, defaultValue);
	}

	public static boolean getSharedPreferenceAsBoolean(Context context, String key, boolean defaultValue) {
		return get(context).getBoolean(key, defaultValue);
	}

	/**
	 * commit writes to disk synchronously on the calling thread, and its boolean result is
	 * dropped.
	 */
	public static void setSharedPreference(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void setSharedPreferenceAsBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharedPreferenceAsInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static void setSharedPreferenceAsLong(Context context, String key, long value) {
		get(context).edit().putLong(key, value).commit();
	}
}
