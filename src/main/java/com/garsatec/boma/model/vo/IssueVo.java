/*
 * Issue (question) model that moves data between server JSON and outgoing request parameters.
 * jsonToObject copies JSON keys into the fields, using 0, "" or false for any key that is absent.
 * getSoaringParam builds a SoaringParam from a smaller set of fields, partly under different keys
 * (praise_count, is_public, create_date). The JSON constructor passes its argument to BaseVo,
 * which holds the id reached through getId and setId. The date pattern "yyyy-MM-dd HH:mm:ss" is
 * used in both directions, so a date read here is written back in the same text form.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueVo extends BaseVo {
	private static final long serialVersionUID = -9199934834912835065L;
	private String question;
	private int type;
	private String memberName;
	private String memberHeadIcon;
	private long dieticianID;// 营养师ID
	private String dieticianName;// 营养师姓名
	private String dieticianHeadIcon;// 营养师头像
	private long memberId;
	private Date createDate;
	private long questionID;// 提问ID
	private long favoriteCount;// 收藏数
	private long praiseCount;// 点赞数
	private long answerCount;// 回答数
	private int status;
	/**
	 * isPublic is the only flag sent outward, as the string "1" or "0"; isPraised and isFavorited
	 * are only read in.
	 */
	private boolean isPublic;
	private boolean isPraised;
	/**
	 * Filled from the JSON key "isCollected", not "isFavorited".
	 */
	private boolean isFavorited;
	/**
	 * Leaves object fields null, numbers 0 and flags false until setters or BaseVo's JSON path
	 * fill them.
	 */
	public IssueVo() {
		
	}
	public IssueVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}
	/**
	 * Null input leaves every field as it was. Otherwise every field listed below is overwritten,
	 * so a key absent from the JSON resets its field to 0, "" or false rather than keeping an
	 * earlier value.
	 */
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optLong("id", 0));
			setMemberId(jsonOfVo.optLong("memberID", 0));
			setMemberName(jsonOfVo.optString("memberName", ""));
			setMemberHeadIcon(jsonOfVo.optString("memberHeadIcon", ""));
			setCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createDate", ""), "yyyy-MM-dd HH:mm:ss"));
			setPraiseCount(jsonOfVo.optLong("praiseCount", 0));
			// "isPublic" is read as "1", the form this class sends, or as a JSON true.
			setPublic(jsonOfVo.optString("isPublic", "0").equals("1"));
			// Example: {"isPublic":"1"} gives true on the line above and false here, and the OR
			// keeps true. {"isPublic":true} reads as "true", not "1", above and as true here.
			setPublic(isPublic() || jsonOfVo.optBoolean("isPublic", false));
			setQuestion(jsonOfVo.optString("question", ""));
			setStatus(jsonOfVo.optInt("status", 0));
			setType(jsonOfVo.optInt("type", 0));
			setDieticianHeadIcon(jsonOfVo.optString("dieticianHeadIcon", ""));
			setDieticianName(jsonOfVo.optString("dieticianName", ""));
			setAnswerCount(jsonOfVo.optLong("answerCount", 0));
			setPraiseCount(jsonOfVo.optLong("praiseCount", 0));
			setQuestionID(jsonOfVo.optLong("questionID", 0));
			setDieticianID(jsonOfVo.optLong("dieticianID", 0));
			setFavoriteCount(jsonOfVo.optLong("favoriteCount", 0));
			setPraised(jsonOfVo.optBoolean("isPraised", false));
			setFavorited(jsonOfVo.optBoolean("isCollected", false));
		}
	}
	/**
	 * A JSONException from put prints its trace, and the params built so far are returned without
	 * the later keys. Type, dietician fields, questionID, the answer and favorite counts and the
	 * praised/favorited flags are never sent.
	 */
	public SoaringParam getSoaringParam() {
		SoaringParam parmams = new SoaringParam();
		try {
			parmams.put("id", getId());
			parmams.put("memberID", getMemberId());
			parmams.put("praise_count", getPraiseCount());
			// Sent as "1"/"0" text, the same form jsonToObject accepts back through its "1" check.
			parmams.put("is_public", isPublic() ? "1" : "0");
			parmams.put("question", getQuestion());
			parmams.put("status", getStatus());
			parmams.put("create_date", DateKit.dateConvertStringByPattern(getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmams;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberHeadIcon() {
		return memberHeadIcon;
	}
	public void setMemberHeadIcon(String memberHeadIcon) {
		this.memberHeadIcon = memberHeadIcon;
	}
	public long getDieticianID() {
		return dieticianID;
	}
	public void setDieticianID(long dieticianID) {
		this.dieticianID = dieticianID;
	}
	public String getDieticianName() {
		return dieticianName;
	}
	public void setDieticianName(String dieticianName) {
		this.dieticianName = dieticianName;
	}
	
	public String getDieticianHeadIcon() {
		return dieticianHeadIcon;
	}
	public void setDieticianHeadIcon(String dieticianHeadIcon) {
		this.dieticianHeadIcon = dieticianHeadIcon;
	}
	
	public long getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(long favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public long getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(long answerCount) {
		this.answerCount = answerCount;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public long getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	public long getQuestionID() {
		return questionID;
	}
	public void setQuestionID(long questionID) {
		this.questionID = questionID;
	}
	public boolean isPraised() {
		return isPraised;
	}
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public boolean isFavorited() {
		return isFavorited;
	}
	public void setFavorited(boolean isFavorited) {
		this.isFavorited = isFavorited;
	}
}
