/*
 * Feeds one StepDayView page per StepVo to a ViewPager, reusing a pool of StepDayView objects
 * rather than building a page each time. instantiateItem takes the first pool entry not in use,
 * binds the page's data, adds its root to the container and returns that root as the page key.
 * destroyItem removes the root and marks the matching pool entry free. The pool starts with four
 * entries, grows by one whenever all are in use, and never shrinks.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.health.StepDayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数记录界面适配器
 *
 */
public class StepRecordViewPagerAdapter extends PagerAdapter {
	private List<StepVo> list;
	private Context context;
	
	/**
	 * StepDayView缓存列表
	 */
	private List<StepDayView> viewCache;
	
	public StepRecordViewPagerAdapter(Context context,List<StepVo> list){
		this.context = context;
		this.list = list;
		initCache();
	}
	
	public List<StepVo> getList() {
		return list;
	}


	public void setList(List<StepVo> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as no pages.
		return list==null?0:list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the page's root view itself as
		// the key.
		return view==object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogTools.e(this, "instantiateItem:"+list.get(position).getRecordDate().getTime());
		
		// getUnusedView has already marked the entry as in use, so the same StepDayView is not
		// handed out twice while its page is live.
		StepDayView currentView = getUnusedView();
		currentView.initViewData(list.get(position));
		container.addView(currentView.getRoot());
		return currentView.getRoot();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LogTools.e(this, "destroyItem");
		container.removeView((View) object);
		// The entry is matched by its root view; the StepDayView stays in the pool for the next
		// instantiateItem.
		recycleView(object);
	}
	
	/**
	 * 获取没有绑定的StepDayView
	 */
	private StepDayView getUnusedView(){
		LogTools.e(this, "Cache size:"+viewCache.size());
		for(int i=0;i<viewCache.size();i++){
			if(!viewCache.get(i).isUsing()){
				viewCache.get(i).setUsing(true);
				LogTools.e(this, "Find a empty View");
				return viewCache.get(i);
			}
		}
		//缓存空间已经用光，就创建一个新的
		LogTools.e(this, "Create new View");
		// The new entry starts with an empty StepVo and is rebound by the caller.
		viewCache.add(new StepDayView(context, new StepVo()));
		viewCache.get(viewCache.size()-1).setUsing(true);
		return viewCache.get(viewCache.size()-1);
	}
	
	/**
	 * 回收视图
	 */
	private void recycleView(Object view){
		for(int i=0;i<viewCache.size();i++){
			if(viewCache.get(i).getRoot().equals(view)){
				LogTools.e(this, "recycle a empty View");
				viewCache.get(i).setUsing(false);
			}
		}
	}
	
	/**
	 * 初始化缓存
	 */
	private void initCache(){
		viewCache = new ArrayList<StepDayView>();
		for(int i=0;i<4;i++){
			viewCache.add(new StepDayView(context, new StepVo()));
		}
	}
	

}
