package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 
 * @类名称 : StepGetParam
 * @类描述 :步行运动获取各阶段宝妈信息
 *
 */
public class StepGetParam extends BaseParam {

	/**
	 * Builds a request for step data by adding one pregnancyID to the base parameters.
	 * StepPostParam extends it and overrides the pregnancy id accessors. The put here therefore
	 * reads whichever getPregnancyId the runtime object supplies.
	 */
	private static final long serialVersionUID = 5119796500040952370L;
	private long pregnancyId;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("pregnancyID", getPregnancyId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public long getPregnancyId() {
		return pregnancyId;
	}

	public void setPregnancyId(long pregnancyId) {
		this.pregnancyId = pregnancyId;
	}
}
