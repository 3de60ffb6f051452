/*
 * Requests an upload credential from the backend. getToken cuts the caller's param down to id and
 * sourceType and sends it as an asynchronous GET. Both values therefore travel in the query
 * string, and the listener is called on the main thread.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 七牛上传凭证API
 * <br>功能详细描述:参数id,sourceType
 */
public class QiniuAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //获取上传凭证接口
    private static final String GET_TOKEN = BASE_URL + "/QiniuToken";

    public QiniuAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 获取七牛上传凭证
     * <br>     param id,sourceType
     *
     * @param param
     * @param listener
     */
    public void getToken(SoaringParam param, RequestListener listener) {
        String[] keyArray = new String[]{"id", "sourceType"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Only the path of GET_TOKEN is used; BaseAPI replaces its scheme, host and port with the
        // server set through setServer.
        requestAsync(GET_TOKEN, newParam, "GET", listener);
    }
}
