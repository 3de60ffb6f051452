/*
 * Shows a spline chart of the weights recorded between startTime and endTime. setDateRange sets
 * the range, onSaveInstanceState stores it, and onCreate restores it. bindViews asks the
 * WeightController created in findViews for weights by pregnancy week within that range and hands
 * them to the chart. So setDateRange only takes effect if it is called before the view is bound.
 */
package com.garsatec.boma.fragment.common;

import android.content.Context;
import android.os.Bundle;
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
	/**
	 * Both bounds stay 0 unless setDateRange is called before bindViews or the fragment is restored.
	 */
	private long startTime;
	private long endTime;
	/** The system recreates a restored fragment through this constructor. */
	public BmiWeightFragment() {
	}

	/**
	 * The context is ignored, and the controller is built from getActivity in findViews.
	 */
	public BmiWeightFragment(Context context) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored fragment gets back the range it was showing.
		if (savedInstanceState != null) {
			startTime = savedInstanceState.getLong("start_time");
			endTime = savedInstanceState.getLong("end_time");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putLong("start_time", startTime);
		outState.putLong("end_time", endTime);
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
	
	public void setDateRange(long startDate,long endDate){
		startTime =startDate;
		endTime = endDate;
	}

}
