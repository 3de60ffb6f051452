/*
 * Lists a member's questions, split into completed and uncompleted, through two asynchronous GET
 * endpoints. Both methods share one four-key array of memberID, pageIndex, pageSize and keyword,
 * pass it with the caller's SoaringParam to removeInvalidParam, and send the returned param. The
 * class doc gives memberID 9, page 1, 5 items and an empty keyword as sample values.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 我的问题列表的接口类
 * <br>功能详细描述:  1、我的问题列表接口(进行中) getSelfUncompleteIssue
 * <br>           2、我的问题列表接口 (已完成) getSelfCompleteIssue
 * <br> 参数依次为memberID="9"&pageIndex=1&pageSize=5&keyword=""
 */
public class SelfAPI extends BaseAPI {

    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //1.我完成问题列表
    private static final String GET_SELF_COMPLETE_ISSUE = BASE_URL + "/MyCompletedQuestions";

    //2.我未完成问题列表
    private static final String GET_SELF_UNCOMPLETE_ISSUE = BASE_URL + "/MyUncompletedQuestions";

    /**
     * 构造 API对象
     *
     * @param context
     * @param oauthToken
     */
    public SelfAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        // Forwards its arguments to BaseAPI; the doc lists only context and oauthToken, but appKey
        // is passed as well.
        super(context, appKey, oauthToken);
    }

    /**
     * 1、我已完成问题列表接口
     * <br> 参数依次为memberID="9"&pageIndex=1&pageSize=5&keyword=""
     *
     * @param param
     * @param listener
     */
    public void getSelfCompleteIssue(SoaringParam param, RequestListener listener) {
        // keyword is part of the list, so a search term can be carried alongside paging.
        String[] keyArray = new String[]{"memberID", "pageIndex", "pageSize", "keyword"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Returns immediately; the page of completed questions reaches the caller through
        // listener.
        requestAsync(GET_SELF_COMPLETE_ISSUE, newParam, "GET", listener);
    }

    /**
     * 2、我未完成问题列表接口、
     * <br>参数依次为memberID="9"&pageIndex=1&pageSize=5&keyword=""
     *
     * @param param
     * @param listener
     */
    public void getSelfUncompleteIssue(SoaringParam param, RequestListener listener) {
        // Same key array as the completed variant; only the endpoint differs, so changes to either
        // list should be mirrored.
        String[] keyArray = new String[]{"memberID", "pageIndex", "pageSize", "keyword"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Result is delivered to listener, and this method itself returns nothing.
        requestAsync(GET_SELF_UNCOMPLETE_ISSUE, newParam, "GET", listener);
    }

}
