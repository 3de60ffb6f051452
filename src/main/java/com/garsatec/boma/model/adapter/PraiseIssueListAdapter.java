/*
 * Shows a list of issue summaries. Each row has the poster's head icon, loaded asynchronously
 * through the shared Universal Image Loader instance, plus the question text and the answer and
 * favourite counts shortened by showNumber. The colours depend on whether those counts are zero.
 * The display options are built once in the constructor and shared by every row, so
 * initImageOptions must run before any getView call.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.IssueVo;

import java.util.List;

public class PraiseIssueListAdapter extends BaseAdapter {
	private Context context;
	private List<IssueVo> issueVoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PraiseIssueListAdapter(Context context, List<IssueVo> issueVoList) {
		this.context = context;
		this.issueVoList = issueVoList;
		// The singleton must already be initialised with a configuration before displayImage is
		// called, or the library throws.
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		return getIssueVoList().size();
	}

	@Override
	public Object getItem(int position) {
		return getIssueVoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueVo issueVo = (IssueVo) getItem(position);
		// Recycled rows are reused, and every styled property is set in both branches below, so a
		// previous row's colours never carry over.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_home_item, null);
		}
		CustomShapeImageView userHead = (CustomShapeImageView) convertView.findViewById(R.id.user_head);
		TextView issueName = (TextView) convertView.findViewById(R.id.issue_name);
		TextView answerNum = (TextView) convertView.findViewById(R.id.answer_num);
		ImageView answerIcon = (ImageView) convertView.findViewById(R.id.answer_icon);
		TextView attentionNum = (TextView) convertView.findViewById(R.id.attention_num);
		TextView attentionTitle = (TextView) convertView.findViewById(R.id.attention_title);
		RelativeLayout attentionLayout = (RelativeLayout) convertView.findViewById(R.id.attention_layout);
		// Because resetViewBeforeLoading is set, a recycled row's old head image is cleared while
		// the new one loads.
		imageLoader.displayImage(issueVo.getMemberHeadIcon(), userHead, options, new SimpleImageLoadingListener());
		// A null question displays as the text "null".
		issueName.setText(issueVo.getQuestion() + "");
		answerNum.setText(showNumber(issueVo.getAnswerCount()));
		attentionNum.setText(showNumber(issueVo.getFavoriteCount()));
		// With zero answers the icon is swapped for a plain gray background.
		if (issueVo.getAnswerCount() > 0) {
			answerIcon.setBackgroundResource(R.drawable.home_answer_fan);
		} else {
			answerIcon.setBackgroundResource(R.color.gray);
		}
		// Any favourites give a pink block with white text; zero gives light gray with dark gray
		// text.
		if (issueVo.getFavoriteCount() > 0) {
			attentionLayout.setBackgroundColor(context.getResources().getColor(R.color.pink));
			attentionTitle.setTextColor(context.getResources().getColor(R.color.white));
			attentionNum.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			attentionLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
			attentionTitle.setTextColor(context.getResources().getColor(R.color.gray_dark));
			attentionNum.setTextColor(context.getResources().getColor(R.color.gray_dark));
		}
		return convertView;
	}

	public List<IssueVo> getIssueVoList() {
		return issueVoList;
	}

	public void setIssueVoList(List<IssueVo> issueVoList) {
		this.issueVoList = issueVoList;
	}

	/**
	 * Integer division truncates the short forms: 999 gives "999", 1500 gives "1k", 9999 gives
	 * "9k", and 25000 gives "2万". Negative counts take the first branch unchanged.
	 */
	public String showNumber(long number) {
		String showNumber = "";
		if (number < 1000)
			showNumber = number + "";
		else if (number < 10000)
			showNumber = (number / 1000) + "k";
		else
			showNumber = (number / 10000) + "万";
		return showNumber;
	}

	/** 初始化图片配置 */
	private void initImageOptions() {
		// Failed loads and empty URIs both show image_loading. Images are cached in memory and on
		// disk, scaled to fill the view and decoded as RGB_565 (2 bytes per pixel), with EXIF
		// orientation applied. new Handler() binds to the constructing thread's Looper, so the
		// adapter must be built on a thread that has one, such as the main thread.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

}
