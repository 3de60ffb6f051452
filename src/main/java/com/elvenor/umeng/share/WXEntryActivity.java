package com.elvenor.umeng.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享回调入口
 */
public class WXEntryActivity extends WXCallbackActivity {}
