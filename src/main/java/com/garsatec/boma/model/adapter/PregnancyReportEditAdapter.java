/*
 * Each page of a ViewPager shows one numbered pregnancy report, selected by the page position, as
 * an editable form. instantiateItem inflates the page and shows or hides fields by report number.
 * It fills them from the list entry and wires a date picker bounded by the current pregnancy's LMP
 * and due dates. Confirming asks for a date first if none has been picked yet. After that,
 * savePregnancy rebuilds a report from the page's widgets, scores how complete it is, hands it to
 * PregnancyController and finishes the hosting Activity.
 */
package com.garsatec.boma.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.view.widget.DateTimePicker;
import com.garsatec.kit.box.DateKit;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PregnancyReportEditAdapter extends PagerAdapter {

	private Context context;

	/**
	 * Supplies both the page count and each page's starting values; setList only swaps the
	 * reference and nothing here calls notifyDataSetChanged.
	 */
	private List<PregnancyReportVo> list;

	public List<PregnancyReportVo> getList() {
		return list;
	}

	public void setList(List<PregnancyReportVo> list) {
		this.list = list;
	}

	/**
	 * One flag for the whole adapter, not per page: every instantiateItem call resets it to false,
	 * and the data-layout tap or the first confirm tap sets it to true.
	 */
	private boolean datePickerIsShow;

	/**
	 * Seeded with the current time on each page instantiation and replaced by the picker's chosen
	 * date; it is the initial date handed to the picker, while the saved date is read back from
	 * the date TextView text.
	 */
	private Date pregnancyReportDate;

	public PregnancyReportEditAdapter(Context context, List<PregnancyReportVo> list) {
		this.context = context;
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return null == list ? 0 : list.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough here.
		return view == object;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = View.inflate(context, R.layout.e_hcg_add_viewpager_layout, null);

		// The page is attached to the container here; destroyItem removes the same view object
		// later.
		container.addView(view);
		datePickerIsShow = false;
		final EditText weightEdit = (EditText) view.findViewById(R.id.weight_edit);
		final EditText bloodPressureHighEdit = (EditText) view.findViewById(R.id.blood_pressure_high_edit);
		final EditText bloodPressureLowEdit = (EditText) view.findViewById(R.id.blood_pressure_low_edit);
		final EditText fundalHeightEdit = (EditText) view.findViewById(R.id.fundal_height_edit);
		final EditText abdominalGirthEdit = (EditText) view.findViewById(R.id.abdominal_girth_edit);
		final EditText hemoglobinEdit = (EditText) view.findViewById(R.id.hemoglobin_edit);
		final EditText bloodGlucoseEdit = (EditText) view.findViewById(R.id.blood_glucose_edit);
		final ToggleButton urineRoutinesButton = (ToggleButton) view.findViewById(R.id.e_hcg_detail_urine_routines_btn);
		final LinearLayout weightLayout = (LinearLayout) view.findViewById(R.id.weight_layout);
		final LinearLayout bloodPressureHighLayout = (LinearLayout) view.findViewById(R.id.blood_pressure_high_layout);
		final LinearLayout bloodPressureLowLayout = (LinearLayout) view.findViewById(R.id.blood_pressure_low_layout);
		final LinearLayout fundalHeightLayout = (LinearLayout) view.findViewById(R.id.fundal_height_layout);
		final LinearLayout abdominalGirthLayout = (LinearLayout) view.findViewById(R.id.abdominal_girth_layout);
		final LinearLayout hemoglobinLayout = (LinearLayout) view.findViewById(R.id.hemoglobin_layout);
		final LinearLayout urineRoutinesLayout = (LinearLayout) view.findViewById(R.id.urine_routines_layout);
		final TextView eHcgDate = (TextView) view.findViewById(R.id.e_hcg_datail_date);
		final LinearLayout dataLayout = (LinearLayout) view.findViewById(R.id.e_hcg_data_layout);
		Button makesureBtn = (Button) view.findViewById(R.id.e_hcg_detail_makesure_btn);

		urineRoutinesButton.setChecked(true);
		// list.get(position) has no bounds or null check.
		final PregnancyReportVo pregnancyReportVo = list.get(position);

		// Report numbers are 1-based: page index 0 is report 1.
		int eHcgNum = position + 1;
		// Report 1 shows weight, blood pressure, hemoglobin and urine, and hides fundal height and
		// abdominal girth; the visible scored fields match the four savePregnancy counts for
		// report 1.
		if (eHcgNum == 1) {
			weightLayout.setVisibility(View.VISIBLE);
			bloodPressureHighLayout.setVisibility(View.VISIBLE);
			bloodPressureLowLayout.setVisibility(View.VISIBLE);
			hemoglobinLayout.setVisibility(View.VISIBLE);
			urineRoutinesLayout.setVisibility(View.VISIBLE);
			fundalHeightLayout.setVisibility(View.GONE);
			abdominalGirthLayout.setVisibility(View.GONE);
			weightEdit.setText(pregnancyReportVo.getWeight() + "");
			bloodPressureHighEdit.setText(pregnancyReportVo.getBloodPressureHigh() + "");
			bloodPressureLowEdit.setText(pregnancyReportVo.getBloodPressureLow() + "");
			hemoglobinEdit.setText(pregnancyReportVo.getHemoglobin() + "");
			urineRoutinesButton.setChecked(pregnancyReportVo.isUrineRoutines());
			bloodGlucoseEdit.setText(pregnancyReportVo.getBloodGlucose() + "");
		} else if (eHcgNum >= 2 && eHcgNum < 13) {
			weightLayout.setVisibility(View.VISIBLE);
			bloodPressureHighLayout.setVisibility(View.VISIBLE);
			bloodPressureLowLayout.setVisibility(View.VISIBLE);
			fundalHeightLayout.setVisibility(View.VISIBLE);
			abdominalGirthLayout.setVisibility(View.VISIBLE);
			urineRoutinesLayout.setVisibility(View.VISIBLE);
			hemoglobinLayout.setVisibility(View.GONE);
			weightEdit.setText(pregnancyReportVo.getWeight() + "");
			bloodPressureHighEdit.setText(pregnancyReportVo.getBloodPressureHigh() + "");
			bloodPressureLowEdit.setText(pregnancyReportVo.getBloodPressureLow() + "");
			fundalHeightEdit.setText(pregnancyReportVo.getFundalHeight() + "");
			abdominalGirthEdit.setText(pregnancyReportVo.getAbdominalGirth() + "");
			urineRoutinesButton.setChecked(pregnancyReportVo.isUrineRoutines());
			bloodGlucoseEdit.setText(pregnancyReportVo.getBloodGlucose() + "");
		} else {
			weightLayout.setVisibility(View.VISIBLE);
			bloodPressureHighLayout.setVisibility(View.VISIBLE);
			bloodPressureLowLayout.setVisibility(View.VISIBLE);
			fundalHeightLayout.setVisibility(View.VISIBLE);
			abdominalGirthLayout.setVisibility(View.VISIBLE);
			hemoglobinLayout.setVisibility(View.VISIBLE);
			urineRoutinesLayout.setVisibility(View.VISIBLE);
			weightEdit.setText(pregnancyReportVo.getWeight() + "");
			bloodPressureHighEdit.setText(pregnancyReportVo.getBloodPressureHigh() + "");
			bloodPressureLowEdit.setText(pregnancyReportVo.getBloodPressureLow() + "");
			fundalHeightEdit.setText(pregnancyReportVo.getFundalHeight() + "");
			abdominalGirthEdit.setText(pregnancyReportVo.getAbdominalGirth() + "");
			hemoglobinEdit.setText(pregnancyReportVo.getHemoglobin() + "");
			urineRoutinesButton.setChecked(pregnancyReportVo.isUrineRoutines());
			bloodGlucoseEdit.setText(pregnancyReportVo.getBloodGlucose() + "");
		}
		pregnancyReportDate = new Date();
		String date = DateKit.dateConvertStringByPattern(new Date(pregnancyReportVo.getPregnancyReportDate()), "yyyy-MM-dd");
		// A stored value of 0, or any millis that format as 1970-01-01, is treated as unset and
		// today's date is shown instead. For example, a few hours after the epoch also falls in
		// this case.
		if (pregnancyReportVo.getPregnancyReportDate() == 0 || date.equals("1970-01-01")) {
			eHcgDate.setText(DateKit.dateConvertStringByPattern(pregnancyReportDate, "yyyy-MM-dd") + "");
		} else {
			eHcgDate.setText(date + "");
		}

		final PregnancyController pregrancyController = new PregnancyController(context);
		PregnancyVo pregnancyVo = new PregnancyVo();
		// If the Activity cast or the lookup throws, the stack trace is printed and pregnancyVo
		// stays the freshly constructed PregnancyVo, whose LMP and due values then bound the
		// picker.
		try {
			BomaApplication app = (BomaApplication) ((Activity) context).getApplication();
			pregnancyVo = pregrancyController.selectCurrentPregnancy(app.getUserAgent().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The picker starts at pregnancyReportDate and receives the LMP and due dates as Date
		// bounds; generatePicker must run before showPicker is used.
		final DateTimePicker pregnancyReportDatePicker = new DateTimePicker(context, 1, true, "", pregnancyReportDate, new Date(pregnancyVo.getLmpDate()), new Date(pregnancyVo.getDueDate()));
		pregnancyReportDatePicker.generatePicker();

		pregnancyReportDatePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {

			@Override
			public void onReceivedSelectedTime(final Calendar selectedTime, final String timeText) {

			}

			@Override
			public void onReceivedSelectedDateTime(final Calendar selectedDateTime, final String dateTimeText) {

			}

			@Override
			public void onReceivedSelectedDate(final Calendar selectedDate, final String dateText) {
				// Only the date callback acts: it updates the field and the visible text, and
				// savePregnancy later parses that text.
				pregnancyReportDate = selectedDate.getTime();
				eHcgDate.setText(dateText);
			}
		});

		dataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Tapping the date row opens the picker and marks it shown, so the next confirm
				// tap saves immediately.
				pregnancyReportDatePicker.showPicker(v);
				datePickerIsShow = true;
			}
		});

		makesureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The first confirm tap without an earlier picker opening only shows the picker; a
				// later tap saves report position + 1 and closes the Activity.
				if (datePickerIsShow) {
					savePregnancy(position + 1, weightEdit, bloodPressureHighEdit,
							bloodPressureLowEdit, hemoglobinEdit, bloodGlucoseEdit,
							fundalHeightEdit, abdominalGirthEdit, urineRoutinesButton,
							eHcgDate, pregrancyController);
					((Activity) context).finish();
				} else {
					pregnancyReportDatePicker.showPicker(v);
					datePickerIsShow = true;
				}
			}
		});

		return view;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// Removes the exact view returned by instantiateItem for this position.
		container.removeView((View) object);
	}

	/**
	 * Builds a report from the page's inputs and writes it through the controller. A field counts
	 * toward infoIntegrity only when its text is neither the unset placeholder nor empty. Other text
	 * that cannot be parsed throws NumberFormatException from valueOf.
	 */
	private void savePregnancy(final int eHcgNum, final EditText weightEdit, final EditText bloodPressureHighEdit,
			final EditText bloodPressureLowEdit, final EditText hemoglobinEdit, final EditText bloodGlucoseEdit,
			final EditText fundalHeightEdit, final EditText abdominalGirthEdit, final ToggleButton urineRoutinesButton,
			final TextView eHcgDate, final PregnancyController pregnancyController) {
		// The fraction of scored fields that were filled, from 0 to 1; blood glucose and urine are
		// saved but never scored.
		float infoIntegrity = 0f;
		PregnancyReportVo pregnancyReportVo = new PregnancyReportVo();
		if (eHcgNum == 1) {
			// The weight regex matches only "" or "0.0", which are treated as unset; any other
			// text such as "55.5" is parsed and counted.
			if (!weightEdit.getText().toString().trim().matches("(0\\.0)?")) {
				// Weight is parsed as a float and truncated, so "55.5" is stored as 55.
				pregnancyReportVo.setWeight(Float.valueOf(weightEdit.getText().toString().trim()).intValue());
				infoIntegrity++;
			}
			// "0?" matches "" or "0"; integer fields with either value are left unset on the new
			// report and not counted.
			if (!bloodPressureHighEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureHigh(Integer.valueOf(bloodPressureHighEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodPressureLowEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureLow(Integer.valueOf(bloodPressureLowEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!hemoglobinEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setHemoglobin(Integer.valueOf(hemoglobinEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			// Glucose is stored when present but does not raise infoIntegrity.
			if (!bloodGlucoseEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodGlucose(Integer.valueOf(bloodGlucoseEdit.getText().toString().trim()));
			}
			// Divides by the four scored fields of report 1; for example weight 55.5, high
			// pressure 120, low empty and hemoglobin 0 gives 2 / 4 = 0.5.
			infoIntegrity /= 4;
		} else if (eHcgNum == 2) {
			if (!weightEdit.getText().toString().trim().matches("(0\\.0)?")) {
				pregnancyReportVo.setWeight(Float.valueOf(weightEdit.getText().toString().trim()).intValue());
				infoIntegrity++;
			}
			if (!bloodPressureHighEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureHigh(Integer.valueOf(bloodPressureHighEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodPressureLowEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureLow(Integer.valueOf(bloodPressureLowEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!fundalHeightEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setFundalHeight(Integer.valueOf(fundalHeightEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!abdominalGirthEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setAbdominalGirth(Integer.valueOf(abdominalGirthEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodGlucoseEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodGlucose(Integer.valueOf(bloodGlucoseEdit.getText().toString().trim()));
			}
			// Five scored fields: three filled gives 3 / 5 = 0.6.
			infoIntegrity /= 5;
		} else if (eHcgNum > 2 && eHcgNum < 13) {
			if (!weightEdit.getText().toString().trim().matches("(0\\.0)?")) {
				pregnancyReportVo.setWeight(Float.valueOf(weightEdit.getText().toString().trim()).intValue());
				infoIntegrity++;
			}
			if (!bloodPressureHighEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureHigh(Integer.valueOf(bloodPressureHighEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodPressureLowEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureLow(Integer.valueOf(bloodPressureLowEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!fundalHeightEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setFundalHeight(Integer.valueOf(fundalHeightEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!abdominalGirthEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setAbdominalGirth(Integer.valueOf(abdominalGirthEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodGlucoseEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodGlucose(Integer.valueOf(bloodGlucoseEdit.getText().toString().trim()));
			}
			infoIntegrity /= 5;
		} else {
			if (!weightEdit.getText().toString().trim().matches("(0\\.0)?")) {
				pregnancyReportVo.setWeight(Float.valueOf(weightEdit.getText().toString().trim()).intValue());
				infoIntegrity++;
			}
			if (!bloodPressureHighEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureHigh(Integer.valueOf(bloodPressureHighEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodPressureLowEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodPressureLow(Integer.valueOf(bloodPressureLowEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!fundalHeightEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setFundalHeight(Integer.valueOf(fundalHeightEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!abdominalGirthEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setAbdominalGirth(Integer.valueOf(abdominalGirthEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!hemoglobinEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setHemoglobin(Integer.valueOf(hemoglobinEdit.getText().toString().trim()));
				infoIntegrity++;
			}
			if (!bloodGlucoseEdit.getText().toString().trim().matches("0?")) {
				pregnancyReportVo.setBloodGlucose(Integer.valueOf(bloodGlucoseEdit.getText().toString().trim()));
			}
			// For example, five of six filled gives about 0.833, which the list adapter renders as
			// "83.3%".
			infoIntegrity /= 6;
		}

		// The report number doubles as the id that updatePregnancyReportList receives.
		pregnancyReportVo.setId(eHcgNum);
		// Parses the date text shown on the page, which holds either today's date or the picker's
		// choice, back into millis with the same pattern used to display it.
		pregnancyReportVo.setPregnancyReportDate(DateKit.stringConvertDateByPattern(eHcgDate.getText().toString().trim(), "yyyy-MM-dd").getTime());
		pregnancyReportVo.setUrineRoutines(urineRoutinesButton.isChecked());
		pregnancyReportVo.setInfoIntegrity(infoIntegrity);

		// Builds a new PregnancyReportVo, so fields skipped above keep whatever defaults that
		// class gives them rather than the list entry's values.
		pregnancyController.updatePregnancyReportList(pregnancyReportVo);
	}
}
