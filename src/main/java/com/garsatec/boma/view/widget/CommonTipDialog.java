/*
 * Builds a two-button dialog. The Builder collects optional positive and negative listeners.
 * create inflates the layout, binds each button through DialogButtons with its BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code, and returns the dialog unshown. A button with no listener just dismisses;
 * a button with one leaves dismissal to that listener.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garsatec.boma.R;

/**
 * 体重未保存提示框：正按钮为“继续编辑”，负按钮为“保存”
 */
public class CommonTipDialog extends Dialog {

	public CommonTipDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		private DialogInterface.OnClickListener positiveButtonClickListener;

		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * The negative listener receives BUTTON_NEGATIVE as which, so one listener can serve both
		 * buttons by checking that code.
		 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			negativeButtonClickListener = listener;
			return this;
		}

		public CommonTipDialog create() {
			final CommonTipDialog dialog = new CommonTipDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_weight_tip, null);
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_positive), dialog,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_negative), dialog,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// The content view is set after binding; the caller must still call show.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
