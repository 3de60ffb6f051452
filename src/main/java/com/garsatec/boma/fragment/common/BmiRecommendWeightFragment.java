package com.garsatec.boma.fragment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.view.widget.WeightChartView;

/**
 * Hosts the recommended-weight chart and fills it from the fragment's activity.
 */
public class BmiRecommendWeightFragment extends BaseFragment{
	private PregnancyController pregnancyController;
	private WeightChartView weightChartview;
	private Context context;
	
	
	/** The system recreates a restored fragment through this constructor. */
	public BmiRecommendWeightFragment() {
	}

	/**
	 * The context is kept, but bindViews passes the fragment's activity to the chart, which a
	 * restored fragment also has.
	 */
	public BmiRecommendWeightFragment(Context context) {
		this.context = context;
	}
	
	@Override
	public void findViews(View fragmentView) {
		weightChartview = (WeightChartView) fragmentView.findViewById(R.id.tv_picture);
		pregnancyController = new PregnancyController(getActivity());
	}

	@Override
	public void bindViews() {
		// Runs after findViews, so weightChartview is already looked up.
		weightChartview.setDataSet(getActivity());
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_bmi_weight_recommend_fragment, container, false);
		return initView(view);
	}

}
