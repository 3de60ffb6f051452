/*
 * Shows each IssueDetailVo of one dietitian group as a row in the nested list. Pump entries get a
 * green question-close label and reply entries a pink_dark answer-close label, each with its
 * content. The top divider shows only on the first row and the bottom divider on every row but the
 * last. Issue-type entries come back as an empty View.
 */
package com.garsatec.boma.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.IssueDetailVo;

import java.util.List;

public class SelfIssueDetailItemAdapter extends BaseAdapter{
	private Context context;
	private List<IssueDetailVo> list;
	
	public SelfIssueDetailItemAdapter(Context context,List<IssueDetailVo> list){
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

	/**
	 * A new view is inflated on every call and convertView is ignored; the annotation silences the
	 * lint warning about this.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueDetailVo issueDetailVo = ((IssueDetailVo)getItem(position));
		
		View view = View.inflate(context, R.layout.self_issue_detail_item_item, null);
		TextView issueDetailType = (TextView)view.findViewById(R.id.issue_detail_type);
		TextView issueDetailContent = (TextView)view.findViewById(R.id.self_issue_detail_content);
		TextView topDivider = (TextView)view.findViewById(R.id.top_gray_divider_textview);
		TextView bottomDivider = (TextView)view.findViewById(R.id.bottom_gray_divider_textview);
		
		// Types other than PUMP and REPLY keep the label text and color set in the layout.
		if(issueDetailVo.getType()==IssueDetailVo.ISSUE_DETAIL_TYPE_PUMP){
			issueDetailType.setText(context.getString(R.string.self_issue_detail_question_close));
			issueDetailType.setTextColor(context.getResources().getColor(R.color.green));
		}else if(issueDetailVo.getType()==IssueDetailVo.ISSUE_DETAIL_TYPE_REPLY){
			issueDetailType.setText(context.getString(R.string.self_issue_detail_answer_close));
			issueDetailType.setTextColor(context.getResources().getColor(R.color.pink_dark));
		}
		issueDetailContent.setText(""+issueDetailVo.getContent());
		
		// With three entries, row 0 shows both dividers, row 1 only the bottom one, and row 2
		// neither.
		if(position>0){
			topDivider.setVisibility(View.GONE);
		}else{
			topDivider.setVisibility(View.VISIBLE);
		}
		
		if(getList().size()-1==position){
			bottomDivider.setVisibility(View.GONE);
		}else{
			bottomDivider.setVisibility(View.VISIBLE);
		}
		
		// For the issue type, the populated view is thrown away and an empty plain View takes the
		// slot.
		return issueDetailVo.getType()==IssueDetailVo.ISSUE_DETAIL_TYPE_ISSUE?new View(context):view;
	}
	/**
	 * Read by getCount, getItem and the last-row divider check, so setList changes all three.
	 */
	public List<IssueDetailVo> getList() {
		return list;
	}

	public void setList(List<IssueDetailVo> list) {
		this.list = list;
	}
}
