/*
 * Carries a member's password change and turns it into a SoaringParam. getSoaringParam starts from
 * the base class's parameters and adds the member id, the current password and the new password.
 * They go out under the keys id, oldPassword and newPassword.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class AmendPasswordParam extends BaseParam {

	private static final long serialVersionUID = 2075539209569770114L;
	private Long memberId;
	private String currentPassword;
	private String newPassword;
	private String memberMobile;

	/**
	 * A JSONException from put is printed and swallowed. The caller still gets the param, holding
	 * whatever keys were added before the failure.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("id", getMemberId());
			param.put("oldPassword", getCurrentPassword());
			param.put("newPassword", getNewPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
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
