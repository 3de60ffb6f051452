package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.RecipeGroupVo;

import java.util.List;

/**
 * 获取食谱的回调接口
 * 
 */
public interface RecipeListener {

	/**
	 * 获取食谱成功的方法
	 * 
	 * @param groups
	 */
	void onSucceedReceived(List<RecipeGroupVo> groups);

	/**
	 * 获取食谱失败的方法
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);

}
