package com.fennovo.weightindicator.input;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightWheelViewTest {

	@Test
	public void gradationsCentreOnTheValueSetAndKeepItWhenRangesChange() {
		HorizontalGradationView view = new HorizontalGradationView(RuntimeEnvironment.getApplication());
		view.setValue(523);
		assertEquals(523, view.getValue());
		view.setInputRange(100, 2000);
		view.setInterval(1);
		view.setNormalRange(400, 800);
		assertEquals(523, view.getValue());
	}

	@Test
	public void buttonCodesStepHalfAKiloWithinRange() {
		WeightWheelView wheel = new WeightWheelView(RuntimeEnvironment.getApplication());
		final List<Float> values = new ArrayList<Float>();
		wheel.initViewParam(50, 200, 2);
		wheel.setValueChangeListener(new WeightWheelView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				values.add(value);
			}
		});
		wheel.onClickEvent(22);
		wheel.onClickEvent(11);
		wheel.onClickEvent(11);
		assertEquals("[50.5, 50.0, 49.5]", values.toString());

		// 到最大值后不再增大，也不再通知
		wheel.initViewParam(200, 200, 2);
		values.clear();
		wheel.onClickEvent(22);
		assertEquals(0, values.size());
	}
}
