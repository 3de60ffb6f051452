/*
 * Builds list rows for groups of pregnancy wiki entries, one row per group. A group with more than
 * one entry becomes a header showing the group's last-modified text above a bordered vertical
 * block: its first entry uses the middle layout and each later entry uses the footer layout. A
 * group with exactly one entry gets one combined row layout instead. Icons load asynchronously
 * through the shared ImageLoader with options built once in the constructor. Tapping any entry
 * opens the detail web activity for that entry. Count, items and rows all read the list field on
 * every call, so setList changes what later rows show.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.model.em.FavoriteType;
import com.garsatec.boma.model.vo.WikiGroupVo;
import com.garsatec.boma.model.vo.WikiVo;
import com.garsatec.boma.view.common.CommonDetailWebActvity;

import java.util.List;

public class PregnancyWikiAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing data for count, items and rows; it is read through getList on each call, so it must
	 * not be null when the list view queries the adapter.
	 */
	private List<WikiGroupVo> list;
	/**
	 * Process-wide singleton; it must already have been initialised with a configuration before
	 * any row loads an icon.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Keeps the list by reference and builds the display options once, so every icon request from
	 * this adapter shares them.
	 */
	public PregnancyWikiAdapter(Context context, List<WikiGroupVo> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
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
		// The position doubles as the id, so ids follow positions and shift whenever the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view tree is built from the group on every call, so nothing carries over from one
		// row to another.
		WikiGroupVo wikiGroupVo = (WikiGroupVo) getItem(position);

		// Two or more entries choose the stacked layout and exactly one chooses the single-row
		// layout; an empty entry list reaches get(0), which throws IndexOutOfBoundsException.
		return wikiGroupVo.getWikiList().size() > 1 ? getMultipleItem(
				wikiGroupVo, wikiGroupVo.getWikiList()) : getSingleItem(
				wikiGroupVo, wikiGroupVo.getWikiList().get(0));

	}

	/**
	 * Stacks a header above a bordered block of entry rows. Example: with three entries, index 0
	 * gets the middle layout and indices 1 and 2 get the footer layout, all three added to the
	 * block in list order.
	 */
	private View getMultipleItem(WikiGroupVo wikiGroupVo,
			List<WikiVo> wikiItemList) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		// Holds every entry row, the first one included; the border drawable is applied to it
		// after the loop.
		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);

		View rootLayoutHeader;
		View rootLayoutMiddle;
		View rootLayoutFooter;

		rootLayoutHeader = View.inflate(context,
				R.layout.wiki_pregnancy_header_item, null);

		TextView wikiTime = (TextView) rootLayoutHeader
				.findViewById(R.id.pregnancy_wiki_time);

		wikiTime.setText(wikiGroupVo.getLastModify());

		for (int i = 0; i < wikiItemList.size(); i++) {
			// Final per iteration so each click listener captures its own entry rather than the
			// loop index.
			final WikiVo wikiVo = wikiItemList.get(i);
			// Only index 0 gets the middle layout with a name field; later entries get the footer
			// layout, whose text goes into a content field.
			if (i == 0) {
				rootLayoutMiddle = View.inflate(context,
						R.layout.wiki_pregnancy_middle_item, null);
				TextView wikiName = (TextView) rootLayoutMiddle
						.findViewById(R.id.pregnancy_wiki_name);
				ImageView wikiIcon = (ImageView) rootLayoutMiddle
						.findViewById(R.id.pregnancy_wiki_icon);

				wikiName.setText(wikiVo.getFavoriteTitle() + "");

				// Loads in the background; the icon is cleared before loading, and a failed load
				// or empty URI shows the placeholder set in the options.
				imageLoader.displayImage(wikiVo.getImageUrl() + "", wikiIcon,
						options, new SimpleImageLoadingListener());

				footerLayout.addView(rootLayoutMiddle);
				rootLayoutMiddle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The extras carry the entry's title, content URL, source id and favorite
						// state, tagged with the pregnancy-wiki favorite type.
						Intent intent = new Intent(context,
								CommonDetailWebActvity.class);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
								wikiVo.getFavoriteTitle());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
								wikiVo.getContentUrl());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
								wikiVo.getSourceId());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
								wikiVo.isFavorited());
						// No new-task flag is added, so the context is expected to be an Activity
						// for this start to succeed.
						context.startActivity(intent);
					}
				});
			} else {

				rootLayoutFooter = View.inflate(context,
						R.layout.wiki_pregnancy_footer_item, null);

				TextView wikiContent = (TextView) rootLayoutFooter
						.findViewById(R.id.pregnancy_wiki_content);
				ImageView wikiIcon = (ImageView) rootLayoutFooter
						.findViewById(R.id.pregnancy_wiki_icon);

				wikiContent.setText(wikiVo.getFavoriteTitle() + "");

				imageLoader.displayImage(wikiVo.getImageUrl() + "", wikiIcon,
						options, new SimpleImageLoadingListener());

				footerLayout.addView(rootLayoutFooter);
				rootLayoutFooter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CommonDetailWebActvity.class);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
								wikiVo.getFavoriteTitle());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
								wikiVo.getContentUrl());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
								wikiVo.getSourceId());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
								wikiVo.isFavorited());
						context.startActivity(intent);
					}
				});
			}
		}

		// Only the entry block gets the green border, so the header sits outside it.
		footerLayout.setBackgroundResource(R.drawable.full_line_green_shape);

		// Header goes in first, then the block, fixing their top-to-bottom order in the row.
		itemLayout.addView(rootLayoutHeader);
		itemLayout.addView(footerLayout);

		return itemLayout;
	}

	/**
	 * Builds a one-entry row from a single layout holding the group's time with the entry's name
	 * and icon; a tap anywhere on it opens the same detail page as a stacked row.
	 */
	private View getSingleItem(WikiGroupVo wikiGroupVo,
			final WikiVo wikiItemVo) {
		View rootLayout = new View(context);

		rootLayout = View
				.inflate(context, R.layout.wiki_pregnancy_item, null);

		TextView wikiTime = (TextView) rootLayout
				.findViewById(R.id.pregnancy_wiki_time);
		ImageView wikiIcon = (ImageView) rootLayout
				.findViewById(R.id.pregnancy_wiki_icon);
		TextView wikiName = (TextView) rootLayout
				.findViewById(R.id.pregnancy_wiki_name);
		TextView favoriteNum = (TextView) rootLayout
				.findViewById(R.id.pregnancy_wiki_favorite_num);

		wikiTime.setText(wikiGroupVo.getLastModify() + "");
		wikiName.setText(wikiItemVo.getFavoriteTitle() + "");

		imageLoader.displayImage(wikiItemVo.getImageUrl() + "", wikiIcon,
				options, new SimpleImageLoadingListener());

		rootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CommonDetailWebActvity.class);
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
						wikiItemVo.getFavoriteTitle());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
						wikiItemVo.getContentUrl());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
						wikiItemVo.getSourceId());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
						wikiItemVo.isFavorited());
				context.startActivity(intent);
			}
		});

		return rootLayout;
	}

	public List<WikiGroupVo> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without notifying observers; call notifyDataSetChanged afterwards so
	 * the list view redraws from the new data.
	 */
	public void setList(List<WikiGroupVo> list) {
		this.list = list;
	}

	/**
	 * Failed loads and empty URIs show the loading drawable; images are cached in memory and on
	 * disk, decoded as RGB_565 at two bytes per pixel instead of four for ARGB_8888, stretched to
	 * the view's exact size, and rotated by their EXIF data.
	 */
	private void initImageOptions() {
		// new Handler() binds to the Looper of the constructing thread, so the adapter must be
		// built on a thread with a Looper, normally the main thread, to receive display callbacks
		// there.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
}
