/*
 * Holds a step count for one record date linked to a pregnancy. It maps to and from JSON under the
 * keys id, step, recordDate and pregnancyID. The date is kept as a Date and converted with the
 * yyyy-MM-dd HH:mm:ss pattern in both directions.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步数
 */
public class StepVo extends BaseVo {

    private static final long serialVersionUID = 2558509253352096934L;
    private Date recordDate; // 记录日期
    /**
     * Read from and written to the singular key "step".
     */
    private long steps;
    /**
     * Stays 0 when the JSON has no pregnancyID.
     */
    private long pregnancyId;

    public StepVo() {
        super();
    }

    public StepVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            setId(jsonOfVo.optLong("id", 0));
            setSteps(jsonOfVo.optLong("step", 0));
            // With a missing recordDate the empty string is parsed. The result is stored without a
            // null check and later handed as is to the formatter in getSoaringParam.
            setRecordDate(DateKit.stringConvertDateByPattern(
                    jsonOfVo.optString("recordDate", ""), "yyyy-MM-dd HH:mm:ss"));
            setPregnancyId(jsonOfVo.optLong("pregnancyID", 0));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("id", getId());
            param.put("step", getSteps());
            param.put("recordDate", DateKit.dateConvertStringByPattern(
                    getRecordDate(), "yyyy-MM-dd HH:mm:ss"));
            param.put("pregnancyID", getPregnancyId());
        } catch (JSONException e) {
            // If any put throws, the trace is printed and the partly filled param is still
            // returned.
            e.printStackTrace();
        }
        return param;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public long getPregnancyId() {
        return pregnancyId;
    }

    public void setPregnancyId(long pregnancyId) {
        this.pregnancyId = pregnancyId;
    }
}
