package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PointDetailVo;

import java.util.List;

/**
 * 积分明细接口
 * 
 * 
 */
public interface PointsDetailListener {
	/**
	 * 获取积分明细成功
	 * 
	 * @param pointDetails
	 */
	public void onSucceedReceived(List<PointDetailVo> pointDetails);

	/**
	 * 获取积分明细失败
	 * 
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);

}
