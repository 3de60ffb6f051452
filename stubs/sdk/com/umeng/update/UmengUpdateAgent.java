/*
 * Stand-in for Umeng update com.umeng.update.UmengUpdateAgent (no registry serves it), written from its
 * callers. There is no newer version to offer: a check answers UpdateStatus.No to the update listener,
 * on the main thread once the caller's current work is done (callers set the listener after update()).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 友盟自动更新
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void update(Context context) {
		check();
	}

	/** 手动检查，忽略仅 wifi 等设置 */
	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** 提示新版本，按钮结果交给 dialog listener */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, button(UpdateStatus.Update))
				.setNeutralButton(android.R.string.no, button(UpdateStatus.Ignore))
				.setNegativeButton(android.R.string.cancel, button(UpdateStatus.NotNow)).show();
	}

	private static DialogInterface.OnClickListener button(final int status) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(status);
				}
			}
		};
	}
}
