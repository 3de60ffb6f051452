/*
 * Stand-in for Umeng social com.umeng.socialize.weixin.view.WXCallbackActivity (no registry serves it):
 * the WeChat callback screen. Sharing here goes through plain intents, so there is no result to hand
 * on and the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
