package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.IssueDetailGroupVo;

/**
 * 大家信息改变接口
 * 
 * 
 */
public interface OnPumpChengedListener {
	/**
	 * 执行采纳
	 * 
	 * @param group
	 */
	public void onAdopt(IssueDetailGroupVo group);

	/**
	 * 执行抢答
	 * 
	 * @param group
	 */
	public void onPump(IssueDetailGroupVo group);
}
