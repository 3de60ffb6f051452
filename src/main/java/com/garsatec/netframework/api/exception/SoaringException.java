package com.garsatec.netframework.api.exception;

/**
 * Soaring接口调用异常，message为服务器返回的内容
 */
public class SoaringException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造带信息的对象
	 * 
	 * @param message String 异常信息
	 */
	public SoaringException(String message) {
		super(message);
	}
}
