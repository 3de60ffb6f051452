/*
 * Wraps the question-and-answer endpoints: asking and following up questions, listing them,
 * reading a question with its answers, choosing a best answer, praising or unpraising a question,
 * and raising a dispute. Every method passes the param with that endpoint's key names through
 * removeInvalidParam and sends it with requestAsync, so the listener receives the result.
 * POST_ISSUE and GET_ISSUE share one path and differ only by verb. Two list methods use that same
 * GET with different key sets.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * BOMA模块和提问相关的API
 * 
 */
public class IssueAPI extends BaseAPI
{
	/**
	 * 基础的url
	 */
	private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";
	
	/**
	 * 创建问题的url
	 */
	private static final String POST_ISSUE = BASE_URL + "/Questions";
	
	/**
	 * 补充问题的url
	 */
	private static final String POST_ISSUE_PUMP = BASE_URL + "/QuestionAgain";
	
	/**
	 * 获取问答列表的url
	 */
	private static final String GET_ISSUE = BASE_URL + "/Questions";
	
	/**
	 * 获取问题和答案的url
	 */
	private static final String GET_ISSUE_DETAIL = BASE_URL + "/Answers";
	
	/**
	 * 最佳答案的标识url
	 */
	private static final String PUT_ISSUE_SET_BESTIDEA = BASE_URL + "/SetBestIdea";
	
	/**
	 * 赞问题的标识url
	 */
	private static final String PUT_ISSUE_PRISE_QUESTION = BASE_URL + "/PriseQuestion";
	
	/**
	 * 取消赞问题的标识url
	 */
	private static final String PUT_ISSUE_CANCEL_PRISE_QUESTION = BASE_URL + "/CancelPraisedOfQuestion";
	
	/**
	 * 问题争议的标识url
	 */
	private static final String PUT_QUESTION_DISPUTE = BASE_URL + "/QuestionDispute";
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            []
	 * @param appKey
	 *            []
	 * @param accessToken
	 *            []
	 */
	public IssueAPI(Context context, String appKey, SoaringOauthToken accessToken)
	{
		// The arguments go unchanged to BaseAPI.
		super(context, appKey, accessToken);
	}
	
	/**
	 * 创建问题，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void postIssue(SoaringParam param, RequestListener listener)
	{
		// A new question is a POST carrying memberID, the question text, its type and the isPublic
		// flag.
		String keyArray[] = { "memberID", "question", "type", "isPublic" };
		requestAsync(POST_ISSUE, removeInvalidParam(param, keyArray), "POST", listener);
	}
	
	/**
	 * 补充问题，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void postIssuePump(SoaringParam param, RequestListener listener)
	{
		// A follow-up is keyed by answerID, not questionID, along with its content.
		String keyArray[] = { "answerID", "content" };
		requestAsync(POST_ISSUE_PUMP, removeInvalidParam(param, keyArray), "POST", listener);
	}
	
	/**
	 * 获得问答列表，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void getIssue(SoaringParam param, RequestListener listener)
	{
		// The general list names the paging and sorting keys plus keyword, and no dieticianID.
		String keyArray[] = { "memberID", "pageIndex", "pageSize", "sortType", "sortMode", "keyword" };
		requestAsync(GET_ISSUE, removeInvalidParam(param, keyArray), "GET", listener);
	}
	
	/**
	 * 获取首页问答列表
	 * 
	 * @param param
	 *            []
	 * @param listener
	 *            []
	 */
	public void getHomeIssue(SoaringParam param, RequestListener listener)
	{
		// The home list uses the same GET and path as getIssue, but dieticianID replaces keyword
		// in the key list.
		String keyArray[] = { "memberID", "dieticianID", "pageIndex", "pageSize", "sortType", "sortMode" };
		requestAsync(GET_ISSUE, removeInvalidParam(param, keyArray), "GET", listener);
	}
	
	/**
	 * 获取问题和答案，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void getIssueDetail(SoaringParam param, RequestListener listener)
	{
		// A question and its answers are fetched from the answers path by questionID alone.
		String keyArray[] = { "questionID" };
		requestAsync(GET_ISSUE_DETAIL, removeInvalidParam(param, keyArray), "GET", listener);
	}
	
	/**
	 * 设置最佳答案，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void putSetBestIdea(SoaringParam param, RequestListener listener)
	{
		// The best answer is marked by answerID only, with no member key.
		String keyArray[] = { "answerID" };
		requestAsync(PUT_ISSUE_SET_BESTIDEA, removeInvalidParam(param, keyArray), "PUT", listener);
	}
	
	/**
	 * 赞问答问题，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void putPriseQuestion(SoaringParam param, RequestListener listener)
	{
		// Praise and its cancel take the same memberID and questionID keys and differ only by URL.
		String keyArray[] = { "memberID", "questionID" };
		requestAsync(PUT_ISSUE_PRISE_QUESTION, removeInvalidParam(param, keyArray), "PUT", listener);
	}
	
	/**
	 * 取消赞问答问题，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void putCancelPraisedOfQuestion(SoaringParam param, RequestListener listener)
	{
		String keyArray[] = { "memberID", "questionID" };
		requestAsync(PUT_ISSUE_CANCEL_PRISE_QUESTION, removeInvalidParam(param, keyArray), "PUT", listener);
	}
	
	/**
	 * 提问争议，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void putQuestionDispute(SoaringParam param, RequestListener listener)
	{
		// A dispute names only the questionID.
		String keyArray[] = { "questionID" };
		requestAsync(PUT_QUESTION_DISPUTE, removeInvalidParam(param, keyArray), "PUT", listener);
	}
}
