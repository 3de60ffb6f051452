package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.WikiGroupVo;

import java.util.List;

/**
 * 获取百科信息的监听器
 * 
 */
public interface WikiListener {
	/**
	 * 获取百科信息成功
	 * 
	 * @param groups
	 */
	void onSucceedReceived(List<WikiGroupVo> groups);

	/**
	 * 获取百科信息失败
	 * 
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);

}
