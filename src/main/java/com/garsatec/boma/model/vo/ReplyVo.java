/*
 * Holds a reply to a question and maps it to and from JSON with snake_case keys. It carries the
 * best-answer flag, the dietitian and the question id. The boolean travels as the string "1" or
 * "0" in both directions.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */
public class ReplyVo extends BaseVo {

    private static final long serialVersionUID = 7694716003459163291L;
    private boolean isBest = false; // 最佳答案
    private long dietitianId; // 营养师编号
    /**
     * Read from and written to the key "question_id".
     */
    private long issueId;

    public ReplyVo() {
        super();
    }

    public ReplyVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            // Only the exact string "1" marks the best answer; a missing key defaults to "0",
            // which gives false.
            setBest(jsonOfVo.optString("is_best_idea", "0").equals("1"));
            setDietitianId(jsonOfVo.optLong("dietician_id", 0));
            setId(jsonOfVo.optLong("id", 0));
            setIssueId(jsonOfVo.optLong("question_id", 0));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("id", getId());
            // Must match the "1"/"0" check in jsonToObject for the flag to round-trip.
            param.put("is_best_idea", isBest() ? "1" : "0");
            param.put("dietician_id", getDietitianId());
            param.put("question_id", getIssueId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public long getDietitianId() {
        return dietitianId;
    }

    public void setDietitianId(long dietitianId) {
        this.dietitianId = dietitianId;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setBest(boolean isBest) {
        this.isBest = isBest;
    }

    public long getIssueId() {
        return issueId;
    }

    public void setIssueId(long issueId) {
        this.issueId = issueId;
    }

}
