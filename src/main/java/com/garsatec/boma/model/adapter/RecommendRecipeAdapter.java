/*
 * Builds list rows for groups of recommended recipes, one row per group. A group with more than
 * one recipe becomes a header with the group's last-modified text above a pink-bordered block: its
 * first recipe uses the middle layout and each later recipe uses the footer layout. A group with
 * exactly one recipe gets one combined row. Each recipe row shows its title, its avoid-food text
 * and an icon loaded asynchronously through the shared ImageLoader, using options built once in
 * the constructor. Tapping any recipe opens the detail web activity tagged with the food-material
 * favorite type. The context has to be an Activity, because the stacked layout casts it to one.
 */
package com.garsatec.boma.model.adapter;

import android.app.Activity;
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
import com.garsatec.boma.model.vo.RecipeGroupVo;
import com.garsatec.boma.model.vo.RecipeVo;
import com.garsatec.boma.view.common.CommonDetailWebActvity;
import com.garsatec.kit.box.DisplayKit;

import java.util.List;

public class RecommendRecipeAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build intents and start the detail activity; the stacked layout casts
	 * it to Activity.
	 */
	private Context context;
	/**
	 * Read through getList by count, item and row lookups on every call, so it must not be null
	 * once the list view queries the adapter.
	 */
	private List<RecipeGroupVo> list;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Keeps the list by reference and builds the image options once for all icon requests.
	 */
	public RecommendRecipeAdapter(Context context, List<RecipeGroupVo> list) {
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
		// The position serves as the id, so ids move with positions when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecipeGroupVo recipeGroupVo = (RecipeGroupVo) getItem(position);

		// A group of two or more recipes takes the stacked layout and a group of one takes the
		// single row; an empty recipe list falls to get(0) and throws IndexOutOfBoundsException.
		return recipeGroupVo.getRecipeList().size() > 1 ? getMultipleItem(recipeGroupVo,
				recipeGroupVo.getRecipeList()) : getSingleItem(recipeGroupVo, recipeGroupVo
				.getRecipeList().get(0));
	}

	/**
	 * Example: with two recipes, index 0 fills a middle-layout row and index 1 a footer-layout
	 * row; both go into the bordered block below the header, in list order.
	 */
	private View getMultipleItem(RecipeGroupVo recipeGroupVo,
			List<RecipeVo> recipeItemList) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		// Receives every recipe row, the first included, and later gets the pink border and layout
		// params.
		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);

		View rootLayoutHeader;
		View rootLayoutMiddle;
		View rootLayoutFooter;

		rootLayoutHeader = View.inflate(context,
				R.layout.recipe_recommend_recipe_header_item, null);

		TextView recipeTime = (TextView) rootLayoutHeader
				.findViewById(R.id.food_material_time);

		recipeTime.setText(recipeGroupVo.getLastModify());

		for (int i = 0; i < recipeItemList.size(); i++) {
			// Final per iteration so each listener opens the recipe it was built for, not whatever
			// the loop reached last.
			final RecipeVo recipeVo = recipeItemList.get(i);
			// The first recipe alone gets the middle layout, with its name and icon in different
			// fields from the footer layout used for every later recipe.
			if (i == 0) {
				rootLayoutMiddle = View.inflate(context,
						R.layout.recipe_recommend_recipe_middle_item, null);
				TextView recipeName = (TextView) rootLayoutMiddle
						.findViewById(R.id.recipe_name);
				TextView dietCrowdContent = (TextView) rootLayoutMiddle
						.findViewById(R.id.diet_crowd_content);

				ImageView recipeIcon = (ImageView) rootLayoutMiddle
						.findViewById(R.id.food_icon);

				recipeName.setText(recipeVo.getFavoriteTitle() + "");
				// The avoid-food text fills the diet-crowd field, here and in both other layouts.
				dietCrowdContent.setText(recipeVo.getAvoidFood()+"");
				// Runs in the background; the icon is cleared first and shows the placeholder if
				// the load fails or the URI is empty.
				imageLoader.displayImage(recipeVo.getImageUrl() + "",
						recipeIcon, options, new SimpleImageLoadingListener());
				rootLayoutMiddle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CommonDetailWebActvity.class);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
								recipeVo.getFavoriteTitle());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
								recipeVo.getContentUrl());
						// Recipes are tagged with the food-material favorite type, so the detail
						// page files favorites under that type.
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
								recipeVo.getSourceId());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
								recipeVo.isFavorited());
						// Started without the new-task flag, which relies on the context being an
						// Activity.
						context.startActivity(intent);
					}
				});

				footerLayout.addView(rootLayoutMiddle);
			} else {

				// Every recipe after the first uses this layout, whose title goes into a content
				// field and whose icon has its own id.
				rootLayoutFooter = View.inflate(context,
						R.layout.recipe_recommend_recipe_footer_item, null);

				TextView recipeContent = (TextView) rootLayoutFooter
						.findViewById(R.id.food_material_content);
				TextView dietCrowdContent = (TextView) rootLayoutFooter
						.findViewById(R.id.diet_crowd_content);
				ImageView recipeIcon = (ImageView) rootLayoutFooter
						.findViewById(R.id.food_material_icon);

				recipeContent.setText(recipeVo.getFavoriteTitle()+"");
				dietCrowdContent.setText(recipeVo.getAvoidFood()+"");
				imageLoader.displayImage(recipeVo.getImageUrl() + "",
						recipeIcon, options, new SimpleImageLoadingListener());
				rootLayoutFooter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CommonDetailWebActvity.class);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
								recipeVo.getFavoriteTitle());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
								recipeVo.getContentUrl());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
								recipeVo.getSourceId());
						intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
								recipeVo.isFavorited());
						context.startActivity(intent);
					}
				});
				footerLayout.addView(rootLayoutFooter);
			}
		}
		// Full width and content height; the params apply only to the block, not to the header.
		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The cast throws ClassCastException unless the adapter was built with an Activity; the
		// top margin is whatever DisplayKit.getScaleValue gives for a base of 0.
		footerLayoutParams.setMargins(0, DisplayKit.getScaleValue((Activity) context, 0), 0, 0);
		// Only the block is bordered, leaving the header outside the pink frame.
		footerLayout.setBackgroundResource(R.drawable.full_line_pink_shape);
		itemLayout.addView(rootLayoutHeader);
		// Added after the header so the block sits beneath it, with the margin params set above.
		itemLayout.addView(footerLayout, footerLayoutParams);
		return itemLayout;
	}

	/**
	 * Builds the one-recipe row from a single layout holding the group's time together with the
	 * recipe's title, avoid-food text and icon.
	 */
	private View getSingleItem(RecipeGroupVo recipeGroupVo,
			final RecipeVo recipeItemVo) {
		View rootLayout = new View(context);

		rootLayout = View.inflate(context,
				R.layout.recipe_recommend_recipe_item, null);
		
		TextView recipeTime = (TextView) rootLayout
				.findViewById(R.id.food_material_time);
		ImageView recipeIcon = (ImageView) rootLayout
				.findViewById(R.id.food_icon);
		TextView recipeName = (TextView) rootLayout
				.findViewById(R.id.recommend_recipe_name);
		TextView dietCrowdContent = (TextView) rootLayout
				.findViewById(R.id.diet_crowd_content);
		TextView favoriteNum = (TextView) rootLayout
				.findViewById(R.id.recommend_recipe_favorite_num);
		
		recipeTime.setText(recipeGroupVo.getLastModify()+"");
		recipeName.setText(recipeItemVo.getFavoriteTitle()+"");
		dietCrowdContent.setText(recipeItemVo.getAvoidFood()+"");
		imageLoader.displayImage(recipeItemVo.getImageUrl() + "", recipeIcon,
				options, new SimpleImageLoadingListener());
		
		// A tap anywhere on the row opens the same detail page with the same extras as a stacked
		// recipe row.
		rootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CommonDetailWebActvity.class);
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE,
						recipeItemVo.getFavoriteTitle());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL,
						recipeItemVo.getContentUrl());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID,
						recipeItemVo.getSourceId());
				intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE,
						recipeItemVo.isFavorited());
				context.startActivity(intent);
			}
		});
		
		return rootLayout;
	}

	public List<RecipeGroupVo> getList() {
		return list;
	}

	/**
	 * Replaces the backing list without telling observers; call notifyDataSetChanged afterwards so
	 * the list view redraws.
	 */
	public void setList(List<RecipeGroupVo> list) {
		this.list = list;
	}

	/**
	 * Called once from the constructor, so later rows reuse one options object.
	 */
	private void initImageOptions() {
		// Failures and empty URIs show the loading drawable; images are cached in memory and on
		// disk, decoded as RGB_565 at half the memory of ARGB_8888, stretched to the exact view
		// size and rotated by EXIF data. new Handler() binds to the constructing thread's Looper,
		// so build the adapter on the main thread.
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
