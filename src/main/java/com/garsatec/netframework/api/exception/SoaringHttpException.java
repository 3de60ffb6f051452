package com.garsatec.netframework.api.exception;

/**
 * Soaring服务器HTTP错误
 */
public class SoaringHttpException extends SoaringException {
	private static final long serialVersionUID = 1L;
	/**
	 * Carries the HTTP status code alongside the message for callers that branch on it.
	 */
	private final int mStatusCode;
	
	/**
	 * 构造带代码信息的对象
	 * 
	 * @param message  String 异常信息
	 * @param statusCode int HTTP返回码
	 */
    public SoaringHttpException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    /**
     * 获取HTTP返回码
     * 
     * @return int http 返回码
     */
    public int getStatusCode() {
        return mStatusCode;
    }
    
}
