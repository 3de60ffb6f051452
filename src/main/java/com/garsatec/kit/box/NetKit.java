/*
 * Reports a connection only when an active network exists and says it is connected; with no active
 * network, getActiveNetworkInfo gives null and the result is false.
 */
package com.garsatec.kit.box;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetKit {

	/**
	 * 是否已连接网络
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
