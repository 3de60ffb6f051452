/*
 * Request parameters for favorites: a type code using FavoriteType's values 1 to 3, the source
 * item id, the member id, and the inherited page index and size. getSoaringParam adds all five to
 * the base class's parameters.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class FavoriteParam extends BaseParam {

	private static final long serialVersionUID = 5432759295162850275L;
	// 1 食材；2 孕期百科；3 问题
	private int type;
	private long sourceId;
	private long memberId;

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("type", getType());
			param.put("memberID", getMemberId());
			param.put("pageIndex", getPageIndex());
			param.put("pageSize", getPageSize());
			// The source id is sent under the key source, not sourceId.
			param.put("source", getSourceId());

		} catch (JSONException e) {
			// A failed put is only printed, so later keys may be missing from the returned param.
			e.printStackTrace();
		}
		return param;

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
}
