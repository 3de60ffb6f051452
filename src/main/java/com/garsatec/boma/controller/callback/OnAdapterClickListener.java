package com.garsatec.boma.controller.callback;

/**
 * 表示点击了Adapter的数据
 * 
 */
public interface OnAdapterClickListener {
	/**
	 * 
	 * @param content 被点击的数据
	 */
	public void onClick(String content);
}
