/*
 * Sends share text to one of three apps through an ACTION_SEND intent of type text/plain. Each
 * public method builds the same intent from the content given to setShareContent, then narrows it
 * to one target: an explicit activity for friends or for the timeline, or only a package for the
 * microblog app. start launches the intent, and a missing target becomes a short toast instead of
 * a crash.
 */
package com.elvenor.umeng.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 分享帮助类：把分享内容的文字和链接用 ACTION_SEND 发给微信好友、微信朋友圈或新浪微博
 */
public class ShareHelper {

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	private static final String WEIXIN_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";

	private static final String WEIXIN_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	private static final String SINA_PACKAGE = "com.sina.weibo";

	private Context context;

	private SoaringShareContent shareContent;

	public ShareHelper(Context context) {
		this.context = context;
	}

	public void setShareContent(SoaringShareContent shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * 分享给微信好友
	 */
	public void weixin() {
		Intent intent = buildIntent();
		// An explicit component skips the chooser; if the package or this activity class is
		// absent, startActivity throws ActivityNotFoundException, which start handles.
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE, WEIXIN_FRIEND_UI));
		start(intent, "未安装微信");
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void weixinFriends() {
		Intent intent = buildIntent();
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE, WEIXIN_TIMELINE_UI));
		start(intent, "未安装微信");
	}

	/**
	 * 分享到新浪微博
	 */
	public void sinaShare() {
		Intent intent = buildIntent();
		// Only the package is fixed here, so the system picks whichever of its activities accepts
		// text/plain.
		intent.setPackage(SINA_PACKAGE);
		start(intent, "未安装新浪微博");
	}

	/**
	 * 文字分享：标题放在主题里，正文后接链接
	 */
	private Intent buildIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Stays empty when no content was set, so the text extra is never null in that case.
		String text = "";
		if (shareContent != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
			// The body falls back to the title when there is no content. For example, title T, no
			// content and link U give "T U"; with title and content both null the text is just
			// "U".
			text = shareContent.getContent() != null ? shareContent.getContent() : shareContent.getTitle();
			if (shareContent.getContentUrl() != null) {
				text = (text != null ? text + " " : "") + shareContent.getContentUrl();
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/**
	 * 目标应用没有安装时只提示
	 */
	private void start(Intent intent, String notInstalledTip) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, notInstalledTip, Toast.LENGTH_SHORT).show();
		}
	}
}
