/*
 * Builds the share dialog. The Builder collects one DialogInterface.OnClickListener per share
 * view, and create() inflates dialog_widget_share. It then passes each share view and the cancel
 * view to DialogButtons.bind together with the new dialog, and sets the layout as the dialog's
 * content. The setters can be chained in any order. Only values set before create() count, because
 * create() reads the fields once.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garsatec.boma.R;

/**
 * 分享平台选择框：微信好友、微信朋友圈、新浪微博，取消键关闭
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		private DialogInterface.OnClickListener weixinButtonClickListener;

		private DialogInterface.OnClickListener weixinfriendsButtonClickListener;

		private DialogInterface.OnClickListener sinaButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setWeixinButton(DialogInterface.OnClickListener listener) {
			weixinButtonClickListener = listener;
			return this;
		}

		public Builder setWeixinfriendsButton(DialogInterface.OnClickListener listener) {
			weixinfriendsButtonClickListener = listener;
			return this;
		}

		public Builder setSinaButton(DialogInterface.OnClickListener listener) {
			sinaButtonClickListener = listener;
			return this;
		}

		public ShareDialog create() {
			final ShareDialog dialog = new ShareDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_share, null);
			// A share listener that was never set reaches bind as null, the same as the cancel
			// view's explicit null below.
			DialogButtons.bind(layout.findViewById(R.id.widget_share_weixin), dialog,
					weixinButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			DialogButtons.bind(layout.findViewById(R.id.widget_share_timeline), dialog,
					weixinfriendsButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			DialogButtons.bind(layout.findViewById(R.id.widget_share_sina), dialog,
					sinaButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			// The cancel view is bound with no listener of its own.
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_negative), dialog,
					null, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
