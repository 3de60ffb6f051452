/*
 * Checks two widgets of the weight input. HorizontalGradationView must keep the value set on it
 * across range and interval changes and, once flung, move on past the gradations shown and stop
 * its timer. WeightWheelView must step by 0.5 on codes 22 and 11 and report each change, but not
 * step or report at its maximum. The fling test runs in a real activity so the view has a size,
 * and it drives the main looper in short sleeps while the timer posts to it.
 */
package com.fennovo.weightindicator.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightWheelViewTest {

	@Test
	public void gradationsCentreOnTheValueSetAndKeepItWhenRangesChange() {
		// The value 523 must survive setInputRange, setInterval and setNormalRange.
		HorizontalGradationView view = new HorizontalGradationView(RuntimeEnvironment.getApplication());
		view.setValue(523);
		assertEquals(523, view.getValue());
		view.setInputRange(100, 2000);
		view.setInterval(1);
		view.setNormalRange(400, 800);
		assertEquals(523, view.getValue());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void aFlungRulerKeepsItsGradationsAndItsTimerStops() throws Exception {
		HorizontalGradationView view = new HorizontalGradationView(RuntimeEnvironment.getApplication());
		final boolean[] tapped = new boolean[1];
		view.setOnControllerTapListener(new GradationView.OnControllerTapListener() {

			@Override
			public void onControllerTapped(boolean isTapped) {
				tapped[0] = isTapped;
			}
		});
		// Attached to an activity so the view is laid out and has a width to scroll over.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
		view.setValue(520);
		// Timer threads alive before the fling; the same count must remain after it.
		int timers = timerThreads();
		// a quick fling to the left: the ruler runs on well past the 50 gradations on each side of 52.0
		long t = SystemClock.uptimeMillis();
		// Down at 900, a move to 880, then 300: 600 px at the same instant makes a fast fling to
		// the left.
		float[] xs = { 900, 880, 300 };
		for (int i = 0; i < xs.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 10, 0));
		// 150 rounds of 20 ms, about 3 s, let the fling run out while its posts reach the main
		// looper.
		for (int i = 0; i < 150; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(view.getValue() > 580);
		assertEquals(timers, timerThreads());
	}

	private static int timerThreads() {
		// java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts live
		// timers.
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void buttonCodesStepHalfAKiloWithinRange() {
		WeightWheelView wheel = new WeightWheelView(RuntimeEnvironment.getApplication());
		final List<Float> values = new ArrayList<Float>();
		// The wheel starts at 50; the assertions show each code moves it by 0.5.
		wheel.initViewParam(50, 200, 2);
		wheel.setValueChangeListener(new WeightWheelView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				values.add(value);
			}
		});
		// 22 raises 50 to 50.5, then each 11 lowers it by 0.5: 50.0, then 49.5.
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
