/*
 * Adds the member id under memberID to the base parameters for a recipe request. Put errors are
 * printed, and the param is returned anyway.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class RecipeParam extends BaseParam {

	private static final long serialVersionUID = 7313437119252192316L;
	/**
	 * Defaults to 0 when never set.
	 */
	private long memberID;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam recipieParam = super.getSoaringParam();
		try {
			recipieParam.put("memberID", getMemberID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recipieParam;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}
}
