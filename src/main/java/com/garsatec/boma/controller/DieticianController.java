/*
 * Fetches dietitian details and dietitian question-and-answer lists from the server and hands
 * parsed value objects to listener callbacks. Details and the SoaringParam answer overload go
 * through DietitianAPI. The overload taking a DietitianParam goes through IssueAPI's home issue
 * request instead. Both clients are built in init and must exist before any request is made.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.DieticianListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.param.DietitianParam;
import com.garsatec.boma.model.vo.DieticianAnswerVo;
import com.garsatec.boma.model.vo.DietitianVo;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.bomaapi.imp.DietitianAPI;
import com.garsatec.bomaapi.imp.IssueAPI;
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
 * 营养师业务逻辑实现类
 *
 */
public class DieticianController extends BaseController {

	/*DietitianAPI实体类*/
	private DietitianAPI dietitianApi;
	/**
	 * Used only by the DietitianParam overload of getDieticianAnswer.
	 */
	private IssueAPI issueAPI;
	public DieticianController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		this.dietitianApi = new DietitianAPI(getContext(), "", new SoaringOauthToken());
		this.issueAPI = new IssueAPI(getContext(), "", new SoaringOauthToken());
	}

	/**
	 * 获取营养师信息
	 * @param param 获取营养师信息所有参数
	 * @param listener 获取营养师信息所有结果侦听器
	 */
	public void getDietitianDetail(SoaringParam param, final DieticianListener listener) {
		this.dietitianApi.getDietitianDetail(param, new RequestListener() {
			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					DietitianVo dietitianVo = new DietitianVo(jsonObject.optJSONObject("data"));
					listener.onSucceedReceived(dietitianVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSoaringException(SoaringException e) {
				// Codes 212 and 213 get replacement messages, 213 from a fixed literal rather than
				// a string resource. Other codes keep the meta message. A non-JSON exception
				// message is only printed, and the listener gets no callback.
				try {
					JSONObject jsonException = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonException.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_please_login));
						break;
					case 213 :
						errorVo.setErrorMessage("营养师不存在");
						break;
					default : break;
					}
					listener.onErrorReceived(errorVo);
				}catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取营养师问答
	 */
	public void getDieticianAnswer(SoaringParam param, final ListObjectListener listener) {
		this.dietitianApi.getDieticianAnswer(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException e) {
			}
			
			@Override
			public void onComplete(String response) {
				// Each "data" element is wrapped in a DieticianAnswerVo in response order, and the
				// finished list goes to the listener.
				try {
					List<DieticianAnswerVo> dieticianAnswerVos = new ArrayList<DieticianAnswerVo>();
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// A missing "data" array gives an empty list, as in the other overload.
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						DieticianAnswerVo dieticianAnswerVo = new DieticianAnswerVo(jsonArray.optJSONObject(i));
						dieticianAnswerVos.add(dieticianAnswerVo);
					}
					listener.onSucceedReceived(dieticianAnswerVos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unlike the SoaringParam overload, this one reports every outcome to the listener. A request
	 * failure or an unparseable reply passes null, and a missing or empty "data" array passes an
	 * empty list. getJSONObject throws on a non-object element, which abandons the whole list and
	 * also yields null.
	 */
	public void getDieticianAnswer(final DietitianParam dietitianParam, final ListObjectListener listener) {
		this.issueAPI.getHomeIssue(dietitianParam.getSoaringParam(), new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException e) {
				listener.onSucceedReceived(null);
			}
			
			@Override
			public void onComplete(String response) {
				try {
					List<DieticianAnswerVo> dieticianAnswerVos = new ArrayList<DieticianAnswerVo>();
					JSONObject jsonBase = new JSONObject(response);
					JSONArray dataArray = jsonBase.optJSONArray("data");
					if (dataArray != null) {
						if (dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject issueObject = dataArray.getJSONObject(i);
								DieticianAnswerVo dieticianAnswerVo = new DieticianAnswerVo(issueObject);
								dieticianAnswerVos.add(dieticianAnswerVo);
							}
						}
					} 
					listener.onSucceedReceived(dieticianAnswerVos);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onSucceedReceived(null);
				}
			}
		});
	}
}
