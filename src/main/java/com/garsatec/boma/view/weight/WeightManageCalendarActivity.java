/*
 * Records a weight for a chosen day. bindViews loads the saved weights to show their count as
 * digit images, and links the wheel to the text field so each wheel value is written into the
 * field. Holding the left or right button starts a Timer that posts to a Handler every 100 ms, and
 * each message steps the wheel. Saving, from the OK button or the dialog's negative button, reads
 * the field and the shown date. It then updates or inserts the record depending on isUpdate, opens
 * the BMI screen and finishes this one. bindViews uses the controllers, list and picker created in
 * findViews, so findViews must run first.
 */
package com.garsatec.boma.view.weight;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.weightindicator.input.WeightWheelView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonTipDialog;
import com.garsatec.boma.view.widget.DateTimePicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 体重管理-日历管理
 */
public class WeightManageCalendarActivity extends BaseActivity {

	private float weight = 50;

	private float weightVariate = 0.2f;

	private WeightController weightController;

	private DecimalFormat decimalFormat;

	private Button goBackButton;

	private Button goOkButton;

	private Button goLeftButton;

	private Button goRightButton;

	private LinearLayout weightManageDetileDate;

	private TextView weightManageDate;

	private TextView describeDemail;

	private EditText weightNumber;

	private Date currentDate;

	private PregnancyController pregnancyController;

	private WeightVo weightVo;

	private WeightWheelView indicatorView;

	/**
	 * Digit views for hundreds, tens and units, in that index order, which setInputedDays relies
	 * on.
	 */
	private List<TextView> numberViewArray;

	private DateTimePicker recordDatePicker;

	/**
	 * Set from selectAllWeight in bindViews, then replaced with selectWeightList each time
	 * isUpdate runs.
	 */
	private List<WeightVo> weightVoList;

	// 根据天数切换图片
	private int numberResArray[] = {
			R.drawable.weight_manage_calender_zero,
			R.drawable.weight_manage_calender_one,
			R.drawable.weight_manage_calender_two,
			R.drawable.weight_manage_calender_three,
			R.drawable.weight_manage_calender_four,
			R.drawable.weight_manage_calender_five,
			R.drawable.weight_manage_calender_six,
			R.drawable.weight_manage_calender_seven,
			R.drawable.weight_manage_calender_eight,
			R.drawable.weight_manage_calender_nine, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_manage_calendar_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) this.findViewById(R.id.go_back_btn);
		goOkButton = (Button) this.findViewById(R.id.weight_manage_calender_ok);
		goLeftButton = (Button) this.findViewById(R.id.weight_control_hight_left);
		goRightButton = (Button) this
				.findViewById(R.id.weight_control_hight_right);
		weightManageDetileDate = (LinearLayout) this
				.findViewById(R.id.weight_manage_detail_date);
		weightManageDate = (TextView) this.findViewById(R.id.weight_manage_date);
		describeDemail = (TextView) this
				.findViewById(R.id.weight_manage_calendar_demail);
		weightNumber = (EditText) this
				.findViewById(R.id.weight_control_weight_number);
		indicatorView = (WeightWheelView) this.findViewById(R.id.indicator);
		// Today's date, shown first in weightManageDate and passed to the picker as its starting
		// date.
		currentDate = new Date(System.currentTimeMillis());
		pregnancyController = new PregnancyController(this);
		weightController = new WeightController(this);
		weightVo = new WeightVo();
		numberViewArray = new ArrayList<TextView>();
		numberViewArray.add((TextView) findViewById(R.id.weight_manage_calender_hundreds));
		numberViewArray.add((TextView) findViewById(R.id.weight_manage_calender_decade));
		numberViewArray.add((TextView) findViewById(R.id.weight_manage_calender_units));
		// The picker's positive callback in bindViews writes the picked date into
		// weightManageDate.
		recordDatePicker = new DateTimePicker(this,
				1, true, "", currentDate, 1, 1);
	}

	@Override
	public void bindViews() {
		// Must be loaded before setInputedDays below, which reads its size.
		weightVoList = weightController.selectAllWeight();
		// 显示当前时间
		weightManageDate.setText(DateKit.dateConvertStringByPattern(currentDate,
				"yyyy-MM-dd") + "");

		// 初始化体重初始值和范围
		indicatorView.initViewParam(50, 200, 2);

		// 返回按钮
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果体重没有变化
				if (weightNumber.getText().toString().equals("50.0")) {
					// "50.0" is the text a float 50 gives through the wheel listener's value + "",
					// so a field still at 50 closes without asking.
					finish();
				} else {
					dialogshow();
				}

			}
		});

		// 显示已输入的天数
		setInputedDays();

		// 确定记录体重按钮
		goOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 组装体重记录
				try {
					// Any exception from this lookup is printed and saving goes on, so weightVo
					// keeps whatever pregnancy id it held before.
					weightVo.setPregnancyId(pregnancyController
							.selectCurrentPregnancy(
									bomaApplication.getUserAgent().getUserId())
							.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty field, or text that is not a number, is asked for again instead of saved.
				Float weight = typedWeight();
				if (weight == null) {
					return;
				}
				weightVo.setWeight(weight);
				// The date text is parsed with the same yyyy-MM-dd pattern used to show it, giving
				// the millisecond value that isUpdate compares against stored records.
				weightVo.setRecordDate(DateKit.stringConvertDateByPattern(
						weightManageDate.getText().toString().trim(),
						"yyyy-MM-dd").getTime());
				// A stored record with the same record date is updated, so each day keeps a single
				// entry; otherwise a new one is inserted.
				if (isUpdate())  // 更新
					weightController.updateWeight(weightVo);
				else
					// 插入
					weightController.insertWeight(weightVo);

				ViewKit.showToast(WeightManageCalendarActivity.this,
						getString(R.string.weightmanage_input_succeed));
				// 保存成功跳转
				Intent intent = new Intent(
						WeightManageCalendarActivity.this,
						BmiWeightControlActivity.class);
				startActivity(intent);
				// Finishing after starting the BMI screen keeps Back from returning to this form.
				WeightManageCalendarActivity.this.finish();
			}
		});

		goLeftButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// UP stops the repeating timer and DOWN starts it. Returning true consumes the
				// events so the listener keeps getting the rest of the gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Message what 1 reaches the handler, which calls onClickEvent(11) on the
					// wheel.
					setTimerTask(1);
				}
				// The cursor stays hidden while stepping and is shown again when the field itself
				// is clicked.
				weightNumber.setCursorVisible(false);
				return true;
			}
		});

		goRightButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stopTimer();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTimerTask(2);
				}
				weightNumber.setCursorVisible(false);
				return true;
			}
		});

		// 添加值改变监听接口
		indicatorView.setValueChangeListener(new WeightWheelView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// For example 52.4f becomes "52.4", the text that saving later parses back.
				weightNumber.setText(value + "");
			}
		});

		weightNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weightNumber.setCursorVisible(true);
			}
		});

		// 设置检查日期
		weightManageDetileDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordDatePicker.showPicker(v);
			}
		});

		recordDatePicker.generatePicker();

		recordDatePicker
				.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {

					@Override
					public void onReceivedSelectedTime(Calendar selectedTime,
							String timeText) {

					}

					@Override
					public void onReceivedSelectedDateTime(
							Calendar selectedDateTime, String dateTimeText) {

					}

					@Override
					public void onReceivedSelectedDate(Calendar selectedDate,
							String dateText) {
						// Only the date callback acts. The picked text becomes the date used by
						// saving and isUpdate.
						weightManageDate.setText(dateText);
					}
				});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views even though the Timer posts from its own thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 1 comes from the left button and 2 from the right.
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

	/**
	 * The weight in the field, or null after asking again for an empty or non-numeric one.
	 */
	private Float typedWeight() {
		try {
			// Trimmed, so " 52.5 " gives 52.5. An empty or non-numeric string throws
			// NumberFormatException and shows the toast instead.
			return Float.valueOf(weightNumber.getText().toString().trim());
		} catch (NumberFormatException e) {
			ViewKit.showToast(this, getString(R.string.common_input_latest_weight));
			return null;
		}
	}

	private Timer timer;

	/**
	 * Nulling the field makes the next press create a new Timer, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 用定时器，定时刷新
	 * 
	 * @param go 发送给handler的消息类型
	 */
	private void setTimerTask(final int go) {
		if (timer == null) {
			timer = new Timer();
		}
		if (timer != null) {
			// No delay and a 100 ms period: the first step happens at once and then about ten per
			// second until stopTimer.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's background thread and only hands the step to the
					// handler.
					Message message = new Message();
					message.what = go;
					handler.sendMessage(message);
				}
			}, 0, 100);
		}
	}

	// 设置输入天数
	private void setInputedDays() {
		// 显示已输入天数
		int inputDays = this.weightVoList.size();
		// The hundreds digit shows only from 100 entries up, and only the last three digits are
		// shown. For example, 125 shows 1, 2, 5, and 1000 shows 0, 0, 0.
		if (inputDays / 100 == 0) {
			numberViewArray.get(0).setVisibility(View.GONE);
		} else { // 输入天数达到100
			numberViewArray.get(0).setVisibility(View.VISIBLE);
			numberViewArray.get(0).setBackgroundResource(
					numberResArray[(inputDays % 1000) / 100]);
		}

		// Tens are hidden only when hundreds and tens are both zero, so 105 shows 1, 0, 5 and 7
		// shows just 7.
		if (inputDays / 100 == 0 && (inputDays % 100) / 10 == 0) {
			numberViewArray.get(1).setVisibility(View.GONE);
		} else { // 输入天数达到10
			numberViewArray.get(1).setVisibility(View.VISIBLE);
			numberViewArray.get(1).setBackgroundResource(
					numberResArray[(inputDays % 100) / 10]);
		}
		// Units are always shown, so an empty list shows 0.
		numberViewArray.get(2).setBackgroundResource(
				numberResArray[(inputDays % 10)]);
	}
	
	/**
	 * Reloads the list, then returns true at the first record whose record date equals the shown
	 * date parsed with yyyy-MM-dd. A null list or no match returns false, which means insert.
	 */
	private boolean isUpdate() {
		weightVoList = this.weightController.selectWeightList();
		if (weightVoList != null) {
			for (int i = 0; i < weightVoList.size(); i++) {
				if (this.weightVoList.get(i).getRecordDate() == DateKit
						.stringConvertDateByPattern(weightManageDate.getText()
								.toString().trim(), "yyyy-MM-dd").getTime())
					return true;
			}
		}
		return false;
	}

	/**
	 * The positive button only closes the dialog and leaves the user on this screen.
	 */
	private void dialogshow() {
		CommonTipDialog.Builder builder = new CommonTipDialog.Builder(this);
		CommonTipDialog dialog = builder
				.setPositiveButton(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton(new DialogInterface.OnClickListener() {
					// The negative button saves the weight, opens the BMI screen and closes the
					// dialog and this screen, as the OK button does.
					public void onClick(DialogInterface dialog, int which) {
						// 记录当前体重
						try {
							// As with the OK button, a failed lookup is printed and the previous
							// pregnancy id is kept.
							weightVo.setPregnancyId(pregnancyController.selectCurrentPregnancy(bomaApplication.getUserAgent().getUserId()).getId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						Float weight = typedWeight();
						if (weight == null) {
							// Returning here, after typedWeight's toast, leaves the dialog open.
							return;
						}
						weightVo.setWeight(weight);
						weightVo.setRecordDate(DateKit
								.stringConvertDateByPattern(
										weightManageDate.getText().toString()
												.trim(), "yyyy-MM-dd")
								.getTime());
						// 如果已存在，则更新，否则插入
						if (isUpdate())
							weightController.updateWeight(weightVo);
						else
							weightController.insertWeight(weightVo);

						// 跳转到BMI体重管理
						Intent intent = new Intent(
								WeightManageCalendarActivity.this,
								BmiWeightControlActivity.class);
						startActivity(intent);
						dialog.dismiss();
						WeightManageCalendarActivity.this.finish();
					}
				}).create();
		// Not cancelable, so Back and outside touches cannot close it; one of the two buttons must
		// be used.
		dialog.setCancelable(false);
		dialog.show();
	}

}
