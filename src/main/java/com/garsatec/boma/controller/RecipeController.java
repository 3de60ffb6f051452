/*
 * Loads recommended recipe groups from RecipeAPI and returns them to a RecipeListener as
 * RecipeGroupVo objects. Server errors are parsed from the exception message, and known error
 * codes are given localized messages before they are passed on.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.RecipeListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.RecipeGroupVo;
import com.garsatec.bomaapi.imp.RecipeAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeController extends BaseController {
    private RecipeAPI recipeAPI;

    public RecipeController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        recipeAPI = new RecipeAPI(getContext(), "", new SoaringOauthToken());
    }

    public void getRecommendRecipe(SoaringParam param, final RecipeListener listener) {
        recipeAPI.getRecommendRecipe(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    // The exception message is parsed as JSON, and the ErrorVo is built from its
                    // "meta" object. A message that is not JSON, or that has no "meta", falls into
                    // the catch and yields null.
                    JSONObject errorMsg = new JSONObject(e.getMessage());
                    ErrorVo error = new ErrorVo(errorMsg.getJSONObject("meta"));
                    // Only codes 210 and 212 are rewritten with string resources. Any other code
                    // keeps the message that ErrorVo read from meta.
                    switch (error.getErrorCode()) {
                        case 210:
                            error.setErrorMessage(getContext().getString(R.string.error_data_nonentity));
                            break;
                        case 212:
                            error.setErrorMessage(getContext().getString(R.string.error_please_input_groupid));
                            break;
                    }
                    listener.onErrorReceived(error);
                } catch (Exception e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete(String response) {
                try {
                    List<RecipeGroupVo> groups = new ArrayList<>();
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.optJSONArray("data");
                    // A missing or empty "data" array skips the loop and delivers an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            groups.add(new RecipeGroupVo(jsonArray.optJSONObject(i)));
                        }
                    }
                    // This call is inside the try, so an unparsable response reaches neither
                    // listener method. PrgnancyTestController, by contrast, always calls
                    // onSucceedReceived.
                    listener.onSucceedReceived(groups);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
