/*
 * Shows each province in the selection list by its province name, with counting, rows and
 * recycling handled by SelectAdapter.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;

import com.garsatec.boma.model.vo.ProvinceVo;

import java.util.List;

/**
 * 省份选择列表适配器
 */
public class SelectProvinceAdapter extends SelectAdapter<ProvinceVo> {

	public SelectProvinceAdapter(Context context, List<ProvinceVo> list) {
		super(context, list);
	}

	@Override
	protected String getName(ProvinceVo item) {
		return item.getProvinceName();
	}
}
