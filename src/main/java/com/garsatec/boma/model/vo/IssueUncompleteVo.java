/*
 * Issue model variant with no fields of its own: it parses and serializes exactly as IssueVo does,
 * overriding jsonToObject and getSoaringParam only to forward to the parent.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class IssueUncompleteVo extends IssueVo {
	private static final long serialVersionUID = 6411271677982690877L;
	public IssueUncompleteVo() {
		
	}
	public IssueUncompleteVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			super.jsonToObject(jsonOfVo);
		}
	}
	public SoaringParam getSoaringParam() {
		return super.getSoaringParam();
	}
}
