/*
 * Paged request keyed by member. getSoaringParam adds memberID and the inherited pageIndex and
 * pageSize to the base parameters.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class PointsDetailParam extends BaseParam {

	private static final long serialVersionUID = 5432759295162850275L;

	private long memberId;

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	/**
	 * An unset member id goes out as 0, and put errors are only printed.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("memberID", getMemberId());
			param.put("pageIndex", getPageIndex());
			param.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

}
