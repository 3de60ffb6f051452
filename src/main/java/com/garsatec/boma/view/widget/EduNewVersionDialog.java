/*
 * Shows a paged picture guide in a styled Dialog put together by Builder. setPicList must be
 * called before create, because create, the page listener and nextPage all read picResList.
 * getEduViewList turns each picture into a full-size page; tapping a page moves forward one page,
 * or dismisses the dialog on the last one. The Builder's viewPager and scrollState are shared by
 * the listeners and nextPage, and a drag past the last page also dismisses.
 */
package com.garsatec.boma.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.R;
import com.garsatec.boma.model.adapter.GuidAdapter;
import com.garsatec.boma.util.LogTools;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本引导
 */
public class EduNewVersionDialog extends Dialog {

	/**
	 * @param context
	 * @param theme
	 */
	public EduNewVersionDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param context
	 */
	public EduNewVersionDialog(Context context) {
		super(context);
	}

	/**
	 * 构建器
	 */
	public static class Builder {
		/**
		 * Used to build the dialog and each page view.
		 */
		private Context context;

		// viewPager
		ViewPager viewPager;

		// 上一次的滑动状态
		int scrollState = 0;

		// 图片列表
		List<Integer> picResList;

		/**
		 * @param context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置图片资源列表
		 * 
		 * @param picList
		 * @return Builder
		 */
		public Builder setPicList(List<Integer> picList) {
			this.picResList = picList;
			return this;
		}

		/**
		 * 创建Dialog
		 * 
		 * @return Dialog
		 */
		@SuppressLint("InflateParams")
		public EduNewVersionDialog create() {
			final EduNewVersionDialog dialog = new EduNewVersionDialog(context,
					R.style.dialog);

			View layout = View.inflate(context,
					R.layout.common_education_guid_layout, null);

			// Kept in the Builder so nextPage can reach it; nextPage only works after create has
			// set it.
			viewPager = (ViewPager) layout.findViewById(R.id.education_view);
			// The page list gets the dialog itself so a tap on the last page can dismiss it.
			viewPager.setAdapter(new GuidAdapter(context, this.getEduViewList(
					dialog, picResList)));
			viewPager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// A swipe that lands on a page normally passes through SETTLING. Going
					// straight from DRAGGING to IDLE on the last item means a drag with nowhere to
					// go, e.g. on item 2 of 3 pictures.
					if (viewPager.getCurrentItem() == picResList.size() - 1
							&& scrollState == ViewPager.SCROLL_STATE_DRAGGING
							&& state == ViewPager.SCROLL_STATE_IDLE) {
						dialog.dismiss();
					}
					// Saves the state so the next call can see what came before.
					scrollState = state;
				}
			});

			dialog.setContentView(layout);
			return dialog;

		}

		/**
		 * 获取图片页面列表
		 * 
		 * @param dialog
		 * @param picResArray
		 * @return List<View>
		 */
		public List<View> getEduViewList(final Dialog dialog,
				List<Integer> picResArray) {
			LogTools.e(this, "Add View count..............."
					+ picResArray.size());
			List<View> list = new ArrayList<View>();
			// An empty picture list gives no pages.
			if (!JavaKit.isListEmpty(picResArray)) {
				for (int index = 0; index < picResArray.size(); index++) {
					View pageView = new View(context);
					pageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					pageView.setBackgroundResource(picResArray.get(index));
					pageView.setTag(index);
					pageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// nextPage returns false only on the last page, so a tap there
							// dismisses.
							if (!nextPage()) { // 最后一页
								dialog.dismiss();
							}
						}
					});
					list.add(pageView);
				}
				return list;
			} else {
				return list;
			}
		}

		/**
		 * 翻到下一页，已是最后一页时返回false
		 * 
		 * @return boolean
		 */
		public boolean nextPage() {
			boolean hasNext = true;
			// With 3 pictures, item 1 moves smoothly to 2; on item 2, 3 is not below 3, so it
			// returns false.
			if (viewPager.getCurrentItem() + 1 < picResList.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			} else {
				hasNext = false;
			}
			return hasNext;
		}
	}

}
