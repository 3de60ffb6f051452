/*
 * Fetches wiki groups from the server through WikiAPI and hands them to a WikiListener. Successful
 * responses become a list of WikiGroupVo built from the data array, while errors become an
 * ErrorVo, with two known codes given local messages.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.WikiListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.WikiGroupVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.bomaapi.imp.WikiAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WikiController extends BaseController {

	private WikiAPI wikiAPI;

	public WikiController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		wikiAPI = new WikiAPI(getContext(), "", new SoaringOauthToken());
	}

	public void getWiki(SoaringParam param, final WikiListener listener) {
		wikiAPI.getWiki(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					// The error message must hold a JSON body whose meta object carries the code;
					// if it does not parse, the listener receives null instead of an ErrorVo.
					JSONObject jsObject = new JSONObject(e
							.getMessage());
					ErrorVo errorVo = new ErrorVo(jsObject.getJSONObject("meta"));
					// Codes 210 and 212 get messages from string resources; any other code keeps
					// the message ErrorVo read from meta.
					switch (errorVo.getErrorCode()) {
					case 210:
						errorVo.setErrorMessage(getContext().getString(
								R.string.error_data_nonentity));
						break;

					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.error_please_input_groupid));
						break;
					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (Exception e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				LogTools.e(this, "getWiki onComplete:" + response);
				try {
					List<WikiGroupVo> groupList = new ArrayList<WikiGroupVo>();
					JSONObject jsonObject = new JSONObject(response);
					// optJSONArray gives null for a missing or non-array data field, so the
					// listener then receives an empty list instead of an error.
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							WikiGroupVo vo = new WikiGroupVo(
									jsonArray.optJSONObject(i));
							groupList.add(vo);
						}
					}
					listener.onSucceedReceived(groupList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
