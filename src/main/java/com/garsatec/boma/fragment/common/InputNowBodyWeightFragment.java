/*
 * Lets the user set a current weight with a wheel indicator, two hold-to-repeat step buttons and a
 * text field that shows the wheel's value. Holding a button makes a Timer post code 1 or 2 every
 * 100 ms to a Handler, which steps the wheel. The wheel's listener copies each value into the
 * field, and getWeight reads it back as a float. One timer field is shared by both buttons; it is
 * created on demand and discarded by stopTimer. bindViews depends on the views located by
 * findViews.
 */
package com.garsatec.boma.fragment.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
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

public class InputNowBodyWeightFragment extends BaseFragment {

	public static final String PROGESTATIONAL_WEIGHT  ="progestational_weight";
	
	public static final String PREGNANCY_HEIGHT ="pregnancy_height";
	
	public static final String LMP_DATE ="lmp_date";
	
	public static final String DUE_DATE ="due_date";
	// 体重指示器
	private WeightWheelView indicatorView;
	
	// 体重数字
	private EditText weightNumber;
	
	// 向左按钮
	private RelativeLayout goLeftButton;
	
	// 向右按钮
	private RelativeLayout goRightButton;
	
	int pregnancyType = 0;
	@Override
	public void findViews(View fragmentView) {
		indicatorView = (WeightWheelView) fragmentView.findViewById(R.id.indicator);
		weightNumber = (EditText) fragmentView.findViewById(R.id.weight_control_height_number);
		goLeftButton = (RelativeLayout) fragmentView.findViewById(R.id.weight_control_hight_left);
		goRightButton = (RelativeLayout) fragmentView.findViewById(R.id.weight_control_hight_right);
	}

	@Override
	public void bindViews() {
		indicatorView.initViewParam(50, 200, 2);
		goLeftButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing the button, or a cancelled gesture, stops the repeat timer. Without this,
				// the wheel would keep stepping after the finger leaves.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTimerTask(1);
				}
				// Returning true claims the gesture from ACTION_DOWN on, so later UP and CANCEL
				// events reach this listener and stop the timer.
				return true;
			}
		});
		goRightButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTimerTask(2);
				}
				return true;
			}
		});
		indicatorView.setValueChangeListener(new WeightWheelView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				// Writes Float's string form, e.g. "58.5", or "60.0" for a whole number; that is
				// the text getWeight parses.
				weightNumber.setText(value + "");
			}
		});
		// 数字处理
		weightNumber.	setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field gets a white background only while focused and turns transparent again
				// when focus leaves.
				if (hasFocus) {
					weightNumber.setBackgroundColor(Color.WHITE);
				} else{
					weightNumber.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.weight_control_weight_layout, container, false);
		return initView(view);
	}

	/**
	 * A cancelled Timer accepts no new tasks, so the field is cleared and the next press builds a
	 * new one.
	 */
	private void stopTimer() {
		if(null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Timer tasks run off the main thread, so each tick is handed to this handler, which steps the
	 * wheel on the looper thread it was created on; unknown codes are ignored.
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
	 * go is 1 for left and 2 for right. The task repeats every 100 ms until stopTimer cancels the
	 * timer.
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
		// Fails with NumberFormatException if the field is empty or not numeric; otherwise returns
		// the shown value, e.g. 60.0f for "60.0".
		return Float.parseFloat(weightNumber.getText().toString());
	}
}
