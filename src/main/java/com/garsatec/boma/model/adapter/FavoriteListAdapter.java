/*
 * Feeds a list view of saved favorites, building each row from one of three layouts chosen by the
 * item's type: food materials, pregnancy wiki entries and answered issues. getView inflates or
 * reuses a row, fills its fields from the FavoriteVo, and loads the picture through the
 * ImageLoader singleton with options built once in the constructor. It also wires a remove button
 * to the delete listener. The edit flag and the delete listener are state the caller sets: the
 * remove button shows only while editing and passes the tapped item to the listener. The food and
 * wiki rows shorten their counts with showTipNumber, which turns large numbers into thousands or
 * ten-thousands.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.OnFavoriteDeleteChengedListener;
import com.garsatec.boma.model.em.FavoriteType;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.kit.box.DateKit;

import java.util.List;

/**
 * 我的-收藏适配器
 */
public class FavoriteListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference and read on every getCount and getItem call, so changes to this list or a
	 * list passed to setList show up the next time the list view asks the adapter.
	 */
	private List<FavoriteVo> list;
	
	/**
	 * Starts false, so remove buttons stay hidden until setEdit(true) is followed by a rebind of
	 * the rows.
	 */
	private boolean isEdit=false;

	/**
	 * May stay null; a tap on the remove button then does nothing.
	 */
	private OnFavoriteDeleteChengedListener onFavoriteDeleteChengedListener;

	private ImageLoader imageLoader;
	/**
	 * Built once by initImageOptions and shared by every row's image request.
	 */
	private DisplayImageOptions options;



	public FavoriteListAdapter(Context context, List<FavoriteVo> list) {
		this.context = context;
		this.list = list;

		imageLoader=ImageLoader.getInstance();
		// initImageOptions creates a Handler with the no-argument constructor, so the adapter has
		// to be constructed on a thread with a Looper, normally the main thread.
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final FavoriteVo favoriteVo = (FavoriteVo) getItem(position);
		
		// The row's tag holds the type it was inflated for. A recycled row of another type is
		// dropped and the layout for this item's type is inflated instead. A row of the same type
		// is kept and only refilled below.
		if(convertView==null||
		  (Integer)convertView.getTag() != favoriteVo.getType()){

			switch (favoriteVo.getType()) {
				case FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL:
					//收藏-营养食材
					convertView=View.inflate(context, R.layout.self_favorite_food_material_item, null);
					convertView.setTag(FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
					break;
				case FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI:
					//收藏-孕期百科
					convertView=View.inflate(context, R.layout.self_favorite_pregnancy_wiki_item, null);
					convertView.setTag(FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
					break;
				case FavoriteType.FAVORITE_TYPE_ISSUE:
					//收藏-重要问题
					convertView=View.inflate(context, R.layout.self_favorite_question_item, null);
					convertView.setTag(FavoriteType.FAVORITE_TYPE_ISSUE);
					break;
			}

		}

		// One format string serves the count field of all three layouts; the food and wiki rows
		// pass it through showTipNumber, the issue row formats the raw count.
		final String favoriteCountTip = context.getString(R.string.self_favorite_item_people_number);

		switch (favoriteVo.getType()) {
			case FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL:
				//收藏-营养食材

				TextView favoriteRecipeTitle = (TextView) convertView.findViewById(R.id.self_favorite_recipe_title);
				TextView favoriteRecipeDay = (TextView) convertView.findViewById(R.id.self_favorite_recipe_day);
				TextView favoriteRecipePeopleNum = (TextView) convertView.findViewById(R.id.self_favorite_recipe_item_people_number);
				TextView favoriteRecipeDietCrowd = (TextView) convertView.findViewById(R.id.self_favorite_recipe_allergy);
				ImageView favoriteRecipePicture = (ImageView) convertView.findViewById(R.id.self_favorite_recipe_picture);

				// Concatenating with an empty string makes a null title show as the text "null"
				// instead of handing null to setText.
				favoriteRecipeTitle.setText(""+favoriteVo.getFavoriteTitle());
				favoriteRecipeDay.setText(""+ DateKit.dateConvertStringByPattern(favoriteVo.getFavoriteDate() ,"yyyy-MM-dd HH:mm:ss"));
				// Example: a count of 12345 becomes 1万 before it is put into the tip text.
				favoriteRecipePeopleNum.setText(showTipNumber(favoriteCountTip ,favoriteVo.getFavoriteCount()));

				//忌口为空时显示“无”
				if (favoriteVo.getAvoidFood().equals("")){
					favoriteRecipeDietCrowd.setText("无");
				}else {
					favoriteRecipeDietCrowd.setText(""+ favoriteVo.getAvoidFood());
				}

				//收藏-营养食材-加载图片
				imageLoader.displayImage(""+ favoriteVo.getImageUrl(),favoriteRecipePicture,options,new SimpleImageLoadingListener());
				break;
			case FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI:
				//收藏-孕期百科
				TextView favoriteTitle = (TextView) convertView.findViewById(R.id.favorite_pregnancy_title);
				TextView favoriteDay = (TextView) convertView.findViewById(R.id.favorite_day);
				TextView favoritePeopleNum = (TextView) convertView.findViewById(R.id.favorite_item_people_number);
				TextView favoriteContent = (TextView) convertView.findViewById(R.id.favorite_pregnancy_content);
				ImageView favoritePicture = (ImageView) convertView.findViewById(R.id.favorite_picture);

				favoriteTitle.setText(""+ favoriteVo.getFavoriteTitle());
				favoriteDay.setText(""+ DateKit.dateConvertStringByPattern( favoriteVo.getFavoriteDate() ,"yyyy-MM-dd HH:mm:ss"));
				favoritePeopleNum.setText(showTipNumber(favoriteCountTip , favoriteVo.getFavoriteCount()));
				favoriteContent.setText(""+favoriteVo.getIntroduction());

				//收藏-孕期百科-加载图片
				imageLoader.displayImage(""+ favoriteVo.getImageUrl(),favoritePicture,options,new SimpleImageLoadingListener());
				break;
			case FavoriteType.FAVORITE_TYPE_ISSUE:
				//收藏-重要问题
				TextView favoriteIssuePeopleNum = (TextView) convertView.findViewById(R.id.favorite_item_people_number);
				CustomShapeImageView favoriteDietitianHead = (CustomShapeImageView) convertView.findViewById(R.id.favorite_dietitian_head);
				TextView favoriteDietitianName = (TextView) convertView.findViewById(R.id.favorite_dietitian_name);
				TextView favoriteQuestion = (TextView) convertView.findViewById(R.id.favorite_question);
				TextView favoriteAnswer = (TextView) convertView.findViewById(R.id.favorite_answer);
				TextView goodAnswerIcon = (TextView) convertView.findViewById(R.id.favorite_good_answer_icon);

				// Both branches set visibility because a recycled row may still carry the previous
				// item's state; INVISIBLE keeps the icon's space so the row does not shift.
				if(favoriteVo.isBestIdea()){
					goodAnswerIcon.setVisibility(View.VISIBLE);
				}else{
					goodAnswerIcon.setVisibility(View.INVISIBLE);
				}

				favoriteDietitianName.setText(""+favoriteVo.getDieticianName());
				favoriteQuestion.setText(""+favoriteVo.getQuestion());
				favoriteAnswer.setText(""+favoriteVo.getAnswerDetailContent());
				// Unlike the other two rows this count is not shortened, so 12345 is shown as
				// 12345.
				favoriteIssuePeopleNum.setText(""+ String.format(favoriteCountTip ,String.valueOf(favoriteVo.getFavoriteCount())));

				//收藏-重要问题-头像
				imageLoader.displayImage(""+ favoriteVo.getDieticianHeadIcon(),favoriteDietitianHead,options,new SimpleImageLoadingListener());
				break;
		}

		// Looked up after the type switch for every row, so each of the three layouts must contain
		// a view with this id.
		TextView favoriteRemove = (TextView) convertView.findViewById(R.id.favorite_remove);

		if(isEdit){
			favoriteRemove.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so outside edit mode the button takes up no room in the
			// row.
			favoriteRemove.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind, capturing the item now shown, so a recycled row
		// never deletes the item it showed before.
		favoriteRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (onFavoriteDeleteChengedListener != null) {
					onFavoriteDeleteChengedListener.onDelete(favoriteVo);
				}
			}
		});
		
		return convertView;
	}

	public List<FavoriteVo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; rows change once the list view calls getCount and getView again.
	 */
	public void setList(List<FavoriteVo> list) {
		this.list = list;
	}

	/**
	 * 是否为编辑模式
	 * 
	 * @return
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * 设置是否为编辑模式
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Read only inside getView, so rows already on screen change only when they are bound
		// again.
		this.isEdit = isEdit;
	}

	private void initImageOptions() {
		// Failed loads and empty URIs both show the loading drawable. Images are cached in memory
		// and on disk. RGB_565 uses two bytes per pixel instead of four and has no alpha.
		options=new DisplayImageOptions.Builder()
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
	
	public OnFavoriteDeleteChengedListener getOnFavoriteDeleteChengedListener() {
		return onFavoriteDeleteChengedListener;
	}

	public void setOnFavoriteDeleteChengedListener(
			OnFavoriteDeleteChengedListener onFavoriteDeleteChengedListener) {
		this.onFavoriteDeleteChengedListener = onFavoriteDeleteChengedListener;
	}

	/**
	 * 获得数字转后的文字
	 *
	 * @param peopleNumTip 文字提示
	 * @param number 要转换的数字
	 * @return  文字提示+转化后的数字
	 */
	public String showTipNumber(String peopleNumTip ,long number){
		// Integer division truncates: 1999 gives "1k" and 99999 gives "9万". Anything under 1000,
		// negatives included, passes through as is.
		String tipNumber;
		//当前数字<1000照常显示。
		if (number<1000){
			// Below 1000 the format receives a long and above it a String, so the placeholder in
			// peopleNumTip has to accept both.
			tipNumber=String.format(peopleNumTip,number);
		}else if(number<10000){
			//当前数字<1万大于1000就除以1000并显示
			tipNumber = String.format(peopleNumTip,number/1000+"k");
		}else{
			//当前数字>1万就除以1万并显示
			tipNumber=String.format(peopleNumTip,number/10000+"万");
		}

		return tipNumber;
	}
	/**
	 * 获得数字转变后的文字
	 *
	 * @param number 要转换的数字
	 * @return 转换的数字
	 */
	public String showNumber(long number) {
		// Same thresholds as showTipNumber without the surrounding text: 850 gives "850", 4200
		// gives "4k", 30000 gives "3万".
		String numberText;
		//当前数字<1000照常显示。
		if (number < 1000) {
			numberText =""+number;
		} else if (number < 10000) {
			//当前数字<1万大于1000就除以1000并显示
			numberText = number / 1000 + "k";
		} else {
			//当前数字>1万就除以1万并显示
			numberText = number / 10000 + "万";
		}
		return numberText;
	}

}
