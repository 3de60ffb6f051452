/*
 * Subclass of IssueVo that keeps IssueVo's JSON parsing and request parameters unchanged and adds
 * only a check that skips parsing for a null object.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class IssueCompleteVo extends IssueVo {

    private static final long serialVersionUID = 2424866362221164075L;

    public IssueCompleteVo() {

    }

    public IssueCompleteVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            // All the keys shown in the sample below are left for IssueVo to read.
            super.jsonToObject(jsonOfVo);
//    {"id":15, "question":"问题标题", "createDate":"2015-05-15 17:32:00", "praiseCount":8, "deadlineDate":"2015-05-15 17:32:00",
//      "content":"问题内容", "pics":"图片地址列表，以“;”分隔"}
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return super.getSoaringParam();
    }
}
