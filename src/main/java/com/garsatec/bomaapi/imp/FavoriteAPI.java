/*
 * Wraps the favorites endpoint, where one path is used with three HTTP verbs: GET to list, POST to
 * create and DELETE to remove. Each method passes the param with its own key names through
 * removeInvalidParam before requestAsync. The verb and the key set, not the URL, tell the three
 * calls apart.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * BOMA模块和收藏相关的API
 * 
 */
public class FavoriteAPI extends BaseAPI
{
	/**
	 * 基础的url
	 */
	private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";
	
	/**
	 * 根据会员id, 获取某种收藏
	 */
	private static final String GET_FAVORITE_URL = BASE_URL + "/Favorites";
	
	/**
	 * 根据来源id和会员id创建某种收藏
	 */
	private static final String POST_FAVORITE_URL = BASE_URL + "/Favorites";
	
	/**
	 * 根据来源id删除收藏
	 */
	private static final String DELETE_FAVORITE_URL = BASE_URL + "/Favorites";
	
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
	public FavoriteAPI(Context context, String appKey, SoaringOauthToken accessToken)
	{
		// The arguments go unchanged to BaseAPI.
		super(context, appKey, accessToken);
	}
	
	/**
	 * 获取某种收藏，异步访问
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void getFavorite(SoaringParam param, RequestListener listener)
	{
		// Listing sends type and memberID plus pageIndex and pageSize.
		String keyArray[] = { "type", "memberID", "pageIndex", "pageSize" };
		requestAsync(GET_FAVORITE_URL, removeInvalidParam(param, keyArray), "GET", listener);
	}
	
	/**
	 * 创建一种收藏
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void postFavorite(SoaringParam param, RequestListener listener)
	{
		// Creation adds collectDate and source on top of type and memberID.
		String keyArray[] = { "type", "memberID", "collectDate", "source" };
		requestAsync(POST_FAVORITE_URL, removeInvalidParam(param, keyArray), "POST", listener);
	}
	
	/**
	 * 删除收藏
	 * 
	 * @param param
	 *            SoaringParam
	 * @param listener
	 *            []
	 */
	public void deleteFavorite(SoaringParam param, RequestListener listener)
	{
		// Deletion uses the same keys as creation except collectDate.
		String keyArray[] = { "type", "memberID", "source" };
		requestAsync(DELETE_FAVORITE_URL, removeInvalidParam(param, keyArray), "DELETE", listener);
	}
}
