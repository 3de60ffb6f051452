/*
 * Holds the result of a mobile-number check, built from a JSON response. Only effectiveUserCount
 * is parsed, and it defaults to 0. VERIFY_MOBILE_INVALID (0) and VERIFY_MOBILE_VALID (1) name the
 * two status codes. effectiveUserContent changes only through its setter, and getSoaringParam
 * returns null.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class VerifyMobileVo extends BaseVo {

    private static final long serialVersionUID = -7163370147825079804L;

    public static final int VERIFY_MOBILE_INVALID = 0;

    public static final int VERIFY_MOBILE_VALID = 1;


    private int effectiveUserCount;

    private String effectiveUserContent;

    public VerifyMobileVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            // optInt gives 0 when the key is missing or not numeric. That means a result of 0
            // cannot be told apart from an absent field.
            setEffectiveUserCount(jsonOfVo.optInt("effectiveUserCount", 0));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public int getEffectiveUserCount() { 
        return effectiveUserCount;
    }

    public void setEffectiveUserCount(int effectiveUserCount) {
        this.effectiveUserCount = effectiveUserCount;
    }

    public String getEffectiveUserContent() {
        return effectiveUserContent;
    }

    public void setEffectiveUserContent(String effectiveUserContent) {
        this.effectiveUserContent = effectiveUserContent;
    }
    
}
