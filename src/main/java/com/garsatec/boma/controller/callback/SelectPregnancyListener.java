package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

/**
 * 选择带入时，提交服务器的过程监听器
 * 
 */
public interface SelectPregnancyListener {
	/**
	 * 接收成功
	 */
	public void onSucceedReceived();

	/**
	 * 接收失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);

}
