/*
 * Stand-in for XCL-Charts' org.xclcharts.common.DensityUtil (no registry serves it).
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

	/** dp 转像素 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
