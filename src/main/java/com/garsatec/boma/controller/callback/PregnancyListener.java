/*
 * Callback receiving a List of PregnancyVo on success or an ErrorVo on failure; the elements are
 * typed, so no cast is needed.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PregnancyVo;

import java.util.List;

public interface PregnancyListener {
	/**
	 * 获取数据成功
	 * 
	 * @param pregnancies
	 */
	public void onSucceedReceived(List<PregnancyVo> pregnancies);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);
}
