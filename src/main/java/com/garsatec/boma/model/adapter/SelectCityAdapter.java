/*
 * Shows each city in the selection list by its city name, reusing SelectAdapter's row handling.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;

import com.garsatec.boma.model.vo.CityVo;

import java.util.List;

/**
 * 城市选择列表适配器
 */
public class SelectCityAdapter extends SelectAdapter<CityVo> {

	public SelectCityAdapter(Context context, List<CityVo> list) {
		super(context, list);
	}

	@Override
	protected String getName(CityVo item) {
		return item.getCityName();
	}
}
