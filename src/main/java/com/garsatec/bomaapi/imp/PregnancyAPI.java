/*
 * Wraps the pregnancy endpoints of a remote REST service for an Android client, on top of BaseAPI.
 * Each public method pairs a fixed array of accepted parameter keys with an endpoint URL and an
 * HTTP verb. It hands the caller's SoaringParam and that array to removeInvalidParam, then sends
 * the result through requestAsync, which reports to a RequestListener, or through requestSync,
 * which returns a String and can throw SoaringException. The methods share no mutable state here
 * and need no particular call order.
 */
package com.garsatec.bomaapi.imp;

import android.content.Context;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

/**
 * <br>类描述: 孕期相关接口 展示怀孕基本状况
 * <br>功能详细描述:getPregrancyInfo,postPregrancyInfo,putPregrancyInfo,
 */
public class PregnancyAPI extends BaseAPI {
    // Base API
    private static final String BASE_URL = "http://203.0.113.10:8081/bomaAPI/v1.1";

    //根据用户ID获取当前怀孕孕妇状态
    private static final String GET_PREGRANCY = BASE_URL + "/Pregnancies";

    //添加怀孕状态
    private static final String POST_PREGRANCY = BASE_URL + "/Pregnancies";

    //修改当前怀孕状态
    private static final String PUT_PREGRANCY = BASE_URL + "/Pregnancies";

    //根据用户ID获取所有怀孕状态
    private static final String GET_MEMBER_ALL_PREGNANCIES = BASE_URL + "/GetMemberAllPregnancies";

    /**
     * api构造函数
     */
    public PregnancyAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
        // Context, app key and OAuth token go straight to BaseAPI; this class keeps no copy of
        // them.
        super(context, appKey, oauthToken);
    }

    /**
     * <br>功能简述: 根据用户ID获取当前怀孕孕妇状态
     * <br>     param memberID
     *
     * @param param
     * @param listener
     */
    public void getPregrancyInfo(SoaringParam param, RequestListener listener) {
        // memberID is the only accepted key, so this read is keyed on the member alone.
        String[] keyArray = new String[]{"memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // GET, POST and PUT all use the same /Pregnancies URL, so the verb alone selects the
        // operation.
        requestAsync(GET_PREGRANCY, newParam, "GET", listener);
    }

    /**
     * <br>功能简述: 添加怀孕状态
     *
     * @param param
     * @param listener
     */
    public void postPregrancyInfo(SoaringParam param, RequestListener listener) {
        // Creating a record takes memberID to tie it to a member, while the update lists take
        // pregnancyID instead.
        String[] keyArray = new String[]{"memberID", "expectedDateOfChildBirth", "lastMenstrualPeriod", "height", "progestationalWeight", "measuredWeight", "recordDate", "name"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(POST_PREGRANCY, newParam, "POST", listener);
    }

    /**
     * <br>功能简述: 添加怀孕状态
     *
     * @param param
     */
    public String postPregrancyInfo(SoaringParam param) throws SoaringException {
        // This key list must stay identical to the one in the asynchronous overload, or the two
        // paths would send different fields.
        String[] keyArray = new String[]{"memberID", "expectedDateOfChildBirth", "lastMenstrualPeriod", "height", "progestationalWeight", "measuredWeight", "recordDate", "name"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        // This returns requestSync's String result instead of notifying a listener, and failures
        // surface as SoaringException.
        return requestSync(POST_PREGRANCY, newParam, "POST");
    }

    /**
     * <br>功能简述: 修改怀孕状态
     * <br>     param pregnancyID
     *
     * @param param
     * @param listener
     */
    public void putPregrancyInfo(SoaringParam param, RequestListener listener) {
        // pregnancyID picks the record to change, and only the PUT key lists include isActive.
        String[] keyArray = new String[]{"pregnancyID", "expectedDateOfChildBirth", "lastMenstrualPeriod", "height", "progestationalWeight", "measuredWeight", "recordDate", "name", "isActive"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(PUT_PREGRANCY, newParam, "PUT", listener);
    }

    /**
     * <br>功能简述: 修改怀孕状态
     * <br>     param pregnancyID
     *
     * @param param
     */
    public String putPregrancyInfo(SoaringParam param) throws SoaringException {
        // Keep this list in step with the asynchronous putPregrancyInfo above.
        String[] keyArray = new String[]{"pregnancyID", "expectedDateOfChildBirth", "lastMenstrualPeriod", "height", "progestationalWeight", "measuredWeight", "recordDate", "name", "isActive"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        return requestSync(PUT_PREGRANCY, newParam, "PUT");
    }

    /**
     * <br>功能简述: 根据用户ID获取所有怀孕状态
     * <br>     param memberID
     *
     * @param param
     * @param listener
     */
    public void getMemberAllPregnancies(SoaringParam param, RequestListener listener) {
        // As in getPregrancyInfo, only memberID is accepted; this call differs only in its
        // endpoint.
        String[] keyArray = new String[]{"memberID"};
        SoaringParam newParam = removeInvalidParam(param, keyArray);
        requestAsync(GET_MEMBER_ALL_PREGNANCIES, newParam, "GET", listener);
    }
}
