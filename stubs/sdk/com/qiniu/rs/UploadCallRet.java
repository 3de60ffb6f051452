/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.rs.UploadCallRet (no registry serves it): a successful
 * upload's answer {"hash":...,"key":...}.
 */
package com.qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRet extends CallRet {

	public final String hash;
	public final String key;

	public UploadCallRet(int statusCode, String response) throws JSONException {
		super(statusCode, response, null);
		JSONObject json = new JSONObject(response);
		hash = json.optString("hash");
		key = json.optString("key");
	}
}
