/*
 * Binds a list of pregnancy records to list rows, showing each record's name, due date and record
 * date as yyyy-MM-dd, and marking the active record with a select icon. getView reuses a recycled
 * row when one is passed in, and while drawing the active row stores its position for
 * getActivePosition.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

public class CommonPregnancyRecordListAdapter extends BaseAdapter {

	private Context context;

	private List<PregnancyVo> list;

	/**
	 * Holds 0, the int default, until an active row is drawn or setActivePosition is called.
	 */
	private int activePosition;

	public CommonPregnancyRecordListAdapter(Context context,
			List<PregnancyVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PregnancyVo recordVo = (PregnancyVo) getItem(position);
		// A recycled row is reused as is; every field below is set in both branches, so nothing
		// stale from its old record shows.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.common_pregnancy_record_list_item, null);
		}

		// activePosition is set only while the active row is being drawn. It keeps its previous value
		// if no active row has been rendered yet.
		if (recordVo.isActive()) {
			activePosition = position;
			convertView.findViewById(R.id.select_icon).setVisibility(
					View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so inactive rows keep the same
			// layout.
			convertView.findViewById(R.id.select_icon).setVisibility(
					View.INVISIBLE);
		}

		TextView recordNameTextView = (TextView) convertView
				.findViewById(R.id.common_list_name);
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		recordNameTextView.setText("" + recordVo.getName());

		TextView pregnancyDateTextView = (TextView) convertView
				.findViewById(R.id.common_pregnancy_date);
		// The due date is read as epoch milliseconds through the Date(long) constructor.
		pregnancyDateTextView.setText(""
				+ DateKit.dateConvertStringByPattern(
						new Date(recordVo.getDueDate()), "yyyy-MM-dd"));

		TextView recordDateTextView = (TextView) convertView
				.findViewById(R.id.common_establish_date);
		recordDateTextView.setText(""
				+ DateKit.dateConvertStringByPattern(new Date(recordVo
						.getRecordDate()), "yyyy-MM-dd"));

		return convertView;
	}

	public List<PregnancyVo> getList() {
		return list;
	}

	public void setList(List<PregnancyVo> list) {
		// Only the reference is swapped; getCount and getView read the new list on their next
		// call.
		this.list = list;
	}

	public int getActivePosition() {
		return activePosition;
	}

	public void setActivePosition(int activePosition) {
		this.activePosition = activePosition;
	}
}
