/*
 * Binds each IssueDetailGroupVo (one dietitian's replies to an issue) to a list row. Each row
 * shows the dietitian's head image, name, level text and adopted icon, plus the first entry's
 * content and a reply countdown from showTime. The group's entries go into a nested ListView
 * through SelfIssueDetailItemAdapter. Tapping the head opens DietitianInfoActivity with the
 * dietician ID. The pump and adopt areas pass the row's group to the optional
 * OnPumpChengedListener. The issueVo type decides whether the bottom action layout is hidden.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.OnPumpChengedListener;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueDetailVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.dietitian.DietitianInfoActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SelfIssueDetailAdapter extends BaseAdapter{
	private Context context;
	private List<IssueDetailGroupVo> list;
	/**
	 * Maps an occupation level to its display text; getView looks it up by each group's
	 * getOccupationLevel().
	 */
	private LinkedHashMap<Integer, String> dietitianLevelData;
	/**
	 * Read only in getView, where a type of 1 hides the bottom action layout of each bound row.
	 */
	private IssueVo issueVo;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Optional; while null, taps on the pump and adopt areas do nothing.
	 */
	private OnPumpChengedListener onPumpChengedListener;
	
	public SelfIssueDetailAdapter(Context context,List<IssueDetailGroupVo> list,LinkedHashMap<Integer, String> dietitianLevelData,IssueVo issueVo){
		this.context = context;
		this.list = list;
		this.dietitianLevelData = dietitianLevelData;
		this.issueVo = issueVo;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	public List<IssueDetailGroupVo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference that getCount and getItem read; no change notification is sent from
	 * here.
	 */
	public void setList(List<IssueDetailGroupVo> list) {
		this.list = list;
	}

	
	public OnPumpChengedListener getOnPumpChengedListener() {
		return onPumpChengedListener;
	}

	public void setOnPumpChengedListener(OnPumpChengedListener onPumpChengedListener) {
		this.onPumpChengedListener = onPumpChengedListener;
	}

	/**
	 * Failures and empty URIs both show image_loading. resetViewBeforeLoading clears a recycled
	 * head view so it does not show the previous row's picture while loading. RGB_565 halves
	 * bitmap memory compared with ARGB_8888. The no-argument Handler binds to the looper of the
	 * thread that builds the adapter.
	 */
	private void initImageOptions(){
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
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
		// The row position doubles as the id, so ids are not stable across setList.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IssueDetailGroupVo issueDetailGroupVo = ((IssueDetailGroupVo)getItem(position));
		// Stays null when the group has no entry list or an empty one; the answer and time views
		// are then left as they were.
		IssueDetailVo issueDetailVo = null;
		if(((IssueDetailGroupVo)getItem(position))!=null){
			if(((IssueDetailGroupVo)getItem(position)).getList()!=null){
				if(((IssueDetailGroupVo)getItem(position)).getList().size()>0){
					issueDetailVo = ((IssueDetailGroupVo)getItem(position)).getList().get(0);
				}
			}
		}
		
		// Recycles the row view when possible, but children are looked up with findViewById on
		// every bind.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.self_issue_detail_item, null);
		}
		
		CustomShapeImageView dietitianHead = (CustomShapeImageView)convertView.findViewById(R.id.self_issue_item_dietitian_head);
		TextView dietitianName = (TextView)convertView.findViewById(R.id.self_issue_item_dietitian_name);
		TextView dietitianLevel = (TextView)convertView.findViewById(R.id.self_issue_item_dietitian_level);
		TextView dietitianAnswer = (TextView)convertView.findViewById(R.id.self_issue_item_answer_content);
		TextView dietitianAnswerTime = (TextView)convertView.findViewById(R.id.self_issue_detail_time);
		ImageView dietitianAnswerAdopt = (ImageView)convertView.findViewById(R.id.issue_detail_dietitian_answer_adopt_icon);
		
		ListView listView = (ListView)convertView.findViewById(R.id.self_issue_detail_item_list);
		RelativeLayout pumpLayout = (RelativeLayout)convertView.findViewById(R.id.self_issue_detail_pump_layout);
		RelativeLayout adoptLayout = (RelativeLayout)convertView.findViewById(R.id.self_issue_detail_adopt_layout);
		LinearLayout bottomLayout = (LinearLayout)convertView.findViewById(R.id.self_issue_detail_bottom_layout);
		
		imageLoader.displayImage(""+issueDetailGroupVo.getDieticianHeadIcon(), dietitianHead, options, new SimpleImageLoadingListener());
		dietitianName.setText(""+issueDetailGroupVo.getDieticianName());
		// A level missing from the map gives null, which string concatenation shows as the text
		// "null".
		dietitianLevel.setText(""+dietitianLevelData.get(issueDetailGroupVo.getOccupationLevel()));
		
		if(issueDetailVo!=null){
			dietitianAnswer.setText(""+issueDetailVo.getContent());
			dietitianAnswerTime.setText(showTime(issueDetailVo.getCreateDate().getTime()));
		}
		if(issueDetailGroupVo.isBestIdea()){
			dietitianAnswerAdopt.setVisibility(View.VISIBLE);
		}else{
			dietitianAnswerAdopt.setVisibility(View.INVISIBLE);
		}
		
		// A fresh item adapter is built on every bind so the nested list always shows this row's
		// entries.
		SelfIssueDetailItemAdapter adapter = new SelfIssueDetailItemAdapter(context,issueDetailGroupVo.getList());
		listView.setAdapter(adapter);
		// Called after setAdapter so the helper works on the filled nested list.
		ViewKit.setListViewHeightBasedOnChildren(listView);

		// Listeners are reattached on each bind; they capture the final issueDetailGroupVo, so a
		// recycled view acts on its current row.
		dietitianHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DietitianInfoActivity.class);
				intent.putExtra(DietitianInfoActivity.DIETICIAN_ID, issueDetailGroupVo.getDieticianID());
				context.startActivity(intent);
				
			}
		});
		
		/**
		 * 捏一下
		 */
		pumpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onPumpChengedListener!=null){
					onPumpChengedListener.onPump(issueDetailGroupVo);
				}
			}
		});
		
		/**
		 * 采纳
		 */
		adoptLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onPumpChengedListener!=null){
					if(onPumpChengedListener!=null){
						onPumpChengedListener.onAdopt(issueDetailGroupVo);
					}
					
				}
			}
		});
		
		// Only hides the layout; nothing here sets it back to visible for other types.
		if(issueVo.getType()==1){
			bottomLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Returns a countdown string while part of the 48-hour window remains, otherwise the creation
	 * date. For example, 25h12m left falls in the second branch and gives hour 25 and minute 12;
	 * hours can reach 47. A non-positive remainder, or one of 48 hours or more (a creation time in
	 * the future), falls to the date branch.
	 */
	public String showTime(long createTime){
		// The reply window is 172800 seconds (48 hours) in milliseconds; remainingTime is what remains of
		// it, e.g. created 47h30m ago leaves 30 minutes. The int product 172800*1000 stays below
		// Integer.MAX_VALUE, so it does not overflow.
		long remainingTime = (172800*1000)-(System.currentTimeMillis()-createTime);
		String tip = "";
		// Under one hour left, only minutes are formatted into self_issue_detail_time1.
		if(remainingTime>0 && remainingTime<(1000*60*60)){
			String issueTimeTip = context.getString(R.string.self_issue_detail_time1);
			// Minutes within the current hour, e.g. remainingTime of 5,400,000 ms (1h30m) gives 30.
			int minute = (int) ((remainingTime%(3600*1000))/(60*1000));
			tip = String.format(issueTimeTip, minute);
		}else if(remainingTime>0 && remainingTime<(172800*1000)){
			String issueTimeTip = context.getString(R.string.self_issue_detail_time2);
			int minute = (int) ((remainingTime%(3600*1000))/(60*1000));
			int hour = (int)(remainingTime/(3600*1000));
			tip = String.format(issueTimeTip,hour,minute);
		}else{
			// The date uses the yyyy-MM-dd pattern.
			tip = DateKit.dateConvertStringByPattern(new Date(createTime), "yyyy-MM-dd");
		}
		return tip;
	}
}
