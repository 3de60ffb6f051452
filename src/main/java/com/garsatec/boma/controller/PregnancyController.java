/*
 * Combines local storage of pregnancy records, through PregnancyTestDao and PregnancyDao, with
 * PregnancyAPI requests for a member's pregnancy information. Each local method delegates to a
 * single DAO call and returns its result directly. The remote methods build their request from the
 * value object's getSoaringParam() and several come in both blocking and callback forms. Remote
 * responses are parsed from the data element into PregnancyVo objects, and request failures are
 * reported as null, false or networkError() instead of being thrown. All three fields are assigned
 * only in init(), which must have run before any method is called.
 */
package com.garsatec.boma.controller;

import android.content.Context;
import android.util.Log;

import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.OnPregnancyInfoReceivedListener;
import com.garsatec.boma.controller.callback.PregnancyListener;
import com.garsatec.boma.dao.imp.PregnancyDao;
import com.garsatec.boma.dao.imp.PregnancyTestDao;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.bomaapi.imp.PregnancyAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PregnancyController
 * @Description: 孕期逻辑类
 */
public class PregnancyController extends BaseController {
    /**
     * 孕期接口
     */
    private PregnancyAPI pregrancyAPI;
    /**
     * 本地孕期相关记录DAO
     */
    private PregnancyTestDao pregnancyTestDao;
    /**
     * 本地孕期表DAO
     */
    private PregnancyDao pregnancyDao;

    public PregnancyController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The API and both DAOs are created together from the same context, so request and storage
        // methods can be mixed on one controller.
        pregrancyAPI = new PregnancyAPI(getContext(), "", new SoaringOauthToken());
        pregnancyTestDao = new PregnancyTestDao(getContext());
        pregnancyDao = new PregnancyDao(getContext());
    }

    /**
     * @return List<PregnancyReportVo>
     * @Title: getPregnancyReportList
     * @Description: 获取本地孕期相关记录
     */
    public List<PregnancyReportVo> getPregnancyReportList() {
        // Returns whatever the DAO select yields; this controller adds no filtering or ordering.
        return pregnancyTestDao.select();
    }

    /**
     * @param pregnancyReportVo
     * @Title: updatePregnancyReportList
     * @Description: 从服务端拿到此用户的孕期相关记录之后保存到本地的表中（或更新本地表中的数据）
     */
    public void updatePregnancyReportList(PregnancyReportVo pregnancyReportVo) {
        // Delegates the write straight to the DAO; no request is made to the server here.
        pregnancyTestDao.update(pregnancyReportVo);
    }

    /**
     * @param pregnancyVo
     * @Title: insertPregnancy
     * @Description: 保存孕期信息到本地数据库
     */
    public void insertPregnancy(PregnancyVo pregnancyVo) {
        pregnancyDao.insertPregnancy(pregnancyVo);

    }

    /**
     * @Title: selectPregnancyList
     * @Description: 从本地数据库查到所以的孕期信息
     * @return List<PregnancyVo> 返回类型
     */
    public List<PregnancyVo> selectPregnancyList() {
        return pregnancyDao.select();
    }

    /**
     * @Title: selectPregnancyById
     * @Description: 通过编号从本地数据库查找pregnancy,如果没有找到会返回一个null
     * @param pregnancyId
     * @return PregnancyVo 返回类型
     */
    public PregnancyVo selectPregnancyById(long pregnancyId) {
        // Returns the DAO result directly, so a missing id reaches the caller as null.
        return pregnancyDao.selectPregnancyById(pregnancyId);
    }

    /**
     * @param @param  memberId
     * @return PregnancyVo
     * @Title: selectCurrentPregnancy
     * @Description: 从本地数据库获取某个用户当前最新（最近一次）的PregnancyID
     */
    public PregnancyVo selectCurrentPregnancy(long memberId) throws Exception {
        // Any exception from the DAO lookup propagates to the caller, hence the throws clause.
        return pregnancyDao.selectCurrentPregnancy(memberId);

    }

    /**
     * @param @param  memberId
     * @param @return
     * @return PregnancyVo
     * @Title: selectAvailablePregnancy
     */
    public PregnancyVo selectAvailablePregnancy(long memberId) throws Exception {
        // Like selectCurrentPregnancy, this passes the DAO result and any exception straight
        // through.
        return pregnancyDao.selectAvailablePregnancy(memberId);
    }

    /**
     * @Title: getPregnancyList
     * @Description: 获取孕期信息列表
     * @param pregnancyVo
     * @param listener
     */
    public void getPregnancyList(PregnancyVo pregnancyVo, final PregnancyListener listener) {

        // pregnancyVo must be non-null, since its getSoaringParam() supplies the request
        // parameters.
        pregrancyAPI.getMemberAllPregnancies(pregnancyVo.getSoaringParam(), new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {
                // The exception is not inspected; every request failure reaches the listener as
                // networkError().
                listener.onErrorReceived(networkError());
            }

            @Override
            public void onComplete(String response) {
                List<PregnancyVo> list = new ArrayList<PregnancyVo>();
                try {
                    JSONObject result = new JSONObject(response);
                    // A missing "data" array gives an empty list.
                    JSONArray jsonArray = result.optJSONArray("data");
                    PregnancyVo tempPregnancyVo = null;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        // Each array element becomes one PregnancyVo, in array order.
                        tempPregnancyVo = new PregnancyVo(jsonArray.optJSONObject(i));
                        list.add(tempPregnancyVo);
                    }
                    listener.onSucceedReceived(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * @param pregnancyVo
     * @Title: postPregnancyInfo
     * @Description: 提交用户的孕期信息
     */
    public void postPregnancyInfo(PregnancyVo pregnancyVo, final OnPregnancyInfoReceivedListener listener) {
        pregrancyAPI.postPregrancyInfo(pregnancyVo.getSoaringParam(), new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {
                // A failed request delivers null, the same value a body that is not JSON yields
                // below, so the listener cannot tell the two apart.
                listener.onReceived(null);
            }

            @Override
            public void onComplete(String response) {
                PregnancyVo vo = null;
                try {
                    JSONObject result = new JSONObject(response);

                    vo = new PregnancyVo(result.optJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try, so a response whose body fails to parse still reaches the
                // listener, with a null value.
                listener.onReceived(vo);
            }
        });
    }

    /**
     * @param @param  pregnancyVo
     * @param @return
     * @return Object
     * @Title: postPregnancyInfo
     * @Description: 同步方式提交用户的孕期信息
     */
    public Object postPregnancyInfo(PregnancyVo pregnancyVo) {
        String result;
        PregnancyVo vo = null;
        // Blocking form: returns the parsed PregnancyVo, or null when the request throws
        // SoaringException or the body is not JSON. The declared type is Object, but this code
        // only ever returns a PregnancyVo or null.
        try {
            result = pregrancyAPI.postPregrancyInfo(pregnancyVo.getSoaringParam());
            vo = new PregnancyVo(new JSONObject(result).optJSONObject("data"));

        } catch (SoaringException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * @param pregnancyVo(已提交的孕期信息需要重新修改)
     * @Title: putPregnancyInfo
     * @Description: 提交修改后的用户孕期信息
     */
    public boolean putPregnancyInfo(PregnancyVo pregnancyVo) {
        try {
            // The response body is discarded; true means only that no exception was thrown, and
            // any Exception, not just SoaringException, yields false.
            pregrancyAPI.putPregrancyInfo(pregnancyVo.getSoaringParam());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * @param pregnancyVo(已提交的孕期信息需要重新修改)
     * @Title: putPregnancyInfo
     * @Description: 提交修改后的用户孕期信息
     */
    public void putPregnancyInfo(PregnancyVo pregnancyVo, final BoolListener listener) {
        pregrancyAPI.putPregrancyInfo(pregnancyVo.getSoaringParam(), new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {
                // The callback overload maps the same outcomes: false on a request exception, true
                // on any completed response.
                listener.onResult(false);
            }

            @Override
            public void onComplete(String response) {
                listener.onResult(true);
            }
        });

    }

    /**
     * @param memberVo
     * @Title: getPregrancyInfo
     * @Description: 获取用户孕期相关信息
     */
    public void getPregrancyInfo(MemberVo memberVo, final OnPregnancyInfoReceivedListener listener) {
        pregrancyAPI.getPregrancyInfo(memberVo.getSoaringParam(), new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {
                // Logs the exception under the boma tag before reporting null to the listener.
                Log.v("boma", "e = " + e);
                listener.onReceived(null);
            }

            @Override
            public void onComplete(String response) {
                PregnancyVo vo = null;
                try {
                    JSONObject result = new JSONObject(response);
                    // optJSONObject gives null rather than throwing when data is absent, so only a
                    // body that is not JSON reaches the catch.
                    vo = new PregnancyVo(result.optJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                listener.onReceived(vo);
            }
        });

    }

    /**
     * @param @param id(通过编号删除)
     * @return void
     * @Title: deletePregnancy
     */
    public void deletePregnancy(long id) {
        // Removes only the local row; no request is sent to the server.
        pregnancyDao.deletePregnancyById(id);
    }

    /**
     * @return void
     * @Title: deleteAllPregnancy
     * @Description: 删除本地所有孕期信息
     */
    public void deleteAllPregnancy() {
        // Clears every locally stored pregnancy through the DAO; no request is made to the server.
        pregnancyDao.deleteAllPregnancy();
    }

}
