/*
 * Holds one measured item of a pregnancy test, namely title, value, unit and a required flag, and
 * converts it to and from JSON. title and value map to the keys measureItem and measureValue. The
 * parent test id is only written, as checkup_id, and is never read by jsonToObject. Callers
 * therefore set it with setPregnancyTestId before building parameters, or checkup_id goes out as
 * 0.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyTestItemVo extends BaseVo {
	private static final long serialVersionUID = -5271658298159040399L;
	private long pregnancyTestId;
	private String title;
	/**
	 * Kept as text, so numeric readings are stored and sent exactly as given, without validation
	 * or unit conversion.
	 */
	private String value;
	private String unit;
	private boolean isRequire;
	public PregnancyTestItemVo() {
		
	}
	public PregnancyTestItemVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optLong("id", 0));
			setTitle(jsonOfVo.optString("measureItem", ""));
			setValue(jsonOfVo.optString("measureValue", ""));
			setRequire(jsonOfVo.optBoolean("isRequire", false));
			setUnit(jsonOfVo.optString("unit", ""));
		}
	}
	/**
	 * If a put throws JSONException, the trace is printed and the parameters added so far are
	 * returned.
	 */
	public SoaringParam getSoaringParam() {
		SoaringParam parmams = new SoaringParam();
		try {
			parmams.put("id", getId());
			parmams.put("measureItem", getTitle());
			parmams.put("measureValue", getValue());
			parmams.put("isRequire", isRequire());
			parmams.put("unit", getUnit());
			parmams.put("checkup_id", getPregnancyTestId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmams;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isRequire() {
		return isRequire;
	}
	public void setRequire(boolean isRequire) {
		this.isRequire = isRequire;
	}
	public long getPregnancyTestId() {
		return pregnancyTestId;
	}
	public void setPregnancyTestId(long pregnancyTestId) {
		this.pregnancyTestId = pregnancyTestId;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
