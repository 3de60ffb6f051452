/*
 * Drives the article screen under Robolectric. The article is built from the intent the
 * encyclopedia list starts, and the test checks its title and the page loaded in its web view. It
 * then toggles the favorite twice. The first tap is made while logged out and routes to login; the
 * later taps are made while logged in, and after each one a freshly opened list must report the
 * new state. Last, it shares through the share dialog and hands a tel: link to the web view's
 * client to check the dial intent.
 */
package com.garsatec.boma.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.logIn;
import static com.garsatec.boma.TestSupport.text;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.view.common.CommonDetailWebActvity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.wiki.WikiListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 31: an encyclopedia article opened from its list; favorite (logged out, then logged in), share, a tel: link.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * JUnit applies this rule around each test method, which is why it must be a public instance
	 * field.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void readFavoriteUnfavoriteShareAndCall() throws Exception {
		CommonDetailWebActvity article = Robolectric.buildActivity(CommonDetailWebActvity.class, openWiki("孕期补铁")).setup().get();
		assertEquals("孕期补铁", text(article, R.id.detail_web_title));
		WebView web = article.findViewById(R.id.detail_web_content);
		// Only the path suffix is compared, so the assertion does not depend on the host part of
		// the loaded URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pages/wiki/203"));

		// logged out: favorite opens login instead; after logging in the user taps it again
		article.findViewById(R.id.detail_web_favorite).performClick();
		// The tap starts login for a result, so the request code can be read back; 4406 is checked
		// as it stands.
		ShadowActivity.IntentForResult forLogin = shadowOf(article).getNextStartedActivityForResult();
		assertEquals(4406, forLogin.requestCode);
		Intent login = forLogin.intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The same article instance is kept across the login, so the next tap on its button runs
		// as a logged-in user.
		logIn(login);
		// Before this tap the button still shows common_favorite_btn; assertFavorite checks that
		// the picture changes.
		assertFavorite(article, R.drawable.common_favorite_btn, "收藏成功");
		// the backend keeps it: the list now opens the article as favorited
		assertTrue(openWiki("孕期补铁").getBooleanExtra("detail_web_isfavorited", false));
		assertFavorite(article, R.drawable.common_favorite_btn_fan, "已取消收藏");
		// The default here is true, so a missing extra fails the check instead of passing as
		// false.
		assertTrue(!openWiki("孕期补铁").getBooleanExtra("detail_web_isfavorited", true));

		article.findViewById(R.id.detail_web_share).performClick();
		// The share button opens a dialog; the latest dialog is taken and one share target in it
		// is tapped, which must start a send intent aimed at one package.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_sina).performClick();
		Intent share = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.sina.weibo", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("孕期补铁 http://"));

		// The client's override hook is called directly, as a tapped link in the page would call
		// it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234");
		Intent dial = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:4008001234"), dial.getData());
	}

	/** Taps the favorite button: the button changes from the given picture and the toast tells the result. */
	private static void assertFavorite(CommonDetailWebActvity article, int before, final String toast) throws Exception {
		TextView button = article.findViewById(R.id.detail_web_favorite);
		// Only the resource id the background was created from is compared, both before and after
		// the tap.
		assertEquals(before, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		// The toast appears only after the backend answers, so the test polls for it before
		// checking the button.
		awaitTrue(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(before != shadowOf(button.getBackground()).getCreatedFromResId());
	}

	/** Opens the encyclopedia list and taps the article; returns the screen it starts. */
	static Intent openWiki(String title) throws Exception {
		WikiListActivity wiki = Robolectric.buildActivity(WikiListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) wiki.findViewById(R.id.pregnancy_wiki_list)).getRefreshableView();
		// Four adapter items are two groups plus a pull layout at each end, so the position-2 view
		// below is the second group, the one holding several articles.
		awaitTrue(() -> list.getAdapter().getCount() == 4);
		return RecipeListTest.click(wiki, list.getAdapter().getView(2, null, list), title);
	}
}
