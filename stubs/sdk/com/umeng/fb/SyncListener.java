/*
 * Stand-in for Umeng feedback com.umeng.fb.SyncListener (no registry serves it).
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	/** 刚发出的用户回复 */
	void onSendUserReply(List<Reply> replies);

	/** 新收到的开发者回复 */
	void onReceiveDevReply(List<Reply> replies);
}
