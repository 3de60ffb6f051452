package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

/**
 * 点赞的回调接口
 *
 */
public interface PraiseListener {
	/**
	 * 获取数据成功
	 */
	public void onSucceedReceived();
	/**
	 * 获取数据失败
	 * @param err
	 */
	public void onErrorReceived(ErrorVo err);
}
