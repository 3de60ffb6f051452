/*
 * Mutable holder for the current user's id, mobile number, nickname and avatar address, shared
 * through BomaApplication.
 */
package com.garsatec.boma.common;

/**
 * 当前用户标识，游客的用户编号为-1
 */
public class UserAgent {

	/**
	 * 用户编号
	 */
	private long userId = -1;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 昵称
	 */
	private String userName;

	/**
	 * 头像地址
	 */
	private String userHead;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * The text fields stay null until they are set; BomaApplication fills them with empty strings
	 * when nothing was saved.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
}
