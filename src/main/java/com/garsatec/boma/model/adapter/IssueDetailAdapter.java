/*
 * Feeds the question detail list, one row per group of a dietitian's replies. Each row shows the
 * dietitian's avatar, name and level, plus the group's first reply with its time and a best-answer
 * mark. It then hosts a nested ListView whose IssueDetailItemAdapter receives the group's whole
 * reply list. Level names come from a map the caller supplies, keyed by occupation level. showTime
 * applies the same 48-hour countdown as the personal question list but with this screen's own
 * strings.
 */
package com.garsatec.boma.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueDetailVo;
import com.garsatec.boma.view.dietitian.DietitianInfoActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 问题详情适配器
 */
public class IssueDetailAdapter extends BaseAdapter {

	private Context context;
	private List<IssueDetailGroupVo> list;
	/**
	 * Maps occupation level to a display name; a level with no entry shows as the text "null",
	 * because the lookup result is concatenated with an empty string.
	 */
	private LinkedHashMap<Integer, String> dietitianLevelData;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public IssueDetailAdapter(Context context ,List<IssueDetailGroupVo> list,LinkedHashMap<Integer, String> dietitianLevelData) {
		this.context = context;
		this.list=list;
		this.dietitianLevelData=dietitianLevelData;
		
		imageLoader=ImageLoader.getInstance();
		initImageOptions();
	}

	public List<IssueDetailGroupVo> getList() {
		return list;
	}

	public void setList(List<IssueDetailGroupVo> list) {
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

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IssueDetailGroupVo issueDetailGroupVo = (IssueDetailGroupVo) getItem(position);
		// Each group must hold at least one reply; the first supplies the answer text and time
		// shown in the row header.
		final IssueDetailVo issueDetailVo=issueDetailGroupVo.getList().get(0);

		// convertView is never reused: every call inflates a new row, builds a new nested adapter
		// and recomputes the nested list's height. The SuppressLint annotation above silences
		// lint's warning about this.
		convertView = View.inflate(context, R.layout.issue_detail_item, null);
		
		CustomShapeImageView dietitianHead = (CustomShapeImageView) convertView.findViewById(R.id.issue_detail_head_picture_item);
		TextView dietitianName = (TextView) convertView.findViewById(R.id.issue_detail_dietitian_name);
		TextView dietitianLevel = (TextView) convertView.findViewById(R.id.issue_detail_dietitian_level);
		TextView dietitianAnswer = (TextView) convertView.findViewById(R.id.issue_detail_dietitian_answer_item);
		TextView dietitianAnswerTime = (TextView) convertView.findViewById(R.id.issue_detail_minute_ago_item);
		ImageView dietitianAnswerAdopt = (ImageView) convertView.findViewById(R.id.issue_detail_dietitian_answer_adopt_icon);
		
		ListView listView = (ListView) convertView.findViewById(R.id.issue_detail_item_list);

		//营养师头像-加载图片
		imageLoader.displayImage(""+ issueDetailGroupVo.getDieticianHeadIcon(),dietitianHead,options,new SimpleImageLoadingListener());
		
		dietitianName.setText(""+ issueDetailGroupVo.getDieticianName());
		dietitianLevel.setText(""+ dietitianLevelData.get(issueDetailGroupVo.getOccupationLevel()));
		dietitianAnswer.setText(""+issueDetailVo.getContent());
		// Age of the first reply, shown as time left in a 48-hour window or as its date.
		dietitianAnswerTime.setText(showTime(issueDetailVo.getCreateDate().getTime()));

		//营养师回答被采纳为最佳答案时，显示采纳图片
		if (issueDetailGroupVo.isBestIdea()){
			dietitianAnswerAdopt.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space, so the header looks the same with or without the
			// mark.
			dietitianAnswerAdopt.setVisibility(View.INVISIBLE);
		}

		dietitianHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,DietitianInfoActivity.class);
				intent.putExtra(DietitianInfoActivity.DIETICIAN_ID,issueDetailGroupVo.getDieticianID());
				context.startActivity(intent);
			}
		});

		// The nested adapter gets the whole group list, including the first reply already shown in
		// the header.
		IssueDetailItemAdapter adapter = new IssueDetailItemAdapter(context, issueDetailGroupVo.getList());
		listView.setAdapter(adapter);

		// Runs after setAdapter, so the helper works on a list that already has its adapter.
		ViewKit.setListViewHeightBasedOnChildren(listView);

		return convertView;
	}

	/**
	 * 计算回答后48小时内的剩余时间：小于1小时展示分钟，
	 * 否则展示小时和分钟，
	 * 超过48小时后展示回答日期。
	 * @param createTime 回答时间
	 * @return
	 */
	public String showTime(long createTime) {
		String showTime = "";

		long currentTime=System.currentTimeMillis();
		// Example: a reply 30 minutes old leaves 171000000 ms, which the second branch shows as 47
		// hours and 30 minutes.
		long remainingTime=172800000-(currentTime-createTime);

		if (remainingTime>0&&remainingTime<3600000){
			String tipTime =context.getString(R.string.self_issue_detail_time1);
			int minutes = (int) ((remainingTime % 3600000) /60000);
			showTime =String.format(tipTime, minutes);
		}else if (remainingTime > 0&&remainingTime<172800000){
			String tipTime =context.getString(R.string.self_issue_detail_time2);
			int minutes = (int) ((remainingTime % 3600000) /60000);
			int hours = (int)remainingTime/3600000;
			showTime =String.format(tipTime,hours,minutes);
		}else{
			// Used when the window is over or the reply time is not earlier than now.
			showTime =DateKit.dateConvertStringByPattern(new Date(createTime) ,"yyyy-MM-dd");
		}
		return showTime;
	}

	private void initImageOptions() {
		// Matches the other adapters except delayBeforeLoading(1000), which waits one second
		// before each image load starts.
		options=new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true)
				.delayBeforeLoading(1000)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}
}
