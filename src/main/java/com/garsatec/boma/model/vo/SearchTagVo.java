/*
 * Holds one search tag: the JSON key "tag" maps to the keyword field in both directions, alongside
 * the id.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTagVo extends BaseVo {
	private static final long serialVersionUID = -8557198720841545580L;
	private String keyword;

	public SearchTagVo() {
		super();
	}

	public SearchTagVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			setId(jsonOfVo.optLong("id", 0));
			// A missing tag yields an empty keyword, not null.
			setKeyword(jsonOfVo.optString("tag", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("id", getId());
			param.put("tag", getKeyword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
