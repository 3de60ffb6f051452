/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.rs.PutExtra (no registry serves it): extra form fields
 * of an upload (custom ones named "x:...").
 */
package com.qiniu.rs;

import java.util.HashMap;
import java.util.Map;

public class PutExtra {

	public Map<String, String> params = new HashMap<String, String>();
}
