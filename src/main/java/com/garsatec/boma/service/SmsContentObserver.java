/*
 * Watches the SMS store. On each change, onChange queries the message bodies newest first and
 * hands the first one to the listener. The observer acts only once the caller registers it with a
 * content resolver. While the listener is null, changes are read and then ignored.
 */
package com.garsatec.boma.service;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * 短信监听：短信库变化时读取最新一条短信，把内容交给监听者(用于自动填写验证码)
 */
public class SmsContentObserver extends ContentObserver {

	/**
	 * 短信库地址
	 */
	private static final Uri SMS_URI = Uri.parse("content://sms/");

	private Activity activity;

	private MessageReceiveListener messageReceiveListener;

	public SmsContentObserver(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Sorting by date descending puts the latest message first, so only one row is read. Any
		// change to the store, not only a new message, reports the newest body.
		Cursor cursor = activity.getContentResolver().query(SMS_URI, new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst() && messageReceiveListener != null) {
				messageReceiveListener.onReceived(cursor.getString(cursor.getColumnIndex("body")));
			}
		} finally {
			cursor.close();
		}
	}

	public void setOnMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
		this.messageReceiveListener = messageReceiveListener;
	}

	/**
	 * 收到短信的回调
	 */
	public interface MessageReceiveListener {
		/**
		 * @param message 短信内容
		 */
		void onReceived(String message);
	}
}
