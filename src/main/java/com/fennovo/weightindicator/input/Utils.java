/*
 * Tells whether the configuration's language code is Arabic; labels use this to choose their
 * number format.
 */
package com.fennovo.weightindicator.input;

import android.content.Context;

public class Utils {
    public static boolean isArabLocale(Context context) {
	String currentLocale = context.getResources().getConfiguration().locale
		.getLanguage();
	return (currentLocale != null && "ar".equals(currentLocale));
    }
}
