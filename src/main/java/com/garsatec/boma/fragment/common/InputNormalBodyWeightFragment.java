/*
 * Lets the user set a weight three ways: a wheel indicator, two hold-to-repeat step buttons, and
 * an editable number field. A button press starts a Timer that posts a message every 100 ms to a
 * Handler, which steps the wheel. The wheel's value listener writes each new value into the field,
 * and getWeight parses that text back. Both buttons share the single timer field, which
 * setTimerTask creates and stopTimer cancels and clears. bindViews uses the views that findViews
 * stores, so findViews has to run first.
 */
package com.garsatec.boma.fragment.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fennovo.weightindicator.input.WeightWheelView;
import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class InputNormalBodyWeightFragment extends BaseFragment {

	public static final String PREGNANCY_HEIGHT ="pregnancy_height";
	
	public static final String LMP_DATE ="lmp_date";
	
	public static final String DUE_DATE ="due_date"; 
	
	// 孕前体重指示器
	private WeightWheelView indicatorView;
	
	// 孕前体重数字
	private EditText weightNumber;
	
	// 向左按钮
	private RelativeLayout goLeftButton;
	
	// 向右按钮
	private RelativeLayout goRightButton;
	
	@Override
	public void findViews(View fragmentView) {
		indicatorView = (WeightWheelView) fragmentView.findViewById(R.id.progestation_weight_indicator);
		goLeftButton = (RelativeLayout) fragmentView.findViewById(R.id.weight_control_wight_left);
		goRightButton = (RelativeLayout) fragmentView.findViewById(R.id.weight_control_wight_right);
		weightNumber = (EditText) fragmentView.findViewById(R.id.weight_control_height_number);
	}

	@Override
	public void bindViews() {
		indicatorView.initViewParam(50, 200, 2);
		goLeftButton.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting the finger, or a cancelled gesture, cancels the repeat timer, so stepping
				// stops as soon as the press ends.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The left button sends code 1 and the right one code 2; the handler turns
					// each code into a wheel step.
					setTimerTask(1);
				}
				// Each touch hides the cursor that a click on the field turned on, so stepping
				// does not leave a typing cursor showing.
				weightNumber.setCursorVisible(false);
				// Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener,
				// including the UP or CANCEL that stops the timer.
				return true;
			}
		});
		goRightButton.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTimerTask(2);
				}
				weightNumber.setCursorVisible(false);
				return true;
			}
		});
		indicatorView.setValueChangeListener(new WeightWheelView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				// The text is Float's string form, so 72.5 shows as "72.5" and a whole 60 as
				// "60.0".
				weightNumber.setText(value + "");
			}
		});
		// 数字处理
		weightNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weightNumber.setCursorVisible(true);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.weight_control_progestation_weight_layout, container, false);
		return initView(view);
	}
	
	private void stopTimer() {
		if(null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * TimerTask.run executes on the Timer's own thread, so ticks pass through this handler and
	 * touch the wheel on the thread whose looper it was built with; codes other than 1 and 2 do
	 * nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				indicatorView.onClickEvent(11);
				break;
			case 2:
				indicatorView.onClickEvent(22);
				break;
			default:
				break;
			}
		}
		
	};
	
	private Timer timer ;
	/**
	 * Schedules a task with no delay and a 100 ms period, sending go as msg.what. One second of
	 * holding gives about 10 steps. A cancelled Timer cannot be reused, which is why stopTimer
	 * sets the field to null.
	 */
	private void setTimerTask(final int go) {
		if(null == timer) {
			timer = new Timer();
		}
		if(null != timer) {
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Message message = new Message();
					message.what = go;
					handler.sendMessage(message);
				}
			}, 0, 100);
		}
	}
	
	public float getWeight() {
		// Throws NumberFormatException when the field is empty or holds non-numeric text; a
		// wheel-written "60.0" returns 60.0f.
		return Float.parseFloat(weightNumber.getText().toString());
	}
	
}
