/*
 * Inflates an inline date picker that reports each change as it happens. generatePickerWindow
 * applies the optional limits, starts the picker at currentDate, and installs a change listener
 * that builds the chosen day as a Calendar and formats it. The listener field is read at change
 * time, so setOnPositiveButtonClick may be called before or after the layout is built.
 */
package com.garsatec.boma.view.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.garsatec.boma.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 嵌在页面中的日期选择器。选择器没有单独的确定键，所选日期每次改变都通过
 * OnPositiveButtonClick 回调（日期为当天零点，文字为 yyyy-MM-dd）。
 */
public class DatePickerView {

	private FragmentActivity activity;

	private boolean limitRange;// 是否把可选日期限制在 minDate 到 maxDate 之间

	private Date currentDate;// 初始显示的日期

	private Date minDate;

	private Date maxDate;

	private OnPositiveButtonClick onPositiveButtonClick;

	public DatePickerView(FragmentActivity activity, boolean limitRange, Date currentDate, Date minDate, Date maxDate) {
		this.activity = activity;
		this.limitRange = limitRange;
		this.currentDate = currentDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	/**
	 * 生成选择器布局，由调用方加到页面里
	 */
	public LinearLayout generatePickerWindow() {
		LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.widget_date_picker, null);
		DatePicker datePicker = (DatePicker) layout.findViewById(R.id.widget_date_picker);
		if (limitRange) {
			// Both bounds are read only when limitRange is true and must then be non-null;
			// otherwise they may be null. currentDate is always read and must be non-null.
			datePicker.setMaxDate(maxDate.getTime());
			datePicker.setMinDate(minDate.getTime());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (onPositiveButtonClick != null) {
							Calendar selected = Calendar.getInstance();
							// clear() wipes the current time left over from getInstance, so only
							// the picked year, month and day remain.
							selected.clear();
							selected.set(year, monthOfYear, dayOfMonth);
							onPositiveButtonClick.onReceivedSelectedDate(selected,
									new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(selected.getTime()));
						}
					}
				});
		return layout;
	}

	public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	public interface OnPositiveButtonClick {
		void onReceivedSelectedDate(Calendar calendar, String selectedDate);
	}
}
