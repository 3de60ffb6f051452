/*
 * Wraps Scroller.getCurrVelocity, an API level 14 method, in a static helper marked with the
 * matching target API.
 */
package com.handmark.pulltorefresh.library.gridview;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {

	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
