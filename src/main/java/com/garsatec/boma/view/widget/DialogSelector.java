/*
 * Shows a plain system list dialog and passes back the index of the tapped item. The dialog is
 * built and shown in one call, and no handle is returned.
 */
package com.garsatec.boma.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择框（如拍照或相册）
 */
public class DialogSelector {

	/**
	 * 显示选项列表，点中后关闭并回调所选下标；标题为空时不显示标题
	 */
	public static void showSelectDlg(Context context, String title, String[] items,
			final OnItemSelectListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index is the position in items, starting at 0. With a null listener, a tap
				// still closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onItemSelected(which);
				}
			}
		});
		builder.create().show();
	}

	public interface OnItemSelectListener {
		void onItemSelected(int item);
	}
}
