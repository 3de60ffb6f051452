package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.FavoriteVo;

/**
 * 收藏点击删除按钮的监听器
 * 
 */
public interface OnFavoriteDeleteChengedListener {
	/**
	 * 执行删除时
	 * 
	 * @param favorite
	 */
	public void onDelete(FavoriteVo favorite);
}
