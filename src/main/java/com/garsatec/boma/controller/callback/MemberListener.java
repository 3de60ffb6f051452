/*
 * Callback receiving a single MemberVo on success, or an ErrorVo describing the failure otherwise.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;

public interface MemberListener {
	/**
	 * 获取数据成功
	 * 
	 * @param member
	 */
	public void onSucceedReceived(MemberVo member);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);

}
