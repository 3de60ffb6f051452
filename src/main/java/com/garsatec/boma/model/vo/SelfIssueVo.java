/*
 * Extends IssueVo with an issueType field. JSON reading and writing pass straight to IssueVo, so
 * issueType is neither read from nor written to JSON and is set only through its setter.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class SelfIssueVo extends IssueVo {
	private static final long serialVersionUID = 6411271677982690877L;
	
	private int issueType;

	public SelfIssueVo() {
		super();
	}

	public SelfIssueVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// The null check means a null object never reaches the parent's reader.
		if (null != jsonOfVo) {
			super.jsonToObject(jsonOfVo);
		}
	}
	
	@Override
	public SoaringParam getSoaringParam() {
		return super.getSoaringParam();
	}

	public int getIssueType() {
		return issueType;
	}

	public void setIssueType(int issueType) {
		this.issueType = issueType;
	}

}
