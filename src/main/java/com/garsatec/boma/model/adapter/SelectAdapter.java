/*
 * Base list adapter whose rows each show one text label. It holds the items, uses the position as
 * the row id, and asks the subclass for each item's label through getName. The shown subclasses
 * supply city, province and nation names.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;

import java.util.List;

/**
 * 选择列表（省份、城市、民族）适配器的基类：每行显示一项的名称
 */
public abstract class SelectAdapter<T> extends BaseAdapter {

	private Context context;

	private List<T> list;

	public SelectAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and only its text is overwritten, so every call sets the
		// label afresh.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_widget_select, null);
		}
		((TextView) convertView.findViewById(R.id.widget_select_name)).setText(getName(list.get(position)));
		return convertView;
	}

	/**
	 * 一项显示的名称
	 */
	protected abstract String getName(T item);
}
