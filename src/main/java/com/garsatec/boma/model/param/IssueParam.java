/*
 * Collects the fields for the question endpoints and turns them into one SoaringParam.
 * getSoaringParam starts from the base parameters and adds every field, so a single object can
 * serve each of those calls. Callers set only what their call needs; fields left unset still go
 * out with their default values.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 问题相关接口的参数：列表、详情、提问、追问、点赞
 */
public class IssueParam extends BaseParam {

	private static final long serialVersionUID = -4618307512940726313L;

	private String keyword; // 搜索关键字
	private long memberId; // 会员id
	private long questionId; // 问题id
	private int answerID; // 回答id
	private String content; // 提问或追问内容
	private boolean isPublic; // 是否公开
	private int type; // 1 用户提问；2 体重汇报

	/**
	 * 内容同时放在question(POST /Questions)和content(POST /QuestionAgain)下，各接口按白名单取用
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// Starting from the base class's parameters keeps whatever BaseParam adds alongside these
		// keys.
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("memberID", getMemberId());
			param.put("keyword", getKeyword());
			param.put("questionID", getQuestionId());
			param.put("answerID", getAnswerID());
			param.put("question", getContent());
			param.put("content", getContent());
			param.put("isPublic", isPublic());
			param.put("type", getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public int getAnswerID() {
		return answerID;
	}

	public void setAnswerID(int answerID) {
		this.answerID = answerID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
