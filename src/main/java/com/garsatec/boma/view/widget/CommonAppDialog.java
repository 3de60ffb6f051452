/*
 * A dialog built through a fluent Builder that collects a message and up to two click listeners.
 * create inflates a fixed layout and hooks the sure and cancel buttons to those listeners. Any
 * button without a listener is hidden, and the message goes into the content text view.
 */
package com.garsatec.boma.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;

/**
 * common dialog
 */
public class CommonAppDialog extends Dialog {

	public CommonAppDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonAppDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;

		private String message;

		private View contentView;

		/**
		 * Package-visible; left null, the matching button is hidden by create.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;

		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View value) {
			contentView = value;
			return this;
		}

		public Builder setMessage(String value) {
			message = value;
			return this;
		}

		public Builder setPositiveButton(
				DialogInterface.OnClickListener value) {
			positiveButtonClickListener = value;
			return this;
		}

		public Builder setNegativeButton(
				DialogInterface.OnClickListener value) {
			negativeButtonClickListener = value;
			return this;
		}

		@SuppressLint("InflateParams")
		public CommonAppDialog create() {
			final CommonAppDialog dialog = new CommonAppDialog(
					context, R.style.dialog);
			View layout = View.inflate(context,
					R.layout.common_dialog_layout, null);
			Button sureButton = (Button) layout.findViewById(R.id.sure);
			Button cancelButton = (Button) layout.findViewById(R.id.cancel);
			TextView contentTextView = (TextView) layout
					.findViewById(R.id.content);
			if (positiveButtonClickListener != null) {
				sureButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener receives the dialog and BUTTON_POSITIVE; the dialog does
						// not dismiss itself, so closing is the listener's job.
						positiveButtonClickListener.onClick(
								dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				// Hidden rather than left inert, so a dialog built with no listeners shows neither
				// button.
				sureButton.setVisibility(View.GONE);
			}
			if (negativeButtonClickListener != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same contract as the sure button, with BUTTON_NEGATIVE.
						negativeButtonClickListener.onClick(
								dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				cancelButton.setVisibility(View.GONE);
			}
			if (contentTextView != null) {
				// The message is null unless setMessage was called.
				contentTextView.setText(message);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		public View getContentView() {
			return contentView;
		}
	}

}
