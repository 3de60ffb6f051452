/*
 * Builds a single-button dialog from a fixed layout. The Builder stores the optional button
 * listener. create inflates the layout, wires the button through DialogButtons, and returns the
 * dialog without showing it. With no listener, the button simply dismisses the dialog.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garsatec.boma.R;

/**
 * 网络不可用提示框
 */
public class CommonJudgeNetWorkDialog extends Dialog {

	public CommonJudgeNetWorkDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		public CommonJudgeNetWorkDialog create() {
			// Each create call makes a new dialog, so the builder can be reused.
			final CommonJudgeNetWorkDialog dialog = new CommonJudgeNetWorkDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_net_tip, null);
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_positive), dialog,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
