/*
 * Inflates the common BMI ball layout and passes it to the base class's initView. findViews and
 * bindViews do nothing, so the layout is shown as it is, with no data bound to it.
 */
package com.garsatec.boma.fragment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;

public class BmiBallFragment extends BaseFragment {
	/** The system recreates a restored fragment through this constructor. */
	public BmiBallFragment() {
	}

	/**
	 * The context argument is ignored, so this behaves like the no-argument constructor.
	 */
	public BmiBallFragment(Context context) {
		
	}

	@Override
	public void findViews(View fragmentView) {
	}

	@Override
	public void bindViews() {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_bmi_ball_fragment, container, false);
		return initView(view);
	}
}
