/*
 * Nations are plain strings, so each row shows the string itself as its label, unchanged.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;

import java.util.List;

/**
 * 民族选择列表适配器
 */
public class SelectNationAdapter extends SelectAdapter<String> {

	public SelectNationAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String getName(String item) {
		return item;
	}
}
