/*
 * Shows the user agreement, loaded from a bundled HTML asset, in a WebView with a toggle for
 * accepting it. Each change of the toggle is passed on to the listener the host has set, which
 * decides what acceptance allows.
 */
package com.garsatec.boma.fragment.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;

public class RegisterLawFragment extends BaseFragment {

	private WebView contentView;

	private ToggleButton statementCheckbox;

	/**
	 * Set by the host, usually to enable continuing only when isChecked is true.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	@Override
	public void findViews(View fragmentView) {
		contentView = (WebView)fragmentView.findViewById(R.id.core_cotent);
		statementCheckbox = (ToggleButton)fragmentView.findViewById(R.id.user_agreement_checkbox);

	}

	@Override
	public void bindViews() {

		statementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// While no listener is set, changes are dropped and not replayed later, so the
				// host should set one before the user can toggle.
				if (onCheckedChangeListener != null) {
					getOnCheckedChangeListener().onCheckedChanged(buttonView, isChecked);
				}
			}
		});

		// Color 0 is fully transparent, so the layout's own background shows behind the page.
		contentView.setBackgroundColor(0);
		contentView.loadUrl("file:///android_asset/agreement_content.html");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_user_agreement_layout, container, false));
	}

	public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return onCheckedChangeListener;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

}
