/*
 * Runs the HTTP calls of the API classes with HttpURLConnection. requestAsync starts one new
 * thread per call, runs requestSync on it, and posts either the response or the SoaringException
 * back through a shared main-looper Handler. requestSync builds the address from the static server
 * plus the path of the given URL, sends the parameters and returns the body as a string. server is
 * shared by every instance, so setServer only affects requests built after it.
 */
package com.garsatec.bomaapi.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.exception.SoaringHttpException;
import com.garsatec.netframework.api.net.RequestListener;
import com.garsatec.netframework.api.net.SoaringParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口访问基础类。
 * 
 * 接口类中的地址只取路径部分，协议、主机和端口换成setServer设置的服务器。
 * GET和DELETE的参数放在查询串中，POST和PUT的参数以JSON放在请求体中。
 * 非2xx的应答成为SoaringHttpException(应答内容, 状态码)；网络错误成为SoaringException，
 * 其内容为{"meta":{"code":0,"message":"..."}}。
 */
public abstract class BaseAPI {

	/**
	 * 服务器地址(协议://主机:端口)
	 */
	private static String server = "http://127.0.0.1:8081";

	/**
	 * 主线程Handler，异步请求的结果在主线程回调
	 */
	private static Handler mainHandler;

	protected Context context;

	protected String appKey;

	protected SoaringOauthToken oauthToken;

	public BaseAPI(Context context, String appKey, SoaringOauthToken oauthToken) {
		this.context = context;
		this.appKey = appKey;
		this.oauthToken = oauthToken;
	}

	/**
	 * 设置服务器地址，如http://127.0.0.1:8081
	 */
	public static void setServer(String url) {
		server = url;
	}

	/**
	 * 后台线程请求，在主线程回调listener
	 */
	protected void requestAsync(final String url, final SoaringParam param, final String method,
			final RequestListener listener) {
		// The Handler is created once, lazily, under the class lock, so concurrent first calls
		// share one instance bound to the main looper.
		synchronized (BaseAPI.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = requestSync(url, param, method);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final SoaringException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSoaringException(e);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 同步请求，返回应答内容
	 */
	protected String requestSync(String url, SoaringParam param, String method) throws SoaringException {
		HttpURLConnection connection = null;
		try {
			boolean hasBody = "POST".equals(method) || "PUT".equals(method);
			// Only getFile() of the URL, meaning its path plus any query, is kept. A URL that
			// cannot be parsed throws MalformedURLException, an IOException, and so becomes a
			// SoaringException below.
			String address = server + new URL(url).getFile();
			if (!hasBody && param != null && param.length() > 0) {
				address += "?" + toQuery(param);
			}
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (hasBody) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				// A POST or PUT without a param still sends an empty JSON object as its body.
				out.write((param == null ? "{}" : param.toString()).getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			// A non-2xx status is read from the error stream, which can be null; read returns an
			// empty string in that case.
			String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
			if (!ok) {
				throw new SoaringHttpException(body, status);
			}
			return body;
		} catch (IOException e) {
			// Any IOException in the try block, such as a timeout or a failed connection, becomes
			// a SoaringException whose message is the JSON built by errorBody.
			throw new SoaringException(errorBody(e.toString()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 只保留keyArray中列出的参数
	 */
	protected SoaringParam removeInvalidParam(SoaringParam param, String[] keyArray) {
		// Builds a fresh param holding only the listed keys. Keys missing from param are left out,
		// not set to null: {id:5, token:x} with keys id and sourceType gives {id:5}. If a
		// JSONException occurs, the keys copied so far are returned.
		SoaringParam result = new SoaringParam();
		try {
			for (String key : keyArray) {
				if (param.has(key)) {
					result.put(key, param.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参数转为查询串，数组和对象以JSON文本发送
	 */
	private static String toQuery(SoaringParam param) throws IOException {
		StringBuilder query = new StringBuilder();
		Iterator<String> keys = param.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (query.length() > 0) {
				query.append('&');
			}
			// Keys and values are URL-encoded as UTF-8, so a holding 1 and b holding x y become
			// a=1&b=x+y. Pairs follow JSONObject's key iteration order.
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.opt(key)), "UTF-8"));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		// All bytes are collected before decoding, so a UTF-8 character split across two 4096-byte
		// reads still decodes correctly.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * 网络错误的应答内容，与服务器的错误格式相同
	 */
	private static String errorBody(String message) {
		try {
			JSONObject meta = new JSONObject();
			// Code 0 marks a failure on the device rather than a server reply, and the exception's
			// toString() becomes the message.
			meta.put("code", 0);
			meta.put("message", message);
			return new JSONObject().put("meta", meta).toString();
		} catch (JSONException e) {
			// The fallback has the same shape with an empty message.
			return "{\"meta\":{\"code\":0,\"message\":\"\"}}";
		}
	}
}
