/*
 * Displays a static layout whose only wired control is a back button that finishes the activity.
 * Nothing is read from the launching Intent.
 */
package com.garsatec.boma.view.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

public class PregnancyReportIndexActivity extends BaseActivity{
	
	private Button goBackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnancy_run_chart_layout);
		init();
	}
	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.pregnancy_goback_btn);
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PregnancyReportIndexActivity.this.finish();
			}
		});
	}
}
