/*
 * Stand-in for com.pririrex.zprogresshud.ZProgressHUD (no registry serves it), written from its callers:
 * a modal dialog with a spinning progress wheel, one per screen (getInstance gives the same dialog
 * again for the same screen, so repeated shows never stack up dialogs).
 */
package com.pririrex.zprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class ZProgressHUD extends Dialog {

	private static ZProgressHUD instance;
	private final Context owner;

	private ZProgressHUD(Context context) {
		super(context);
		owner = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public static ZProgressHUD getInstance(Context context) {
		if (instance == null || instance.owner != context) {
			instance = new ZProgressHUD(context);
		}
		return instance;
	}

	/** Only the one round spinner here, whatever the type. */
	public void setSpinnerType(int type) {
	}
}
