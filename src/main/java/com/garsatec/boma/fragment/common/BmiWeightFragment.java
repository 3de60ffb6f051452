/*
 * Plots weight records on a WeightSplineChartView. bindViews asks the WeightController for records
 * through selectWeightByPregnancyWeek over the startTime to endTime range and hands the result to
 * the chart. setDateRange must be called before bindViews for the range to apply; otherwise both
 * bounds keep the long default of 0.
 */
package com.garsatec.boma.fragment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.view.widget.WeightSplineChartView;

public class BmiWeightFragment extends BaseFragment{

	private WeightSplineChartView chartView;
	private WeightController weightController ;
	private long startTime;
	private long endTime;
	public BmiWeightFragment(Context context) {

	}

	@Override
	public void findViews(View fragmentView) {
		weightController = new WeightController(getActivity());
		chartView = (WeightSplineChartView) fragmentView
				.findViewById(R.id.weight_history_chart);
	}

	@Override
	public void bindViews() {
		chartView.setChartData(weightController.
				selectWeightByPregnancyWeek(startTime, endTime));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_bmi_weight_fragment,
				container, false);
		return initView(view);
	}
	
	/**
	 * Only stores the bounds; the chart shows the new range only when bindViews runs again.
	 */
	public void setDateRange(long startDate,long endDate){
		startTime =startDate;
		endTime = endDate;
	}

}
