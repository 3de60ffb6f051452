/*
 * Supplies no view: createView returns null, and findViews and bindViews do nothing, so the
 * fragment holds no state and wires no widgets.
 */
package com.garsatec.boma.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.fragment.BaseFragment;

public class InputRegisterInfoFragment extends BaseFragment {

	@Override
	public void findViews(View fragmentView) {
		
	}

	@Override
	public void bindViews() {
		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

}
