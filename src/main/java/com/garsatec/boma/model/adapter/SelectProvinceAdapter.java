package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.ProvinceVo;

import java.util.List;

/**
 * 省份选择列表适配器
 */
public class SelectProvinceAdapter extends BaseAdapter {

	private Context context;

	private List<ProvinceVo> list;

	public SelectProvinceAdapter(Context context, List<ProvinceVo> list) {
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
		((TextView) convertView.findViewById(R.id.widget_select_name)).setText(list.get(position).getProvinceName());
		return convertView;
	}
}
