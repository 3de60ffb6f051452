/*
 * Sends a new password together with a mobile number. On top of the base parameters, the password
 * goes out as npw and the number as mobileNum.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class FindPasswordParam extends BaseParam {

	private static final long serialVersionUID = 2075539209569770114L;
	private String newPassword;
	private String memberMobile;

	/**
	 * If put throws, the stack trace is printed and the partly filled param is still returned.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("npw", getNewPassword());
			param.put("mobileNum", getMemberMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}
}
