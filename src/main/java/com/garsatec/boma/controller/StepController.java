/*
 * Moves step-count records between the server, through StepAPI, and the local store, through
 * StepDao. Reads and posts come in blocking and callback forms, and the callback forms accept a
 * null listener. insertStep uses PregnancyController to find the current user's pregnancy, then
 * decides whether to insert or update that date's row. The remaining select and update methods
 * pass straight through to StepDao.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.model.param.StepGetParam;
import com.garsatec.boma.model.param.StepPostParam;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.bomaapi.imp.StepAPI;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.util.LogTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepController extends BaseController {

    private StepAPI stepAPI;
    private StepDao stepDao;
    /**
     * Created in init and used only by insertStep, to look up the current pregnancy.
     */
    private PregnancyController pregnancyController;

    public StepController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        stepAPI = new StepAPI(getContext(), "", new SoaringOauthToken());
        stepDao = new StepDao(getContext());
        pregnancyController = new PregnancyController(getContext());
    }

    /**
     * A null response gives an empty list. A response without "data" leaves jsonArray null, so the
     * loop throws, the catch leaves the list empty, and the listener still receives an empty list.
     */
    public void getStepAsyn(StepGetParam param, final ListObjectListener listener) {
        stepAPI.getSteps(param.getSoaringParam(), new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
            }

            @Override
            public void onComplete(String response) {
                if (listener != null) {
                    List<StepVo> list = new ArrayList<StepVo>();
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(new StepVo(jsonArray.optJSONObject(i)));
                            }
                        } catch (Exception e) {
                        }
                    }
                    listener.onSucceedReceived(list);
                }
            }
        });

    }

    /**
     * Blocking fetch; a failed request or a reply without "data" (getJSONArray throws) gives null,
     * so callers can tell a failure from no steps.
     */
    public List<StepVo> getStepSyn(StepGetParam param) {
        List<StepVo> list = new ArrayList<StepVo>();
        try {
            JSONObject jsonObject = new JSONObject(stepAPI.getSteps(param.getSoaringParam()));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            LogTools.e(this, "getStep=" + jsonArray.toString());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject, unlike the optJSONObject used by the async path, throws on a
                    // non-object entry, which turns the whole result into null.
                    StepVo vo = new StepVo(jsonArray.getJSONObject(i));
                    list.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Returns true only when postSteps returns a non-null String. An exception or a null result
     * gives false.
     */
    public boolean postStepSyn(StepPostParam param) {
        boolean success = false;
        try {
            String result = stepAPI.postSteps(param.getSoaringParam());
            if (!((Object) result instanceof SoaringException) && result instanceof String) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The listener receives false on a SoaringException and true on any completed response,
     * whatever its body.
     */
    public void postStepAsyn(StepPostParam param, final BoolListener listener) {
        stepAPI.postSteps(param.getSoaringParam(), new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onComplete(String response) {
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

    }

    /**
     * Upserts by record date within the current pregnancy: an existing row for that pregnancy and
     * date is updated, and otherwise a new row is inserted.
     */
    public void insertStep(StepVo stepVo) {
        PregnancyVo pregnancyVo = null;
        try {
            // A failure while looking up the user or the pregnancy is printed and treated the same
            // as having no current pregnancy.
            pregnancyVo = pregnancyController.selectCurrentPregnancy(getApplication().getUserAgent().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // without a current pregnancy the step is always inserted
        List<StepVo> localStep = null;
        if (pregnancyVo != null) {
            localStep = stepDao.selectStepRecordDate(pregnancyVo.getId(), stepVo.getRecordDate());
        }
        // pregnancyVo == null is tested first, so localStep, which is null only in that case,
        // never reaches isListEmpty as null.
        if (pregnancyVo == null || JavaKit.isListEmpty(localStep)) {
            stepDao.insertStep(stepVo);
        } else {
            stepDao.updateStep(stepVo);
        }
    }

    public List<StepVo> selectAllStep(long pregnancyId) {
        return stepDao.selectAllPregrancyStep(pregnancyId);
    }

    public List<StepVo> selectAllStepNotUpload(long pregnancyId) {
        return stepDao.selectAllNotUploadPregrancyStep(pregnancyId);
    }

    public StepVo selectStepByDate(Date date, long pregnancyId) {
        List<StepVo> list = stepDao.selectStepRecordDate(pregnancyId, date);
        // When several rows share the date, the first one StepDao returns is used. No matching row
        // gives null.
        return JavaKit.isListEmpty(list) == true ? null : list.get(0);
    }

    public void updateStepUploaded(StepVo stepVo) {
        stepDao.updateUploadedStep(stepVo);
    }

}
