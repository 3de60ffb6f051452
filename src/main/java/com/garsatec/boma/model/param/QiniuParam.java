/*
 * Carries the id and resource type sent when asking for an upload credential. jsonToObject fills
 * both from JSON, and getSoaringParam writes them back out under the same keys, id and sourceType.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取七牛上传凭证的参数：会员id和资源类型
 */
public class QiniuParam extends BaseVo {

	private static final long serialVersionUID = 2903716240586391244L;

	private int sourceType; // 资源类型，1 头像

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Missing keys fall back to 0.
		setId(jsonOfVo.optLong("id", 0));
		sourceType = jsonOfVo.optInt("sourceType", 0);
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("id", getId());
			param.put("sourceType", getSourceType());
		} catch (JSONException e) {
			// A failed put is printed, and the partly filled param is still returned.
			e.printStackTrace();
		}
		return param;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
