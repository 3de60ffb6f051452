/*
 * Loads, adds and removes favorites through a FavoriteAPI built in init, and turns replies into
 * FavoriteVo lists or success callbacks. The three request methods share one error path. The
 * exception message is parsed as JSON, its "meta" object becomes an ErrorVo, and listed codes get
 * localized messages before onErrorReceived is called. A JSON parse failure in that path is
 * printed and produces no callback.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.param.FavoriteParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.bomaapi.imp.FavoriteAPI;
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
 * 收藏夹业务逻辑
 *
 */
public class FavoriteController extends BaseController {

	/*收藏API*/
	private FavoriteAPI favoriteAPI;
	
	public FavoriteController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		this.favoriteAPI = new FavoriteAPI(getContext(), "", new SoaringOauthToken());
	}
	
	/**
	 * 获取收藏
	 * @param param 获取收藏所用参数
	 * @param listener 获取收藏结果侦听器
	 */
	public void getFavorite(final FavoriteParam param, final ListObjectListener listener) {
		// param is final because its type is read inside the callback after the request returns.
		this.favoriteAPI.getFavorite(param.getSoaringParam(), new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject jsonObject = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Codes 217 and 220 share one message. Codes without a case keep the meta
					// message.
					switch (errorVo.getErrorCode()) {
					case 212 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_please_login));
						break;
					case 213 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_user_nonentity));
						break;
					case 216:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_type_nonentity));
						break;
					case 217:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_item_nonentity));
						break;
					case 218:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_item_exist));
						break;
					case 220:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_item_nonentity));
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				// The listener is called even for a null or unparseable response. It receives an
				// empty list, or the items parsed before the exception.
				LogTools.e(this, "getFavorite onComplete:" + response);
				List<FavoriteVo> favoriteVos = new ArrayList<FavoriteVo>();
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						// A missing "data" array gives the empty list.
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							FavoriteVo favoriteVo = new FavoriteVo(jsonArray.optJSONObject(i));
							//设置收藏夹本地模板类型
							favoriteVo.setType(param.getType());
							favoriteVos.add(favoriteVo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listener.onSucceedReceived(favoriteVos);

			}
		});
	}
	
	/**
	 * 添加收藏
	 * @param param 添加收藏所用参数
	 * @param listener 添加收藏结果侦听器
	 */
	public void postFavorite(SoaringParam param, final FavoriteListener listener) {
		// Success carries no data, so the response body is ignored and onSucceedReceived takes no
		// arguments.
		this.favoriteAPI.postFavorite(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject jsonObject = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_please_login));
						break;
					case 213 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_user_nonentity));
						break;
					case 216:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_type_nonentity));
						break;
					case 217:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_item_nonentity));
						break;
					case 218:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_item_exist));
						break;
					default : break;
					}
					listener.onErrorReceived(errorVo);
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
	 * 删除收藏
	 * @param param 删除收藏所用参数
	 * @param listener 删除收藏结果侦听器
	 */
	public void deleteFavorite(SoaringParam param, final FavoriteListener listener) {
		this.favoriteAPI.deleteFavorite(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException e) {
				try {
					JSONObject jsonObject = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Only codes 212, 213 and 220 are remapped here, so codes 216 to 218 keep
					// their meta message in this method.
					switch (errorVo.getErrorCode()) {
					case 212 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_please_login));
						break;
					case 213 :
						errorVo.setErrorMessage(getContext().getString(R.string.error_user_nonentity));
						break;
					case 220:
						errorVo.setErrorMessage(getContext().getString(R.string.error_favorite_type_nonentity));
						break;
					default : break;
					}
					listener.onErrorReceived(errorVo);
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
}
