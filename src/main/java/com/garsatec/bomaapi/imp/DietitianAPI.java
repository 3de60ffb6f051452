/*
 * Wraps the two dietitian endpoints, one for a dietitian's details and one for that dietitian's
 * answers. Both methods pass the param and the endpoint's key names through removeInvalidParam,
 * then send a GET with requestAsync that reports to the given listener.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * BOMA模块和营养师相关的API
 * 
 */
public class DietitianAPI extends BaseAPI
{
	/**
	 * 基础的url
	 */
	private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";
	
	/**
	 * 获取营养师的相关信息的url
	 */
	private static final String GET_DIETICIAN_DETAIL_URL = BASE_URL + "/Dieticians";
	
	/**
	 * 获取营养师的所有回答的相关信息的url
	 */
	private static final String GET_DIETICIAN_ANSWER_URL = BASE_URL + "/DieticianAnswer";
	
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
	public DietitianAPI(Context context, String appKey, SoaringOauthToken accessToken)
	{
		// The arguments go unchanged to BaseAPI.
		super(context, appKey, accessToken);
	}
	
	/**
	 * 获取营养师相关详细信息，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getDietitianDetail(SoaringParam param, RequestListener requestListener)
	{
		// Details are requested by dieticianID alone.
		String keyArray[] = { "dieticianID" };
		requestAsync(GET_DIETICIAN_DETAIL_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
	/**
	 * 获取营养师的相关回答，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getDieticianAnswer(SoaringParam param, RequestListener requestListener)
	{
		// The paging and sorting keys travel with dieticianID on the answers request.
		String keyArray[] = { "pageIndex", "pageSize", "sortType", "sortMode", "dieticianID" };
		requestAsync(GET_DIETICIAN_ANSWER_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
}
