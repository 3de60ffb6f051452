/*
 * Callback for a submit operation: a bare success signal, or an ErrorVo on failure.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

public interface QuestionDisputeListener {
	/**
	 * 提交操作成功
	 */
	public void onSucceedReceived();
	/**
	 * 提交操作失败
	 * @param err
	 */
	public void onErrorReceived(ErrorVo err);
}
