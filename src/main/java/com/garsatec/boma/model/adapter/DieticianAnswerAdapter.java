/*
 * Shows dietician question-and-answer pairs, one row per DieticianAnswerVo, with the question and
 * the answer in two text views. The constructor keeps the list and takes the shared ImageLoader
 * instance.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.DieticianAnswerVo;

import java.util.List;

public class DieticianAnswerAdapter extends BaseAdapter {

	private Context context;

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;

	/**
	 * 图片加载选项
	 */
	private DisplayImageOptions options;

	private List<DieticianAnswerVo> dieticianAnswerVoList;

	public DieticianAnswerAdapter(Context context,
			List<DieticianAnswerVo> dieticianAnswerVoList) {
		this.context = context;
		this.dieticianAnswerVoList = dieticianAnswerVoList;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return getDieticianAnswerVoList().size();
	}

	@Override
	public Object getItem(int position) {
		return getDieticianAnswerVoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DieticianAnswerVo dieticianAnswerVo = (DieticianAnswerVo) getItem(position);
		// A recycled row keeps its layout, and both texts are overwritten on each call, so no
		// earlier entry shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dietitian_info_item,
					null);
		}

		TextView issueTextView = (TextView) convertView
				.findViewById(R.id.issue);
		TextView answerTextView = (TextView) convertView
				.findViewById(R.id.answer);

		// Concatenating with "" turns a null question or answer into the text "null" instead of
		// failing.
		issueTextView.setText(""
				+ dieticianAnswerVo.getQuestion());

		answerTextView.setText(""
				+ dieticianAnswerVo.getAnswer());

		return convertView;
	}

	public List<DieticianAnswerVo> getDieticianAnswerVoList() {
		return dieticianAnswerVoList;
	}

	/**
	 * Replacing the list does not redraw anything by itself; the list view shows the new entries
	 * only after it asks the adapter again.
	 */
	public void setDieticianAnswerVoList(
			List<DieticianAnswerVo> dieticianAnswerVoList) {
		this.dieticianAnswerVoList = dieticianAnswerVoList;
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

}
