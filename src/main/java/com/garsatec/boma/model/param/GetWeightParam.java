/*
 * Builds a one-key request for weight data, carrying a pregnancy id.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class GetWeightParam extends BaseParam {

	private static final long serialVersionUID = 6650227826571451339L;
	private long prgnancyId;

	public GetWeightParam() {
	}

	/**
	 * Starts from a new SoaringParam instead of the base class's, so pregnancyID is its only key.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("pregnancyID", getPrgnancyId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public long getPrgnancyId() {
		return prgnancyId;
	}

	public void setPrgnancyId(long prgnancyId) {
		this.prgnancyId = prgnancyId;
	}
}
