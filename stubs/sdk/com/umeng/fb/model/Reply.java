/*
 * Stand-in for Umeng feedback com.umeng.fb.model.Reply (no registry serves it): one message of the
 * feedback conversation.
 */
package com.umeng.fb.model;

public class Reply {

	public final String content;
	public boolean sent;

	public Reply(String content, boolean sent) {
		this.content = content;
		this.sent = sent;
	}
}
