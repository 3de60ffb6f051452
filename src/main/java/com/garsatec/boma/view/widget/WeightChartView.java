/*
 * Loads the user's current pregnancy and feeds its pre-pregnancy weight and the BmiController
 * chart data into the inherited BmiChartView drawing. Both controller lookups run on the calling
 * thread.
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.controller.BmiController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.PregnancyVo;

/**
 * 推荐体重曲线：当前孕期的孕前体重加上各孕周推荐增重，纵轴为体重（公斤）
 */
public class WeightChartView extends BmiChartView {

	public WeightChartView(Context context) {
		super(context);
	}

	public WeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 读取当前用户的当前孕期及其推荐增重并画出；读不到孕期时只画坐标轴
	 */
	public void setDataSet(Context context) {
		PregnancyVo pregnancyVo = null;
		try {
			BomaApplication app = (BomaApplication) context.getApplicationContext();
			pregnancyVo = new PregnancyController(context).selectCurrentPregnancy(app.getUserAgent().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pregnancyVo == null) {
			return;
		}
		// baseWeight is assigned before the inherited setDataSet(list) runs, so it already holds
		// this pregnancy's value at that point.
		baseWeight = pregnancyVo.getProgestationalWeight();
		setDataSet(new BmiController(context).getBmiChartData(pregnancyVo));
	}
}
