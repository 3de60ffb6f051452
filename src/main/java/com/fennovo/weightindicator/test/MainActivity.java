/*
 * Shows a weight indicator demo screen: it inflates the layout, gives the indicator a 0–200 range
 * and a weight of 130, and plays the indicator animation once at creation and again on each button
 * tap.
 */
package com.fennovo.weightindicator.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennovo.weightindicator.R;
import com.fennovo.weightindicator.WeightIndicatorView;
import com.fennovo.weightindicator.input.WheelView;

public class MainActivity extends Activity {
	
	private WeightIndicatorView indicatorView;
	private Button playButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The cast needs the view with this id to be a WeightIndicatorView, or a
		// ClassCastException is thrown.
		indicatorView = (WeightIndicatorView) findViewById(R.id.indicator);
		
		// The range is set before the weight, so 130 lies inside 0 to 200.
		indicatorView.setNormalWeightRange(0.0f, 200.0f);
		indicatorView.setWeightWithoutGoal(130f, true);
		
		
		playButton = (Button) findViewById(R.id.button1);
		indicatorView.startIndicatorAnimation();
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap calls the same start method used at creation.
				indicatorView.startIndicatorAnimation();
			}
		});
		WheelView wheelView = (WheelView) findViewById(R.id.gradation_view);
		
		
	}

	
	
	
	
}
