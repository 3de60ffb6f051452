/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.auth.Authorizer (no registry serves it): holds the
 * upload token the backend issued.
 */
package com.qiniu.auth;

public class Authorizer {

	private String uploadToken;

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}

	public String getUploadToken() {
		return uploadToken;
	}
}
