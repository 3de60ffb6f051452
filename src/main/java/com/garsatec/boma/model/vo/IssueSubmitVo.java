/*
 * Subclass of IssueVo that keeps IssueVo's JSON parsing and request parameters, adding only a null
 * check so that a null object parses nothing.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class IssueSubmitVo extends IssueVo {

    private static final long serialVersionUID = 3439130519448133077L;

    public IssueSubmitVo() {

    }

    public IssueSubmitVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            super.jsonToObject(jsonOfVo);
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return super.getSoaringParam();
    }
}
