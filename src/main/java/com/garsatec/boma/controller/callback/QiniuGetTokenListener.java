/*
 * Callback that receives a QiniuTokenVo when a token request succeeds, or an ErrorVo when it
 * fails.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.QiniuTokenVo;

public interface QiniuGetTokenListener {
	/**
	 * 接收成功
	 * 
	 * @param token
	 */
	public void onSucceedReceived(QiniuTokenVo token);

	/**
	 * 接收失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);
}
