/*
 * Builds a one-button dialog that shows a text message. The Builder stores the message and the
 * optional listener. create inflates the layout, copies the message into its text view, binds the
 * button through DialogButtons, and returns the dialog unshown.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.garsatec.boma.R;

/**
 * 显示产检报告内容的对话框
 */
public class PregnancyReportsDialog extends Dialog {

	public PregnancyReportsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		private String message;

		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			// The message is read only in create, so it must be set before create to appear.
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		public PregnancyReportsDialog create() {
			final PregnancyReportsDialog dialog = new PregnancyReportsDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_pregnancy_report, null);
			((TextView) layout.findViewById(R.id.widget_dialog_message)).setText(message);
			// With no listener, the button dismisses the dialog; with one, closing is left to that
			// listener.
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_positive), dialog,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
