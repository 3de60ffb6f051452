/*
 * Reads and adds pregnancy checkup records through one /PregnancyCheckUp path, with GET and POST
 * telling the two apart. Unlike most sibling API classes, it hands the caller's SoaringParam
 * straight to requestSync or requestAsync without calling removeInvalidParam, so the caller alone
 * decides what is sent.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 孕期检查接口
 * <br>功能详细描述:GET 获取孕期检查接口
 * <br>           POST 添加孕期检查接口
 */
public class PregnancyTestAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //获取孕期检查接口
    private static final String GET_PREGRANCY_TEST = BASE_URL + "/PregnancyCheckUp";

    //添加孕期检查接口
    private static final String POST_PREGRANCY_TEST = BASE_URL + "/PregnancyCheckUp";

    /**
     * Forwards its arguments to BaseAPI unchanged.
     */
    public PregnancyTestAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * Blocking read; returns the reply body and passes SoaringException up.
     */
    public String getPregnancyTest(SoaringParam param) throws SoaringException {
        return requestSync(GET_PREGRANCY_TEST, param, "GET");
    }

    /**
     * Async read; the result arrives through listener.
     */
    public void getPregnancyTest(SoaringParam param, RequestListener listener) {
        requestAsync(GET_PREGRANCY_TEST, param, "GET", listener);
    }

    /**
     * Blocking add on the same path as the read, distinguished only by POST.
     */
    public String postPregnancyTest(SoaringParam param) throws SoaringException {
        return requestSync(POST_PREGRANCY_TEST, param, "POST");
    }

    /**
     * Async add; the reply goes to listener.
     */
    public void postPregnancyTest(SoaringParam param, RequestListener listener) {
        requestAsync(POST_PREGRANCY_TEST, param, "POST", listener);
    }
}
