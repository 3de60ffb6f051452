/*
 * Exercises local storage under Robolectric on the database the app ships with. It covers a
 * pregnancy and its weights saved and read back through the controllers, DAO inserts, paging and
 * closing, and the upgrade of a version-8 file. It also checks how value objects read server JSON
 * and write it back under the same keys. Tests that touch tables the shipped file may already fill
 * compare counts with the starting count rather than with fixed numbers.
 */
package com.garsatec.boma.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.dao.imp.FavoriteDao;
import com.garsatec.boma.dao.imp.PregnancyTestDao;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.param.FavoriteParam;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.PointVo;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pregnancy and its weights saved and read back through the controllers on the shipped boma.db.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long LMP = 1767225600000L; // 2026-01-01 00:00 UTC

	@Test
	public void pregnancyAndWeightsSavedAndReadBack() throws Exception {
		BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
		// A fresh application starts with user id -1; 7 is then set to match the member id given
		// to the pregnancy below.
		assertEquals(-1, app.getUserAgent().getUserId());
		app.getUserAgent().setUserId(7);
		PregnancyController pregnancies = new PregnancyController(app);
		PregnancyVo p = new PregnancyVo();
		p.setId(3);
		p.setMemberId(7);
		p.setLmpDate(LMP);
		p.setDueDate(LMP + 280 * DAY);
		p.setHeight(160);
		p.setProgestationalWeight(52.5f);
		// The single quote in the name must survive the write and the read unchanged.
		p.setName("宝宝's");
		pregnancies.insertPregnancy(p);
		PregnancyVo read = pregnancies.selectCurrentPregnancy(7);
		assertEquals(3, read.getId());
		assertEquals(LMP + 280 * DAY, read.getDueDate());
		assertEquals(52.5f, read.getProgestationalWeight(), 0);
		assertEquals("宝宝's", read.getName());

		WeightController weights = new WeightController(app);
		long week = LMP + 70 * DAY; // records are kept at midnight of their day
		weights.insertWeight(weight(week, 53.0f));
		weights.insertWeight(weight(week + DAY, 53.4f));
		weights.insertWeight(weight(week + 3 * DAY, 53.8f));
		weights.insertWeight(weight(week + 9 * DAY, 54.5f));
		// A second reading for a day already stored replaces it instead of adding a row, so four
		// rows remain and that day now holds 53.2.
		weights.insertWeight(weight(week + DAY, 53.2f)); // same day again: updated
		assertEquals(4, weights.selectAllWeight().size());
		assertEquals(4, weights.getWeightTimes());

		WeightVo latest = weights.getLatestWeight(3);
		assertEquals(week + 9 * DAY, latest.getRecordDate());
		// Gap from the pre-pregnancy weight to the latest reading: 54.5 - 52.5 = 2.0.
		assertEquals(2.0f, weights.getLatestWeightGap(3), 0.001);
		// One value for each of the seven days asked for, 0.0 where a day has no reading; days 0,
		// 1 and 3 have readings here. Float readings come back widened to double, hence the casts,
		// while 53.0 is exact in both types.
		assertEquals(Arrays.asList(53.0, (double) 53.2f, 0.0, (double) 53.8f, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week, week + 6 * DAY));
		// A span with no readings still yields seven zeros, not an empty list.
		assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week + 14 * DAY, week + 20 * DAY));
		// A DAO row eight hours into a day that already has a reading leaves that day's weekly
		// value unchanged: the third day of the next week still shows 54.5.
		new WeightDao(app).insertWeight(weight(week + 9 * DAY + 8 * 3600000L, 54.7f)); // same day, downloaded
		assertEquals(Arrays.asList(0.0, 0.0, (double) 54.5f, 0.0, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week + 7 * DAY, week + 13 * DAY));
	}

	@Test
	public void daoRowsWrittenPagedAndClosed() throws Exception {
		BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
		PregnancyTestDao reports = new PregnancyTestDao(app);
		// Counted relative to the rows the shipped file already holds.
		int rows = reports.select().size();
		PregnancyReportVo report = new PregnancyReportVo();
		report.setHeight(160);
		report.setPregnancyReportDate(LMP);
		reports.insert(report);
		assertEquals(rows + 1, reports.select().size());

		FavoriteDao favorites = new FavoriteDao(app);
		// Eleven favourites of type 1, one more than the page size below, so a page must stop at
		// ten.
		for (int i = 1; i <= 11; i++) {
			FavoriteVo f = new FavoriteVo();
			f.setId(i);
			f.setType(1);
			f.setFavoriteDate(new Date());
			favorites.insertFavorite(f);
		}
		FavoriteParam page = new FavoriteParam();
		page.setType(1);
		page.setPageIndex(1);
		page.setPageSize(10);
		assertEquals(10, favorites.selectAllFavoriteByParam(page).size());

		WeightDao weights = new WeightDao(app);
		assertTrue(weights.selectAllByPregnancyId(99).isEmpty());
		// After a query the DAO leaves its database closed.
		assertFalse(weights.getUseDatabase().isOpen());
	}

	@Test
	public void anOlderDatabaseIsUpgradedOnItsFirstOpen() throws Exception {
		BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath("boma.db");
		// The current file is deleted first so that the hand-built version-8 file is the one the
		// DAO opens.
		app.deleteDatabase("boma.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Each old table has only an id column, and opening the file must bring it to version 9.
		for (String table : new String[] {"Weight", "Steps", "PregnancyCheckup", "Pregnancy", "PregnancyCheckupDetail"}) {
			old.execSQL("CREATE TABLE " + table + " (id INTEGER)");
		}
		old.setVersion(8);
		old.close();
		SQLiteDatabase db = new WeightDao(app).getDataBase();
		assertNotNull(db);
		assertEquals(9, db.getVersion());
		// Selecting isUpload throws if the upgrade did not add that column to Weight.
		db.rawQuery("select isUpload from Weight", null).close();
	}

	@Test
	public void serverFieldsReadAndSentUnderTheirNames() throws Exception {
		// The string "1" must read as true for isPublic.
		IssueVo issue = new IssueVo(new JSONObject("{\"isPublic\":\"1\",\"dieticianName\":\"王芳\"}"));
		assertTrue(issue.isPublic());
		assertEquals("王芳", issue.getDieticianName());
		// getSoaringParam must send values back under the same keys they were read from, such as
		// availablePoint and pregnancyID.
		assertEquals(21, new PointVo(new JSONObject("{\"availablePoint\":21}")).getSoaringParam().getLong("availablePoint"));
		assertEquals(4, new WeightVo(new JSONObject("{\"weight\":\"55\",\"pregnancyID\":4}")).getSoaringParam().getLong("pregnancyID"));
	}

	private static WeightVo weight(long date, float kg) {
		WeightVo vo = new WeightVo();
		// Pregnancy 3 is the one inserted above, the id the weight queries look up.
		vo.setPregnancyId(3);
		vo.setRecordDate(date);
		vo.setWeight(kg);
		return vo;
	}
}
