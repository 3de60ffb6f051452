package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.IssueVo;

/**
 * 主话题提交回调
 *
 */
public interface IssueSubmitListener {
	/**
	 * 提交成功
	 * @param issue
	 */
	public void onSubmitSuccess(IssueVo issue);
	/**
	 * 提交失败
	 */
	public void onSubmitFail();

}
