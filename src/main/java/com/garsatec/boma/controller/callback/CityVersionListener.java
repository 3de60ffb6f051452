/*
 * Callback receiving an int version on success or an ErrorVo on failure.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

public interface CityVersionListener {
	/**
	 * 获取数据成功
	 * @param version
	 */
	void onSucceedReceived(int version);
	/**
	 * 获取数据失败
	 */
	void onErrorReceived(ErrorVo err);
}
