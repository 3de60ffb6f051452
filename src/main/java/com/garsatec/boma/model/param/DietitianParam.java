/*
 * Builds a request naming a member and a dietician by adding memberID and dieticianID to the base
 * class's parameters.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class DietitianParam extends BaseParam {
	private static final long serialVersionUID = -5714914734910328922L;
	/**
	 * An id that is never set goes out as 0, the int and long default.
	 */
	private int dieticianId;
	private long memberId;
	/**
	 * Errors from put are printed and ignored, and the param is returned either way.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("memberID", getMemberId());
			param.put("dieticianID", getDieticianId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;

	}
	public int getDieticianId() {
		return dieticianId;
	}

	public void setDieticianId(int dieticianId) {
		this.dieticianId = dieticianId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
}
