/*
 * JSONObject used as request parameters; toJsonString returns the same text as toString.
 */
package com.garsatec.netframework.api.net;

import org.json.JSONObject;

/**
 * Soaring接口调用的参数
 */
public class SoaringParam extends JSONObject {

	/**
	 * 参数的JSON字符串
	 * 
	 * @return String
	 */
	public String toJsonString() {
		return toString();
	}
}
