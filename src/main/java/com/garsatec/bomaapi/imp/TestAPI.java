/*
 * Test helper that builds fixed sample parameters and fires a request through BaseAPI.
 * buildTestParams fills a SoaringParam with a sample mobile and password, and mentions sends it
 * asynchronously as a POST to POST_API. buildMentionsParams builds a second, paging-style param
 * set from its arguments. All of the URL constants hold the same base string, so requests go to
 * the API root rather than to a resource path.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * <br>类描述: 测试接口类
 */
public class TestAPI extends BaseAPI {


    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    // post请求查询user相关API
    private static final String POST_API = "http://203.0.113.10:8081/bomaAPI/v1.1";

    // get请求查询user相关API
    private static final String GET_API = "http://203.0.113.10:8081/bomaAPI/v1.1";

    // put请求查询user相关API
    private static final String PUT_API = "http://203.0.113.10:8081/bomaAPI/v1.1";

    // delete请求查询user相关API
    private static final String DELETE_API = "http://203.0.113.10:8081/bomaAPI/v1.1";

    /**
     * api构造函数
     *
     * @param context
     * @param oauthToken
     */
    public TestAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        // Forwards context, app key and token to BaseAPI.
        super(context, appKey, oauthToken);
    }


    /**
     * 获取测试的数据项
     *
     * @return
     */
    private SoaringParam buildTestParams() {
        // A fresh param each call, so repeated test requests do not share state.
        SoaringParam param = new SoaringParam();

        // SoaringParam.put declares JSONException, which forces this try block.
        try {
            //数据模拟，仅仅用作测试用例的数据模拟
            param.put("mobile", "13900000000");
            param.put("password", "PASSWORD_PLACEHOLDER");
        } catch (JSONException e) {
            // The error is only printed, so a failed put still yields a param, possibly with fewer
            // keys.
            e.printStackTrace();

        }

        // Returned whether or not every put succeeded.
        return param;
    }

    /*
        提交Post 请求的方式
     */
    public void mentions(RequestListener listener) {

        // 基于测试数据的方式进行的数据请求的方式
        SoaringParam param = buildTestParams();

        // 请求的方式；Post 或者 Get
        requestAsync(POST_API, param, "POST", listener);
    }

    /**
     * 构造数据的请求
     *
     * @param since_id
     * @param max_id
     * @param count
     * @param page
     * @param authorType
     * @param sourceType
     * @param filterType
     * @param trim_user
     * @return
     */
    private SoaringParam buildMentionsParams(long since_id, long max_id, int count, int page,
                                             int authorType, int sourceType, int filterType, boolean trim_user) {
        // Built from the arguments, unlike buildTestParams, which uses fixed values.
        SoaringParam param = new SoaringParam();
        // Each put may throw JSONException; the first failure skips every later put.
        try {
            // 数据的模拟，仅仅用作测试用例的数据的模拟。
            param.put("since_id", since_id);
            param.put("max_id", max_id);
            param.put("count", count);
            param.put("page", page);
            param.put("filter_by_author", authorType);
            param.put("filter_by_source", sourceType);
            param.put("filter_by_type", filterType);
            // The boolean is sent as a number: true becomes 1, false becomes 0.
            param.put("trim_user", trim_user ? 1 : 0);
        } catch (JSONException e) {
            // Only the stack trace is printed; the method goes on to return the partly filled
            // param.
            e.printStackTrace();
        }
        // On error this holds just the keys put before the failure.
        return param;
    }
}
