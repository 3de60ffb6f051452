/*
 * Carries the code and message of a failed call. The JSON constructor defaults a missing code to 0
 * and a missing message to an empty string.
 */
package com.garsatec.boma.model.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接口错误信息，读取错误应答的meta对象：{"meta":{"code":213,"message":"..."}}
 */
public class ErrorVo implements Serializable {

	private static final long serialVersionUID = 3820462961205473302L;

	/**
	 * 错误代码
	 */
	private int errorCode;

	/**
	 * 错误信息
	 */
	private String errorMessage;

	/**
	 * The no-argument form leaves code 0 and message null; only the message can be set afterwards.
	 */
	public ErrorVo() {

	}

	public ErrorVo(JSONObject meta) {
		errorCode = meta.optInt("code", 0);
		errorMessage = meta.optString("message", "");
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
