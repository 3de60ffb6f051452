package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;

/**
 * 登录回调接口
 * 
 * 
 */
public interface LoginListener {
	/**
	 * 接收成功
	 * 
	 * @param login
	 */
	public void onSucceedReceived(MemberVo login);

	/**
	 * 接收失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);

}
