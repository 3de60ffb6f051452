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
			final CommonJudgeNetWorkDialog dialog = new CommonJudgeNetWorkDialog(context, R.style.WidgetDialog);
			View layout = View.inflate(context, R.layout.dialog_widget_net_tip, null);
			layout.findViewById(R.id.widget_dialog_positive).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 没有设置按钮事件时只关闭
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
