/*
 * Fetches the user's completed and uncompleted issue lists from SelfAPI and delivers them as
 * IssueVo lists through a ListObjectListener. The two methods have the same shape. Errors are
 * parsed from the "meta" object in the exception's JSON message, with code 213 given a localized
 * string. Successful replies are parsed from "data", and each issue is tagged with type 1 for
 * completed or 2 for uncompleted.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.bomaapi.imp.SelfAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfController extends BaseController {

    private SelfAPI selfAPI;

    public SelfController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        selfAPI = new SelfAPI(getContext(), "", new SoaringOauthToken());
    }

    public void getCompleteIssueList(SoaringParam param, final ListObjectListener listener) {
        selfAPI.getSelfCompleteIssue(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject errorMsg = new JSONObject(e.getMessage());
                    // getJSONObject throws when "meta" is absent. That JSONException path reports
                    // networkError() instead of the null that RecipeController sends.
                    ErrorVo error = new ErrorVo(errorMsg.getJSONObject("meta"));
                    // Only code 213 gets a replacement message. Other codes pass through with the
                    // message that ErrorVo parsed.
                    switch (error.getErrorCode()) {
                        case 213://\u641c\u7d22\u5173\u952e\u8bcd\u4e0d\u5b58\u5728
                            error.setErrorMessage(getContext().getString(R.string.common_search_content_nonentity));
                            break;
                    }
                    listener.onErrorReceived(error);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listener.onErrorReceived(networkError());
                }
            }

            @Override
            public void onComplete(String response) {
                try {
                    List<IssueVo> issues = new ArrayList<IssueVo>();
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.optJSONArray("data");
                    // A response without "data" gives an empty list.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        // IssueVo receives whatever optJSONObject returns, which is null for an
                        // entry that is not a JSON object.
                        IssueVo issueVo = new IssueVo(jsonArray.optJSONObject(i));
                        // completed issue
                        issueVo.setType(1);
                        issues.add(issueVo);
                    }
                    // The listener is reached only if the whole array parsed. Any exception,
                    // including one thrown by IssueVo or by the listener itself, is swallowed and
                    // nothing is reported.
                    listener.onSucceedReceived(issues);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Mirrors getCompleteIssueList, but calls getSelfUncompleteIssue and tags each issue with type
     * 2.
     */
    public void getUncompleteIssueList(SoaringParam param, final ListObjectListener listener) {
        selfAPI.getSelfUncompleteIssue(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject errorMsg = new JSONObject(e.getMessage());
                    ErrorVo error = new ErrorVo(errorMsg.getJSONObject("meta"));
                    switch (error.getErrorCode()) {
                        case 213://\u641c\u7d22\u5173\u952e\u8bcd\u4e0d\u5b58\u5728
                            error.setErrorMessage(getContext().getString(R.string.common_search_content_nonentity));
                            break;
                    }
                    listener.onErrorReceived(error);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listener.onErrorReceived(networkError());
                }
            }

            @Override
            public void onComplete(String response) {
                // The raw response is logged before parsing, so it is recorded even when parsing
                // fails below.
                LogTools.e(this, "getUncompleteIssueList response=" + response);
                try {
                    List<IssueVo> issues = new ArrayList<IssueVo>();
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.optJSONArray("data");
                    // As above, a missing "data" array gives an empty list.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        IssueVo issueVo = new IssueVo(jsonArray.optJSONObject(i));
                        // uncompleted issue
                        issueVo.setType(2);
                        issues.add(issueVo);
                    }
                    // As in the completed list, a parse failure or listener exception is
                    // swallowed, and neither callback method runs.
                    listener.onSucceedReceived(issues);
                } catch (Exception e) {

                }
            }
        });

    }
}
