/*
 * Callback receiving a VerifyMobileVo on success or an ErrorVo on failure; both methods are
 * implicitly public interface members.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.VerifyMobileVo;

public interface VerifyMobileListener {
	/**
	 * 获取数据成功
	 * 
	 * @param verifyMobile
	 */
	void onSucceedReceived(VerifyMobileVo verifyMobile);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);
}
