/*
 * Stand-in for Mob's SMSSDK cn.smssdk.SMSSDK (no registry serves it), written from its callers.
 * getVerificationCode sends a fresh 4-digit code as a real text message through Android's SmsManager;
 * submitVerificationCode checks a code against the last one sent to that number. The registered
 * EventHandlers hear the outcome on a worker thread, started after the caller's current main-thread
 * work, so a handler registered right after the request still hears it.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 短信验证码
 */
public class SMSSDK {

	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	/** 每个号码最后发出的验证码 */
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Nothing to set up: the codes go out through the phone's own SmsManager. */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		if (!HANDLERS.contains(handler)) {
			HANDLERS.add(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		HANDLERS.clear();
	}

	/** 生成验证码并以短信发送到该号码 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		try {
			SmsManager.getDefault().sendTextMessage(phone, null, "BOMA verification code: " + code, null, null);
			CODES.put(country + "-" + phone, code);
			notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} catch (RuntimeException e) {
			notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
		}
	}

	/** 校验该号码最后收到的验证码 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String sent = CODES.get(country + "-" + phone);
		if (sent != null && sent.equals(code)) {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new IllegalArgumentException(sent == null ? "no code sent to " + phone : "wrong verification code"));
		}
	}

	private static void notifyHandlers(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						for (EventHandler handler : HANDLERS) {
							handler.afterEvent(event, result, data);
						}
					}
				}, "SMSSDK").start();
			}
		});
	}
}
