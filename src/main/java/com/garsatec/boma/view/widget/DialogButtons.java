/*
 * Attaches click handling to one dialog button for the dialog builders. The listener and the which
 * code are captured when bind runs, so setting a listener on a builder after create leaves that
 * dialog unchanged.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框按钮：设置了事件时回调事件（是否关闭由调用方决定），没有事件时只关闭对话框
 */
final class DialogButtons {

	private DialogButtons() {
	}

	static void bind(View button, final Dialog dialog, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
	}
}
