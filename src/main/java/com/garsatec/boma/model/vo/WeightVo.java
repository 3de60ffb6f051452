/*
 * Value object for one weight record linked to a pregnancy id. jsonToObject reads the weight, the
 * pregnancy id and a "yyyy-MM-dd HH:mm:ss" record date from JSON, keeping the date as epoch
 * milliseconds. getSoaringParam writes the same three keys back, formatting those milliseconds
 * with the same pattern.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightVo extends BaseVo {

    private static final long serialVersionUID = -5516675184965809457L;

    private float weight;

    /**
     * Epoch milliseconds; stays 0 when the JSON date is absent or cannot be parsed.
     */
    private long recordDate;

    private long pregnancyId;

    public WeightVo(){}
    
    public WeightVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        setWeight(Float.valueOf(jsonOfVo.optString("weight", "")));
        // The key is spelled "pregnancyID" in both directions, and a missing key gives 0.
        setPregnancyId(jsonOfVo.optLong("pregnancyID", 0));
        // The date string is parsed twice, once to test for null and again to take its time, so an
        // unparsable or absent date leaves recordDate unchanged.
        if (null != DateKit.stringConvertDateByPattern(jsonOfVo.optString("recordDate", ""),
                "yyyy-MM-dd HH:mm:ss")) {
            setRecordDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("recordDate", ""),
                    "yyyy-MM-dd HH:mm:ss").getTime());
        }

    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("weight", getWeight());
            param.put("recordDate",
                    DateKit.dateConvertStringByPattern(new Date(getRecordDate()),
                            "yyyy-MM-dd HH:mm:ss"));
            param.put("pregnancyID", getPregnancyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public long getPregnancyId() {
        return pregnancyId;
    }

    public void setPregnancyId(long pregnancyId) {
        this.pregnancyId = pregnancyId;
    }

}
