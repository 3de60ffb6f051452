package com.garsatec.netframework.api.auth;

import android.os.Bundle;

import com.garsatec.netframework.api.exception.SoaringException;

/**
 * 用于对应用开发接口授权结果的回调
 */
public  interface SoaringAuthListener {
	/**
	 * 用于对授权成功的情况下所调用
	 * 
	 * @param values 授权返回的数据
	 */
    public void onComplete(Bundle values);

    /**
     * 在用户取消授权操作时所调用
     */
    public void onCancel();

    /**
     * 用于对Exception的处理
     * @param e Exception
     */
    public void onSoaringException(SoaringException e);
    
}
