/*
 * Fetches pages of maternal and infant health articles from the EncyclopediaInfo endpoint with one
 * asynchronous GET. The caller's param goes through removeInvalidParam with a paging-and-member
 * key list before it is sent.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 产妇和婴儿健康百科API
 * <br>功能详细描述:参数--->pageIndex,pageSize,memberID
 */
public class WikiAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //产妇和婴儿健康百科
    private static final String GET_WIKI_URL = BASE_URL + "/EncyclopediaInfo";

    /**
     * Forwards context, app key and token to BaseAPI.
     */
    public WikiAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 产妇和婴儿健康百科
     * <br> 参数--->pageIndex,pageSize,memberID
     *
     * @param param
     * @param listener
     */
    public void getWiki(SoaringParam param, RequestListener listener) {
        // Same three keys, in the same order, as RecipeAPI's recommendation call.
        String[] keyArray = new String[]{"pageIndex", "pageSize", "memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Sends only newParam; the result reaches the caller through listener.
        requestAsync(GET_WIKI_URL, newParam, "GET", listener);
    }
}
