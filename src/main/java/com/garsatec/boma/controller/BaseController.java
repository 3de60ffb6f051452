package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.ErrorVo;

/**
 * 业务逻辑基础类，构造时调用init()
 */
public abstract class BaseController implements IController {

	private Context context;

	public BaseController(Context context) {
		this.context = context;
		init();
	}

	/**
	 * 初始化所需的API和DAO
	 */
	protected abstract void init();

	public Context getContext() {
		return context;
	}

	/**
	 * The error a listener gets when a request fails or its reply can't be read: the network
	 * message and no code.
	 */
	protected ErrorVo networkError() {
		ErrorVo errorVo = new ErrorVo();
		errorVo.setErrorMessage(context.getString(R.string.common_judge_network));
		return errorVo;
	}

	/**
	 * 获取应用程序对象
	 * 
	 * @return BomaApplication
	 */
	public BomaApplication getApplication() {
		return (BomaApplication) context.getApplicationContext();
	}
}
