/*
 * Wraps an upload token string returned by the server: jsonToObject takes the token from the
 * "data" key, and getSoaringParam sends only the id.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuTokenVo extends BaseVo {
	private static final long serialVersionUID = -3653980019315257285L;
	private String qiniuToken;

	/**
	 * Only this JSON-taking constructor exists; there is no no-argument one.
	 */
	public QiniuTokenVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {

			setId(jsonOfVo.optInt("id", 0));
			// A missing "data" key leaves the token as an empty string.
			setQiniuToken(jsonOfVo.optString("data", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("id", getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getQiniuToken() {
		return qiniuToken;
	}

	public void setQiniuToken(String qiniuToken) {
		this.qiniuToken = qiniuToken;
	}

}
