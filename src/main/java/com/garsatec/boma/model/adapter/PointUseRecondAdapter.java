/*
 * Lists point change records, and each row shows the record's description, its score with a sign,
 * and its last-modified day. Rows are recycled through convertView. Every bound field is set again
 * on each call, so a reused row keeps nothing from its previous item.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.PointDetailVo;
import com.garsatec.kit.box.DateKit;

import java.util.List;

public class PointUseRecondAdapter extends BaseAdapter {
	private Context context;
	private List<PointDetailVo> list;

	public PointUseRecondAdapter(Context context, List<PointDetailVo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointDetailVo pointDetailVo = (PointDetailVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.self_point_use_recond_item, null);
		}
		TextView recondTopic = (TextView) convertView.findViewById(R.id.use_recond_topic);
		TextView recondNumber = (TextView) convertView.findViewById(R.id.use_recond_number);
		TextView recondDay = (TextView) convertView.findViewById(R.id.user_recond_day);
		recondTopic.setText(pointDetailVo.getDescription() + "");
		// The sign comes from isPositive and not from the score: a score of 20 shows as +20 when
		// positive and -20 otherwise. The score itself is printed as stored after the sign.
		if (pointDetailVo.isPositive()) {
			recondNumber.setText("+" + pointDetailVo.getScore());
		} else {
			recondNumber.setText("-" + pointDetailVo.getScore());
		}
		// getLastModify is formatted to day precision, so records from the same day show the same
		// date.
		recondDay.setText(DateKit.dateConvertStringByPattern(pointDetailVo.getLastModify(), "yyyy-MM-dd") + "");
		return convertView;
	}

	public List<PointDetailVo> getList() {
		return list;
	}

	public void setList(List<PointDetailVo> list) {
		this.list = list;
	}

}
