package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.DietitianVo;
import com.garsatec.boma.model.vo.ErrorVo;

/**
 * 营养医学获取列表接口
 * 
 */
public interface DieticianListener {
	/**
	 * 获取数据成功
	 * 
	 * @param dietitian
	 */
	void onSucceedReceived(DietitianVo dietitian);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);
}
