/*
 * Uploads and reads a member's weight through one /Weight path, with POST and GET telling the two
 * apart. Each operation has an async overload that reports through a RequestListener and a
 * blocking overload that returns the reply body as a String. The caller's SoaringParam is sent as
 * given, without removeInvalidParam, so the caller controls every field.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 体重接口
 * <br>功能详细描述:postWeight,getWeight
 */
public class WeightAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //获取体重接口
    private static final String GET_WEIGHT_API = BASE_URL + "/Weight";

    //添加用户体重
    private static final String POST_WEIGHT_API = BASE_URL + "/Weight";

    /**
     * Forwards context, app key and token to BaseAPI.
     */
    public WeightAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 上传体重
     *
     * @param param
     * @param listener
     */
    public void postWeight(SoaringParam param, RequestListener listener) {
        // Async upload; the param is not filtered, so it is sent as the caller built it.
        requestAsync(POST_WEIGHT_API, param, "POST", listener);
    }


    /**
     * <br>功能简述:获取某一用户的体重
     *
     * @param param
     * @param listener
     */
    public void getWeight(SoaringParam param, RequestListener listener) {
        // Async read on the same path, distinguished only by GET.
        requestAsync(GET_WEIGHT_API, param, "GET", listener);
    }


    /**
     * <br>功能简述: 上传体重
     *
     * @param param
     */
    public String postWeight(SoaringParam param) throws SoaringException {
        // Blocking upload; returns the reply body and lets SoaringException reach the caller.
        return requestSync(POST_WEIGHT_API, param, "POST");
    }

    /**
     * <br>功能简述: 获取某一用户体重
     *
     * @param param
     */
    public String getWeight(SoaringParam param) throws SoaringException {
        // Blocking read; same path and verb as the async getWeight.
        return requestSync(GET_WEIGHT_API, param, "GET");
    }
}
