/*
 * Records one day's step count in the local database and links it to the logged-in user's current
 * pregnancy record. saveStep gets that record from a PregnancyController, builds a StepVo and
 * hands it to StepDao.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.kit.box.DateKit;

/**
 * @ClassName: PedometerController
 * @Description: 步数逻辑类
 */
public class PedometerController extends BaseController {
	/**
	 * 步数DAO
	 */
	private StepDao stepDao;
	private PregnancyController pregnancyController;

	public PedometerController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		stepDao = new StepDao(getContext());
		pregnancyController = new PregnancyController(getContext());
	}

	/**
	 * @Title: saveStep
	 * @Description: 保存步数到数据库<br>
	 *               1.为步数构建一个StepVo的对象<br>
	 *               2.根据userId获取某个用户当前最新的PregnancyId<br>
	 *               3.保存步数<br>
	 * @param dateStr
	 *            日期String(yyyy-MM-dd)
	 * @param step
	 *            步数
	 * @return void 返回类型
	 */
	public void saveStep(String dateStr, int step) {

		StepVo stepVo = new StepVo();
		try {

			// Looks up the current pregnancy for the user id taken from the application's user
			// agent; this call is declared to throw Exception.
			PregnancyVo pregnancyVo = pregnancyController.selectCurrentPregnancy(getApplication().getUserAgent().getUserId());
			if (pregnancyVo != null) {
				stepVo.setPregnancyId(pregnancyVo.getId());
			} else {
				stepVo.setPregnancyId(0L);
			}

			// This runs after the null check. With a null pregnancy the call throws, and the catch
			// stores 0 as the pregnancy id, so any lookup failure leaves the id at 0.
			stepVo.setPregnancyId(pregnancyVo.getId());
		} catch (Exception e) {
			stepVo.setPregnancyId(0L);
			e.printStackTrace();
		}
		stepVo.setSteps(step);
		// dateStr must match the yyyy-MM-dd pattern given to DateKit.
		stepVo.setRecordDate(DateKit.stringConvertDateByPattern(dateStr, "yyyy-MM-dd"));
		stepDao.insertStep(stepVo);
	}

}
