/*
 * Fetches a member's recommended recipe list from the gestationMenu endpoint with a single
 * asynchronous GET, passing the caller's param through removeInvalidParam with a paging-and-member
 * key list first.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 推荐食谱API
 * <br>功能详细描述:参数pageIndex,pageSize,memberID
 */
public class RecipeAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //推荐食谱接口
    private static final String GET_RECOMMEND_FOOD = BASE_URL + "/gestationMenu";

    /**
     * Forwards context, app key and token to BaseAPI.
     */
    public RecipeAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 通过用户id获取推荐食谱列表
     * <br>     param pageIndex,pageSize,memberID
     *
     * @param param
     * @param listener
     */
    public void getRecommendRecipe(SoaringParam param, RequestListener listener) {
        // Paging keys come first here, unlike SelfAPI, where memberID leads.
        String[] keyArray = new String[]{"pageIndex", "pageSize", "memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Only the param returned by removeInvalidParam is sent; the result is delivered through
        // listener.
        requestAsync(GET_RECOMMEND_FOOD, newParam, "GET", listener);
    }
}
