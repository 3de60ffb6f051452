/*
 * Stand-in for Umeng feedback com.umeng.fb.FeedbackAgent (no registry serves it), written from its
 * callers: it holds the default Conversation, which keeps the user's replies.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * 友盟反馈
 */
public class FeedbackAgent {

	private final Conversation conversation;

	public FeedbackAgent(Context context) {
		conversation = new Conversation(context);
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	/** No push channel here: developer replies never arrive. */
	public void openFeedbackPush() {
	}

	public void sync() {
		conversation.sync(null);
	}
}
