/*
 * Turns a list of chart points into one row per segment between neighbouring points. Each row
 * gives a StepChartItemView the points at i and i+1, plus flags that mark the first and last
 * segment.
 */
package com.garsatec.boma.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.CoordinateVo;
import com.garsatec.boma.view.widget.StepChartItemView;
import com.garsatec.kit.box.JavaKit;

import java.util.List;

public class ChartListViewAdapter extends BaseAdapter {

	private Context context;

	private List<CoordinateVo> list;

	public ChartListViewAdapter(Context context, List<CoordinateVo> list) {
		setContext(context);
		setList(list);
	}

	@Override
	public int getCount() {
		// n points give n-1 segments, so 3 points give 2 rows. A single point gives no rows, and
		// an empty list gives 0.
		return JavaKit.isListEmpty(getList()) ? 0 : getList().size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CoordinateVo coordinateVoStart = (CoordinateVo) getItem(position);

		// position+1 always stays inside the list because getCount is size-1.
		CoordinateVo coordinateVoEnd = (CoordinateVo) getItem(position + 1);

		// A new row is inflated on every call and convertView is not reused, which is why the
		// ViewHolder lint warning is suppressed.
		convertView = View.inflate(context, R.layout.chart_item, null);

		StepChartItemView chartItemView = (StepChartItemView) convertView
				.findViewById(R.id.chart_he_item);

		// When there is a single segment, position 0 is also the last position, but only the first
		// flag is set because this case is tested first. x is cast to int and y is passed
		// unchanged.
		if (position == 0) {
			chartItemView.setChartDataSet(true, false,
					(int) coordinateVoStart.x, coordinateVoStart.y,
					(int) coordinateVoEnd.x, coordinateVoEnd.y);

		} else if (position == getCount() - 1) {
			chartItemView.setChartDataSet(false, true,
					(int) coordinateVoStart.x, coordinateVoStart.y,
					(int) coordinateVoEnd.x, coordinateVoEnd.y);

		} else {
			chartItemView.setChartDataSet(false, false,
					(int) coordinateVoStart.x, coordinateVoStart.y,
					(int) coordinateVoEnd.x, coordinateVoEnd.y);
		}

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<CoordinateVo> getList() {
		return list;
	}

	public void setList(List<CoordinateVo> list) {
		this.list = list;
	}
}
