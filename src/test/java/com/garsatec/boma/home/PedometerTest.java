package com.garsatec.boma.home;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvenor.widget.listview.HorizontalListView;
import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.PedometerController;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.health.PedometerHistoryActivity;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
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

import bomaserver.BomaServer;

/**
 * Step counter on home, its day change, and the step history with sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerTest {
	static final int[] DIGITS = {R.drawable.home_step_number_zero, R.drawable.home_step_number_one,
			R.drawable.home_step_number_two, R.drawable.home_step_number_three, R.drawable.home_step_number_four,
			R.drawable.home_step_number_five, R.drawable.home_step_number_six, R.drawable.home_step_number_seven,
			R.drawable.home_step_number_eight, R.drawable.home_step_number_nine};
	private static final int[] HISTORY_DIGITS = {R.drawable.pedomter_history_zero, R.drawable.pedomter_history_one,
			R.drawable.pedomter_history_two, R.drawable.pedomter_history_three, R.drawable.pedomter_history_four,
			R.drawable.pedomter_history_five, R.drawable.pedomter_history_six, R.drawable.pedomter_history_seven,
			R.drawable.pedomter_history_eight, R.drawable.pedomter_history_nine};
	private static final int[] DIGIT_VIEWS = {R.id.step_number_1, R.id.step_number_2, R.id.step_number_3,
			R.id.step_number_4, R.id.step_number_5};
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

	static Date today() {
		return DateKit.stringConvertDateByPattern(day(0), "yyyy-MM-dd");
	}

	static String day(int daysAgo) {
		return DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis() - daysAgo * HomeTest.DAY), "yyyy-MM-dd");
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static void addStepSensor() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
	}

	/** The step detector reports the given number of steps, half a second apart. */
	static void walk(int steps) {
		Sensor detector = sensors().getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		for (int i = 1; i <= steps; i++) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector)
					.setValues(new float[] {1f}).setTimestamp(i * 500000000L).build());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number the five digit images show ("" when all are hidden). */
	static String shown(View root, int[] images) {
		String number = "";
		for (int id : DIGIT_VIEWS) {
			View digit = root.findViewById(id);
			if (digit.getVisibility() == View.VISIBLE) {
				int res = shadowOf(digit.getBackground()).getCreatedFromResId();
				for (int d = 0; d < 10; d++) {
					number += images[d] == res ? d : "";
				}
			}
		}
		return number;
	}

	@Test
	public void countsSensorStepsAndSavesThemOnANewDay() throws Exception {
		addStepSensor();
		ActivityController<HomeActivity> controller = HomeTest.tryOut(app, 100, 55, 58);
		HomeActivity home = controller.get();
		assertEquals("0", shown(home.getWindow().getDecorView(), DIGITS));
		walk(1234);
		assertEquals("1234", shown(home.getWindow().getDecorView(), DIGITS));
		assertEquals("370.2 米　13 千卡", ((TextView) home.findViewById(R.id.home_distance_heat)).getText().toString());

		controller.pause().resume();
		assertEquals("1234", shown(home.getWindow().getDecorView(), DIGITS));
		// the night passes: the running total belongs to yesterday
		app.getSharedPreferences("pedometer", 0).edit().putString("timestap", day(1)).commit();
		controller.pause().resume();
		assertEquals("0", shown(home.getWindow().getDecorView(), DIGITS));
		List<StepVo> saved = new StepDao(app).selectStepRecordDate(0, DateKit.stringConvertDateByPattern(day(1), "yyyy-MM-dd"));
		assertEquals(1, saved.size());
		assertEquals(1234, saved.get(0).getSteps());
		walk(7);
		assertEquals("7", shown(home.getWindow().getDecorView(), DIGITS));
	}

	@Test
	public void historyPagesEachDayAndSharesTodaysSteps() throws Exception {
		addStepSensor();
		new PedometerController(app).saveStep(day(3), 800);
		HomeActivity home = HomeTest.tryOut(app, 10, 55, 58).get();
		walk(25);
		((View) home.findViewById(R.id.home_distance_heat).getParent()).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(PedometerHistoryActivity.class.getName(), intent.getComponent().getClassName());
		final Activity history = Robolectric.buildActivity(PedometerHistoryActivity.class, intent).setup().get();
		final ViewPager pages = (ViewPager) history.findViewById(R.id.core_viewpager);
		// one page a day from the last period (ten days ago) to today, which it opens on
		awaitTrue(() -> pages.getAdapter().getCount() >= 11 && pages.getCurrentItem() == pages.getAdapter().getCount() - 1);
		int today = pages.getCurrentItem();
		TextView pregnancyDay = (TextView) history.findViewById(R.id.pedometer_history_pregnancy_date);
		assertEquals("孕期：1周零3天", pregnancyDay.getText().toString());
		assertEquals("25", shown(page(pages, day(0)), HISTORY_DIGITS));
		assertEquals(today, ((HorizontalListView) history.findViewById(R.id.chartListView)).getAdapter().getCount());

		history.findViewById(R.id.pedometer_history_go_left_btn).performClick();
		assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			history.findViewById(R.id.pedometer_history_go_right_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(today - 3, pages.getCurrentItem());
		assertEquals("孕期：1周", pregnancyDay.getText().toString());
		assertEquals("800", shown(page(pages, day(3)), HISTORY_DIGITS));

		String[] targets = {"com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.sina.weibo"};
		int[] buttons = {R.id.widget_share_weixin, R.id.widget_share_timeline, R.id.widget_share_sina};
		for (int i = 0; i < 3; i++) {
			history.findViewById(R.id.go_share_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
			Intent sent = shadowOf(history).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			String target = sent.getComponent() != null ? sent.getComponent().flattenToString() : sent.getPackage();
			assertEquals(targets[i], target);
			assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("我今天走了25步，约0.01公里"));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		}
	}

	private static View page(ViewPager pages, String date) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if (date.equals(((TextView) page.findViewById(R.id.pedometer_history_date)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page for " + date);
	}
}
