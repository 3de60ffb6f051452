/*
 * Drives the check-up screens under Robolectric over a pregnancy that setUp saves. The screens are
 * the visit list, the edit pager with its date picker, the guidance dialog, the detail screen and
 * the blood pressure chart. Each screen is built from the intent the previous one fired, so they
 * are linked as they are in the app. Typed values are read back from PregnancyController and,
 * after a pause and resume, from the list rows. Completeness is checked as the share of a visit's
 * counted fields that hold a value: four for visit 1, five for visits 2 to 12 and six for visit
 * 13.
 */
package com.garsatec.boma.health;

import static com.garsatec.boma.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.view.health.PregnancyReportDetail;
import com.garsatec.boma.view.health.PregnancyReportEditActivity;
import com.garsatec.boma.view.health.PregnancyReportIndexActivity;
import com.garsatec.boma.view.health.PregnancyReportsListActivity;
import com.garsatec.boma.view.weight.BmiWeightControlActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Check-ups on the shipped database: entered per visit from the list, their advice, guidance and blood pressure chart.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyReportTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private PregnancyController pregnancies;
	/**
	 * Last menstrual date, midnight UTC 150 days before today; every visit date is an offset from
	 * it.
	 */
	private long lmp;

	@Before
	public void setUp() {
		// a try-out user 150 days into her pregnancy
		pregnancies = new PregnancyController(RuntimeEnvironment.getApplication());
		PregnancyVo p = new PregnancyVo();
		p.setId(1);
		// Member id -1 matches the user id a fresh application starts with.
		p.setMemberId(-1);
		lmp = System.currentTimeMillis() / DAY * DAY - 150 * DAY;
		p.setLmpDate(lmp);
		p.setDueDate(lmp + 280 * DAY);
		pregnancies.insertPregnancy(p);
	}

	@Test
	public void visitEnteredFromTheListShowsThere() throws Exception {
		BmiWeightControlActivity home = Robolectric.buildActivity(BmiWeightControlActivity.class).setup().get();
		home.findViewById(R.id.bmi_weightcontrol_mating_check).performClick();
		ActivityController<PregnancyReportsListActivity> list = Robolectric.buildActivity(PregnancyReportsListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		ListView rows = list.get().findViewById(R.id.pregnancy_list);
		// The list holds one position beyond the thirteen visits, so visit n sits at position n.
		assertEquals(13 + 1, rows.getCount());
		assertRow(rows, 1, "第1次产检", "孕6-13周", "", "未填写");
		assertRow(rows, 13, "第13次产检", "孕40周", "", "未填写");

		PregnancyReportEditActivity edit = open(list.get(), 2);
		View page = page(edit);
		assertEquals("第二次产检", text(edit, R.id.e_hcg_num));
		// An untouched weight field shows 0.0.
		assertEquals("0.0", text(page, R.id.weight_edit));
		type(page, R.id.weight_edit, "62.5");
		type(page, R.id.blood_pressure_high_edit, "118");
		type(page, R.id.blood_pressure_low_edit, "76");
		long visit = lmp + 112 * DAY;
		save(edit, page, visit);

		PregnancyReportVo saved = pregnancies.getPregnancyReportList().get(1);
		// Typed 62.5 is stored as 62; the fraction is dropped on save.
		assertEquals(62f, saved.getWeight(), 0);
		assertEquals(118, saved.getBloodPressureHigh());
		assertEquals(76, saved.getBloodPressureLow());
		String date = new SimpleDateFormat("yyyy-MM-dd").format(visit);
		// The stored date is local midnight of the picked day, parsed back from the same
		// yyyy-MM-dd text.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime(), saved.getPregnancyReportDate());
		// Rows show the new values only after a pause and resume; 60.0% is three of visit 2's five
		// counted fields, weight and both pressures.
		list.pause().resume();
		assertRow(rows, 2, "第2次产检", "孕14-19周", date, "60.0%");

		// The row's detail button opens a dialog with that visit's guidance, and its positive
		// button must dismiss it.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.e_hcg_add_item_detail_dialog_btn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) tip.findViewById(R.id.widget_dialog_message)).getText().toString().startsWith("孕16周左右：做唐氏综合征筛查"));
		tip.findViewById(R.id.widget_dialog_positive).performClick();
		assertFalse(tip.isShowing());

		// left and right move between visits, and stop at the first
		edit = open(list.get(), 2);
		edit.findViewById(R.id.e_hcg_detail_right_btn).performClick();
		assertEquals("第三次产检", text(edit, R.id.e_hcg_num));
		// From the third visit, two presses of left reach the first and the third press leaves it
		// there.
		for (int i = 0; i < 3; i++) {
			edit.findViewById(R.id.e_hcg_detail_left_btn).performClick();
		}
		assertEquals("第一次产检", text(edit, R.id.e_hcg_num));
	}

	@Test
	public void eachVisitShowsItsFieldsAndSavesItsCompleteness() throws Exception {
		ActivityController<PregnancyReportsListActivity> shown = Robolectric.buildActivity(PregnancyReportsListActivity.class).setup();
		PregnancyReportsListActivity list = shown.get();
		// visit 1: haemoglobin, no fundal height or girth; 4 fields count
		PregnancyReportEditActivity edit = open(list, 1);
		View page = page(edit);
		assertFields(page, true, false);
		type(page, R.id.weight_edit, "55");
		type(page, R.id.blood_pressure_high_edit, "110");
		type(page, R.id.blood_pressure_low_edit, "70");
		type(page, R.id.hemoglobin_edit, "120");
		save(edit, page, lmp + 70 * DAY);
		// visits 2-12: fundal height and girth, no haemoglobin; 5 fields count
		edit = open(list, 7);
		page = page(edit);
		assertFields(page, false, true);
		type(page, R.id.fundal_height_edit, "30");
		save(edit, page, lmp + 150 * DAY);
		// visit 13: all fields; 6 count, glucose never
		edit = open(list, 13);
		page = page(edit);
		assertFields(page, true, true);
		type(page, R.id.weight_edit, "66");
		type(page, R.id.hemoglobin_edit, "118");
		type(page, R.id.abdominal_girth_edit, "100");
		type(page, R.id.blood_glucose_edit, "5");
		page.findViewById(R.id.e_hcg_detail_urine_routines_btn).performClick();
		save(edit, page, lmp + 270 * DAY);

		List<PregnancyReportVo> saved = pregnancies.getPregnancyReportList();
		// Visit 1 has all four counted fields, giving 1.0; visit 7 has one of five, giving 0.2;
		// visit 13 has weight, haemoglobin and girth, three of six, giving 0.5, so neither glucose
		// nor the urine toggle counts.
		assertEquals(1f, saved.get(0).getInfoIntegrity(), 0.001);
		assertEquals(0.2f, saved.get(6).getInfoIntegrity(), 0.001);
		assertEquals(0.5f, saved.get(12).getInfoIntegrity(), 0.001);
		assertEquals(5, saved.get(12).getBloodGlucose());
		assertTrue(saved.get(12).isUrineRoutines());
		// Visit 2 is not saved in this test, so its completeness stays 0.
		assertEquals(0f, saved.get(1).getInfoIntegrity(), 0);
		shown.pause().resume();
		ListView rows = list.findViewById(R.id.pregnancy_list);
		// A complete visit is labelled 已填写 instead of a percentage.
		assertEquals("已填写", label(rows, 1));
		assertEquals("20.0%", label(rows, 7));
		assertEquals("50.0%", label(rows, 13));
	}

	@Test
	public void aClearedFieldIsSavedAsNotEntered() throws Exception {
		PregnancyReportsListActivity list = Robolectric.buildActivity(PregnancyReportsListActivity.class).setup().get();
		PregnancyReportEditActivity edit = open(list, 2);
		View page = page(edit);
		// An emptied field is stored as 0 and not counted, so only the high pressure counts: one
		// of five, 0.2.
		type(page, R.id.weight_edit, "");
		type(page, R.id.blood_pressure_high_edit, "118");
		type(page, R.id.fundal_height_edit, "");
		save(edit, page, lmp + 112 * DAY);
		PregnancyReportVo saved = pregnancies.getPregnancyReportList().get(1);
		assertEquals(0f, saved.getWeight(), 0);
		assertEquals(118, saved.getBloodPressureHigh());
		assertEquals(0.2f, saved.getInfoIntegrity(), 0.001);
	}

	@Test
	public void guidanceAndBloodPressureChartFromTheListHeader() throws Exception {
		PregnancyReportVo visit = new PregnancyReportVo();
		visit.setId(3);
		visit.setBloodPressureHigh(121);
		visit.setBloodPressureLow(79);
		visit.setPregnancyReportDate(lmp + 140 * DAY);
		// Visit id 3 gets a blood pressure before the list opens, so the chart has exactly one
		// pair of readings to draw.
		pregnancies.updatePregnancyReportList(visit);
		PregnancyReportsListActivity list = Robolectric.buildActivity(PregnancyReportsListActivity.class).setup().get();

		list.findViewById(R.id.e_hcg_details).performClick();
		Activity detail = Robolectric.buildActivity(PregnancyReportDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(text(detail, R.id.e_hcg_detail).startsWith("产检须知"));

		list.findViewById(R.id.e_hcg_list_line_chart_layout).performClick();
		Activity chart = Robolectric.buildActivity(PregnancyReportIndexActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The chart view is the second child of the root view inside the content frame.
		View chartView = ((ViewGroup) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		final List<String> drawn = new ArrayList<String>();
		// A Canvas that only records the strings passed to drawText, so the chart's text can be
		// checked without rendering.
		chartView.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		// Both pressures must be drawn as bracketed values along with the labels 13 and 210, and
		// no bracketed 0.0 may appear, so visits without a reading are not plotted as zero.
		assertTrue(drawn.containsAll(java.util.Arrays.asList("[121.0]", "[79.0]", "13", "210")));
		assertFalse(drawn.contains("[0.0]"));
	}

	private static PregnancyReportEditActivity open(PregnancyReportsListActivity list, int visit) {
		ListView rows = list.findViewById(R.id.pregnancy_list);
		// Clicking the row at position visit starts the edit screen, which is then built from the
		// intent the list fired.
		rows.performItemClick(rows.getAdapter().getView(visit, null, rows), visit, visit);
		return Robolectric.buildActivity(PregnancyReportEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** The page in view: the pager's child at its scroll position. */
	private static View page(Activity edit) {
		ViewPager pager = edit.findViewById(R.id.e_hcg_add_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only the page whose left edge equals the pager's scroll offset is on screen; pages
			// kept off screen are skipped.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	/** Confirm opens the date picker; the date is picked, and confirm again saves and closes. */
	private static void save(Activity edit, View page, long date) {
		page.findViewById(R.id.e_hcg_detail_makesure_btn).performClick();
		// The first confirm must show the date picker as the latest popup window.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		// Calendar in the default time zone, so the picked day matches the day the yyyy-MM-dd
		// format prints below.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		((DatePicker) picker.getContentView().findViewById(R.id.widget_date_picker))
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getContentView().findViewById(R.id.widget_dialog_positive).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date), text(page, R.id.e_hcg_datail_date));
		page.findViewById(R.id.e_hcg_detail_makesure_btn).performClick();
		assertTrue(edit.isFinishing());
		// Running queued main-thread work lets the save finish before the test reads the database.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertFields(View page, boolean hemoglobin, boolean fundalAndGirth) {
		// Haemoglobin, and the pair of fundal height and girth, are shown or hidden per visit,
		// while weight, both pressures and urine must always be visible.
		assertEquals(hemoglobin, page.findViewById(R.id.hemoglobin_layout).getVisibility() == View.VISIBLE);
		assertEquals(fundalAndGirth, page.findViewById(R.id.fundal_height_layout).getVisibility() == View.VISIBLE);
		assertEquals(fundalAndGirth, page.findViewById(R.id.abdominal_girth_layout).getVisibility() == View.VISIBLE);
		for (int id : new int[] {R.id.weight_layout, R.id.blood_pressure_high_layout, R.id.blood_pressure_low_layout,
				R.id.urine_routines_layout}) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
	}

	private static void assertRow(ListView rows, int visit, String number, String week, String date, String done) {
		View row = rows.getAdapter().getView(visit, null, rows);
		assertEquals(number, text(row, R.id.e_hcg_num));
		assertEquals(week, text(row, R.id.e_hcg_week));
		assertEquals(date, text(row, R.id.pregnancy_report_date));
		assertEquals(done, label(rows, visit));
	}

	/** The completeness label: the last view in the row's completeness box. */
	private static String label(ListView rows, int visit) {
		ViewGroup box = rows.getAdapter().getView(visit, null, rows).findViewById(R.id.e_hcg_info_integrity);
		// The completeness label is taken as the last child of the box; any views before it are
		// not checked.
		return ((TextView) box.getChildAt(box.getChildCount() - 1)).getText().toString();
	}

	/**
	 * The text is set directly with no key events, and an empty string clears the field.
	 */
	private static void type(View page, int id, String value) {
		((TextView) page.findViewById(id)).setText(value);
	}
}
