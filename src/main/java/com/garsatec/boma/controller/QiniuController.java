/*
 * Requests an upload token from QiniuAPI and passes it back as a QiniuTokenVo through a
 * QiniuGetTokenListener. init creates the API client that getToken uses.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.controller.callback.QiniuGetTokenListener;
import com.garsatec.boma.model.vo.QiniuTokenVo;
import com.garsatec.bomaapi.imp.QiniuAPI;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class QiniuController extends BaseController {
	
	private QiniuAPI qiniuAPI;
	
	public QiniuController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		qiniuAPI = new QiniuAPI(getContext(), "", new SoaringOauthToken());
	}

	public void getToken(SoaringParam param, final QiniuGetTokenListener listener) {
		qiniuAPI.getToken(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				// The exception's content is not used. The listener always gets the generic
				// networkError() value.
				listener.onErrorReceived(networkError());
			}
			
			@Override
			public void onComplete(String response) {
				// If the response is not valid JSON, or if the QiniuTokenVo constructor throws,
				// neither listener method is called.
				try {
					JSONObject tokenJson = new JSONObject(response);
					QiniuTokenVo token = new QiniuTokenVo(tokenJson);
					listener.onSucceedReceived(token);
				} catch (Exception e) {

				}
			}
		});
	}
}
