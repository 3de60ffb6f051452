package com.garsatec.boma.model.param;

import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @类名称 : StepPostParam
 * @类描述 :步行运动获取各阶段宝妈信息
 * 
 */
public class StepPostParam extends StepGetParam {
	/**
	 * Extends the step request with a list of StepVo entries for upload. getSoaringParam first
	 * takes StepGetParam's result. It then adds a stepList array holding each entry's own
	 * SoaringParam in list order, with a null list sent as an empty array.
	 */
	private static final long serialVersionUID = 6168325663536952473L;
	/**
	 * Shadows the parent's private field; the overridden accessors below read and write this one,
	 * so the parent's copy stays 0.
	 */
	private long pregnancyId;// 孕期ID
	private List<StepVo> stepList;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			JSONArray stepArray = new JSONArray();
			if (null != getStepList()) {
				for (int i = 0; i < getStepList().size(); i++) {
					stepArray.put(getStepList().get(i).getSoaringParam());
				}
			}
			param.put("stepList", stepArray);
			// The inherited put already used this value through the override, so this call writes
			// pregnancyID again with the same number.
			param.put("pregnancyID", getPregnancyId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public List<StepVo> getStepList() {
		return stepList;
	}

	public void setStepList(List<StepVo> list) {
		this.stepList = list;
	}

	@Override
	public long getPregnancyId() {
		return pregnancyId;
	}

	@Override
	public void setPregnancyId(long pregnancyId) {
		this.pregnancyId = pregnancyId;
	}

}
