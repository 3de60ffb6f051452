/*
 * Lets the user pick either a due date or a last menstrual period date, and derives the other date
 * 280 days away. bindViews wires the two buttons and calls initDate, which sets today as the due
 * date. A message delayed by 200 ms then opens the picker with a range from today to 280 days on.
 * Each button rebuilds the picker in datePickerLayout with its own range and sets the flags that
 * tell the picker's callback which date was chosen. getDueDate and getLmpDate return the current
 * pair.
 */
package com.garsatec.boma.fragment.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.view.widget.DatePickerView;

import java.util.Calendar;
import java.util.Date;

public class InputDueDateFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private Button dueDateButton, LMPButton;
	private LinearLayout datePickerLayout;
	private Date currentDate;

	public static Activity activity;
	private DatePickerView datePicker;
	private long dueDate;
	private long lmpDate;
	/**
	 * After each button press exactly one of these two flags is true, and the due date is the
	 * starting choice.
	 */
	private boolean selectDueDate = true;
	private boolean selectLMPDate = false;

	@Override
	public void findViews(View fragmentView) {
		dueDateButton = (Button) fragmentView
				.findViewById(R.id.weight_control_due_date);
		LMPButton = (Button) fragmentView
				.findViewById(R.id.weight_control_last);
		datePickerLayout = (LinearLayout) fragmentView
				.findViewById(R.id.date_picker_layout);
	}

	@Override
	public void bindViews() {
		dueDateButton.setOnClickListener(this);
		LMPButton.setOnClickListener(this);
		initDate();
		// initDate runs just before this, so currentDate is set by the time the message is
		// handled.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				setSelectDate(currentDate, new Date(currentDate.getTime()
						+ 24192000000L));
			}
		}
	};

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.weight_control_due_date_layout,
				container, false);
		return initView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_control_due_date:
			selectDueDate = true;
			selectLMPDate = false;
			// Whether or not a date was picked before, a due date can be any day from today to
			// 280 days on.
			if (lmpDate == 0) {
				setSelectDate(currentDate, new Date(currentDate.getTime()
						+ 24192000000L));
			} else {
				setSelectDate(currentDate, new Date(currentDate.getTime()
						+ 24192000000L));
			}

			dueDateButton
					.setBackgroundResource(R.drawable.weight_control_due_date_select);
			LMPButton
					.setBackgroundResource(R.drawable.weight_control_last_unselect);
			break;
		case R.id.weight_control_last:
			selectDueDate = false;
			selectLMPDate = true;
			// Likewise the LMP range ends today and starts 280 days before today.
			if (dueDate == 0) {
				setSelectDate(new Date(currentDate.getTime()
						- 24192000000L), currentDate);
			} else {
				setSelectDate(new Date(currentDate.getTime()
						- 24192000000L), currentDate);
			}
			dueDateButton
					.setBackgroundResource(R.drawable.weight_control_due_date_unselect);
			LMPButton
					.setBackgroundResource(R.drawable.weight_control_last_select);

			break;
		}

	}

	/**
	 * Removing the previous picker first keeps only one picker in the layout.
	 */
	private void setSelectDate(Date minDate, Date maxDate) {
		datePickerLayout.removeAllViews();

		datePicker = new DatePickerView(getActivity(), true,
				currentDate, minDate, maxDate);
		LinearLayout pickerWindow = datePicker
				.generatePickerWindow();
		datePickerLayout.addView(pickerWindow);
		datePicker
				.setOnPositiveButtonClick(new DatePickerView.OnPositiveButtonClick() {
					@Override
					public void onReceivedSelectedDate(Calendar calendar,
							String selectedDate) {
						// Choosing a due date sets the LMP 280 days earlier, and choosing an LMP
						// sets the due date 280 days later. Together with initDate, this keeps the
						// two dates 280 days apart.
						if (selectDueDate) {
							dueDate = calendar.getTimeInMillis();
							lmpDate = dueDate - 24192000000L;
						}
						if (selectLMPDate) {
							lmpDate = calendar.getTimeInMillis();
							dueDate = lmpDate + 24192000000L;
						}
					}
				});
	}

	// 初始化日期
	public void initDate() {
		// Until a date is picked, the due date is now and the LMP is 280 days earlier. So after
		// bindViews the getters return these values rather than 0.
		currentDate = new Date(System.currentTimeMillis());
		dueDate = currentDate.getTime();
		lmpDate = dueDate - 24192000000L;
	}

	public long getDueDate() {
		return dueDate;
	}

	public long getLmpDate() {
		return lmpDate;
	}

}
