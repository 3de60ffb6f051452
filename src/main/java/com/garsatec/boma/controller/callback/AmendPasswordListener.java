/*
 * Callback for a password change: bare success signal, or failure with ErrorVo.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

public interface AmendPasswordListener {
	/**
	 * 获取数据成功
	 */
	void onSucceedReceived();
	/**
	 * 获取数据失败
	 */
	void onErrorReceived(ErrorVo err);
}
