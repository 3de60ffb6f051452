/*
 * Exercises the weight screens on the bundled database: the try-out wizard that stores a pregnancy
 * and the first weight, the dashboard's derived figures, the weight calendar, the records screen
 * and its charts, the dietitian question after five weights, and the shortcut bars.
 * tryOutThenDashboard runs the wizard with fixed entries so later tests can assert exact numbers.
 * Wizard pages are pager fragments found by their FragmentPagerAdapter tags. Stepping buttons are
 * driven with real touch events and real sleeps, so these tests take wall-clock time. Dates are
 * compared as local midnights; only the dietitian test starts a server.
 */
package com.garsatec.boma.weight;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.logIn;
import static com.garsatec.boma.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.fragment.common.InputDueDateFragment;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.common.*;
import com.garsatec.boma.view.weight.*;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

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
 * Try-out wizard, weight recording, dashboard, records, the five-weights question and the
 * shortcuts, driven through the screens on the shipped boma.db.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {
	/**
	 * One day in milliseconds, used for the 280-day span between the last period and the due date.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
	/**
	 * Reads the same database the screens write, so stored rows can be checked after each step.
	 */
	private final WeightController weights = new WeightController(app);

	@Test
	public void tryOutStoresPregnancyAndTodaysWeightThenOpensHome() throws Exception {
		FirstInputActivity first = start(FirstInputActivity.class);
		InputPregnancyInfoActivity wizard = openWizard(first);
		// back on the first page asks: "no" stays, "yes" discards and the chooser stays
		wizard.findViewById(R.id.go_back_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertFalse(wizard.isFinishing());
		wizard.findViewById(R.id.go_back_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		handBack(first, wizard, 4402);
		assertNull(shadowOf(first).getNextStartedActivity());

		wizard = openWizard(first);
		page(wizard, 0).findViewById(R.id.weight_control_last).performClick();
		long lmp = pick(wizard, -100);
		next(wizard);
		// Two steps forward, then back, leaves the wizard on the height page.
		next(wizard);
		wizard.findViewById(R.id.go_back_btn).performClick();
		// A 500 ms hold on the right arrow must raise the height past 160.
		hold(page(wizard, 1).findViewById(R.id.weight_control_hight_right), 500);
		float height = Float.parseFloat(text(page(wizard, 1), R.id.weight_control_height_number));
		assertTrue(height > 160);
		next(wizard);
		hold(page(wizard, 2).findViewById(R.id.weight_control_wight_right), 300);
		next(wizard);
		hold(page(wizard, 3).findViewById(R.id.weight_control_hight_right), 800);
		float now = Float.parseFloat(text(page(wizard, 3), R.id.weight_control_height_number));
		finish(wizard, "小豆");
		handBack(first, wizard, 4401);

		PregnancyVo p = new PregnancyController(app).selectCurrentPregnancy(-1);
		// The guest's pregnancy is stored with id 0.
		assertEquals(0, p.getId());
		assertEquals("小豆", p.getName());
		assertEquals(lmp, p.getLmpDate());
		// For example, a last period 100 days ago gives a due date 180 days from today.
		assertEquals(lmp + 280 * DAY, p.getDueDate());
		assertEquals(height, p.getHeight(), 0);
		// The pre-pregnancy weight is bounded only loosely, since the stepping depends on how long
		// the hold lasted.
		assertTrue(p.getProgestationalWeight() > 50 && p.getProgestationalWeight() < now);
		List<WeightVo> stored = weights.selectAllWeight();
		assertEquals(1, stored.size());
		assertEquals(now, stored.get(0).getWeight(), 0);
		// A single record for today's midnight, and the weight counter is at 1.
		assertEquals(midnight(0), stored.get(0).getRecordDate());
		assertEquals(1, weights.getWeightTimes());
		Intent home = shadowOf(first).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(HomeActivity.EXTRA_FROM_RIGISTER, home.getIntExtra(HomeActivity.EXTRA_FROM, 0));
	}

	@Test
	public void wizardButtonsActOnThePageASwipeShows() throws Exception {
		InputPregnancyInfoActivity wizard = openWizard(start(FirstInputActivity.class));
		ViewPager pager = (ViewPager) wizard.findViewById(R.id.core_viewpager);
		pager.setCurrentItem(2); // where a swipe ends
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.go_back_btn).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		finish(wizard, "小豆"); // next on the last page asks the name and saves
		assertEquals(4401, shadowOf(wizard).getResultCode());
	}

	@Test
	public void aCancelledHoldStopsStepping() throws Exception {
		InputPregnancyInfoActivity wizard = openWizard(start(FirstInputActivity.class));
		pick(wizard, 196);
		int[] buttons = { R.id.weight_control_hight_right, R.id.weight_control_wight_right, R.id.weight_control_hight_right };
		for (int i = 0; i < 3; i++) {
			next(wizard);
			View page = page(wizard, i + 1);
			hold(page.findViewById(buttons[i]), 300, MotionEvent.ACTION_CANCEL);
			String shown = text(page, R.id.weight_control_height_number);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown, text(page, R.id.weight_control_height_number));
		}
	}

	@Test
	public void otherDateIs280DaysFromTheDueDateOrTheLastPeriod() throws Exception {
		InputPregnancyInfoActivity wizard = openWizard(start(FirstInputActivity.class));
		InputDueDateFragment dates = (InputDueDateFragment) fragment(wizard, 0);
		long due = pick(wizard, 150);
		assertEquals(due, dates.getDueDate());
		assertEquals(due - 280 * DAY, dates.getLmpDate());
		page(wizard, 0).findViewById(R.id.weight_control_last).performClick();
		long lmp = pick(wizard, -30);
		assertEquals(lmp, dates.getLmpDate());
		assertEquals(lmp + 280 * DAY, dates.getDueDate());
	}

	@Test
	public void eachDateButtonOffersItsWhole280Days() throws Exception {
		InputPregnancyInfoActivity wizard = openWizard(start(FirstInputActivity.class));
		InputDueDateFragment dates = (InputDueDateFragment) fragment(wizard, 0);
		// The buttons are alternated twice, with a new day each time, so each switch is checked to
		// let the picker accept a day on that button's side of today.
		for (int i = 0; i < 2; i++) {
			page(wizard, 0).findViewById(R.id.weight_control_due_date).performClick();
			assertEquals(pick(wizard, 150 + i), dates.getDueDate());
			page(wizard, 0).findViewById(R.id.weight_control_last).performClick();
			assertEquals(pick(wizard, -200 - i), dates.getLmpDate());
		}
	}

	@Test
	public void dashboardShowsStageBmiTypeRangeAndCalories() throws Exception {
		BmiWeightControlActivity board = tryOutThenDashboard();
		String[] shown = { "当前孕早期：12周零1天", "当前体重：54.0 kg", "孕前体重：52.0 kg", "身高：160.0 cm", "BMI：20.3",
				"体型评估：正常", "52.5~54.0", "每周建议增重：0.096 kg", "上限：154.0 克", "下限：38.0 克",
				// normal BMI: 35 kcal per kg of the ideal weight 160 - 105 = 55 kg, 15% and 30% of it
				"每日建议摄入：1925 千卡", "288千卡", "577千卡" };
		int[] ids = { R.id.bmi_weightcontrol_gestation, R.id.bmi_weightcontrol_nowweight, R.id.bmi_weightcontrol_beforeweight,
				R.id.bmi_weightcontrol_height, R.id.bmi_weightcontrol_bmi, R.id.bmi_weightcontrol_evaluation,
				R.id.bmi_weightcontrol_recommendweight_number, R.id.bmi_weight_gain_everyweek, R.id.bmi_upper_limit,
				R.id.bmi_lower_limit, R.id.bmi_weightcontrol_intake_heat, R.id.bmi_early_heat_number, R.id.bmi_noon_heat_number };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(board, ids[i]));
		}
	}

	@Test
	public void calendarUpdatesAKnownDayInsertsANewOneAndAsksBeforeLeaving() throws Exception {
		BmiWeightControlActivity board = tryOutThenDashboard();
		board.findViewById(R.id.bmi_weightcontrol_weight_scale).performClick();
		// The calendar opens on today.
		WeightManageCalendarActivity calendar = open(board, WeightManageCalendarActivity.class);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(midnight(0)), text(calendar, R.id.weight_manage_date));
		// One recorded day: a single digit image, with the tens digit hidden.
		assertDays(calendar, R.drawable.weight_manage_calender_one);
		save(calendar, 0, "54.5");
		assertEquals("体重记录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(calendar.isFinishing());
		assertEquals(54.5f, weights.selectAllWeight().get(0).getWeight(), 0);
		// The product is 1 only with one row and a count of 1, so re-entering today's weight
		// neither adds a row nor raises the count.
		assertEquals(1, weights.selectAllWeight().size() * weights.getWeightTimes());

		// A new day, yesterday, adds a record and raises the count to 2.
		calendar = save(null, -1, "54.2");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(midnight(-1)), text(calendar, R.id.weight_manage_date));
		assertEquals(2, weights.getWeightTimes());

		calendar = start(WeightManageCalendarActivity.class);
		assertDays(calendar, R.drawable.weight_manage_calender_two);
		// Changing the weight and then pressing back asks first. The positive button only closes
		// the dialog and keeps the calendar open.
		hold(calendar.findViewById(R.id.weight_control_hight_right), 300);
		calendar.findViewById(R.id.go_back_btn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.widget_dialog_positive).performClick();
		assertFalse(tip.isShowing());
		assertFalse(calendar.isFinishing());
	}

	@Test
	public void leaveDialogSavesUnderTheCurrentPregnancy() throws Exception {
		app.getUserAgent().setUserId(7);
		PregnancyVo p = new PregnancyVo();
		p.setId(3);
		p.setMemberId(7);
		new PregnancyController(app).insertPregnancy(p);
		WeightManageCalendarActivity calendar = start(WeightManageCalendarActivity.class);
		hold(calendar.findViewById(R.id.weight_control_hight_right), 300);
		calendar.findViewById(R.id.go_back_btn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.widget_dialog_negative).performClick();
		open(calendar, BmiWeightControlActivity.class);
		assertEquals(1, weights.selectAllWeight().size());
		assertEquals(3, weights.selectAllWeight().get(0).getPregnancyId());
		assertFalse(tip.isShowing());
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void calendarAsksAgainForAClearedWeight() throws Exception {
		WeightManageCalendarActivity calendar = start(WeightManageCalendarActivity.class);
		((EditText) calendar.findViewById(R.id.weight_control_weight_number)).setText("");
		calendar.findViewById(R.id.weight_manage_calender_ok).performClick();
		assertEquals("输入当前体重", ShadowToast.getTextOfLatestToast());
		calendar.findViewById(R.id.go_back_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_negative).performClick();
		assertEquals("输入当前体重", ShadowToast.getTextOfLatestToast());
		assertEquals(0, weights.selectAllWeight().size());
		assertFalse(calendar.isFinishing());
	}

	@Test
	public void recordsShowGestationForTheDayMovedWithTheArrowsAndWeeklyGains() throws Exception {
		BmiWeightControlActivity board = tryOutThenDashboard();
		board.findViewById(R.id.bmi_check_history_record).performClick();
		BmiPreWeightRecordActivity records = open(board, BmiPreWeightRecordActivity.class);
		SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
		assertEquals(day.format(midnight(0)), text(records, R.id.weight_recond_date));
		assertEquals("当前孕早期：12周零1天", text(records, R.id.pregnancy_date));
		assertEquals("0.096kg", text(records, R.id.this_week_weight));
		assertEquals("0.42kg", text(records, R.id.next_week_weight));
		// A little over 84 days since the last period's midnight, which is the start of week 12.
		long sinceLastPeriod = System.currentTimeMillis() - midnight(-84);
		assertEquals(midnight(0), records.getStartDate(sinceLastPeriod)); // day 84 begins week 12: its chart is the 7 days from today
		assertEquals(midnight(6), records.getEndDate(sinceLastPeriod));
		records.findViewById(R.id.pedometer_history_go_left_btn).performClick();
		assertEquals(day.format(midnight(-1)), text(records, R.id.weight_recond_date));
		assertEquals("当前孕早期：12周", text(records, R.id.pregnancy_date));
		records.findViewById(R.id.pedometer_history_go_right_btn).performClick();
		records.findViewById(R.id.pedometer_history_go_right_btn).performClick();
		assertEquals(day.format(midnight(0)), text(records, R.id.weight_recond_date));
		assertEquals("当前孕早期：12周零1天", text(records, R.id.pregnancy_date));
	}

	@Test
	public void recordsRecreatedKeepBothChartsAndTheirWeek() throws Exception {
		tryOutThenDashboard();
		ActivityController<BmiPreWeightRecordActivity> records = Robolectric.buildActivity(BmiPreWeightRecordActivity.class).setup();
		records.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// the recommended weights start from 52 kg before; this week's chart shows today's 54 kg
		assertTrue(drawn(chart(records.get(), 0, R.id.tv_picture)).contains("52.0"));
		assertTrue(drawn(chart(records.get(), 1, R.id.weight_history_chart)).contains("54.0"));
	}

	@Test
	public void fifthWeightLetsTheBarAskTheDietitianAndClearsTheCount() throws Exception {
		BomaServer server = TestSupport.startServer();
		try {
			logIn(null);
			for (int n = 1; n <= 5; n++) {
				// "60." + n gives each day its own weight, 60.1 to 60.5.
				save(null, -n, "60." + n);
				if (n == 4) {
					// four are not enough: the tap asks nothing
					BmiPreWeightRecordActivity records = start(BmiPreWeightRecordActivity.class);
					assertTrue(barText(records).contains("再记录1次体重"));
					records.findViewById(R.id.bmi_weight_progress_bar_layout).performClick();
					assertFalse(myQuestions(server).contains("秀给营养师看"));
				}
			}
			final BmiPreWeightRecordActivity records = start(BmiPreWeightRecordActivity.class);
			assertEquals("已可获得营养师建议", barText(records));
			records.findViewById(R.id.bmi_weight_progress_bar_layout).performClick();
			awaitTrue(() -> "已向营养师发出提问".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(myQuestions(server).contains("秀给营养师看！"));
			assertEquals(0, weights.getWeightTimes());
			assertTrue(barText(records).contains("再记录5次体重"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bmiLinkAndBottomBarsOpenTheirScreens() throws Exception {
		// The BMI link opens a web screen on a bundled asset that exists and is not empty. Each of
		// the five bottom-bar entries, on both the records screen and the dashboard, opens the
		// screen at the same index in screens.
		BmiWeightControlActivity board = tryOutThenDashboard();
		board.findViewById(R.id.bmi_introduce).performClick();
		CommonWebActivity web = open(board, CommonWebActivity.class);
		assertEquals("什么是BMI", text(web, R.id.web_title));
		assertEquals("file:///android_asset/wiki_bmi.html", shadowOf((WebView) web.findViewById(R.id.core_cotent)).getLastLoadedUrl());
		assertTrue(app.getAssets().open("wiki_bmi.html").available() > 0);

		String[] screens = { "recipe.RecipeListActivity", "issue.IssueSelfListActivity", "wiki.WikiListActivity",
				"health.PregnancyReportsListActivity", "weight.WeightManageCalendarActivity" };
		int[] bar = { R.id.bmi_weightcontrol_Referral_food, R.id.bmi_weightcontrol_self_issue, R.id.bmi_weightcontrol_pregnancy_wiki,
				R.id.bmi_weightcontrol_mating_check, R.id.bmi_weightcontrol_weight_scale };
		Activity records = start(BmiPreWeightRecordActivity.class);
		for (Activity host : new Activity[] { records, board }) {
			for (int i = 0; i < 5; i++) {
				// the records screen names its food shortcut in lower case
				host.findViewById(host == records && i == 0 ? R.id.bmi_weightcontrol_referral_food : bar[i]).performClick();
				assertEquals("com.garsatec.boma.view." + screens[i], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	/** Try-out: due in 196 days (84 days since the last period), 160 cm, 52 kg before, 54 kg now. */
	private BmiWeightControlActivity tryOutThenDashboard() throws Exception {
		InputPregnancyInfoActivity wizard = openWizard(start(FirstInputActivity.class));
		pick(wizard, 196);
		String[] typed = { "160", "52", "54" };
		for (int i = 0; i < 3; i++) {
			next(wizard);
			((EditText) page(wizard, i + 1).findViewById(R.id.weight_control_height_number)).setText(typed[i]);
		}
		finish(wizard, "宝宝");
		final BmiWeightControlActivity board = start(BmiWeightControlActivity.class);
		// Polled, because the dashboard fills its text after it is built.
		awaitTrue(() -> text(board, R.id.bmi_weightcontrol_gestation).length() > 0);
		return board;
	}

	private static InputPregnancyInfoActivity openWizard(FirstInputActivity first) {
		// The wizard is built from the intent the chooser started, so it returns its result to
		// that request.
		first.findViewById(R.id.first_input_try_out_layout).performClick();
		InputPregnancyInfoActivity wizard = open(first, InputPregnancyInfoActivity.class);
		// the other pages and the date picker come 200 ms later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return wizard;
	}

	private static void next(InputPregnancyInfoActivity wizard) {
		wizard.findViewById(R.id.btn_next).performClick();
		// 500 ms of looper time lets the pager settle before the next page is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void finish(final InputPregnancyInfoActivity wizard, String name) throws Exception {
		// next on the last page opens the name dialog. The wait covers a save that finishes after
		// the click.
		next(wizard);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.widget_dialog_input)).setText(name);
		dialog.findViewById(R.id.widget_dialog_positive).performClick();
		awaitTrue(() -> wizard.isFinishing());
	}

	/** Picks the day so many days from today on the wizard's first page. */
	private static long pick(InputPregnancyInfoActivity wizard, int days) {
		// Returns the same midnight the picker was set to, so callers can compare stored dates to
		// it.
		setDate(page(wizard, 0), days);
		return midnight(days);
	}

	private static Fragment fragment(InputPregnancyInfoActivity wizard, int position) {
		// FragmentPagerAdapter tags its pages as "android:switcher:" + pager id + ":" + position.
		// A page not created yet gives null.
		return wizard.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.core_viewpager + ":" + position);
	}

	private static View page(InputPregnancyInfoActivity wizard, int position) {
		return fragment(wizard, position).getView();
	}

	private static void handBack(FirstInputActivity first, Activity child, int resultCode) {
		// Checks the result the child set, then delivers it to the chooser as if the child had
		// returned.
		assertEquals(resultCode, shadowOf(child).getResultCode());
		shadowOf(first).receiveResult(child.getIntent(), resultCode, null);
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Consumes the next started intent, checks its class, and builds that screen from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Enters kg on the calendar (a new one if null) for the day so many days from today, saves. */
	private WeightManageCalendarActivity save(WeightManageCalendarActivity calendar, int days, String kg) {
		// When no calendar is given, the day is chosen in the popup date picker before the weight
		// is typed.
		if (calendar == null) {
			calendar = start(WeightManageCalendarActivity.class);
			calendar.findViewById(R.id.weight_manage_detail_date).performClick();
			View picker = shadowOf(app).getLatestPopupWindow().getContentView();
			setDate(picker, days);
			picker.findViewById(R.id.widget_dialog_positive).performClick();
		}
		((EditText) calendar.findViewById(R.id.weight_control_weight_number)).setText(kg);
		calendar.findViewById(R.id.weight_manage_calender_ok).performClick();
		// Each save must lead on to the dashboard, and that intent is consumed here.
		open(calendar, BmiWeightControlActivity.class);
		return calendar;
	}

	private static void assertDays(Activity calendar, int units) {
		// The day count is shown as digit images: tens hidden, and the units image taken from the
		// drawable's resource id.
		assertEquals(View.GONE, calendar.findViewById(R.id.weight_manage_calender_decade).getVisibility());
		assertEquals(units, shadowOf(calendar.findViewById(R.id.weight_manage_calender_units).getBackground()).getCreatedFromResId());
	}

	private static String barText(Activity records) {
		// The text is found by its position: the layout's first child, its second child, then that
		// child's second child. Any change to the layout breaks this.
		ViewGroup crown = (ViewGroup) ((ViewGroup) ((ViewGroup) records.findViewById(R.id.bmi_weight_progress_bar_layout))
				.getChildAt(0)).getChildAt(1);
		return ((TextView) crown.getChildAt(1)).getText().toString();
	}

	private static String myQuestions(BomaServer server) throws Exception {
		// Member 1 is fixed here, so it must be the member logIn(null) signs in. The "\\A"
		// delimiter reads the whole response as one token.
		URL url = new URL(server.getUrl() + "/bomaAPI/v1.1/MyUncompletedQuestions?memberID=1");
		return new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static View chart(BmiPreWeightRecordActivity records, int page, int id) {
		// The records screen's charts sit on pager pages and are found by the same adapter tag
		// format as the wizard's.
		return records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.bmi_viewpager + ":" + page)
				.getView().findViewById(id);
	}

	/** The texts the view draws. */
	private static List<String> drawn(View view) {
		final List<String> texts = new ArrayList<String>();
		// Only drawText(String, float, float, Paint) calls are collected; text drawn through other
		// overloads is not seen.
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** Holds a button down, as a finger would, for the given time. */
	private static void hold(View button, int millis) throws Exception {
		hold(button, millis, MotionEvent.ACTION_UP);
	}

	/** Holds a button down for the given time; the gesture ends with the action (a lift or a cancel). */
	private static void hold(View button, int millis, int end) throws Exception {
		// Both events use the same down time and point (1, 1). Real sleeps are used, with looper
		// idles after them.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, end, 1, 1, 0));
		// 150 ms after the gesture ends lets any last step land before the value is read.
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Midnight of the day so many days from today, as the pickers give it. */
	private static long midnight(int days) {
		Calendar c = Calendar.getInstance();
		// Days are added before the time is cleared, so Calendar handles month and year rollover;
		// for example, one day after 31 December is 1 January of the next year.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static void setDate(View parent, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(midnight(days));
		((DatePicker) parent.findViewById(R.id.widget_date_picker)).updateDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
