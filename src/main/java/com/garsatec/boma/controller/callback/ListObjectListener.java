/*
 * Callback receiving a wildcard-typed List on success, so implementers must cast its elements, or
 * an ErrorVo on failure.
 */
package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;

import java.util.List;

public interface ListObjectListener {
	/**
	 * 获取数据成功
	 * 
	 * @param list
	 */
	public void onSucceedReceived(List<?> list);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);
}
