/*
 * Holds one week's BMI band and weight-change range, tagged with a weight class and a baby count.
 * The JSON constructor hands its input to BaseVo, but jsonToObject here reads nothing, so this
 * class's fields are assigned only in the setters below.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class BmiWeekVo extends BaseVo {

    private static final long serialVersionUID = 6478034880905365149L;

    /**
     * A week index, separate from the inherited id.
     */
    private int weekId; //周id,如第几周
    /**
     * minBmi and maxBmi have independent setters, and nothing here checks that minBmi does not
     * exceed maxBmi.
     */
    private float minBmi; //最小BMI值
    private float maxBmi; //最大BMI值
    /**
     * The three weight-delta fields are likewise unchecked, so nothing here enforces that min is
     * at most best and best is at most max.
     */
    private float minWeightDelta; //最小体重变化值
    private float bestWeightDelta; //最佳体重变化值
    private float maxWeightDelta; //最大体重变化值
    /**
     * Stored as a plain int with no range check, so a value outside 1 to 4 is kept as is.
     */
    private int bmiType; //该数据归属于几级体重， BMI指标值等级：
                                    //1=偏瘦、
                                    //2=正常、
                                    //3=偏胖、
                                    //4=肥胖
    private int babyCount; //这几周，baby的数量

    public BmiWeekVo() {

    }

    public BmiWeekVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {

    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }


    public int getWeekId() {
        return weekId;
    }

    public void setWeekId(int weekId) {
        this.weekId = weekId;
    }

    public float getMinBmi() {
        return minBmi;
    }

    public void setMinBmi(float minBmi) {
        this.minBmi = minBmi;
    }

    public float getMaxBmi() {
        return maxBmi;
    }

    public void setMaxBmi(float maxBmi) {
        this.maxBmi = maxBmi;
    }

    public float getMinWeightDelta() {
        return minWeightDelta;
    }

    public void setMinWeightDelta(float minWeightDelta) {
        this.minWeightDelta = minWeightDelta;
    }

    public float getBestWeightDelta() {
        return bestWeightDelta;
    }

    public void setBestWeightDelta(float bestWeightDelta) {
        this.bestWeightDelta = bestWeightDelta;
    }

    public float getMaxWeightDelta() {
        return maxWeightDelta;
    }

    public void setMaxWeightDelta(float maxWeightDelta) {
        this.maxWeightDelta = maxWeightDelta;
    }

    public int getBmiType() {
        return bmiType;
    }

    public void setBmiType(int bmiType) {
        this.bmiType = bmiType;
    }

    public int getBabyCount() {
        return babyCount;
    }

    public void setBabyCount(int babyCount) {
        this.babyCount = babyCount;
    }
}
