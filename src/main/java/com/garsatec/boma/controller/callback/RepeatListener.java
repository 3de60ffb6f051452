package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.RecipeGroupVo;

/**
 * 再来一份的特殊服务器交互接口
 * 
 * 
 */
public interface RepeatListener {
	/**
	 * 重新获取成功
	 * 
	 * @param group
	 */
	public void onSucceedReceived(RecipeGroupVo group);

	/**
	 * 重新获取失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);
}
