package com.garsatec.kit.box;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayKit {

	/**
	 * dp值换算为当前屏幕的像素值
	 */
	public static int getScaleValue(Context context, int dp) {
		// Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
