/*
 * Wraps the member endpoints of MemberAPI (registration, personal info and points) for callers,
 * through listener callbacks and, for registration, also as a blocking call. Successful bodies are
 * parsed from their data element into MemberVo, PointVo or a list of PointDetailVo. Failure
 * messages are parsed as JSON and their meta object becomes an ErrorVo, with code 214 given a
 * localized text in several methods. Each asynchronous error handler falls back to the
 * networkError() value when that parsing fails, so the listener still hears about the failure.
 * memberAPI is assigned only in init(), which must have run before any call.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.PointsDetailListener;
import com.garsatec.boma.controller.callback.PointsListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PointDetailVo;
import com.garsatec.boma.model.vo.PointVo;
import com.garsatec.bomaapi.imp.MemberAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberController extends BaseController {

	private MemberAPI memberAPI;

	public MemberController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Every request method shares this one MemberAPI instance created in init.
		memberAPI = new MemberAPI(getContext(), "", new SoaringOauthToken());
	}

	/**
	 * @Title: register
	 * @Description: 会员注册
	 */
	public void register(SoaringParam param, final MemberListener listener) {

		memberAPI.register(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {

					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					// Code 214 gets the register_mobile_used resource text and then falls into
					// default, which only breaks; other codes keep the message read from meta.
					switch (error.getErrorCode()) {
						case 214:
							error.setErrorMessage(getContext().getString(R.string.register_mobile_used));
						default:
							break;
					}
					// Reached when the error body parses as JSON with a "meta" object; otherwise
					// the catch reports a network error.
					listener.onErrorReceived(error);
				} catch (JSONException e1) {
					e1.printStackTrace();
					listener.onErrorReceived(networkError());
				}
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// getJSONObject throws when "data" is absent. The catch then reports a network
					// error.
					MemberVo member = new MemberVo(result.getJSONObject("data"));
					listener.onSucceedReceived(member);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(networkError());
				}
			}
		});
	}

	/**
	 * @Title: register
	 * @Description: 会员注册(同步方式)
	 * @param memberVo
	 */
	public Object register(MemberVo memberVo) {
		// Blocks on memberAPI.register and returns one of three things: a MemberVo on success, an
		// ErrorVo when the failure message parses with a meta object, or null when either the
		// failure message or the success body cannot be parsed. Callers must check the returned
		// type.
		try {
			String result = memberAPI.register(memberVo.getSoaringParam());

			// getJSONObject throws when data is missing, which goes to the outer JSONException
			// catch and ends in the null return.
			JSONObject data = new JSONObject(result).getJSONObject("data");
			return new MemberVo(data);
		} catch (SoaringException e) {
			try {

				JSONObject result = new JSONObject(e.getMessage());
				ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

				switch (error.getErrorCode()) {
					case 214:
						error.setErrorMessage(getContext().getString(R.string.register_mobile_used));
					default:
						break;
				}

				// Returning here skips the stack trace print below, which runs only when the
				// failure message itself is not JSON.
				return error;
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description:获取用户信息
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void getPersonalInfo(SoaringParam param, final MemberListener listener) {
		memberAPI.getPersonalInfo(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {

					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					// Code 214 maps to the same register_mobile_used text that registration uses.
					switch (error.getErrorCode()) {
						case 214:
							error.setErrorMessage(getContext().getString(R.string.register_mobile_used));
						default:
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
					JSONObject result = new JSONObject(response);
					// As in register, a missing data object throws and is reported as
					// networkError().
					MemberVo member = new MemberVo(result.getJSONObject("data"));
					listener.onSucceedReceived(member);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(networkError());
				}

			}
		});
	}

	/**
	 * @Description:更新用户信息
	 * @param @param param
	 * @param @param listener
	 * @param @return void
	 */
	public void putPersonalInfo(SoaringParam param, final MemberListener listener) {
		memberAPI.putPersonalInfo(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {

					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					// Same 214 mapping as registration; other codes are forwarded with their meta
					// message.
					switch (error.getErrorCode()) {
						case 214:
							error.setErrorMessage(getContext().getString(R.string.register_mobile_used));
						default:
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
				// The response body is not read; success always yields an empty MemberVo, so the
				// updated values are not returned to the caller.
				listener.onSucceedReceived(new MemberVo());
			}
		});
	}

	public void getMemberPoints(SoaringParam param, final PointsListener listener) {
		memberAPI.getAvailablePoints(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					switch (error.getErrorCode()) {
						// The same 214 text is applied here too before the error is forwarded.
						case 214:
							error.setErrorMessage(getContext().getString(R.string.register_mobile_used));
						default:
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
					JSONObject result = new JSONObject(response);
					// optJSONObject passes null to PointVo when data is absent, where register's
					// getJSONObject would throw.
					PointVo pointVo = new PointVo(result.optJSONObject("data"));
					listener.onSucceedReceived(pointVo);
				} catch (JSONException e) {
					// A body that is not valid JSON is only printed on this path; the listener
					// gets no call.
					e.printStackTrace();
				}
			}
		});
	}

	public void getMyPoints(SoaringParam param, final PointsListener listener) {
		memberAPI.getMyPoints(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					// Only a default branch exists, so each parsed error is forwarded unchanged.
					switch (error.getErrorCode()) {

						default:
							listener.onErrorReceived(error);
							break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					listener.onErrorReceived(networkError());

				}
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Parsed the same way as getMemberPoints, from the data object into a PointVo.
					PointVo pointVo = new PointVo(result.optJSONObject("data"));
					listener.onSucceedReceived(pointVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getPointsDetail(SoaringParam param, final PointsDetailListener listener) {
		memberAPI.getMyPointsDetail(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject result = new JSONObject(e.getMessage());
					ErrorVo error = new ErrorVo(result.getJSONObject("meta"));

					// Every error code reaches the listener as parsed; an unparseable message
					// becomes networkError().
					switch (error.getErrorCode()) {

						default:
							listener.onErrorReceived(error);
							break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					listener.onErrorReceived(networkError());

				}

			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// A missing "data" array gives an empty list.
					JSONArray jsonArray = result.optJSONArray("data");
					PointDetailVo pointDetailVo = null;
					List<PointDetailVo> data = new ArrayList<PointDetailVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						pointDetailVo = new PointDetailVo(jsonArray.optJSONObject(i));
						data.add(pointDetailVo);
					}
					// Entries keep their array order, and an empty or missing array yields an
					// empty list.
					listener.onSucceedReceived(data);
				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
		});
	}

}
