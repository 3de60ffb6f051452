/*
 * UI helpers: a short toast, and sizing a ListView to the summed heights of all its rows so it can
 * sit inside a ScrollView. The height helper measures each row at the list's inner width; if the
 * list has no width yet, it measures once now and again after the first layout that gives it one.
 */
package com.garsatec.kit.box;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * 界面工具
 */
public class ViewKit {

	/**
	 * 显示短提示
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 按全部子项的高度设置ListView高度(用于ScrollView中的ListView)
	 */
	public static void setListViewHeightBasedOnChildren(final ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 子项按ListView的宽度测量，折行才计入高度；尚未布局时，布局后再测一次
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// Without a width, rows are measured now at their natural width and the listener repeats
		// the sizing once a layout gives the list a width.
		if (width <= 0) {
			listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// right > left means this layout gave a width; the listener removes itself so
					// it runs once, and the post re-measures after the current layout pass.
					if (right > left) {
						v.removeOnLayoutChangeListener(this);
						v.post(new Runnable() {
							@Override
							public void run() {
								setListViewHeightBasedOnChildren(listView);
							}
						});
					}
				}
			});
		}
		// Spec 0 is UNSPECIFIED with size 0, so a row takes its natural width; the height spec 0
		// passed below lets each row take its natural height.
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : 0;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows: three rows of 40, 40 and 60 px with a 2 px divider give
		// 140 + 2 × 2 = 144.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
