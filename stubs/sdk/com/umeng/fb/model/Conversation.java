/*
 * Stand-in for Umeng feedback com.umeng.fb.model.Conversation (no registry serves it), written from its
 * callers. The user's replies are kept in the preferences file "umeng_feedback" (key "conversation",
 * a JSON array of {"content","sent"}); sync marks the unsent ones sent and reports them to the listener.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈会话
 */
public class Conversation {

	private final SharedPreferences preferences;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(Context context) {
		preferences = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(preferences.getString("conversation", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject reply = array.getJSONObject(i);
				replies.add(new Reply(reply.getString("content"), reply.getBoolean("sent")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content, false));
		save();
	}

	/** 发送未发出的回复 */
	public synchronized void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if (!reply.sent) {
				reply.sent = true;
				sent.add(reply);
			}
		}
		save();
		if (listener != null) {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<Reply>());
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : replies) {
				array.put(new JSONObject().put("content", reply.content).put("sent", reply.sent));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		preferences.edit().putString("conversation", array.toString()).apply();
	}
}
