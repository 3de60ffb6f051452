/*
 * Checks BmiController against its shipped BmiRule table: BMI for an underweight and an overweight
 * pregnancy, the type and its name, weekly weight-gain targets for weeks 0 to 40 and their totals,
 * and the daily calorie need in each trimester.
 */
package com.garsatec.boma.controller;

import static org.junit.Assert.assertEquals;

import com.garsatec.boma.model.em.BmiType;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.model.vo.PregnancyVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BMI, its type and the weekly targets from the shipped BmiRule table.
 */
@RunWith(RobolectricTestRunner.class)
public class BmiControllerTest {

	@Test
	public void thinAndOverweightPregnancies() {
		BmiController bmi = new BmiController(RuntimeEnvironment.getApplication());

		PregnancyVo thin = pregnancy(165, 48);
		// BMI is kg divided by height in metres squared: 48 / 1.65² = 48 / 2.7225 ≈ 17.63.
		assertEquals(17.63, bmi.getBim(thin), 0.01);
		List<BmiWeekVo> thinWeeks = bmi.getBmiChartData(thin);
		// 41 entries, one for each week from 0 through 40.
		assertEquals(41, thinWeeks.size());
		assertEquals(BmiType.BMI_TYPE_THIN, thinWeeks.get(0).getBmiType());
		assertEquals("偏瘦", bmi.getBmiTypeName(thinWeeks.get(0).getBmiType()));
		// Weekly deltas are in grams: 96 g in week 5 and 510 g in week 20 for this type.
		assertEquals(96, thinWeeks.get(5).getBestWeightDelta(), 0);
		assertEquals(510, thinWeeks.get(20).getBestWeightDelta(), 0);
		assertTotal(thinWeeks, 12.5, 18.5);

		PregnancyVo fat = pregnancy(160, 70);
		// 70 / 1.60² = 70 / 2.56 ≈ 27.34, which falls in the overweight type.
		assertEquals(27.34, bmi.getBim(fat), 0.01);
		List<BmiWeekVo> fatWeeks = bmi.getBmiChartData(fat);
		assertEquals(BmiType.BMI_TYPE_FAT, fatWeeks.get(40).getBmiType());
		// The last entry is week 40, so entries are indexed by week number.
		assertEquals(40, fatWeeks.get(40).getWeekId());
		assertEquals(280, fatWeeks.get(30).getBestWeightDelta(), 0);
		assertTotal(fatWeeks, 6.5, 11.5);

		// ideal weight 55 kg at 30 kcal/kg, plus 300 kcal in the second and 450 in the third trimester
		assertEquals(1650, bmi.getCalorIntakeValue(10, 55, 30));
		assertEquals(1950, bmi.getCalorIntakeValue(20, 55, 30));
		assertEquals(2100, bmi.getCalorIntakeValue(30, 55, 30));
	}

	private static void assertTotal(List<BmiWeekVo> weeks, double minKg, double maxKg) {
		// Adds up the weekly gram deltas over all 41 weeks.
		float min = 0, max = 0;
		for (BmiWeekVo week : weeks) {
			min += week.getMinWeightDelta();
			max += week.getMaxWeightDelta();
		}
		// Converts the totals to kg and allows 0.6 kg either way, e.g. the thin type must total
		// about 12.5 to 18.5 kg.
		assertEquals(minKg, min / 1000, 0.6);
		assertEquals(maxKg, max / 1000, 0.6);
	}

	/**
	 * Only height and pre-pregnancy weight are set, the only inputs these checks use.
	 */
	private static PregnancyVo pregnancy(float height, float weight) {
		PregnancyVo vo = new PregnancyVo();
		vo.setHeight(height);
		vo.setProgestationalWeight(weight);
		return vo;
	}
}
