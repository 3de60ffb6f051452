/*
 * Shows the points-mall layout; the only wired control is the back button, which finishes this
 * activity and returns to the previous screen.
 */
package com.garsatec.boma.view.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

public class MallActivity extends BaseActivity {
	
	private Button goBackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_point_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		
	}
	
	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
