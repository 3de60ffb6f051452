/*
 * Each pregnancy report is rendered as a list row whose colours alternate green and pink by
 * position, showing its number, week, date and a completeness bar. getView inflates a new row on
 * each call and builds the completeness bar from a fill, a frame and a label stacked in one
 * RelativeLayout, sizing the fill by the report's infoIntegrity fraction. A row's detail button
 * passes the report's content to the OnAdapterClickListener if one is set.
 */
package com.garsatec.boma.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenor.widget.textview.VerticalTextView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.OnAdapterClickListener;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.DisplayKit;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class PregnancyReportsListAdapter extends BaseAdapter {

	private Context context;

	private List<PregnancyReportVo> list;

	public PregnancyReportsListAdapter(Context context, List<PregnancyReportVo> list) {
		this.context = context;
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Assumes a non-null list; it reads through getList so a setList replacement is picked up.
		return getList().size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable if the list is replaced.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PregnancyReportVo pregnancyReportVo = (PregnancyReportVo) getItem(position);
		View view = null;
		// convertView is ignored; even positions inflate the green layout and odd positions the
		// pink one.
		if (position % 2 == 0) {
			view = View.inflate(context, R.layout.e_hcg_list_green_item, null);
		} else {
			view = View.inflate(context, R.layout.e_hcg_list_pink_item, null);
		}
		TextView eHcgNum = (TextView) view.findViewById(R.id.e_hcg_num);
		TextView eHcgWeek = (TextView) view.findViewById(R.id.e_hcg_week);
		VerticalTextView pregnancyReportDate = (VerticalTextView) view.findViewById(R.id.pregnancy_report_date);
		RelativeLayout eHcgInfoIntegrity = (RelativeLayout) view.findViewById(R.id.e_hcg_info_integrity);

		String date = DateKit.dateConvertStringByPattern(new Date(pregnancyReportVo.getPregnancyReportDate()), "yyyy-MM-dd");
		// As in the edit adapter, 0 or any millis formatting as 1970-01-01 means no date, shown
		// here as blank.
		if (pregnancyReportVo.getPregnancyReportDate() == 0 || date.equals("1970-01-01")) {
			pregnancyReportDate.setText("");
		} else {
			pregnancyReportDate.setText(date + "");
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView frameView = new TextView(context);
		TextView fillView = new TextView(context);
		TextView textNum = new TextView(context);
		if (position % 2 == 0) {
			frameView.setBackgroundResource(R.drawable.e_hcg_add_item_no_input_green);
			fillView.setBackgroundColor(context.getResources().getColor(R.color.green));
			textNum.setTextAppearance(context, R.style.common_white_font_12);
		} else {
			frameView.setBackgroundResource(R.drawable.e_hcg_add_item_no_input_red);
			fillView.setBackgroundColor(context.getResources().getColor(R.color.pink_shallow));
			textNum.setTextAppearance(context, R.style.common_white_font_12);
		}
		String textCount = context.getString(R.string.e_hcg_add_item_number);
		// The format string receives the 1-based report number, so position 0 is shown as report
		// 1.
		eHcgNum.setText("" + String.format(textCount, String.valueOf(position + 1)));
		eHcgWeek.setText("" + pregnancyReportVo.getPregnancyWeek());
		textNum.setGravity(Gravity.CENTER);
		if (pregnancyReportVo.getInfoIntegrity() == 1) {
			textNum.setText("" + context.getString(R.string.e_hcg_inputed));
		} else if (pregnancyReportVo.getInfoIntegrity() == 0) {
			textNum.setText("" + context.getString(R.string.e_hcg_not_input));
		} else {
			// For partial completeness the value is scaled to a percent with one decimal, for
			// example 0.5 becomes "50.0%" and 0.8333 becomes "83.3%".
			DecimalFormat df = new DecimalFormat(".0");
			textNum.setText(df.format(pregnancyReportVo.getInfoIntegrity() * 100) + "%");
		}
		// At exactly 0 or 1 the fill spans the whole bar; at 0 it is painted white and the label
		// switches to the row's colour so it stays readable.
		if (!(pregnancyReportVo.getInfoIntegrity() < 1 && pregnancyReportVo.getInfoIntegrity() > 0)) {
			if (pregnancyReportVo.getInfoIntegrity() == 0) {
				fillView.setBackgroundColor(context.getResources().getColor(R.color.white));
				if (position % 2 == 0) {
					textNum.setTextAppearance(context, R.style.common_green_font_12);
				} else {
					textNum.setTextAppearance(context, R.style.common_pink_font_12);
				}
			}
			eHcgInfoIntegrity.addView(fillView, params);

		} else {
			// A partial fill is infoIntegrity × 38 units wide, truncated and then scaled by
			// DisplayKit, so 0.5 gives 19 units before scaling.
			RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(DisplayKit.getScaleValue((Activity) context,
					(int) (pregnancyReportVo.getInfoIntegrity() * 38)), ViewGroup.LayoutParams.FILL_PARENT);
			eHcgInfoIntegrity.addView(fillView, fillParams);
		}
		// Children added later draw on top, so the frame sits over the fill and the label sits
		// over both.
		eHcgInfoIntegrity.addView(frameView, params);
		eHcgInfoIntegrity.addView(textNum, params);

		TextView detailDialog = (TextView) view.findViewById(R.id.e_hcg_add_item_detail_dialog_btn);
		detailDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onAdapterClickListener) {
					// Clicks with no listener registered do nothing.
					onAdapterClickListener.onClick(pregnancyReportVo.getPregnancyReportsContent());
				}
			}
		});
		return view;
	}

	public List<PregnancyReportVo> getList() {
		return list;
	}

	public void setList(List<PregnancyReportVo> list) {
		this.list = list;
	}

	private OnAdapterClickListener onAdapterClickListener;

	public OnAdapterClickListener getOnAdapterClickListener() {
		return onAdapterClickListener;
	}

	public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
		this.onAdapterClickListener = onAdapterClickListener;
	}
}
