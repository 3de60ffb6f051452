/*
 * Turns a pregnancy's height and pre-pregnancy weight into a BMI, maps it to one of four BmiType
 * bands, and uses the band to fetch the weekly weight-gain table from BmiRuleDao; it also names a
 * band and computes a daily calorie intake.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.dao.imp.BmiRuleDao;
import com.garsatec.boma.model.em.BmiType;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.model.vo.PregnancyVo;

import java.util.List;

/**
 * BMI逻辑类：孕前BMI及其类型，按类型从BmiRule表取每周增重目标(克)，每日摄入热量
 */
public class BmiController extends BaseController {

	/**
	 * BMI规则表DAO
	 */
	private BmiRuleDao bmiRuleDao;

	public BmiController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		bmiRuleDao = new BmiRuleDao(getContext());
	}

	/**
	 * 孕前BMI：孕前体重(kg)除以身高(m)的平方；没有身高时为0
	 */
	public double getBim(PregnancyVo pregnancyVo) {
		// Height is in centimetres; for example, 160 cm and 55 kg give 55 / 2.56 ≈ 21.5.
		double height = pregnancyVo.getHeight() / 100d;
		if (height <= 0) {
			return 0;
		}
		return pregnancyVo.getProgestationalWeight() / (height * height);
	}

	/**
	 * 孕期每周的增重目标：按孕前BMI类型读取BmiRule表，每周一条
	 */
	public List<BmiWeekVo> getBmiChartData(PregnancyVo pregnancyVo) {
		// A missing height gives BMI 0, which selects the normal band's table.
		return bmiRuleDao.selectBmiDataByWeightType(getBmiType(getBim(pregnancyVo)));
	}

	/**
	 * BMI类型名称
	 */
	public String getBmiTypeName(int bmiType) {
		switch (bmiType) {
		case BmiType.BMI_TYPE_THIN:
			return "偏瘦";
		case BmiType.BMI_TYPE_NORMAL:
			return "正常";
		case BmiType.BMI_TYPE_FAT:
			return "偏胖";
		case BmiType.BMI_TYPE_ULTRA_FAT:
			return "肥胖";
		default:
			return "";
		}
	}

	/**
	 * 每日摄入热量(千卡)：理想体重×每公斤热量，孕中期(13周起)加300，孕晚期(28周起)加450
	 * 
	 * @param week 孕周
	 * @param idealWeight 理想体重(kg)
	 * @param calorPerKg 每公斤理想体重的热量
	 */
	public int getCalorIntakeValue(int week, int idealWeight, int calorPerKg) {
		// Example: an ideal weight of 55 kg at 30 per kg gives 1650; week 12 stays 1650, week 20
		// gives 1950 and week 30 gives 2100.
		int calor = idealWeight * calorPerKg;
		if (week >= 28) {
			calor += 450;
		} else if (week >= 13) {
			calor += 300;
		}
		return calor;
	}

	/**
	 * 按孕前BMI分类(IOM 2009)：低于18.5偏瘦，25以下正常，30以下偏胖，其余肥胖；BMI为0(无数据)按正常
	 */
	private int getBmiType(double bmi) {
		// Bands are checked from the highest down, so each boundary belongs to the upper band:
		// 25.0 falls in BMI_TYPE_FAT and 18.5 in BMI_TYPE_NORMAL.
		if (bmi >= 30) {
			return BmiType.BMI_TYPE_ULTRA_FAT;
		} else if (bmi >= 25) {
			return BmiType.BMI_TYPE_FAT;
		} else if (bmi >= 18.5 || bmi <= 0) {
			return BmiType.BMI_TYPE_NORMAL;
		}
		return BmiType.BMI_TYPE_THIN;
	}
}
