/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.rs.CallBack (no registry serves it): the outcome of
 * IO.putFile, called on the upload's worker thread.
 */
package com.qiniu.rs;

public abstract class CallBack {

	public abstract void onSuccess(UploadCallRet ret);

	/** @param current bytes sent so far, @param total bytes of the request */
	public abstract void onProcess(long current, long total);

	public abstract void onFailure(CallRet ret);
}
