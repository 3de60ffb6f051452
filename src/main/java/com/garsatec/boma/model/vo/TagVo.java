/*
 * Value object holding a single tag string read from the "tag" key of a JSON object; it
 * contributes no request fields, as getSoaringParam always returns an empty parameter object.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class TagVo extends BaseVo {

    private static final long serialVersionUID = -3653980019315257285L;

    private String tagString;

    public TagVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            // A missing "tag" key yields an empty string rather than null, while a null JSON
            // object leaves tagString unset.
            setTagString(jsonOfVo.optString("tag", ""));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {

        return new SoaringParam();
    }

    public String getTagString() {
        return tagString;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

}
