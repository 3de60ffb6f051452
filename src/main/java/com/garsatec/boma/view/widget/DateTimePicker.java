/*
 * Builds a popup that slides up from the bottom, with a date picker, a time picker and a title. It
 * shows only the pickers the type calls for, and on confirm turns the picked values into a
 * Calendar and text. showPicker builds the popup on first use and reuses it afterwards, so later
 * changes to the range or initial date never reach an existing popup. notifySelected chooses the
 * callback by type.
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garsatec.boma.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 从屏幕底部弹出的日期/时间选择器。类型 1 选日期，2 选时间，3 选日期和时间；
 * 点确定后按类型回调 OnPositiveButtonClick 的对应方法。
 */
public class DateTimePicker {

	private static final int TYPE_DATE = 1;

	private static final int TYPE_TIME = 2;

	private Context context;

	private int type;

	private boolean limitRange;// 是否把可选日期限制在 minDate 到 maxDate 之间

	private String title;

	private Date currentDate;// 初始显示的日期时间

	private Date minDate;

	private Date maxDate;

	private PopupWindow popupWindow;

	private DatePicker datePicker;

	private TimePicker timePicker;

	private OnPositiveButtonClick onPositiveButtonClick;

	public DateTimePicker(Context context, int type, boolean limitRange, String title, Date currentDate,
			Date minDate, Date maxDate) {
		this.context = context;
		this.type = type;
		this.limitRange = limitRange;
		this.title = title;
		this.currentDate = currentDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	/**
	 * 可选范围为初始日期前 yearsBefore 年到后 yearsAfter 年
	 */
	public DateTimePicker(Context context, int type, boolean limitRange, String title, Date currentDate,
			int yearsBefore, int yearsAfter) {
		// Example: yearsBefore 1 and yearsAfter 2 give a range from one year before currentDate to
		// two years after it, at the same day and time. currentDate must be non-null here.
		this(context, type, limitRange, title, currentDate, addYears(currentDate, -yearsBefore),
				addYears(currentDate, yearsAfter));
	}

	private static Date addYears(Date date, int years) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add keeps the date valid, so 29 February moved by one year lands on 28
		// February.
		calendar.add(Calendar.YEAR, years);
		return calendar.getTime();
	}

	/**
	 * 生成选择器和弹出窗口
	 */
	public void generatePicker() {
		View layout = View.inflate(context, R.layout.widget_date_time_picker, null);
		datePicker = (DatePicker) layout.findViewById(R.id.widget_date_picker);
		timePicker = (TimePicker) layout.findViewById(R.id.widget_time_picker);
		TextView titleView = (TextView) layout.findViewById(R.id.widget_picker_title);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		// Both bounds must be non-null when limitRange is true.
		if (limitRange) {
			datePicker.setMaxDate(maxDate.getTime());
			datePicker.setMinDate(minDate.getTime());
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		// The time picker is always primed from currentDate, even when hidden, so a time-only pick
		// still starts from the initial hour and minute.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Type 1 hides the time picker and type 2 the date picker; any other value shows both.
		if (type == TYPE_DATE) {
			timePicker.setVisibility(View.GONE);
		} else if (type == TYPE_TIME) {
			datePicker.setVisibility(View.GONE);
		}
		// A null or empty title falls back to a title string chosen by type.
		if (title != null && title.length() > 0) {
			titleView.setText(title);
		} else {
			titleView.setText(type == TYPE_DATE ? R.string.widget_picker_date
					: type == TYPE_TIME ? R.string.widget_picker_time : R.string.widget_picker_date_time);
		}

		// The last argument makes the popup focusable, so it takes touch and key input while
		// shown.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点窗口外面才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);

		layout.findViewById(R.id.widget_dialog_positive).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes first and then reports. With no listener, confirm only closes
				// it.
				popupWindow.dismiss();
				if (onPositiveButtonClick != null) {
					notifySelected();
				}
			}
		});
		layout.findViewById(R.id.widget_dialog_negative).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void notifySelected() {
		Calendar selected = Calendar.getInstance();
		// clear() drops seconds and milliseconds, so results carry only the picked fields. For
		// type 2 the date part still comes from the hidden date picker, which holds currentDate's
		// day.
		selected.clear();
		selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		// Date-only results stop here, with hour and minute left at zero.
		if (type == TYPE_DATE) {
			onPositiveButtonClick.onReceivedSelectedDate(selected, format(selected, "yyyy-MM-dd"));
			return;
		}
		selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		if (type == TYPE_TIME) {
			onPositiveButtonClick.onReceivedSelectedTime(selected, format(selected, "HH:mm"));
		} else {
			onPositiveButtonClick.onReceivedSelectedDateTime(selected, format(selected, "yyyy-MM-dd HH:mm"));
		}
	}

	private static String format(Calendar calendar, String pattern) {
		// A new formatter is made on each call, with Locale.CHINA fixing the locale.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 在 view 所在窗口的底部弹出选择器
	 */
	public void showPicker(View view) {
		// The first call builds the popup; every later call shows the same one, still holding its
		// last selections.
		if (popupWindow == null) {
			generatePicker();
		}
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	public interface OnPositiveButtonClick {

		void onReceivedSelectedTime(Calendar selectedTime, String timeText);

		void onReceivedSelectedDateTime(Calendar selectedDateTime, String dateTimeText);

		void onReceivedSelectedDate(Calendar selectedDate, String dateText);
	}
}
