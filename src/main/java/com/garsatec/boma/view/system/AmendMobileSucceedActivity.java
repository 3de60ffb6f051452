/*
 * Confirms a finished phone change with a toast and offers two exits. The back button closes this
 * page, and the other control starts the account safety page as a new activity.
 */
package com.garsatec.boma.view.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.ViewKit;

public class AmendMobileSucceedActivity extends BaseActivity {

	private Button goBackButton;

	private TextView stopButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_amend_mobile_succeed_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.setup_go_back);
		stopButton = (TextView) findViewById(R.id.amend_mobile_stop);
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AmendMobileSucceedActivity.this,
						AccountSafetyActivity.class);
				startActivity(intent);
			}
		});
		// Shown from bindViews rather than from a click, so it appears whenever binding runs.
		ViewKit.showToast(this,getString(R.string.amend_mobile_succeed));
	}

}
