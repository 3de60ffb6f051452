/*
 * Adds the member id as memberID to the base parameters for a wiki request. Any JSONException is
 * printed and the partly built param returned.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class WikiParm extends BaseParam {

	private static final long serialVersionUID = -5304300202614320325L;

	/**
	 * Defaults to 0 when never set.
	 */
	private long memberID;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam wikiParam = super.getSoaringParam();
		try {
			wikiParam.put("memberID", getMemberID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wikiParam;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

}
