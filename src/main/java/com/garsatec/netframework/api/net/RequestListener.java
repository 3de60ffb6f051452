package com.garsatec.netframework.api.net;

import com.garsatec.netframework.api.exception.SoaringException;

/**
 * 用于Soaring开放接口调用结果的回调
 */
public interface RequestListener {
	/**
	 * 调用成功后被回调，处理返回结果
	 * @param response 服务器返回数据
	 */
	void onComplete(String response);
	/**
	 * 调用出错时被回调，处理异常
	 * @param e 异常
	 */
	void onSoaringException(SoaringException e);
}
