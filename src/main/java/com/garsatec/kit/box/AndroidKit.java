/*
 * Reads this app's versionCode from the PackageManager, and returns 0 if the package info cannot
 * be found.
 */
package com.garsatec.kit.box;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 应用信息工具
 */
public class AndroidKit {

	/**
	 * 获取应用的版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}
}
