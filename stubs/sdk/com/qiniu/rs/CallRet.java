/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.rs.CallRet (no registry serves it): the answer of an
 * upload request (HTTP status and body), or the exception that stopped it.
 */
package com.qiniu.rs;

public class CallRet {

	public final int statusCode;
	public final String response;
	public final Exception exception;

	public CallRet(int statusCode, String response, Exception exception) {
		this.statusCode = statusCode;
		this.response = response;
		this.exception = exception;
	}
}
