/*
 * Pages a ViewPager through a list of views that are already built. instantiateItem attaches the
 * view for a position to the container and returns that same view as the page key.
 * isViewFromObject matches by identity, and destroyItem detaches the view again.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每页是列表中的一个 View
 */
public class GuidAdapter extends PagerAdapter {

	private Context context;

	private List<View> viewList;

	public GuidAdapter(Context context, List<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view can have only one parent, so destroyItem must remove it before this position is
		// instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
