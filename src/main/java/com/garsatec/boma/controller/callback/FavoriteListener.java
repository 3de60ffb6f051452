/*
 * Callback for a favorite operation: a bare success signal, or a failure carrying an ErrorVo.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

public interface FavoriteListener {
	/**
	 * 获取数据成功
	 */
	void onSucceedReceived();

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);
}
