package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;

import java.util.List;

/**
 * 民族选择列表适配器
 */
public class SelectNationAdapter extends BaseAdapter {

	private Context context;

	private List<String> list;

	public SelectNationAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_widget_select, null);
		}
		((TextView) convertView.findViewById(R.id.widget_select_name)).setText(list.get(position));
		return convertView;
	}
}
