package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.PregnancyVo;

/**
 * 当接收完孕期信息的时候
 * 
 */
public interface OnPregnancyInfoReceivedListener {
	/**
	 * 接收到孕期信息
	 * 
	 * @param pregnancy
	 */
	public void onReceived(PregnancyVo pregnancy);
}
