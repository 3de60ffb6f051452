/*
 * Member points balance model. jsonToObject copies the point counters and bookkeeping strings from
 * server JSON, with 0 or "" for absent keys, and getSoaringParam writes the same values into
 * request parameters. Keys match in both directions except for the member id.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分
 */
public class PointVo extends BaseVo {
	private static final long serialVersionUID = -2801922734175426378L;
	/**
	 * Neither jsonToObject nor getSoaringParam touches this field; it changes only through
	 * setPoint.
	 */
	private long point;// 当前剩余积分
	private long memberId;// 会员ID
	private long availablePoint;// 可用积分
	private long usedPoint;// 已使用积分
	private long totalPoint;// 累计积分
	private long expiredPoint;// 过期积分
	/**
	 * del, lastModify and timesTamp keep the raw strings from the JSON, with no parsing, and are
	 * sent back unchanged.
	 */
	private String del;
	private String lastModify;
	private String timesTamp;

	public PointVo() {

	}

	public PointVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	/**
	 * Null input leaves fields unchanged; otherwise every field except point is overwritten.
	 */
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optLong("id", 0));
			setAvailablePoint(jsonOfVo.optLong("availablePoint", 0));
			// Read from "member_id" but written as "memberID" by getSoaringParam, so the two
			// directions use different keys for the same value.
			setMemberId(jsonOfVo.optLong("member_id", 0));
			setTotalPoint(jsonOfVo.optLong("totalPoint", 0));
			setUsedPoint(jsonOfVo.optLong("usedPoint", 0));
			setExpiredPoint(jsonOfVo.optLong("expiredPoint", 0));
			setDel(jsonOfVo.optString("del", ""));
			setLastModify(jsonOfVo.optString("last_modify", ""));
			setTimesTamp(jsonOfVo.optString("times_tamp", ""));
		}
	}

	/**
	 * A JSONException from put is printed, and the params built so far are returned without the
	 * later keys.
	 */
	public SoaringParam getSoaringParam() {
		SoaringParam parmams = new SoaringParam();
		try {
			parmams.put("id", getId());
			parmams.put("availablePoint", getAvailablePoint());
			parmams.put("memberID", getMemberId());
			parmams.put("totalPoint", getTotalPoint());
			parmams.put("usedPoint", getUsedPoint());
			parmams.put("expiredPoint", getExpiredPoint());
			parmams.put("del", getDel());
			parmams.put("last_modify", getLastModify());
			parmams.put("times_tamp", getTimesTamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmams;
	}

	public long getPoint() {
		return point;
	}

	public void setPoint(long point) {
		this.point = point;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getAvailablePoint() {
		return availablePoint;
	}

	public void setAvailablePoint(long availablePoint) {
		this.availablePoint = availablePoint;
	}

	public long getUsedPoint() {
		return usedPoint;
	}

	public void setUsedPoint(long usedPoint) {
		this.usedPoint = usedPoint;
	}

	public long getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(long totalPoint) {
		this.totalPoint = totalPoint;
	}

	public long getExpiredPoint() {
		return expiredPoint;
	}

	public void setExpiredPoint(long expiredPoint) {
		this.expiredPoint = expiredPoint;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public String getTimesTamp() {
		return timesTamp;
	}

	public void setTimesTamp(String timesTamp) {
		this.timesTamp = timesTamp;
	}
}
