/*
 * Sends a single mobile number under mobileNum on top of the base parameters.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class VerifyMobileParam extends BaseParam {

	private static final long serialVersionUID = 2075539209569770114L;
	private String memberMobile;

	/**
	 * The stored number, even null, is passed straight to put; JSON errors are printed and the
	 * param is still returned.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("mobileNum", getMemberMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}
	

	public String getMemberMobile() {
		return memberMobile;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}
}
