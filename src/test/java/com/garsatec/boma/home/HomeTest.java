/*
 * Robolectric tests drive the home screen through its drawer, back button, what's-new tour,
 * popular-question list, BMI light, step counter and step history, against the test server that
 * ServerRule supplies. Most tests start from tryOut, which registers a step-detector sensor,
 * stores a pregnancy and today's weight, and then builds HomeActivity. Helpers read state back out
 * of the views, such as the drawable entry name behind the light or the number spelled by the
 * digit pictures. Asynchronous work is waited for with awaitTrue or by idling the main looper, so
 * an assertion after a click or a sensor event depends on that idling.
 */
package com.garsatec.boma.home;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.logIn;
import static com.garsatec.boma.TestSupport.start;
import static com.garsatec.boma.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.PedometerController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.fragment.common.BmiLightFragment;
import com.garsatec.boma.model.adapter.PraiseIssueListAdapter;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.health.PedometerHistoryActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Home: drawer and its screens, log out, what's new, popular questions, BMI light, step counter and history.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Declared long so that day counts multiplied by it, such as 280 * DAY or lmpDaysAgo * DAY,
	 * are computed in long and cannot overflow int.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Each word's index is the digit it names. shown maps the suffix of a digit drawable's entry
	 * name to its position here, so a suffix of seven gives 7. A suffix not in the list gives -1.
	 */
	private static final List<String> DIGITS = Arrays.asList("zero one two three four five six seven eight nine".split(" "));
	@Rule
	public final ServerRule server = new ServerRule();
	/**
	 * Passed to the controllers and DAOs that store the test data, and read for the user agent's
	 * member id.
	 */
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();

	/**
	 * Stores a weight record the way the app's weight controller saves one.
	 * bmiLightShowsTheLatestGainAgainstTheWeeksSoFar relies on the newest record for today being
	 * the one the light uses.
	 */
	private void weigh(float kg, long date) {
		WeightVo w = new WeightVo();
		w.setWeight(kg);
		w.setRecordDate(date);
		new WeightController(app).insertWeight(w);
	}

	/** A try-out pregnancy (160 cm, 55 kg before, 58 kg today) as InputPregnancyInfoActivity saves it; then home. */
	private ActivityController<HomeActivity> tryOut(int lmpDaysAgo) {
		// The step detector has to exist before HomeActivity is built so that the pedometer has a
		// sensor to register with. walk later fetches this same default sensor.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
		PregnancyVo p = new PregnancyVo();
		p.setMemberId(app.getUserAgent().getUserId());
		// today() is the start of the current day, so the LMP falls a whole number of days back.
		// With 100 days the pregnancy is 14 weeks and 2 days along.
		p.setLmpDate(today() - lmpDaysAgo * DAY);
		// The due date is 280 days (40 weeks) after the LMP.
		p.setDueDate(p.getLmpDate() + 280 * DAY);
		p.setHeight(160);
		p.setProgestationalWeight(55);
		p.setCurrentWeight(58);
		p.setName("小豆");
		new PregnancyController(app).insertPregnancy(p);
		// Today's weight equals currentWeight, so the gain over the 55 kg before pregnancy is 3
		// kg.
		weigh(58, today());
		// The extra marks the start as coming from registration. setup() takes the activity
		// through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
				.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_RIGISTER)).setup();
	}

	/**
	 * Formats the calendar day daysAgo days back as yyyy-MM-dd. The step test writes day(1) to the
	 * pedometer preference, and the history test compares page dates with it.
	 */
	private static String day(int daysAgo) {
		return DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis() - daysAgo * DAY), "yyyy-MM-dd");
	}

	/**
	 * Parsing the formatted date back drops the time of day, so the result is the start of today.
	 */
	private static long today() {
		return DateKit.stringConvertDateByPattern(day(0), "yyyy-MM-dd").getTime();
	}

	/** Starts the screen the activity opened; returns its name. */
	private static String follow(Activity from) throws Exception {
		// Takes the next started intent, launches it with TestSupport.start and strips "Activity"
		// from the class name, so a SettingActivity yields Setting. getNextStartedActivity removes
		// the intent from the queue, so each call reads the next start.
		return start(shadowOf(from).getNextStartedActivity()).getClass().getSimpleName().replace("Activity", "");
	}

	/**
	 * Returns the first matching child. It throws AssertionError when none matches, so a missing
	 * page fails at the lookup itself.
	 */
	private static View child(ViewGroup parent, Predicate<View> which) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (which.test(parent.getChildAt(i))) {
				return parent.getChildAt(i);
			}
		}
		throw new AssertionError();
	}

	/** Seed member 1 logs in through the drawer header. */
	private void logInFromDrawer(HomeActivity home) throws Exception {
		// While logged out, clicking the drawer header has to start LoginActivity, and the
		// assertion checks that.
		home.findViewById(R.id.relativeLayout1).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// TestSupport.logIn runs the login screen for this intent. Its result code is fed back as
		// an activity result, and idling the looper lets the header update finish before anyone
		// reads it.
		shadowOf(home).receiveResult(login, shadowOf(logIn(login)).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks each drawer row, capped at nine, and joins the opened screen names with spaces. The
	 * cap leaves out row index 9, which the log-out test clicks. Logged out, the menu has three
	 * rows, so min(3, 9) = 3 clicks are made.
	 */
	private static String clickAll(HomeActivity home, ListView menu) throws Exception {
		String opened = "";
		for (int i = 0; i < Math.min(menu.getAdapter().getCount(), 9); i++) {
			shadowOf(menu).performItemClick(i);
			opened += " " + follow(home);
		}
		return opened.trim();
	}

	/** Lets the drawer slide to its end, frame by frame. */
	private static void settle(DrawerLayout drawer) {
		// 30 frames of 20 ms give 600 ms of looper time. Calling computeScroll each frame steps
		// the drawer's scroller so that it reaches its open or closed end.
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	@Test
	public void drawerOpensItsScreensAndDoubleBackExits() throws Exception {
		HomeActivity home = tryOut(100).get();
		View root = home.getWindow().getDecorView();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		ListView menu = (ListView) home.findViewById(R.id.user_center_list);
		// The drawer starts closed, and the user-center button opens it.
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		home.findViewById(R.id.go_user_center).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// Before login, the header shows the log-in prompt and only three rows open screens.
		assertEquals("请登录", text(root, R.id.user_center_name));
		assertEquals("Mall Setting About", clickAll(home, menu));

		// After login, six rows appear ahead of the three seen before.
		logInFromDrawer(home);
		assertEquals("小满妈妈", text(root, R.id.user_center_name));
		assertEquals("SelfInfo SelfIssueList SelfFavoriteList CommonPregnancyRecordList PasswordReset SelfPoint "
				+ "Mall Setting About", clickAll(home, menu));
		// Once logged in, the header click opens the member's own info screen instead of login.
		home.findViewById(R.id.relativeLayout1).performClick();
		assertEquals("SelfInfo", follow(home));
		// her pregnancy comes down: 3 kg gained by week 16, the normal light
		assertEquals("common_bmi_light_normal", light(Robolectric.buildActivity(HomeActivity.class).setup().get()));

		home.findViewById(R.id.go_user_center).performClick();
		settle(drawer);
		// The first back press closes the open drawer and does not count toward exiting.
		home.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		// With the drawer closed, the first back press only shows the press-again toast. The
		// second one finishes the activity.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void logOutForgetsMemberPregnanciesAndSteps() throws Exception {
		HomeActivity home = tryOut(100).get();
		logInFromDrawer(home);
		walk(321);
		assertEquals("321", shown(home.getWindow().getDecorView()));
		ImageView avatar = (ImageView) home.findViewById(R.id.user_center_icon);
		assertNotNull(avatar.getDrawable());
		// Row index 9 is the one clickAll never reaches, and it logs out.
		shadowOf((ListView) home.findViewById(R.id.user_center_list)).performItemClick(9);
		assertNull(avatar.getDrawable());
		assertEquals(-1, app.getUserAgent().getUserId());
		// The read's default is 0, so getting -1 proves that log-out wrote -1 into the preference.
		assertEquals(-1, PreferenceKit.getSharedPreferenceAsLong(app, "member_id", 0));
		assertTrue(new PregnancyController(app).selectPregnancyList().isEmpty());
		// The step count drops back to zero, and home hands off to FirstInput and finishes.
		assertEquals("0", shown(home.getWindow().getDecorView()));
		assertEquals("FirstInput", follow(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void whatsNewShowsOncePerVersionAndNoUpdateKeepsHome() throws Exception {
		HomeActivity home = tryOut(100).get();
		Dialog tour = ShadowDialog.getLatestDialog();
		final ViewPager pages = (ViewPager) tour.findViewById(R.id.education_view);
		// The tour has four pages. Clicking the page view whose tag equals the current index moves
		// on, and the fourth click closes the dialog.
		assertEquals(4, pages.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(tour.isShowing());
			assertEquals(i, pages.getCurrentItem());
			child(pages, v -> v.getTag().equals(pages.getCurrentItem())).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(tour.isShowing());
		// Two more seconds of looper time pass without home finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(home.isFinishing());

		// After ShadowDialog is reset, a second home shows no dialog, because the tour was already
		// seen.
		ShadowDialog.reset();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void popularQuestionsComeFromServerReloadAndOpen() throws Exception {
		ActivityController<HomeActivity> controller = tryOut(100);
		HomeActivity home = controller.get();
		final ListView list = (ListView) home.findViewById(R.id.home_main_list);
		// Position 0 is not a question, so the first question is at position 1. Waiting for more
		// than two entries waits for the server reply.
		awaitTrue(() -> list.getAdapter().getCount() > 2);
		IssueVo first = (IssueVo) list.getAdapter().getItem(1);
		assertEquals(first.getQuestion(), text(list.getChildAt(1), R.id.issue_name));
		// No one has saved this question yet, so its attention count is 0.
		assertEquals("0", text(list.getChildAt(1), R.id.attention_num));

		// another mother saves the question; home shows it when it comes back to the front
		FavoriteVo favorite = new FavoriteVo();
		favorite.setType(3);
		favorite.setMemberId(2);
		favorite.setSourceId(first.getQuestionID());
		// One-element array so the anonymous listener can set a flag that the awaited lambda
		// reads.
		final boolean[] saved = new boolean[1];
		new FavoriteController(app).postFavorite(favorite.getSoaringParam(), new FavoriteListener() {
			public void onSucceedReceived() { saved[0] = true; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		awaitTrue(() -> saved[0]);
		// Pause then resume makes home load the list again, and the count for that question
		// becomes 1.
		controller.pause().resume();
		awaitTrue(() -> "1".equals(text(list.getChildAt(1), R.id.attention_num)));

		shadowOf(list).performItemClick(1);
		// peek leaves the intent queued, so follow can still consume it and start the detail
		// screen.
		Intent detail = shadowOf(home).peekNextStartedActivity();
		assertEquals(first.getQuestion(), ((IssueVo) detail.getSerializableExtra("issue_vo")).getQuestion());
		assertEquals("IssueDetail", follow(home));
		home.findViewById(R.id.home_check_all_the_question).performClick();
		assertEquals("IssueList", follow(home));
	}

	@Test
	public void aRecycledQuestionRowLooksLikeANewOne() {
		// Row 0 gets an answered question with counts. Reusing its view for the unanswered row has
		// to reset every styled part, so the recycled view must look the same as one built from
		// null.
		IssueVo answered = new IssueVo(), unanswered = new IssueVo();
		answered.setAnswerCount(2);
		answered.setFavoriteCount(3);
		ListView list = new ListView(app);
		PraiseIssueListAdapter adapter = new PraiseIssueListAdapter(app, Arrays.asList(answered, unanswered));
		View recycled = adapter.getView(1, adapter.getView(0, null, list), list), fresh = adapter.getView(1, null, list);
		assertEquals(look(fresh), look(recycled));
	}

	/** The answer icon's picture, the favorites box's colour and its number's colour. */
	private static String look(View row) {
		// Joins the answer icon's resource id, the box colour and two text colours into one
		// string, so that a single assertEquals compares all four.
		return shadowOf(row.findViewById(R.id.answer_icon).getBackground()).getCreatedFromResId() + " "
				+ ((ColorDrawable) row.findViewById(R.id.attention_layout).getBackground()).getColor() + " "
				+ ((TextView) row.findViewById(R.id.attention_num)).getCurrentTextColor() + " "
				+ ((TextView) row.findViewById(R.id.attention_title)).getCurrentTextColor();
	}

	/**
	 * Returns the entry name of the drawable that the light's background came from, for example
	 * common_bmi_light_normal.
	 */
	private static String light(HomeActivity home) {
		return home.getResources().getResourceEntryName(
				shadowOf(home.findViewById(R.id.common_bmi_light).getBackground()).getCreatedFromResId());
	}

	@Test
	public void bmiLightShowsTheLatestGainAgainstTheWeeksSoFar() {
		weigh(62, today() - 3 * DAY);
		// BMI 21.5 (normal), day 100 sums weeks 0-13: 13 x 38..154 g + 350..500 g = 0.844..2.502 kg;
		// today's gain of 3 kg counts, not the 7 kg of three days ago
		HomeActivity home = tryOut(100).get();
		assertEquals("common_bmi_light_hight", light(home));

		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds the fragment on the first page.
		BmiLightFragment fragment = (BmiLightFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":0");
		// Gains sit just below and just above each boundary, and each is stored as today's weight
		// of 55 + gain before setBmiLight recomputes. For example, 0.83 stays low and 0.85 is
		// normal, around the 0.844 kg lower bound. Likewise 2.50 is normal and 2.51 is high,
		// around the 2.502 kg upper bound.
		float[] gains = {0.40f, 0.43f, 0.83f, 0.85f, 2.50f, 2.51f, 3.75f, 3.76f};
		String[] lights = {"too_low", "low", "low", "normal", "normal", "hight", "hight", "too_hight"};
		for (int i = 0; i < gains.length; i++) {
			weigh(55 + gains[i], today());
			fragment.setBmiLight();
			assertEquals("gain " + gains[i], "common_bmi_light_" + lights[i], light(home));
		}
	}

	@Test
	public void homeOpensWithoutACurrentPregnancy() {
		// With no stored pregnancy, home still starts and still has its light view.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(home.isFinishing());
		assertNotNull(home.findViewById(R.id.common_bmi_light));
	}

	@Test
	public void homeRecreatedShowsTheBmiLightAgain() {
		ActivityController<HomeActivity> controller = tryOut(100);
		// recreate destroys and rebuilds the activity. The rebuilt pager fragment has to set the
		// light again from stored data, which is still high for the 3 kg gain.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("common_bmi_light_hight", light(controller.get()));
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The step detector reports so many steps, half a second apart. */
	private static void walk(int steps) {
		Sensor detector = sensors().getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		// Each event carries the value 1, with timestamps 500000000 ns (0.5 s) apart, so
		// walk(1234) sends 1234 events. The idle at the end lets the posted display updates run.
		for (int i = 1; i <= steps; i++) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector)
					.setValues(new float[] {1f}).setTimestamp(i * 500000000L).build());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number the five digit pictures show. */
	private static String shown(View root) {
		// Concatenates the digits of the digit views that are VISIBLE, in order, and skips the
		// rest. Reading 321 steps therefore gives "321".
		String number = "";
		for (int id : new int[] {R.id.step_number_1, R.id.step_number_2, R.id.step_number_3, R.id.step_number_4,
				R.id.step_number_5}) {
			View digit = root.findViewById(id);
			if (digit.getVisibility() == View.VISIBLE) {
				// The entry name ends in an underscore and a digit word, and that word's index in
				// DIGITS is the digit.
				String name = root.getResources().getResourceEntryName(shadowOf(digit.getBackground()).getCreatedFromResId());
				number += DIGITS.indexOf(name.substring(name.lastIndexOf('_') + 1));
			}
		}
		return number;
	}

	@Test
	public void stepCounterCountsSensorStepsAndSavesThemOnANewDay() throws Exception {
		ActivityController<HomeActivity> controller = tryOut(100);
		View home = controller.get().getWindow().getDecorView();
		assertEquals("0", shown(home));
		walk(1234);
		assertEquals("1234", shown(home));
		// 370.2 m for 1234 steps is 0.3 m per step.
		assertEquals("370.2 米　13 千卡", text(home, R.id.home_distance_heat));
		controller.pause().resume();
		assertEquals("1234", shown(home));

		// the night passes: the running total belongs to yesterday
		app.getSharedPreferences("pedometer", 0).edit().putString("timestap", day(1)).commit();
		controller.pause().resume();
		assertEquals("0", shown(home));
		// The 1234 steps were saved as yesterday's record and are read back through StepDao.
		assertEquals(1234, new StepDao(app).selectStepRecordDate(0, new Date(today() - DAY)).get(0).getSteps());
		// Counting starts again from zero for the new day.
		walk(7);
		assertEquals("7", shown(home));
	}

	@Test
	public void stepHistoryPagesEachDayAndSharesTodaysSteps() throws Exception {
		// 800 steps are saved for three days ago, inside a pregnancy whose LMP was ten days ago.
		new PedometerController(app).saveStep(day(3), 800);
		HomeActivity home = tryOut(10).get();
		walk(25);
		((View) home.findViewById(R.id.home_distance_heat).getParent()).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		final Activity history = Robolectric.buildActivity(PedometerHistoryActivity.class, intent).setup().get();
		View root = history.getWindow().getDecorView();
		final ViewPager pages = (ViewPager) history.findViewById(R.id.core_viewpager);
		// a page a day from the last period (ten days ago) to today, which it opens on
		awaitTrue(() -> pages.getAdapter().getCount() >= 11 && pages.getCurrentItem() == pages.getAdapter().getCount() - 1);
		// Today is the last page, so its index equals the number of earlier days.
		int today = pages.getCurrentItem();
		// Ten days since the LMP is 1 week and 3 days.
		assertEquals("孕期：1周零3天", text(root, R.id.pedometer_history_pregnancy_date));
		assertEquals("25", shown(child(pages, v -> text(v, R.id.pedometer_history_date).equals(day(0)))));
		// The chart list has as many items as there are pages before today.
		assertEquals(today, ((AdapterView<?>) history.findViewById(R.id.chartListView)).getAdapter().getCount());

		// On today's page, the left button has no later day to go to and only shows the
		// no-more-records toast.
		history.findViewById(R.id.pedometer_history_go_left_btn).performClick();
		assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
		// Each right click goes one day earlier, so three clicks reach the page for day(3).
		for (int i = 0; i < 3; i++) {
			history.findViewById(R.id.pedometer_history_go_right_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(today - 3, pages.getCurrentItem());
		// Seven days after the LMP is exactly 1 week.
		assertEquals("孕期：1周", text(root, R.id.pedometer_history_pregnancy_date));
		assertEquals("800", shown(child(pages, v -> text(v, R.id.pedometer_history_date).equals(day(3)))));

		// Each share button has to close the dialog and send ACTION_SEND. The first two targets
		// are explicit components and the third is only a package, which is why the check picks by
		// index.
		int[] buttons = {R.id.widget_share_weixin, R.id.widget_share_timeline, R.id.widget_share_sina};
		String[] apps = {"com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.sina.weibo"};
		for (int i = 0; i < 3; i++) {
			history.findViewById(R.id.go_share_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Intent sent = shadowOf(history).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(apps[i], i < 2 ? sent.getComponent().flattenToString() : sent.getPackage());
			// 25 steps at 0.3 m is 7.5 m, which shows as about 0.01 km.
			assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("我今天走了25步，约0.01公里"));
		}
	}
}
