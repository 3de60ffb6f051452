/*
 * Checks under Robolectric that ShareHelper turns one SoaringShareContent into a plain-text
 * ACTION_SEND intent for each share method. The helper gets a fully set-up activity, and the
 * shadow activity's queue of started intents is read after each call, in the order weixin,
 * weixinFriends, sinaShare.
 */
package com.elvenor.umeng.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Test
	public void sharesTextAndUrlToEachApp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper helper = new ShareHelper(activity);
		SoaringShareContent content = new SoaringShareContent();
		content.setTitle("BOMA");
		content.setContent("今天走了 8000 步");
		content.setContentUrl("http://www.health-app.example");
		helper.setShareContent(content);
		ShadowActivity shadow = Shadows.shadowOf(activity);

		helper.weixin();
		// getNextStartedActivity removes the intent it returns, so each later call sees the next
		// share.
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		// The shared text is the content, a space and the URL; the title is not part of it.
		assertEquals("今天走了 8000 步 http://www.health-app.example", intent.getStringExtra(Intent.EXTRA_TEXT));
		// weixin and weixinFriends are told apart by their target component class, and sinaShare
		// only by its target package.
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", intent.getComponent().getClassName());

		helper.weixinFriends();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadow.getNextStartedActivity().getComponent().getClassName());

		helper.sinaShare();
		assertEquals("com.sina.weibo", shadow.getNextStartedActivity().getPackage());
	}
}
