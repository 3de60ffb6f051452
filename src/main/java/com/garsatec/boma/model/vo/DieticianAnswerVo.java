/*
 * Reads an id, a question and its answer from JSON, with 0 and empty strings as defaults.
 * getSoaringParam writes the same three keys back out, so a round trip keeps the key names.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养师回答过的问题：问题和营养师的回答
 */
public class DieticianAnswerVo extends BaseVo {

	private static final long serialVersionUID = 7386051528214350217L;

	private String question; // 问题
	private String answer; // 营养师的回答

	public DieticianAnswerVo(JSONObject jsonOfVo) {
		// There are no setters, so the fields get values only through jsonToObject.
		super(jsonOfVo);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		setId(jsonOfVo.optLong("id", 0));
		question = jsonOfVo.optString("question", "");
		answer = jsonOfVo.optString("answer", "");
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("id", getId());
			param.put("question", question);
			param.put("answer", answer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
