package com.garsatec.boma.controller.callback;

import com.garsatec.boma.model.vo.AdvertisementsVo;
import com.garsatec.boma.model.vo.ErrorVo;

/**
 * 广告图片获取接口
 *
 */
public interface AdvertisementsLoginListener {
	/**
	 * 接收成功
	 * @param advertisements
	 */
	public void onSucceedReceived(AdvertisementsVo advertisements);
	/**
	 * 接收失败
	 * @param errorVo
	 */
	public void onErrorReceived(ErrorVo errorVo);
}
