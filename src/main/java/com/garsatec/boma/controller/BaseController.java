/*
 * Gives each controller its context and the application object, and calls the subclass's init from
 * the constructor. Because of that, init runs before any subclass field initialisers.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.BomaApplication;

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
	 * 获取应用程序对象
	 * 
	 * @return BomaApplication
	 */
	public BomaApplication getApplication() {
		// The cast only succeeds when the manifest names BomaApplication as the application class.
		return (BomaApplication) context.getApplicationContext();
	}
}
