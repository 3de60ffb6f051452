/*
 * Builds the view for one day's step record from a StepVo: the record date as yyyy-MM-dd text, and
 * the step count drawn as up to five digit images. The constructor inflates the layout and fills
 * it at once. initViewData can be called again with another record to refill the same view, and it
 * inflates the layout only when root is null. The isUsing flag is only stored and returned here,
 * so callers can mark the view as taken.
 */
package com.garsatec.boma.view.health;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.List;

public class StepDayView {
	
	private boolean isUsing = false;
	
	private Context context;
	private View root;
	private StepVo stepData;
	private TextView recordDateView;
	/**
	 * The five digit views in order from ten-thousands down to units, filled by setSteps.
	 */
	private List<TextView> numberViewArray;

	/**
	 * Drawables for the digits 0 to 9, indexed by the digit's value.
	 */
	private int[] numberResArray = {
			R.drawable.pedomter_history_zero, 
			R.drawable.pedomter_history_one,
			R.drawable.pedomter_history_two,
			R.drawable.pedomter_history_three,
			R.drawable.pedomter_history_four,
			R.drawable.pedomter_history_five,
			R.drawable.pedomter_history_six,
			R.drawable.pedomter_history_seven,
			R.drawable.pedomter_history_eight,
			R.drawable.pedomter_history_nine};
	
	public StepDayView(Context context, StepVo stepData){
		this.context = context;
		this.stepData = stepData;
		init();
	}
	public void init() {
		initViewLayout();
		initViewData(stepData);
	}
	public void initViewLayout() {
		root = View.inflate(context, R.layout.pedometer_everyday_fragment, null);
		numberViewArray = new ArrayList<TextView>();
		recordDateView = (TextView) root.findViewById(R.id.pedometer_history_date);
		numberViewArray.add((TextView) root.findViewById(R.id.step_number_1));
		numberViewArray.add((TextView) root.findViewById(R.id.step_number_2));
		numberViewArray.add((TextView) root.findViewById(R.id.step_number_3));
		numberViewArray.add((TextView) root.findViewById(R.id.step_number_4));
		numberViewArray.add((TextView) root.findViewById(R.id.step_number_5));
	}
	
	public void initViewData(StepVo stepData) {
		if (null == root) {
			//初始化界面
			initViewLayout();
		}
		LogTools.e(this, "Date:" + DateKit.dateConvertStringByPattern(
				stepData.getRecordDate(), "yyyy-MM-dd") + ",Step:" + stepData.getSteps());
		recordDateView.setText("" + DateKit.dateConvertStringByPattern(
				stepData.getRecordDate(), "yyyy-MM-dd"));
		setSteps(stepData.getSteps());
		
	}

	// Shows the step count as five digit images, hiding leading zeros
	private void setSteps(long steps) {
		// A count with more than five digits leaves the digit views as they were.
		if (steps > 99999) {
			return;
		}
		// Each of the first four digit views is hidden when its digit and every higher digit are
		// zero, so only leading zeros vanish. For 305, the ten-thousands and thousands views are
		// hidden. The hundreds view shows 3, the tens view shows 0 because a higher digit is
		// non-zero, and the units view shows 5.
		if ((int)(steps / 10000) == 0) {
			numberViewArray.get(0).setVisibility(View.GONE);
		} else {
			numberViewArray.get(0).setVisibility(View.VISIBLE);
			numberViewArray.get(0).setBackgroundResource(
					numberResArray[(int)(steps / 10000)]);
		}
		if ((int)(steps / 10000) == 0 && (int)((steps % 10000) / 1000) == 0) {
			numberViewArray.get(1).setVisibility(View.GONE);
		} else {
			numberViewArray.get(1).setVisibility(View.VISIBLE);
			numberViewArray.get(1).setBackgroundResource(
					numberResArray[(int)((steps % 10000) / 1000)]);
		}
		if ((int)(steps / 10000) == 0 && (int)((steps % 10000) / 1000) == 0 
				&& (int)((steps % 1000) / 100) == 0) {
			numberViewArray.get(2).setVisibility(View.GONE);
		} else {
			numberViewArray.get(2).setVisibility(View.VISIBLE);
			numberViewArray.get(2).setBackgroundResource(
					numberResArray[(int)((steps % 1000) / 100)]);
		}
		if ((int)(steps / 10000) == 0 && (int)((steps % 10000) / 1000) == 0 
				&& (int)((steps % 1000) / 100) == 0 && (int)((steps % 100) / 10) == 0) {
			numberViewArray.get(3).setVisibility(View.GONE);
		} else {
			numberViewArray.get(3).setVisibility(View.VISIBLE);
			numberViewArray.get(3).setBackgroundResource(
					numberResArray[(int)((steps % 100) / 10)]);
		}
		
		// The units view's visibility is not changed here, so a count of 0 still shows a single 0.
		numberViewArray.get(4).setBackgroundResource(
				numberResArray[(int)(steps % 10)]);
		
	}

	public boolean isUsing() {
		return isUsing;
	}
	public void setUsing(boolean isUsing) {
		this.isUsing = isUsing;
	}
	
	public View getRoot() {
		return root;
	}
	
	public void setRoot(View root) {
		this.root = root;
	}

}
