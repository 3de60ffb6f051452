package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

/**
 * Callback for setting a best idea on an issue; success carries no payload.
 */
public interface OnIssueSetBestIdeaListener {
	/**
	 * net success
	 */
	void onSucceedReceived();

	/**
	 * net error
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);
}
