/*
 * Pregnancy checkup report model: a set of measurement fields, each with a plain getter and setter
 * and no validation, so any value a caller sets is stored as given. The JSON constructor passes
 * its argument to BaseVo like the other models in this package.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * @ClassName: PregnancyReportVo
 * @Description: 孕期报告
 */
public class PregnancyReportVo extends BaseVo {
	private static final long serialVersionUID = -5801621701947398925L;
	private int pregnancyNum;// 第几次孕检
	/**
	 * Kept as text rather than a number, so no parsing or range check applies to the week.
	 */
	private String pregnancyWeek;// 孕几周
	private float infoIntegrity;// 信息完成率
	/**
	 * Height and weight are floats while the other measurements are ints, which cannot hold
	 * fractional values.
	 */
	private float height;// 身高
	private float weight;// 体重
	/**
	 * Blood pressure is split into two ints; nothing here requires the high value to exceed the
	 * low one.
	 */
	private int bloodPressureHigh;// 血压高
	private int bloodPressureLow;// 血压低
	private int fundalHeight;// 宫高
	private int abdominalGirth;// 腹围
	private int hemoglobin;// 血红蛋白
	private int bloodGlucose;// 血糖
	/**
	 * The explicit false equals Java's default for boolean; only setUrineRoutines changes it.
	 */
	private boolean urineRoutines = false;// 是否异常
	/**
	 * Held as a long, not a Date as in IssueVo; this class applies no conversion or unit to it.
	 */
	private long pregnancyReportDate;// 孕检时间
	private String pregnancyReportsContent;// 报告内容
	/**
	 * Leaves numbers at 0, strings null and urineRoutines false.
	 */
	public PregnancyReportVo() {
		
	}
	public PregnancyReportVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setPregnancyWeek(jsonOfVo.optString("", ""));
			setInfoIntegrity(jsonOfVo.optInt("", 0));
		}
	}
	public SoaringParam getSoaringParam() {
		return new SoaringParam();
	}
	public int getPregnancyNum() {
		return pregnancyNum;
	}
	public void setPregnancyNum(int pregnancyNum) {
		this.pregnancyNum = pregnancyNum;
	}
	public String getPregnancyWeek() {
		return pregnancyWeek;
	}
	public void setPregnancyWeek(String pregnancyWeek) {
		this.pregnancyWeek = pregnancyWeek;
	}
	public float getInfoIntegrity() {
		return infoIntegrity;
	}
	public void setInfoIntegrity(float infoIntegrity) {
		this.infoIntegrity = infoIntegrity;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public int getBloodPressureHigh() {
		return bloodPressureHigh;
	}
	public void setBloodPressureHigh(int bloodPressureHigh) {
		this.bloodPressureHigh = bloodPressureHigh;
	}
	public int getBloodPressureLow() {
		return bloodPressureLow;
	}
	public void setBloodPressureLow(int bloodPressureLow) {
		this.bloodPressureLow = bloodPressureLow;
	}
	public int getFundalHeight() {
		return fundalHeight;
	}
	public void setFundalHeight(int fundalHeight) {
		this.fundalHeight = fundalHeight;
	}
	public int getAbdominalGirth() {
		return abdominalGirth;
	}
	public void setAbdominalGirth(int abdominalGirth) {
		this.abdominalGirth = abdominalGirth;
	}
	public int getHemoglobin() {
		return hemoglobin;
	}
	public void setHemoglobin(int hemoglobin) {
		this.hemoglobin = hemoglobin;
	}
	public boolean isUrineRoutines() {
		return urineRoutines;
	}
	public void setUrineRoutines(boolean urineRoutines) {
		this.urineRoutines = urineRoutines;
	}
	public long getPregnancyReportDate() {
		return pregnancyReportDate;
	}
	public void setPregnancyReportDate(long pregnancyReportDate) {
		this.pregnancyReportDate = pregnancyReportDate;
	}
	public String getPregnancyReportsContent() {
		return pregnancyReportsContent;
	}
	public void setPregnancyReportsContent(String pregnancyReportsContent) {
		this.pregnancyReportsContent = pregnancyReportsContent;
	}
	public int getBloodGlucose() {
		return bloodGlucose;
	}
	public void setBloodGlucose(int bloodGlucose) {
		this.bloodGlucose = bloodGlucose;
	}
}
