/*
 * Wraps the remote calls for login, password change and recovery, cities, city version,
 * advertisements, mobile verification and tags, and turns each JSON reply into value objects
 * handed to a listener callback. Each asynchronous method passes the caller's SoaringParam to the
 * CommonAPI built in init. On completion, most of them parse the reply's "data" member. Where
 * errors are handled, the exception message is parsed as JSON and its "meta" object is read into
 * an ErrorVo. The class also stores a verified member both in shared preferences and in the
 * application's user agent. It implements press-twice-to-exit through the pressedTime field and
 * picks an advertisement image size from the screen width.
 */
package com.garsatec.boma.controller;

import android.app.Activity;
import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.AdvertisementsLoginListener;
import com.garsatec.boma.controller.callback.AmendPasswordListener;
import com.garsatec.boma.controller.callback.CityVersionListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.controller.callback.VerifyMobileListener;
import com.garsatec.boma.model.vo.AdvertisementsVo;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.ProvinceVo;
import com.garsatec.boma.model.vo.TagVo;
import com.garsatec.boma.model.vo.VerifyMobileVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.bomaapi.imp.CommonAPI;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用业务逻辑实现类
 *
 */
public class CommonController extends BaseController {
    /** CommonAPI实体类 */
    private CommonAPI commonAPI;

    /**
     * Holds the time of the last press that showed the exit prompt. Starting at 0 makes the first
     * call to exitApp show the prompt, since the elapsed time is then far above 1500 ms.
     */
    private long pressedTime = 0L; //按下退出键时系统时间

    public CommonController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // commonAPI must be set here before any request method runs, since each of them calls
        // through this field.
        this.commonAPI = new CommonAPI(getContext(), "", new SoaringOauthToken());

    }

    /**
     * 保存成功验证客户信息
     *
     * @param memberVo 成功验证客户信息
     */
    public void saveMemberInfo(MemberVo memberVo) {
        // Persists the member's id, mobile, nickname and head icon under fixed preference keys, so
        // any code that reads them must use the same key strings.
        PreferenceKit.setSharedPreferenceAsLong(getContext(), "member_id", memberVo.getId());
        PreferenceKit.setSharedPreference(getContext(), "member_mobile", memberVo.getMobil());
        PreferenceKit.setSharedPreference(getContext(), "member_name", memberVo.getNickName());
        PreferenceKit.setSharedPreference(getContext(), "member_head", memberVo.getHeadIcon());
        // Both values are reset to zero on every save, so they start over for whichever member was
        // just stored.
        PreferenceKit.setSharedPreferenceAsInt(getContext(), "weight_input_time", 0); //清空体重输入的待更新标志
        PreferenceKit.setSharedPreferenceAsLong(getContext(), "syn_time_key", 0L); //清空同步时间

    }

    /**
     * 保存成功验证的客户信息至用户标识
     *
     * @param memberVo 成功验证客户信息
     */
    public void saveUserAgent(MemberVo memberVo) {
        // Copies the same four member fields as saveMemberInfo into the in-memory user agent. It
        // writes no preferences, so callers that need both stores must call both methods.
        getApplication().getUserAgent().setUserId(memberVo.getId());
        getApplication().getUserAgent().setMobile(memberVo.getMobil());
        getApplication().getUserAgent().setUserName(memberVo.getNickName());
        getApplication().getUserAgent().setUserHead(memberVo.getHeadIcon());
    }

    /**
     * 用户登陆
     *
     * @param param    用户登陆所需参数
     * @param listener 用户登陆结果侦听
     */
    public void login(SoaringParam param, final LoginListener listener) {
        // The member is read from "data" with getJSONObject, which throws if "data" is missing. In
        // that case the exception is printed and the listener is not called.
        this.commonAPI.login(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    MemberVo memberVo = new MemberVo(jsonObject.getJSONObject("data"));
                    listener.onSucceedReceived(memberVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                // The exception message is parsed as JSON, and its "meta" object becomes an
                // ErrorVo. Codes 213 and 215 get their message replaced with localized strings,
                // while any other code keeps the message read from meta. If the message is not
                // JSON or has no meta, the listener receives null instead of an ErrorVo, so
                // listeners must accept a null error.
                try {
                    LogTools.e(this, "onSoaringException:" + e);
                    JSONObject jsonException = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonException.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                    case 213:
                        errorVo.setErrorMessage(getContext().getString(R.string.common_user_nonentity));
                        break;
                    case 215:
                        errorVo.setErrorMessage(getContext().getString(R.string.login_user_password_error));
                        break;
                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param param    修改密码提交所需参数
     * @param listener 修改密码提交结果侦听器
     */
    public void resetPassword(SoaringParam param, final AmendPasswordListener listener) {
        // Uses the same error mapping as login, except that code 215 uses the current-password
        // text. An exception message that cannot be parsed is only printed, and the listener gets
        // no callback.
        this.commonAPI.amendPassword(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                listener.onSucceedReceived();
            }

            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonException = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonException.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                    case 213:
                        errorVo.setErrorMessage(getContext().getString(R.string.common_user_nonentity));
                        break;
                    case 215:
                        errorVo.setErrorMessage(getContext().getString(R.string.amend_input_current_password_error));
                        break;
                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 通过验证码重置密码
     *
     * @param param    验证码重置密码参数
     * @param listener 验证码重置密码结果侦听器
     */
    public void findPassword(SoaringParam param, final AmendPasswordListener listener) {
        // Unlike resetPassword, no codes are remapped, so the message comes straight from meta.
        this.commonAPI.findPassword(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Success is signalled without reading the response body.
                listener.onSucceedReceived();
            }

            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonException = new JSONObject(e.getMessage());
                    listener.onErrorReceived(new ErrorVo(jsonException.getJSONObject("meta")));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A non-JSON exception message falls back to the networkError() result, so the
                    // listener is still notified.
                    listener.onErrorReceived(networkError());
                }
            }
        });
    }

    /**
     * 获取城市
     *
     * @param param    获取城市参数
     * @param listener 获取城市结果侦听器
     */
    public void getCities(SoaringParam param, final ListObjectListener listener) {
        this.commonAPI.getCities(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Each element of "data" becomes a ProvinceVo in array order. optJSONObject gives
                // null for a non-object element, and that null is passed to the ProvinceVo
                // constructor as it is.
                List<ProvinceVo> provinceVos = new ArrayList<ProvinceVo>();
                try {
                    JSONArray jsonArray = new JSONObject(response).optJSONArray("data"); //处理数据
                    // optJSONArray returns null when "data" is absent or not an array, which gives
                    // an empty list.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        ProvinceVo provinceVo = new ProvinceVo(jsonArray.optJSONObject(i));
                        provinceVos.add(provinceVo);
                    }
                    listener.onSucceedReceived(provinceVos);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {

            }
        });
    }

    /**
     * Delivers the integer "version" inside "data", or 0 when that key is absent or cannot be read
     * as a number.
     */
    public void getCityVersion(SoaringParam param, final CityVersionListener listener) {
        this.commonAPI.getCityVersion(param, new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    listener.onSucceedReceived(jsonObject.optJSONObject("data").optInt("version", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取广告信息
     *
     * @param param    获取广告信息所用参数
     * @param listener 获取广告信息结果侦听器
     */
    public void getAdvertisements(SoaringParam param, final AdvertisementsLoginListener listener) {
        // Wraps "data" in an AdvertisementsVo. optJSONObject yields null when "data" is missing,
        // and that null goes to the AdvertisementsVo constructor.
        this.commonAPI.getAdvertisements(param, new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    AdvertisementsVo advertisementsVo = new AdvertisementsVo(jsonObject.optJSONObject("data"));
                    listener.onSucceedReceived(advertisementsVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取广告的同步方式
     */
    public AdvertisementsVo getAdvertisementsSyn(SoaringParam param) {
        // Runs the request on the calling thread and returns the parsed AdvertisementsVo. It
        // returns null when the request throws SoaringException or the reply is not JSON, so
        // callers must check for null.
        try {
            JSONObject jsonObject = new JSONObject(commonAPI.getAdvertisementsSyn(param));
            return new AdvertisementsVo(jsonObject.optJSONObject("data"));
        } catch (SoaringException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getVerifyMobile(SoaringParam param, final VerifyMobileListener listener) {
        this.commonAPI.getVerifyMobile(param, new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    VerifyMobileVo verifyMobileVo = new VerifyMobileVo(jsonObject.optJSONObject("data"));
                    // A count of 0 or 1 sets a localized description. For any other count,
                    // effectiveUserContent keeps whatever the VerifyMobileVo constructor set.
                    switch (verifyMobileVo.getEffectiveUserCount()) {
                    case 0:
                        verifyMobileVo.setEffectiveUserContent(getContext().getString(R.string.verify_mobile_invalid));
                        break;
                    case 1:
                        verifyMobileVo.setEffectiveUserContent(getContext().getString(R.string.verify_mobile_valid));
                        break;
                    default:
                        break;
                    }
                    listener.onSucceedReceived(verifyMobileVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取标签数据
    public void getTags(SoaringParam param, final ListObjectListener listener) {
        // Builds the TagVo list the same way getCities builds provinces. It then hands the list to
        // the shared ListObjectListener, so that listener receives TagVo items here and ProvinceVo
        // items there.
        this.commonAPI.getTags(param, new RequestListener() {

            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray tagArray = jsonObject.optJSONArray("data");
                    List<TagVo> tagVos = new ArrayList<TagVo>();
                    // As in getCities, a missing "data" array gives an empty list.
                    for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                        TagVo tagVo = new TagVo(tagArray.optJSONObject(i));
                        tagVos.add(tagVo);
                    }
                    listener.onSucceedReceived(tagVos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 双击退出应用程序
     */
    public void exitApp() {
        // The first press, or a press more than 1500 ms after the last prompt, shows the prompt
        // and restarts the window. A press within 1500 ms finishes the activity. For example,
        // presses at t=10000 and t=11000 differ by 1000, so the second one exits, whereas a second
        // press at t=12000 differs by 2000 and shows the prompt again. getContext() must be an
        // Activity here, or the cast throws ClassCastException.
        if (System.currentTimeMillis() - pressedTime > 1500L) { //判断系统时间
            ViewKit.showToast(getContext(), getContext().getResources().getString(R.string.common_dialog_confirm_exit));
            pressedTime = System.currentTimeMillis();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * 根据屏幕分辨率获取相应终端图片类型
     *
     * @param widthPixels 屏幕宽度
     * @return 终端类型
     */
    public int getAdPicType(int widthPixels) {
        // Thresholds are checked from widest down, so the first width the screen reaches wins. For
        // example, 800 fails 1080 but passes 720 and gets the 720x1280 type, while any width below
        // 480 keeps the 320x480 default.
        int type = AdvertisementsVo.ADVERTISEMENTS_TYPE_320X480;
        if (widthPixels >= 1080) {
            type = AdvertisementsVo.ADVERTISEMENTS_TYPE_1080X1920;
        } else if (widthPixels >= 720) {
            type = AdvertisementsVo.ADVERTISEMENTS_TYPE_720X1280;
        } else if (widthPixels >= 640) {
            type = AdvertisementsVo.ADVERTISEMENTS_TYPE_640X960;
        } else if (widthPixels >= 480) {
            type = AdvertisementsVo.ADVERTISEMENTS_TYPE_480X850;
        }
        return type;
    }
}
