package com.garsatec.boma.controller;

import static org.junit.Assert.assertEquals;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;

import java.util.Arrays;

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
		weights.insertWeight(weight(week + DAY, 53.2f)); // same day again: updated
		assertEquals(4, weights.selectAllWeight().size());
		assertEquals(4, weights.getWeightTimes());

		WeightVo latest = weights.getLatestWeight(3);
		assertEquals(week + 9 * DAY, latest.getRecordDate());
		assertEquals(2.0f, weights.getLatestWeightGap(3), 0.001);
		assertEquals(Arrays.asList(53.0, (double) 53.2f, 0.0, (double) 53.8f, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week, week + 6 * DAY));
		assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week + 14 * DAY, week + 20 * DAY));
		new WeightDao(app).insertWeight(weight(week + 9 * DAY + 8 * 3600000L, 54.7f)); // same day, downloaded
		assertEquals(Arrays.asList(0.0, 0.0, (double) 54.5f, 0.0, 0.0, 0.0, 0.0),
				weights.selectWeightByPregnancyWeek(week + 7 * DAY, week + 13 * DAY));
	}

	private static WeightVo weight(long date, float kg) {
		WeightVo vo = new WeightVo();
		vo.setPregnancyId(3);
		vo.setRecordDate(date);
		vo.setWeight(kg);
		return vo;
	}
}
