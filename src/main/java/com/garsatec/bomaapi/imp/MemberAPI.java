/*
 * Wraps the member endpoints: registration, reading and updating a profile, and reading point
 * totals and point history. Each method builds a fixed array of key names, passes it with the
 * caller's SoaringParam to removeInvalidParam inherited from BaseAPI, and sends the returned param
 * through requestAsync or requestSync with a URL and an HTTP verb. Register, profile read and
 * profile update all target the same /Members path and are told apart only by POST, GET and PUT.
 * The class has no instance fields; context, app key and token go straight to BaseAPI's
 * constructor.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 用户相关接口
 * <br>功能详细描述:getMyPoints,getMyPointsDetail,getAvailablePoints,
 * <br> register,getPersonalInfo,putPersonalInfo
 */
public class MemberAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //注册接口
    private static final String POST_REGISTER_URL = BASE_URL + "/Members";

    //获取用户个人信息
    private static final String GET_MEMBER_INFO_URL = BASE_URL + "/Members";

    //修改个人信息接口
    private static final String PUT_MEMBER_INFO_URL = BASE_URL + "/Members";

    //获得默豆数量接口
    private static final String GET_MEMBER_POINTS_URL = BASE_URL + "/AvailablePoints";

    //获得我的默豆汇总
    private static final String GET_MY_POINTS_URL = BASE_URL + "/MyPoints";

    //获取我的默豆历史明细
    private static final String GET_MY_POINTS_DETAIL_URL = BASE_URL + "/MyPointsDetail";


    /**
     * api构造函数
     */
    public MemberAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        // Arguments are forwarded unchanged; every request method below relies on whatever BaseAPI
        // builds from them.
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 注册接口
     * <br>     param mobile和password
     *
     * @param param
     * @param listener
     */
    public void register(SoaringParam param, RequestListener listener) {
        // The key array for removeInvalidParam. The returned newParam, not the caller's param, is
        // what gets posted, so a new registration field has to be checked against this list.
        String[] keyArray = new String[]{"mobile", "password"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Returns at once; the server reply reaches the caller only through listener.
        requestAsync(POST_REGISTER_URL, newParam, "POST", listener);
    }

    /**
     * <br>功能简述: 注册接口
     * <br>     param mobile和password
     *
     * @param param
     */
    public String register(SoaringParam param) throws SoaringException {
        // Same key list and URL as the async overload, so the two must be changed together.
        String[] keyArray = new String[]{"mobile", "password"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // Blocking variant: returns the reply body as a String and lets a SoaringException from
        // requestSync reach the caller.
        return requestSync(POST_REGISTER_URL, newParam, "POST");
    }

    /**
     * <br>功能简述: 获取用户个人信息
     * <br>     param id
     *
     * @param param
     * @param listener
     */
    public void getPersonalInfo(SoaringParam param, RequestListener listener) {
        // A lookup by id on the same path that register posts to; the GET verb is the only
        // difference.
        String[] keyArray = new String[]{"id"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(GET_MEMBER_INFO_URL, newParam, "GET", listener);
    }

    /**
     * <br>功能简述: 修改用户个人信息
     * <br>     param id及要修改的个人信息字段
     *
     * @param param
     * @param listener
     */
    public void putPersonalInfo(SoaringParam param, RequestListener listener) {
        // The longest key list, covering every editable profile field plus id. It goes to the same
        // /Members path as the other two member calls and is distinguished only by PUT.
        String[] keyArray = new String[]{"id", "nickName", "age", "city", "mobile", "email", "ethnicity", "isHaveDiet", "diet", "isAllergic", "allergicItems", "headIcon", "level", "timesOfPregnancy", "infoIntegrity"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(PUT_MEMBER_INFO_URL, newParam, "PUT", listener);
    }


    /**
     * <br>功能简述: 获取用户默豆
     * <br>     param memberID="1"
     *
     * @param param
     * @param listener
     */
    public void getAvailablePoints(SoaringParam param, RequestListener listener) {
        // getAvailablePoints and getMyPoints share this single memberID key and differ only in
        // endpoint.
        String[] keyArray = new String[]{"memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(GET_MEMBER_POINTS_URL, newParam, "GET", listener);
    }

    /**
     * <br>功能简述: 获取我的默豆汇总
     * <br>     param memberID="1"
     *
     * @param param
     * @param listener
     */
    public void getMyPoints(SoaringParam param, RequestListener listener) {
        String[] keyArray = new String[]{"memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(GET_MY_POINTS_URL, newParam, "GET", listener);
    }

    /**
     * <br>功能简述: 获取我的默豆详情
     * param memberID="1"
     * param pageIndex="1"
     * param pageSize="10"
     *
     * @param param
     * @param listener
     */
    public void getMyPointsDetail(SoaringParam param, RequestListener listener) {
        // Paging keys travel with memberID; the doc example asks for page 1 with 10 items.
        String[] keyArray = new String[]{"memberID", "pageIndex", "pageSize"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(GET_MY_POINTS_DETAIL_URL, newParam, "GET", listener);
    }
}
