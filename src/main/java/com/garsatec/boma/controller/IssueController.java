/*
 * Wraps the community question endpoints of IssueAPI in asynchronous methods that turn each
 * RequestListener result into typed callbacks. Each public method passes the caller's SoaringParam
 * straight to one IssueAPI call and answers through an anonymous listener. In that listener,
 * onComplete parses the JSON body into IssueVo or IssueDetailGroupVo objects, and
 * onSoaringException parses the exception message as JSON and builds an ErrorVo from its meta
 * object. The issueAPI field is assigned only in init() and every request method dereferences it,
 * so init must have run before any request is made.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.OnIssueSetBestIdeaListener;
import com.garsatec.boma.controller.callback.PraiseListener;
import com.garsatec.boma.controller.callback.QuestionDisputeListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.bomaapi.imp.IssueAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;
import com.garsatec.netframework.util.LogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: IssueController
 * @Description: 社区逻辑层
 */
public class IssueController extends BaseController {

	/** 社区接口 */
	private IssueAPI issueAPI;

	public IssueController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Created in init, this single IssueAPI instance is shared by every request method of the
		// controller.
		issueAPI = new IssueAPI(getContext(), "", new SoaringOauthToken());
	}

	/**
	 * @Title: getIssueList
	 * @Description: 获取社区列表
	 * @param param
	 * @param listener
	 */
	public void getIssueList(SoaringParam param, final ListObjectListener listener) {
		issueAPI.getIssue(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					// The exception message is read as a JSON body holding a meta object;
					// getJSONObject throws when meta is absent, which lands in the catch below.
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					// Only code 213 is given the common_search_content_nonentity resource text;
					// any other code keeps the message ErrorVo read from meta. Either way the
					// listener receives the ErrorVo.
					switch (errorVo.getErrorCode()) {
						case 213:
							errorVo.setErrorMessage(getContext().getString(R.string.common_search_content_nonentity));
							break;
						default:
							break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				try {
					List<IssueVo> list = new ArrayList<IssueVo>();
					JSONObject result = new JSONObject(response);
					// optJSONArray returns null when "data" is missing, which gives an empty list.
					JSONArray jsonArray = result.optJSONArray("data");
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						IssueVo tempIssueVo = new IssueVo(jsonArray.optJSONObject(i));
						// Every item from this endpoint is tagged with type 3, while
						// getHomeIssueList tags its items 1; the type is the only field this
						// controller sets on an IssueVo after parsing.
						tempIssueVo.setType(3);
						list.add(tempIssueVo);
					}
					// The listener gets the list even when it is empty, for example when data is
					// an empty array.
					listener.onSucceedReceived(list);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Title: getHomeIssueList
	 * @Description: 获取首页问题
	 * @param param
	 * @param listener
	 */
	public void getHomeIssueList(SoaringParam param, final ListObjectListener listener) {
		issueAPI.getHomeIssue(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					// The switch has only a default branch, so every parsed error reaches the
					// listener unchanged.
					switch (errorVo.getErrorCode()) {

						default:
							listener.onErrorReceived(errorVo);
							break;
					}
				} catch (Exception e1) {
					// Any failure to build the ErrorVo, such as a message that is not JSON or has
					// no meta, is reported as null, so the listener must accept a null error.
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				try {
					List<IssueVo> list = new ArrayList<IssueVo>();
					JSONObject result = new JSONObject(response);
					JSONArray jsonArray = result.optJSONArray("data");
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						IssueVo tempIssueVo = new IssueVo(jsonArray.optJSONObject(i));
						tempIssueVo.setType(1);
						list.add(tempIssueVo);
					}
					listener.onSucceedReceived(list);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * @Description:提问题
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void submitIssue(SoaringParam param, final IssueSubmitListener listener) {
		// Logs the full request parameters as a JSON string before sending.
		LogTools.e(this, "submitIssue:" + param.toJsonString());
		issueAPI.postIssue(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				// The exception is not parsed here, so a failed submission carries no error code
				// or message.
				listener.onSubmitFail();
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// This reads the key Data with optJSONObject, which yields null instead of
					// throwing when the key is absent, and hands the result to the IssueVo
					// constructor as it is.
					JSONObject data = result.optJSONObject("Data");
					listener.onSubmitSuccess(new IssueVo(data));
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * @Description:获取问题详情
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void getIssueDetail(SoaringParam param, final ListObjectListener listener) {
		issueAPI.getIssueDetail(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {

						default:
							listener.onErrorReceived(errorVo);
							break;
					}
				} catch (Exception e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				LogTools.e(this, "Success:" + response);
				try {
					List<IssueDetailGroupVo> list = new ArrayList<>();
					JSONObject result = new JSONObject(response);
					JSONArray jsonArray = result.optJSONArray("data");
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						IssueDetailGroupVo group = new IssueDetailGroupVo(jsonArray.optJSONObject(i));
						// Groups with an empty item list are dropped: if data holds three groups
						// and the second has no items, the listener receives a list of two.
						if(group.getList().size()>0){
							list.add(group);
						}						
					}
					listener.onSucceedReceived(list);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * @Description:回答或评论
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void postIssuePump(SoaringParam param, final IssueSubmitListener listener) {
		issueAPI.postIssuePump(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				listener.onSubmitFail();
			}

			@Override
			public void onComplete(String response) {
				LogTools.e(this, "Success:" + response);
				// The response body is only logged; success is reported with a new IssueVo built
				// from no data, so no posted content comes back to the caller.
				listener.onSubmitSuccess(new IssueVo());
			}
		});

	}

	/**
	 * @Description:采纳为最佳回答
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void putSetBestIdea(SoaringParam param, final OnIssueSetBestIdeaListener listener) {
		issueAPI.putSetBestIdea(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					// Code 213 gets the seted_best_idea resource text; other codes keep the meta
					// message. The listener receives the ErrorVo in both cases.
					switch (errorVo.getErrorCode()) {
						case 213:
							errorVo.setErrorMessage(getContext().getString(R.string.seted_best_idea));
							break;

						default:
							break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				// The body is not read; any completed response counts as success and no value is
				// passed on.
				listener.onSucceedReceived();
			}
		});

	}

	/**
	 * @Description:赞同问题
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void putPriseQuestion(SoaringParam param, final PraiseListener listener) {
		issueAPI.putPriseQuestion(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {

			}

			@Override
			public void onComplete(String response) {
				// Completion alone signals success; the response body is ignored.
				listener.onSucceedReceived();
			}
		});

	}

	/**
	 * @Description:取消赞同
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void putCancelPraisedOfQuestion(SoaringParam param, final PraiseListener listener) {
		issueAPI.putCancelPraisedOfQuestion(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					// With only a default branch, every error code is forwarded to the listener as
					// parsed.
					switch (errorVo.getErrorCode()) {

						default:
							listener.onErrorReceived(errorVo);
							break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});

	}

	/**
	 * @Description:我有疑问
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void putQuestionDispute(SoaringParam param, final QuestionDisputeListener listener) {
		issueAPI.putQuestionDispute(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
					// As in the other request methods, each parsed error is passed on unchanged.
					switch (errorVo.getErrorCode()) {

						default:
							listener.onErrorReceived(errorVo);
							break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onComplete(String response) {
				// Any completed response counts as success; its body is not read.
				listener.onSucceedReceived();
			}
		});

	}
}
