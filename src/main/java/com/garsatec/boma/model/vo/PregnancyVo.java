/*
 * Holds one pregnancy record for a member and maps it to and from server JSON. Dates are kept as
 * epoch milliseconds in long fields: jsonToObject parses each date text with the yyyy-MM-dd
 * HH:mm:ss pattern and stores getTime(). getSoaringParam wraps each long in a Date and formats it
 * with the same pattern. The id is written under both "id" and "pregnancyID", and either key is
 * accepted on input.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕期实体
 */
public class PregnancyVo extends BaseVo {

    private static final long serialVersionUID = 4649432895497703771L;
    private float height; // 身高
    /**
     * Epoch milliseconds, as are lmpDate and recordDate; 0 means no date was parsed or set.
     */
    private long dueDate; // 预计生产日期
    private float currentWeight; // 当前体重

    /**
     * Carried in JSON as the string "1" for true and "0" for false.
     */
    private boolean isActive; // 是否开启了孕期记录和建议

    private long recordDate; // 记录日期

    private long memberId;

    private long lmpDate;
    private float progestationalWeight;
    private String name;


    public PregnancyVo() {
        super();
    }

    public PregnancyVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            setId(jsonOfVo.optLong("id", 0));
            // Fallback for payloads without a usable "id": when it is absent or 0, a positive
            // pregnancyID is taken instead. Example: {"pregnancyID": 42} gives id 42, while {"id":
            // 0, "pregnancyID": -1} leaves id at 0 because the value must be above 0.
            if (getId() == 0) {
                if (jsonOfVo.optLong("pregnancyID", getId()) > 0) {
                    setId(jsonOfVo.optLong("pregnancyID", getId()));
                }
            }
            setHeight((float) jsonOfVo.optDouble("height", 0));

            // Each date string is parsed twice, once for the null check and once for the value.
            // When parsing yields null the setter is skipped, so the field keeps its previous
            // value, 0 on a fresh object.
            if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("lastMenstrualPeriod", ""), "yyyy-MM-dd HH:mm:ss")
                    != null) {
                setLmpDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("lastMenstrualPeriod", ""), "yyyy-MM-dd HH:mm:ss")
                        .getTime());
            }
            if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("expectedDateOfChildBirth", ""), "yyyy-MM-dd HH:mm:ss")
                    != null) {
                setDueDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("expectedDateOfChildBirth", ""), "yyyy-MM-dd HH:mm:ss")
                        .getTime());
            }
            setCurrentWeight((float) jsonOfVo.optDouble("measuredWeight", 0));
            setProgestationalWeight((float) jsonOfVo.optDouble("progestationalWeight", 0));


            if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("recordDate", ""), "yyyy-MM-dd HH:mm:ss") != null) {
                setRecordDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("recordDate", ""), "yyyy-MM-dd HH:mm:ss").getTime());
            }
            // Only the exact string "1" counts as active; a missing key defaults to "0" and so to
            // false.
            setActive(jsonOfVo.optString("isActive", "0").equals("1"));

            setMemberId(jsonOfVo.optLong("memberID", 0));

            // With no default given, org.json's optString returns an empty string, not null, when
            // the key is missing.
            setName(jsonOfVo.optString("name"));

        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("id", getId());
            param.put("pregnancyID", getId());
            param.put("height", getHeight());
            param.put("measuredWeight", getCurrentWeight());
            param.put("progestationalWeight", getProgestationalWeight());
            // Mirrors the "1"/"0" check in jsonToObject so the flag survives a round trip.
            param.put("isActive", isActive() ? "1" : "0");

            param.put("memberID", getMemberId());
            // A date still at 0 becomes new Date(0), the epoch instant, and is sent formatted
            // rather than being left out.
            param.put("expectedDateOfChildBirth", DateKit.dateConvertStringByPattern(new Date(getDueDate()), "yyyy-MM-dd HH:mm:ss"));
            param.put("lastMenstrualPeriod", DateKit.dateConvertStringByPattern(new Date(getLmpDate()), "yyyy-MM-dd HH:mm:ss"));

            param.put("name", getName());
            param.put("recordDate", DateKit.dateConvertStringByPattern(new Date(getRecordDate()), "yyyy-MM-dd HH:mm:ss"));

        } catch (JSONException e) {
            // If any put throws, the trace is printed and the partly filled param is still
            // returned.
            e.printStackTrace();
        }
        return param;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getLmpDate() {
        return lmpDate;
    }

    public void setLmpDate(long lmpDate) {
        this.lmpDate = lmpDate;
    }

    public float getProgestationalWeight() {
        return progestationalWeight;
    }

    public void setProgestationalWeight(float progestationalWeight) {
        this.progestationalWeight = progestationalWeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
