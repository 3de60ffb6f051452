package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PointVo;

/**
 * 关于积分的接口
 * 
 * 
 */
public interface PointsListener {
	/**
	 * 获取数据成功
	 * 
	 * @param point
	 */
	public void onSucceedReceived(PointVo point);

	/**
	 * 获取数据失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);

}
