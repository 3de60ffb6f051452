/*
 * Lets the user enter a height with a wheel, with two hold-to-repeat buttons, or by typing. Moving
 * the wheel writes its value into the text field, and getHeight parses that text. Pressing either
 * button starts a Timer that posts message 1 or 2 to the handler every 100 ms, and the handler
 * steps the wheel on the handler's thread. Releasing the button, or a cancelled gesture, stops the
 * timer.
 */
package com.garsatec.boma.fragment.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fennovo.weightindicator.input.WheelView;
import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class InputBodyHeightFragment extends BaseFragment implements  android.view.View.OnClickListener{
	
	public static final String DUE_DATE = "due_date";
	public static final String LMP_DATE = "lmp_date";
	private WheelView wheelView;
	private EditText heightNumber;
	private Button goReduceButton,goIncreaseButton;
	private Timer timer;
	
	@Override
	public void findViews(View fragmentView) {
		wheelView = (WheelView) fragmentView.findViewById(R.id.gradation_view);
		heightNumber = (EditText) fragmentView.findViewById(R.id.weight_control_height_number);
		goReduceButton = (Button) fragmentView.findViewById(R.id.weight_control_hight_lelt);
		goIncreaseButton = (Button) fragmentView.findViewById(R.id.weight_control_hight_right);
	}

	@Override
	public void bindViews() {	
		wheelView.initViewParam(160, 200, 2);
		
		goReduceButton.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing stops the repeat, and so does a gesture the system cancels.
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	// 手指离开屏幕松开手的事件
					stopTimer();
	            }
	            if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下事件
	            	setTimerTask(1);
	            }
				// Every touch hides the cursor. Returning true consumes the event, so these
				// buttons get no click callback.
				heightNumber.setCursorVisible(false);
				return true;
			}
		});		
		goIncreaseButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	// 手指离开屏幕松开手的事件
					stopTimer();
	            }
	            if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下事件
	            	setTimerTask(2);
	            }
				heightNumber.setCursorVisible(false);
				return true;
			}
		});
		wheelView.setValueChangeListener(new WheelView.OnValueChangeListener() {			
			@Override
			public void onValueChange(float value) {
				// Writes the float as text, for example "165.0", which getHeight can parse back.
				heightNumber.setText(value+"");					
			}
		});
		
		// Tapping the field shows the cursor again so the user can type a value.
		heightNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				heightNumber.setCursorVisible(true);
			}
		});
		
		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.weight_control_height_layout,container, false);
		return initView(view);
	}

	@Override
	public void onClick(View v) {	
	}
	
	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            // Message 1 comes from the reduce button and message 2 from the increase button.
            case 1:
            	wheelView.onClickEvent(11);
                break;
            case 2:
            	wheelView.onClickEvent(22);
                break;
            }
        }
    };
    
    /**
     * The timer is set to null so the next press creates a new one, because a cancelled Timer
     * cannot be scheduled again.
     */
    private void stopTimer(){
        if (timer != null) {
                timer.cancel();
                timer = null;
        }
    }
    
    // 计时器处理
    private void setTimerTask(final int go){
    	
    	// An existing timer is reused rather than replaced.
    	if( timer == null){
    	  timer = new Timer();  
    	}
    	
        if(timer != null){
            // The first message fires at once, then one follows every 100 ms until stopTimer runs.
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
    
    /**
     * Float.parseFloat throws NumberFormatException if the field is empty or is not a number.
     */
    public float getHeight(){
    	return Float.parseFloat(heightNumber.getText().toString());
    }

}
