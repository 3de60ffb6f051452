/*
 * Fetches and uploads pregnancy test records through PregnancyTestAPI, turning the server's JSON
 * replies into PregnancyTestVo lists. init creates the API client and the PregnancyTestDao that
 * both upload paths share. Each operation comes in a blocking form that returns its result and a
 * callback form that reports through a listener. After an upload succeeds, the matching local
 * row's upload flag is updated through the DAO.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.dao.imp.PregnancyTestDao;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PregnancyTestVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.bomaapi.imp.PregnancyTestAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrgnancyTestController extends BaseController {
    private PregnancyTestAPI pregnancyTestAPI;
    private PregnancyTestDao pregnancyTestDao;

    public PrgnancyTestController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        pregnancyTestAPI = new PregnancyTestAPI(getContext(), "", new SoaringOauthToken());
        pregnancyTestDao = new PregnancyTestDao(getContext());
    }

    /**
     * Blocking variant: any exception from the request or from parsing is printed, and the list
     * built so far is returned. Callers therefore get an empty or partial list instead of an
     * exception.
     */
    public List<PregnancyTestVo> getPregnancyTest(PregnancyVo pregnancy) {
        List<PregnancyTestVo> testList = new ArrayList<>();
        try {
            JSONObject testJson = new JSONObject(pregnancyTestAPI.getPregnancyTest(pregnancy.getSoaringParam()));
            // optJSONArray returns null instead of throwing when "data" is absent or is not an
            // array, and the null check turns that into an empty list.
            JSONArray jsons = testJson.optJSONArray("data");
            if (jsons != null) {
                for (int i = 0; i < jsons.length(); i++) {
                    testList.add(new PregnancyTestVo(jsons.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testList;
    }

    /**
     * Callback variant: server errors go to onErrorReceived, and every completed response reaches
     * onSucceedReceived, even one that fails to parse.
     */
    public void getPregnancyTest(PregnancyVo pregnancy, final ListObjectListener listener) {
        pregnancyTestAPI.getPregnancyTest(pregnancy.getSoaringParam(), new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    // The exception message is expected to hold a JSON error body, and the whole
                    // object, not a "meta" member, is passed to ErrorVo. If the message does not
                    // parse, the listener receives null instead of an ErrorVo.
                    listener.onErrorReceived(new ErrorVo(new JSONObject(e.getMessage())));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listener.onErrorReceived(null);
                }
            }

            @Override
            public void onComplete(String response) {
                List<PregnancyTestVo> tests = new ArrayList<PregnancyTestVo>();
                try {
                    JSONObject testJson = new JSONObject(response);
                    JSONArray jsons = testJson.optJSONArray("data");
                    if (jsons != null) {
                        for (int i = 0; i < jsons.length(); i++) {
                            tests.add(new PregnancyTestVo(jsons.optJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so a malformed response still delivers the
                // entries parsed before the failure, possibly none.
                listener.onSucceedReceived(tests);
            }
        });

    }

    /**
     * success becomes true only when the post returns a non-null String and the flag update does
     * not throw. Any exception leaves it false.
     */
    public boolean postPregnancyTest(PregnancyTestVo test) {
        boolean success = false;
        try {
            // This is a blocking call. An exception here skips the flag update below.
            String result = pregnancyTestAPI.postPregnancyTest(test.getSoaringParam());
            if ((Object) result instanceof SoaringException || !(result instanceof String)) {
                success = false;
            } else {
                // The local row id is carried as timesOfWeek, a long, so it is cast to int for the
                // update.
                pregnancyTestDao.updateUploadFlag((int) test.getTimesOfWeek());
                success = true;
            }

        } catch (Exception e) {
        }
        return success;
    }

    /**
     * The local upload flag changes only in onComplete. A SoaringException reports false and
     * leaves the row untouched.
     */
    public void postPregnancyTest(final PregnancyTestVo newTest, final BoolListener listener) {
        pregnancyTestAPI.postPregnancyTest(newTest.getSoaringParam(), new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
                listener.onResult(false);
            }

            @Override
            public void onComplete(String response) {
                // The flag is updated before the listener runs, so the callback happens after the
                // local row is already marked.
                pregnancyTestDao.updateUploadFlag((int) newTest.getTimesOfWeek());
                listener.onResult(true);
            }

        });
    }

}
