/*
 * Turns the entries of one issue's detail thread into list rows. getView fills each row with a
 * coloured type label, the content and a time label from showTime, and shows the top and bottom
 * dividers according to the row's position. Reply rows open DietitianInfoActivity when tapped.
 * Rows of the issue type are replaced by an empty View. The list is read through getList on every
 * call, so a list passed to setList is what later getCount, getItem and getView calls see.
 */
package com.garsatec.boma.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.IssueDetailVo;
import com.garsatec.boma.view.dietitian.DietitianInfoActivity;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

public class IssueDetailItemAdapter extends BaseAdapter {
	private Context context;
	private List<IssueDetailVo> list;

	public IssueDetailItemAdapter(Context context, List<IssueDetailVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list makes this throw a NullPointerException, so the constructor or setList must
		// supply a non-null list.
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IssueDetailVo issueDetailVo = (IssueDetailVo) getItem(position);
		// A fresh row is inflated on every call and convertView is not used; the SuppressLint
		// annotation silences the lint warning about that.
		View view = View.inflate(context, R.layout.issue_detail_item_item, null);
		TextView issueDetailType = (TextView) view.findViewById(R.id.issue_detail_type);
		TextView issueDetailContent = (TextView) view.findViewById(R.id.self_issue_detail_content);
		TextView issueDetailTime = (TextView) view.findViewById(R.id.self_issue_detial_time);
		TextView topDivider = (TextView) view.findViewById(R.id.top_gray_divider_textview);
		TextView bottomDivider = (TextView) view.findViewById(R.id.bottom_gray_divider_textview);
		// Types other than these two keep whatever label text and colour the inflated layout
		// defines.
		if (issueDetailVo.getType() == IssueDetailVo.ISSUE_DETAIL_TYPE_PUMP) {// 问题补充说明
			issueDetailType.setText(context.getString(R.string.self_issue_detail_question_close));
			issueDetailType.setTextColor(context.getResources().getColor(R.color.green));
		} else if (issueDetailVo.getType() == IssueDetailVo.ISSUE_DETAIL_TYPE_REPLY) {// 营养师回复
			issueDetailType.setText(context.getString(R.string.self_issue_detail_answer_close));
			issueDetailType.setTextColor(context.getResources().getColor(R.color.pink_dark));
		}
		// Appending "" makes a null content display as the text "null" instead of throwing.
		issueDetailContent.setText(issueDetailVo.getContent() + "");
		issueDetailTime.setText(showTime(issueDetailVo.getCreateDate().getTime()));
		// Only row 0 shows the top divider and only the last row hides the bottom one, so a
		// one-row list shows the top divider but not the bottom.
		if (position > 0) {
			topDivider.setVisibility(View.GONE);
		} else {
			topDivider.setVisibility(View.VISIBLE);
		}
		if (getList().size() - 1 == position) {
			bottomDivider.setVisibility(View.GONE);
		} else {
			bottomDivider.setVisibility(View.VISIBLE);
		}
		// The listener captures the final issueDetailVo, so each reply row opens the dietician of
		// its own entry.
		if (issueDetailVo.getType() == IssueDetailVo.ISSUE_DETAIL_TYPE_REPLY) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入营养师信息
					Intent intent = new Intent(context, DietitianInfoActivity.class);
					intent.putExtra(DietitianInfoActivity.DIETICIAN_ID, issueDetailVo.getDieticianID());
					context.startActivity(intent);
				}
			});
		}
		// Issue-type rows still count in getCount and in the divider checks above, but the bound
		// view is thrown away and an empty View is shown in its place.
		if (issueDetailVo.getType() == IssueDetailVo.ISSUE_DETAIL_TYPE_ISSUE)
			return new View(context);
		else
			return view;
	}

	public List<IssueDetailVo> getList() {
		return list;
	}

	public void setList(List<IssueDetailVo> list) {
		this.list = list;
	}

	/**
	 * 显示剩余有效时间，过期时显示日期
	 * 
	 * @param createTime
	 */
	public String showTime(long createTime) {
		String showTime = "";
		// Remaining time is a 48-hour window minus the entry's age; for example, created 47h30m
		// ago gives 1,800,000 ms.
		long remainingTime = 48 * 60 * 60 * 1000 - (System.currentTimeMillis() - createTime);
		// Under one hour only minutes are shown: 1,800,000 ms gives 30.
		if (remainingTime > 0 && remainingTime < 60 * 60 * 1000) {
			String issueTimeTip = context.getString(R.string.self_issue_detail_time1);
			int miniutes = (int) (remainingTime % (60 * 60 * 1000) / (60 * 1000));
			showTime = String.format(issueTimeTip, miniutes);
		} else if (remainingTime > 0 && remainingTime < 48 * 60 * 60 * 1000) {
			String issueTimeTip = context.getString(R.string.self_issue_detail_time2);
			int miniutes = (int) (remainingTime % (60 * 60 * 1000) / (60 * 1000));
			int hours = (int) (remainingTime / (60 * 60 * 1000));
			showTime = String.format(issueTimeTip, hours, miniutes);
		} else {
			showTime = DateKit.dateConvertStringByPattern(new Date(createTime), "yyyy-MM-dd");
		}
		return showTime;
	}

}
