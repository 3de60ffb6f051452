package com.garsatec.boma.home;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.issue.IssueDetailActivity;
import com.garsatec.boma.view.issue.IssueListActivity;
import com.garsatec.kit.box.PreferenceKit;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bomaserver.BomaServer;

/**
 * Home: drawer and its screens, log out, what's new, popular questions.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final long DAY = 24L * 60 * 60 * 1000;
	private BomaServer server;
	private BomaApplication app;

	@Before
	public void setUp() {
		server = startServer();
		app = (BomaApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A try-out pregnancy and today's weight as InputPregnancyInfoActivity saves them, then home as FirstInputActivity opens it. */
	static ActivityController<HomeActivity> tryOut(BomaApplication app, int lmpDaysAgo, float preWeight, float weight) {
		long today = PedometerTest.today().getTime();
		PregnancyVo p = new PregnancyVo();
		p.setId(0L);
		p.setMemberId(app.getUserAgent().getUserId());
		p.setLmpDate(today - lmpDaysAgo * DAY);
		p.setDueDate(p.getLmpDate() + 280 * DAY);
		p.setHeight(160);
		p.setProgestationalWeight(preWeight);
		p.setCurrentWeight(weight);
		p.setName("小豆");
		p.setRecordDate(System.currentTimeMillis());
		new PregnancyController(app).insertPregnancy(p);
		WeightVo w = new WeightVo();
		w.setWeight(weight);
		w.setRecordDate(today);
		new WeightController(app).insertWeight(w);
		return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
				.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_RIGISTER)).setup();
	}

	/** Follows the screen the activity opened and starts it; returns its class name. */
	static String follow(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(c, i).setup();
		return c.getSimpleName();
	}

	/** Seed member 1 logs in through the drawer header. */
	private void logInFromDrawer(HomeActivity home) throws Exception {
		home.findViewById(R.id.relativeLayout1).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		final Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.login_mobile)).setText("13800000001");
		((EditText) screen.findViewById(R.id.login_password)).setText("123456");
		screen.findViewById(R.id.login_btn).performClick();
		awaitTrue(() -> screen.isFinishing());
		shadowOf(home).receiveResult(login, shadowOf(screen).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> clickAll(HomeActivity home, ListView menu, int count) throws Exception {
		String[] opened = new String[count];
		for (int i = 0; i < count; i++) {
			shadowOf(menu).performItemClick(i);
			opened[i] = follow(home);
		}
		return Arrays.asList(opened);
	}

	/** Lets the drawer's slide run to its end, frame by frame. */
	private static void settle(DrawerLayout drawer) {
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	@Test
	public void drawerOpensItsScreensAndDoubleBackExits() throws Exception {
		HomeActivity home = tryOut(app, 100, 55, 58).get();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		ListView menu = (ListView) home.findViewById(R.id.user_center_list);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		home.findViewById(R.id.go_user_center).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertEquals("请登录", ((TextView) home.findViewById(R.id.user_center_name)).getText().toString());
		assertEquals(Arrays.asList("MallActivity", "SettingActivity", "AboutActivity"), clickAll(home, menu, 3));

		logInFromDrawer(home);
		assertEquals("小满妈妈", ((TextView) home.findViewById(R.id.user_center_name)).getText().toString());
		assertEquals(Arrays.asList("SelfInfoActivity", "SelfIssueListActivity", "SelfFavoriteListActivity",
				"CommonPregnancyRecordListActivity", "PasswordResetActivity", "SelfPointActivity", "MallActivity",
				"SettingActivity", "AboutActivity"), clickAll(home, menu, 9));
		home.findViewById(R.id.relativeLayout1).performClick();
		assertEquals("SelfInfoActivity", follow(home));

		home.findViewById(R.id.go_user_center).performClick();
		settle(drawer);
		home.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertNull(ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void logOutForgetsMemberPregnanciesAndSteps() throws Exception {
		PedometerTest.addStepSensor();
		HomeActivity home = tryOut(app, 100, 55, 58).get();
		logInFromDrawer(home);
		PedometerTest.walk(321);
		assertEquals("321", PedometerTest.shown(home.getWindow().getDecorView(), PedometerTest.DIGITS));
		ListView menu = (ListView) home.findViewById(R.id.user_center_list);
		shadowOf(menu).performItemClick(9);
		assertEquals(-1, app.getUserAgent().getUserId());
		assertEquals(-1, PreferenceKit.getSharedPreferenceAsLong(app, "member_id", 0));
		assertTrue(new PregnancyController(app).selectPregnancyList().isEmpty());
		assertEquals("0", PedometerTest.shown(home.getWindow().getDecorView(), PedometerTest.DIGITS));
		assertEquals(0, app.getSharedPreferences("pedometer", 0).getInt("steps", -1));
		assertEquals("FirstInputActivity", follow(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void whatsNewShowsOncePerVersionAndNoUpdateKeepsHome() throws Exception {
		HomeActivity home = tryOut(app, 100, 55, 58).get();
		Dialog tour = ShadowDialog.getLatestDialog();
		assertTrue(tour.isShowing());
		ViewPager pages = (ViewPager) tour.findViewById(R.id.education_view);
		assertEquals(4, pages.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(i, pages.getCurrentItem());
			currentPage(pages).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(tour.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(home.isFinishing());

		ShadowDialog.reset();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static android.view.View currentPage(ViewPager pages) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			android.view.View v = pages.getChildAt(i);
			if (((Integer) v.getTag()) == pages.getCurrentItem()) {
				return v;
			}
		}
		throw new AssertionError("no page " + pages.getCurrentItem());
	}

	@Test
	public void popularQuestionsComeFromServerReloadAndOpen() throws Exception {
		ActivityController<HomeActivity> controller = tryOut(app, 100, 55, 58);
		final HomeActivity home = controller.get();
		final ListView list = (ListView) home.findViewById(R.id.home_main_list);
		awaitTrue(() -> list.getAdapter().getCount() > 2);
		int questions = list.getAdapter().getCount() - 2;
		IssueVo first = (IssueVo) list.getAdapter().getItem(1);
		assertEquals(first.getQuestion(), ((TextView) list.getChildAt(1).findViewById(R.id.issue_name)).getText().toString());
		assertEquals("0", ((TextView) list.getChildAt(1).findViewById(R.id.attention_num)).getText().toString());

		// another mother saves the question; home shows it when it comes back to the front
		FavoriteVo favorite = new FavoriteVo();
		favorite.setType(3);
		favorite.setMemberId(2);
		favorite.setSourceId(first.getQuestionID());
		final boolean[] saved = new boolean[1];
		new FavoriteController(app).postFavorite(favorite.getSoaringParam(), new FavoriteListener() {
			public void onSucceedReceived() { saved[0] = true; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		awaitTrue(() -> saved[0]);
		controller.pause().resume();
		awaitTrue(() -> ((IssueVo) list.getAdapter().getItem(1)).getFavoriteCount() == 1);
		list.layout(0, 0, list.getWidth(), list.getHeight());
		assertEquals(questions, list.getAdapter().getCount() - 2);

		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(IssueDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getQuestion(), ((IssueVo) detail.getSerializableExtra("issue_vo")).getQuestion());
		home.findViewById(R.id.home_check_all_the_question).performClick();
		assertEquals(IssueListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
