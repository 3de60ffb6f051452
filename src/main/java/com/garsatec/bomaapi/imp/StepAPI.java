/*
 * Uploads and reads a member's step counts through one /Steps path, with POST and GET telling the
 * two apart. Each operation has an asynchronous overload that reports through a RequestListener
 * and a blocking overload that returns the reply body as a String. No method calls
 * removeInvalidParam: the caller's SoaringParam is sent exactly as given.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 步数接口
 * <br>功能详细描述:StepAPI.GET_STEP,StepAPI.POST_STEP,StepAPI.postSteps,StepAPI.getSteps
 */
public class StepAPI extends BaseAPI {

    //Base api
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //获取用户步数
    private static final String GET_STEP = BASE_URL + "/Steps";

    //添加用户步数
    private static final String POST_STEP = BASE_URL + "/Steps";

    /**
     * Forwards context, app key and token to BaseAPI.
     */
    public StepAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 上传用户今日步数
     *
     * @param param
     * @param listener
     */
    public void postSteps(SoaringParam param, RequestListener listener) {
        // Async upload of today's steps; the caller must supply every field, because nothing is
        // filtered here.
        requestAsync(POST_STEP, param, "POST", listener);
    }

    /**
     * <br>功能简述:获取某一用户的运动步数
     *
     * @param param
     * @param listener
     */
    public void getSteps(SoaringParam param, RequestListener listener) {
        // Async read on the same path as the upload, distinguished only by GET.
        requestAsync(GET_STEP, param, "GET", listener);
    }

    /**
     * <br>功能简述:获取某一用户的运动步数
     *
     * @param param
     */
    public String getSteps(SoaringParam param) throws SoaringException {
        // Blocking read; returns the body and propagates SoaringException.
        return requestSync(GET_STEP, param, "GET");
    }

    /**
     * 上传步数接口，同步调用
     *
     * @param param
     * @return
     * @throws SoaringException
     */
    public String postSteps(SoaringParam param) throws SoaringException {
        // Blocking upload, same path and verb as the async postSteps.
        return requestSync(POST_STEP, param, "POST");
    }
}
