/*
 * Builds a dialog with one text field and a confirm button. create inflates the layout and keeps
 * its EditText in the Builder, so a positive listener reads the entered name through
 * getInputContent on that same Builder. If a listener is set, closing the dialog is up to it.
 */
package com.garsatec.boma.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.garsatec.boma.R;

/**
 * 新建孕期时输入孕期名称的对话框
 */
public class CreatePregnancyDialog extends Dialog {

	public CreatePregnancyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;

		private EditText inputEditText;

		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 输入的孕期名称（去掉首尾空格），对话框未创建时为空串
		 */
		public String getInputContent() {
			if (inputEditText == null) {
				return "";
			}
			return inputEditText.getText().toString().trim();
		}

		public CreatePregnancyDialog create() {
			final CreatePregnancyDialog dialog = new CreatePregnancyDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_create_pregnancy, null);
			// Calling create again replaces this reference, so getInputContent then reads the
			// newest dialog's field.
			inputEditText = (EditText) layout.findViewById(R.id.widget_dialog_input);
			DialogButtons.bind(layout.findViewById(R.id.widget_dialog_positive), dialog,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
