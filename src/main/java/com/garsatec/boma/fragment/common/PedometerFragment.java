/*
 * Shows the day's step count from a PedometerHelper as digit images, a round progress bar and a
 * distance and calorie line, and moves the total into storage when the day changes. onCreate
 * builds the controller and helper. onResume resumes the helper and runs initData, which compares
 * the helper's stored day with today and, if they differ, saves the old total through
 * PedometerController and clears the counters. The listener set in bindViews copies step, distance
 * and calorie values into fields and redraws through updateView. onDestroy saves the current total
 * under the stored day, then pauses the helper and stops its step service.
 */
package com.garsatec.boma.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PedometerController;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.widget.RoundProgressBar;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import name.bagi.levente.pedometer.OnPedometerChangedListener;
import name.bagi.levente.pedometer.PedometerHelper;

public class PedometerFragment extends BaseFragment {

	private PedometerController pedometerController;

	private PedometerHelper pedometerHelper;

	private TextView distanceAndCalors;

	private RoundProgressBar roundProgressBar;

	/**
	 * Five digit views in order from the ten-thousands digit at index 0 to the units digit at
	 * index 4, filled by findViews.
	 */
	private List<TextView> numberViewArray;

	private long stepCount;

	/**
	 * Kilometres, because onDistanceChanged divides the helper's value by 1000.
	 */
	private float distance;

	private long calorCount;

	/**
	 * Indexed by digit value, so numberResArray[d] is the image for digit d, from zero at index 0
	 * to nine at index 9.
	 */
	private int[] numberResArray = new int[] { R.drawable.home_step_number_zero,
			R.drawable.home_step_number_one, R.drawable.home_step_number_two,
			R.drawable.home_step_number_three,
			R.drawable.home_step_number_four, R.drawable.home_step_number_five,
			R.drawable.home_step_number_six, R.drawable.home_step_number_seven,
			R.drawable.home_step_number_eight,
			R.drawable.home_step_number_nine };

	private StepDao stepDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pedometerController = new PedometerController(getActivity());

		pedometerHelper = new PedometerHelper(getActivity());
		pedometerHelper.onCreate();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		pedometerHelper.onResume();
		initData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		saveStep();
		pedometerHelper.onPause();
		pedometerHelper.stopStepService();
		super.onDestroy();
	}

	public void initData() {
		// Body weight and step length are reset to these fixed values on every resume, before the
		// day check runs.
		pedometerHelper.getPedometerSettings().setBodyWeight(50);
		pedometerHelper.getPedometerSettings().setStepLength(30);

		// Formatting and then parsing with "yyyy-MM-dd" cuts the current time back to midnight, so
		// todayDate can be compared by getTime with the parsed stored day.
		String dateString = DateKit.dateConvertStringByPattern(new Date(
				System.currentTimeMillis()), "yyyy-MM-dd").trim();

		Date todayDate = DateKit.stringConvertDateByPattern(dateString,
				"yyyy-MM-dd");

		Date stampDate = DateKit.stringConvertDateByPattern(pedometerHelper
				.getPedometerSettings().getTimestap(), "yyyy-MM-dd");
		LogTools.e(
				this,
				"Pedometer Today:" + todayDate.getTime() + " VS "
						+ "Stamp:"
						+ (stampDate == null ? "" : stampDate.getTime()));
		// A null stampDate, when no stored day can be parsed, takes the same path as a changed
		// day: the total is saved under the stored day string, or under today's string when that
		// is empty, and then the counters are reset.
		if (stampDate == null || todayDate.getTime() != stampDate.getTime()) {

			// 存储
			String stepDate = pedometerHelper.getPedometerSettings()
					.getTimestap();
			pedometerController.saveStep(
					JavaKit.isStringEmpty(stepDate) ? dateString : stepDate,
					pedometerHelper.getTotalStep());
			// 清空
			pedometerHelper.resetValues(true);
		}
		// Today is always written back, so later resumes on the same day skip the save and reset.
		pedometerHelper.getPedometerSettings().setTimestap(dateString);

	}

	@Override
	public void findViews(View rootView) {

		numberViewArray = new ArrayList<TextView>();

		roundProgressBar = (RoundProgressBar) rootView
				.findViewById(R.id.step_progress);

		distanceAndCalors = (TextView) rootView
				.findViewById(R.id.home_distance_heat);

		TextView stepNumberOne = (TextView) rootView
				.findViewById(R.id.step_number_1);
		numberViewArray.add(stepNumberOne);

		TextView stepNumberTwo = (TextView) rootView
				.findViewById(R.id.step_number_2);
		numberViewArray.add(stepNumberTwo);

		TextView stepNumberThree = (TextView) rootView
				.findViewById(R.id.step_number_3);
		numberViewArray.add(stepNumberThree);

		TextView stepNumberFour = (TextView) rootView
				.findViewById(R.id.step_number_4);
		numberViewArray.add(stepNumberFour);

		TextView stepNumberFive = (TextView) rootView
				.findViewById(R.id.step_number_5);
		numberViewArray.add(stepNumberFive);

		stepDao = new StepDao(getActivity());
	}

	@Override
	public void bindViews() {
		pedometerHelper
				.setOnPedometerChangedListener(new OnPedometerChangedListener() {

					@Override
					public void onStepChanged(int steps) {
						stepCount = steps;
						updateView();
					}

					@Override
					public void onSpeedChanged(float speed) {
					}

					@Override
					public void onPeaceChanged(int peace) {
					}

					@Override
					public void onDistanceChanged(float distanceValue) {
						// For example, 1500 becomes 1.5.
						distance = distanceValue / 1000f;
						updateView();
					}

					@Override
					public void onCaloriesChanged(int calories) {
						calorCount = calories;
						updateView();
					}
				});

	}

	/**
	 * Saves the total under the stored day; onDestroy calls this before pausing the helper, while
	 * its total is still available.
	 */
	public void saveStep() {
		// 存储
		pedometerController.saveStep(pedometerHelper.getPedometerSettings()
				.getTimestap(), pedometerHelper.getTotalStep());
	}

	private void updateView() {
		String distanceAndCalorString = "";
		// Under 1 km the distance is shown in metres, so 0.35 becomes 350.0 with the meter string.
		// A distance of exactly 0 leaves the text empty.
		if (distance < 1 && distance > 0) {
			distanceAndCalorString = String.format(
					getString(R.string.home_distance_heat_meter), ""
							+ (distance * 1000), "" + calorCount);

		} else if (distance >= 1) {
			distanceAndCalorString = String.format(
					getString(R.string.home_distance_heat_kilo), "" + distance,
					"" + calorCount);

		}
		distanceAndCalors.setText(distanceAndCalorString);

		// Only five digit views exist, so counts above 99999 leave the whole display unchanged.
		if (stepCount <= 99999) {
			// Within this branch stepCount % 100000 equals stepCount.
			roundProgressBar.setProgress((int) (stepCount % 100000));
			// Leading zeros are hidden. For 305, views 0 and 1 are hidden, view 2 shows 3, view 3
			// shows 0 because a higher digit is nonzero, and view 4 shows 5. The units view is
			// never hidden, so a count of 0 shows a single zero.
			if ((int) (stepCount / 10000) == 0) {
				numberViewArray.get(0).setVisibility(View.GONE);
			} else {
				numberViewArray.get(0).setVisibility(View.VISIBLE);
				numberViewArray.get(0).setBackgroundResource(
						numberResArray[(int) (stepCount / 10000)]);
			}
			if ((int) (stepCount / 10000) == 0
					&& ((int) ((stepCount % 10000)) / 1000) == 0) {
				numberViewArray.get(1).setVisibility(View.GONE);
			} else {
				numberViewArray.get(1).setVisibility(View.VISIBLE);
				numberViewArray.get(1).setBackgroundResource(
						numberResArray[(int) ((stepCount % 10000)) / 1000]);
			}

			if ((int) (stepCount / 10000) == 0
					&& ((int) ((stepCount % 10000)) / 1000) == 0
					&& (int) ((stepCount % 1000)) / 100 == 0) {
				numberViewArray.get(2).setVisibility(View.GONE);
			} else {
				numberViewArray.get(2).setVisibility(View.VISIBLE);
				numberViewArray.get(2).setBackgroundResource(
						numberResArray[(int) ((stepCount % 1000)) / 100]);
			}

			if ((int) (stepCount / 10000) == 0
					&& ((int) ((stepCount % 10000)) / 1000) == 0
					&& (int) ((stepCount % 1000)) / 100 == 0
					&& (int) ((stepCount % 100)) / 10 == 0) {
				numberViewArray.get(3).setVisibility(View.GONE);
			} else {
				numberViewArray.get(3).setVisibility(View.VISIBLE);
				numberViewArray.get(3).setBackgroundResource(
						numberResArray[(int) ((stepCount % 100)) / 10]);
			}

			numberViewArray.get(4).setBackgroundResource(
					numberResArray[(int) ((stepCount % 10))]);
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(
				R.layout.common_step_progress_fragment, container, false);
		return initView(rootView);
	}

	/**
	 * Only the helper's counters are reset; the fields and views change when the listener next
	 * reports values.
	 */
	public void clearPedmeterData() {
		pedometerHelper.resetValues(true);
	}

	public long getStepCount() {
		return stepCount;
	}

	/**
	 * Only the field is set; the display is not redrawn.
	 */
	public void setStepCount(long stepCount) {
		this.stepCount = stepCount;
	}

}
