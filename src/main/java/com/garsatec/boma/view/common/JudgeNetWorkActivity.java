/*
 * Shows a fixed network notice screen whose only control, the back button, closes it.
 */
package com.garsatec.boma.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

public class JudgeNetWorkActivity extends BaseActivity {
	
	private Button goBackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_judge_network_layout);
		
		//call common method
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		
	}

	@Override
	public void bindViews() {
		// Finishing just pops this screen and sets no result.
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
