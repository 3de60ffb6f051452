/*
 * Holds one points record entry and converts it to and from JSON. jsonToObject and getSoaringParam
 * share the keys id, type, description, score, recordDate and isPositive.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PointDetailVo  extends BaseVo {
	private static final long serialVersionUID = -8607237201637662742L;
	private int type;
	private String description;
	private long score;
	private Date lastModify;
	/**
	 * Score and this flag are stored separately. Nothing here negates score when the flag is
	 * false.
	 */
	private boolean isPositive;// 是否是收入
	public PointDetailVo() {
		
	}
	public PointDetailVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optLong("id", 0));
			setType(jsonOfVo.optInt("type", 0));
			setDescription(jsonOfVo.optString("description", ""));
			setScore(jsonOfVo.optLong("score", 0));
			// recordDate is parsed with the date-only pattern yyyy-MM-dd and stored in lastModify.
			// A missing key passes the empty string to DateKit.
			setLastModify(DateKit.stringConvertDateByPattern(jsonOfVo.optString("recordDate", ""), "yyyy-MM-dd"));
			setPositive(jsonOfVo.optBoolean("isPositive", false));
		}
	}
	/**
	 * If a put throws JSONException, the trace is printed and the partly filled parameters are
	 * returned.
	 */
	public SoaringParam getSoaringParam() {
		SoaringParam parmams = new SoaringParam();
		try {
			parmams.put("id", getId());
			parmams.put("type", getType());
			parmams.put("description", getDescription());
			parmams.put("score", getScore());
			parmams.put("recordDate", DateKit.dateConvertStringByPattern(getLastModify(), "yyyy-MM-dd HH:mm:ss"));
			parmams.put("isPositive", isPositive());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmams;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public long getScore() {
		return score;
	}
	public void setScore(long score) {
		this.score = score;
	}
	public boolean isPositive() {
		return isPositive;
	}
	public void setPositive(boolean isPositive) {
		this.isPositive = isPositive;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getLastModify() {
		return lastModify;
	}
	public void setLastModify(Date lastModify) {
		this.lastModify = lastModify;
	}
}
