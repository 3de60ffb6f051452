/*
 * Holds the endpoint URLs for login, passwords, cities, advertisements, mobile checks and tags,
 * all built on one base URL. Each method passes the caller's SoaringParam, together with the key
 * names that endpoint takes, through the inherited removeInvalidParam. It then sends the request
 * with requestAsync and that endpoint's HTTP verb, and the result comes back through the given
 * RequestListener. getAdvertisementsSyn instead returns the response string from requestSync, and
 * getCityVersion sends its param without the key list step.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * BOMA模块和主模块相关的API
 * 
 */
public class CommonAPI extends BaseAPI
{
	/**
	 * 基础的url
	 */
	private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";
	
	/**
	 * 获取登录用户信息的url
	 */
	private static final String GET_LOGIN_URL = BASE_URL + "/login";
	
	/**
	 * 找回密码的url
	 */
	private static final String PUT_FIND_PASSWORD_URL = BASE_URL + "/retrievePw";
	
	/**
	 * 修改密码的url
	 */
	private static final String PUT_AMEND_PASSWORD_URL = BASE_URL + "/MemberPassword";
	
	/**
	 * 获取城市数据版本信息的url
	 */
	private static final String GET_CITIE_VERSION_URL = BASE_URL + "/CityVersion";
	
	/**
	 * 获取城市数据的url
	 */
	private static final String GET_CITIES_URL = BASE_URL + "/Cities";
	
	/**
	 * 获取广告的url
	 */
	private static final String GET_ADVERTISEMENTS_URL = BASE_URL + "/Advertisements";
	
	/**
	 * 按手机号验证用户信息的url
	 */
	private static final String GET_VERIFY_MOBILE_URL = BASE_URL + "/userInfoCheck/byMobile";
	
	/**
	 * 获取tags数据
	 */
	private static final String GET_TAGS_URL = BASE_URL + "/Tags";
	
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
	public CommonAPI(Context context, String appKey, SoaringOauthToken accessToken)
	{
		// The context, app key and access token are handed unchanged to BaseAPI.
		super(context, appKey, accessToken);
	}
	
	/**
	 * 获取登录用户信息，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void login(SoaringParam param, RequestListener requestListener)
	{
		// Login is a GET whose key list names only mobile and password.
		String keyArray[] = { "mobile", "password" };
		requestAsync(GET_LOGIN_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
	/**
	 * 修改密码，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void amendPassword(SoaringParam param, RequestListener requestListener)
	{
		// The password change is a PUT keyed by the member id plus the old and new passwords.
		String keyArray[] = { "id", "oldPassword", "newPassword" };
		requestAsync(PUT_AMEND_PASSWORD_URL, removeInvalidParam(param, keyArray), "PUT", requestListener);
	}
	
	/**
	 * 获取城市数据，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getCities(SoaringParam param, RequestListener requestListener)
	{
		// The city list request names only the version key.
		String keyArray[] = { "version" };
		requestAsync(GET_CITIES_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
	/**
	 * 获取城市数据版本信息，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getCityVersion(SoaringParam param, RequestListener requestListener)
	{
		// Unlike the other methods, this one passes the param to requestAsync as given, with no
		// key list.
		requestAsync(GET_CITIE_VERSION_URL, param, "GET", requestListener);
	}
	
	/**
	 * 
	 * 获取广告数据，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getAdvertisements(SoaringParam param, RequestListener requestListener)
	{
		// Shares its URL and its single type key with getAdvertisementsSyn, but returns at once
		// and reports through the listener.
		String keyArray[] = { "type" };
		requestAsync(GET_ADVERTISEMENTS_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
	/**
	 * 
	 * 获取广告数据，同步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @return String
	 * @throws SoaringException
	 *             SoaringException
	 */
	public String getAdvertisementsSyn(SoaringParam param) throws SoaringException
	{
		// Blocks on requestSync and returns its response string; failures surface as
		// SoaringException.
		String keyArray[] = { "type" };
		return requestSync(GET_ADVERTISEMENTS_URL, removeInvalidParam(param, keyArray), "GET");
	}
	
	/**
	 * 找回密码，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void findPassword(SoaringParam param, RequestListener requestListener)
	{
		// Password recovery is a PUT keyed by npw and mobileNum.
		String keyArray[] = { "npw", "mobileNum" };
		requestAsync(PUT_FIND_PASSWORD_URL, removeInvalidParam(param, keyArray), "PUT", requestListener);
	}
	
	/**
	 * 按手机号验证用户信息，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getVerifyMobile(SoaringParam param, RequestListener requestListener)
	{
		// Checks a user by mobile number alone.
		String keyArray[] = { "mobileNum" };
		requestAsync(GET_VERIFY_MOBILE_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
	/**
	 * 获取tags数据，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param requestListener
	 *            []
	 */
	public void getTags(SoaringParam param, RequestListener requestListener)
	{
		// An empty key list is passed, so no param keys are named for the tags request.
		String keyArray[] = {};
		requestAsync(GET_TAGS_URL, removeInvalidParam(param, keyArray), "GET", requestListener);
	}
	
}
