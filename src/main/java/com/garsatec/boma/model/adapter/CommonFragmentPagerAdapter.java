/*
 * Feeds a ViewPager from a list of fragments supplied by the caller: getItem returns the fragment
 * at the asked index, and getCount reports the list size, treating a null list as zero pages.
 */
package com.garsatec.boma.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用 Fragment 翻页适配器，页面即传入的 Fragment 列表
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	/**
	 * The list is stored by reference, so later changes the caller makes to it show up here.
	 */
	public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	/**
	 * 更换列表后需调用 notifyDataSetChanged
	 */
	public void setFragmentList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}
}
