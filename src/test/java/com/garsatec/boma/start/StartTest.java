/*
 * Drives the app's opening screens under Robolectric: the splash, the launch advertisement, the
 * three-page guide and the start chooser, with a local test server supplied by ServerRule. Each
 * test builds real activities, clicks their views or moves the main looper's clock forward, then
 * reads the intent each screen started from its shadow. The next helper polls through awaitTrue,
 * because the splash and the ad hand over only after background work or timers. Turning the
 * network off with offline makes the splash go straight to a screen chosen from the
 * installed-version record, the stored pregnancy and the logged-in member, and firstRunDone
 * creates that record.
 */
package com.garsatec.boma.start;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.pregnancy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.AdvertisementsVo;
import com.garsatec.boma.view.common.AdvertisementActivity;
import com.garsatec.boma.view.common.EducationGuidActivity;
import com.garsatec.boma.view.common.FirstInputActivity;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.common.InputPregnancyInfoActivity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.common.RegisterActivity;
import com.garsatec.boma.view.common.StartActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Jobs 1-4 of the start: splash and routing, launch advertisement, first-run guide, start chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Its base URL is the prefix the ad's picture and link are checked against.
	 */
	@Rule
	public final ServerRule server = new ServerRule();
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();

	@Test
	public void splashWaitsAsksForTheAdAndBringsDownTheMembersPregnancy() throws Exception {
		// a member logged in on a phone that keeps none of her data; her pregnancy is on the server only
		app.getUserAgent().setUserId(1);

		Activity splash = splash();
		Intent ad = next(splash);
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		AdvertisementsVo vo = (AdvertisementsVo) ad.getSerializableExtra(AdvertisementActivity.AD_DATA);
		assertTrue(vo.getPicURL(), vo.getPicURL().startsWith(server.getUrl() + "/img/"));
		assertTrue(splash.isFinishing());
		// Polled, because the download can complete after the splash has already handed over to
		// the ad.
		awaitTrue(() -> new PregnancyController(app).selectPregnancyList().size() == 1);
		assertEquals("小满", new PregnancyController(app).selectPregnancyList().get(0).getName());
	}

	@Test
	public void withoutAnAdTheSplashRoutesByVersionPregnancyAndMember() throws Exception {
		offline();
		assertEquals(EducationGuidActivity.class.getName(), splashTo());
		firstRunDone();
		assertEquals(FirstInputActivity.class.getName(), splashTo());
		app.getUserAgent().setUserId(2);
		assertEquals(HomeActivity.class.getName(), splashTo());
		// Back to the guest id -1; here it is the pregnancy inserted next that sends the splash
		// home.
		app.getUserAgent().setUserId(-1);
		new PregnancyController(app).insertPregnancy(pregnancy(-1));
		assertEquals(HomeActivity.class.getName(), splashTo());
	}

	@Test
	public void adShowsThePictureOpensItsLinkAndLeavesOnTimeOrClose() throws Exception {
		// The splash's intent carries the ad data, and it is reused to build the ad screen twice.
		Intent toAd = next(Robolectric.buildActivity(StartActivity.class).setup().get());
		Activity ad = Robolectric.buildActivity(AdvertisementActivity.class, toAd).setup().get();
		ImageView picture = (ImageView) ad.findViewById(R.id.advertisements_image);
		// The picture is loaded from the test server, so the test waits until the view holds a
		// drawable before clicking it.
		awaitTrue(() -> picture.getDrawable() != null);
		picture.performClick();
		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.getUrl() + "/pages/wiki/201", link.getDataString());
		// its 3 seconds pass: on a first run the guide follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(ad).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(EducationGuidActivity.class.getName(), next(ad).getComponent().getClassName());
		assertTrue(ad.isFinishing());

		firstRunDone();
		ad = Robolectric.buildActivity(AdvertisementActivity.class, toAd).setup().get();
		ad.findViewById(R.id.ad_close).performClick();
		assertEquals(FirstInputActivity.class.getName(), next(ad).getComponent().getClassName());
		// This passes the old 3-second timer; close has already left, so no second screen may
		// follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(ad).getNextStartedActivity());
	}

	@Test
	public void adWaitsWhileItsPageIsOpenAndCountsAgainOnReturn() throws Exception {
		Intent toAd = next(Robolectric.buildActivity(StartActivity.class).setup().get());
		ActivityController<AdvertisementActivity> controller = Robolectric.buildActivity(AdvertisementActivity.class, toAd).setup();
		Activity ad = controller.get();
		ad.findViewById(R.id.advertisements_image).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(ad).getNextStartedActivity().getAction());
		controller.pause().stop(); // the ad's page covers it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(ad).getNextStartedActivity());
		controller.restart().start().resume(); // back from the page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(EducationGuidActivity.class.getName(), next(ad).getComponent().getClassName());
	}

	@Test
	public void guideHasThreePagesItsLastButtonGoesOnAndItShowsOnce() throws Exception {
		offline();
		Activity guide = Robolectric.buildActivity(EducationGuidActivity.class, next(splash())).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.education_view);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last of the three pages and lets the pager settle before the button is
		// looked up by its text.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		button(guide, "立即体验").performClick();
		assertEquals(FirstInputActivity.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(FirstInputActivity.class.getName(), splashTo());

		new PregnancyController(app).insertPregnancy(pregnancy(-1));
		guide = Robolectric.buildActivity(EducationGuidActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.education_view)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		button(guide, "立即体验").performClick();
		assertEquals(HomeActivity.class.getName(), next(guide).getComponent().getClassName());
	}

	@Test
	public void chooserOpensTryOutRegisterAndLoginThenHome() throws Exception {
		offline();
		firstRunDone();
		Activity chooser = Robolectric.buildActivity(FirstInputActivity.class, next(splash())).setup().get();
		int[] ids = {R.id.first_input_try_out_layout, R.id.first_input_register_layout, R.id.first_input_login_layout};
		Class<?>[] screens = {InputPregnancyInfoActivity.class, RegisterActivity.class, LoginActivity.class};
		int[] requests = {4400, 4403, 4406};
		for (int i = 0; i < ids.length; i++) {
			chooser.findViewById(ids[i]).performClick();
			IntentForResult opened = shadowOf(chooser).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), opened.intent.getComponent().getClassName());
			assertEquals(requests[i], opened.requestCode);
			// Building each opened screen from its intent shows that it sets up from what the
			// chooser sends.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened.intent).setup();
		}
		// receiveResult matches the earlier LoginActivity request by its intent, so this delivers
		// result code 4407 to that request.
		shadowOf(chooser).receiveResult(new Intent(chooser, LoginActivity.class), 4407, null);
		Intent home = shadowOf(chooser).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(HomeActivity.EXTRA_FROM_LOGIN, home.getIntExtra(HomeActivity.EXTRA_FROM, 0));
		assertTrue(chooser.isFinishing());
	}

	private Activity splash() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/** The screen the splash opens, after two seconds at least. */
	private String splashTo() throws Exception {
		long start = System.currentTimeMillis();
		Intent next = next(splash());
		// The wall clock is read around the whole wait, so the splash must hold for at least 2000
		// ms of real time.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		return next.getComponent().getClassName();
	}

	private Intent next(Activity activity) throws Exception {
		// The one-element array lets the lambda keep the intent. getNextStartedActivity consumes
		// what it returns, so once an intent is found the short-circuit stops it from being read
		// again.
		Intent[] next = new Intent[1];
		awaitTrue(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// The view is matched by its visible text. get(0) throws IndexOutOfBoundsException when no
		// view shows that text.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private void offline() {
		// With no active network info, the app sees the phone as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** What the guide leaves behind: the installed version code. */
	private void firstRunDone() throws Exception {
		// No click is needed; building the guide is enough, and later splashes go past it to the
		// chooser.
		Robolectric.buildActivity(EducationGuidActivity.class).setup();
	}
}
