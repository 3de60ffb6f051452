/*
 * Restores the signed-in member from the default shared preferences when the process starts, sets
 * up the image loader with its default configuration, and registers a receiver for connectivity
 * changes. Controllers reach the restored UserAgent through getUserAgent, so later logins and
 * tests change that one object in place.
 */
package com.garsatec.boma;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garsatec.boma.common.UserAgent;
import com.garsatec.boma.service.NetworkReceiver;
import com.garsatec.kit.box.PreferenceKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序：保存当前用户标识，初始化图片加载
 */
public class BomaApplication extends Application {

	/**
	 * 当前用户标识
	 */
	private UserAgent userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		// 从CommonController.saveMemberInfo保存的偏好中恢复用户，未登录为游客(-1)
		userAgent = new UserAgent();
		// A missing key gives -1L, the guest id that a refused registration leaves in place.
		userAgent.setUserId(PreferenceKit.getSharedPreferenceAsLong(this, "member_id", -1L));
		userAgent.setMobile(PreferenceKit.getSharedPreference(this, "member_mobile", ""));
		userAgent.setUserName(PreferenceKit.getSharedPreference(this, "member_name", ""));
		userAgent.setUserHead(PreferenceKit.getSharedPreference(this, "member_head", ""));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 网络变化时同步：目标SDK 24起清单中声明的接收器收不到此广播，需在代码中注册
		registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 获取当前用户标识
	 * 
	 * @return UserAgent
	 */
	public UserAgent getUserAgent() {
		// The same instance for the whole process, so a setter called on it is seen by every
		// caller.
		return userAgent;
	}
}
