/*
 * Shows a full-screen ad passed in the intent under AD_DATA and moves on to the next screen when
 * its show time runs out or the close button is tapped. bindViews loads the image, opens the ad's
 * click URL on tap and starts a countdown whose finish calls goNext. goNext sends the user to the
 * guide when the stored version code differs from the installed one, otherwise home when a
 * pregnancy record exists or the user id is positive, otherwise to the first-input screen, and
 * then finishes this activity.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.AdvertisementsVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.PreferenceKit;

public class AdvertisementActivity extends BaseActivity {

	private View close;
	private ImageView advertisementsImage;
	private AdvertisementsVo advertisementsVo;
	public static final String AD_DATA = "advertisements_vo";
	private CountDownTimer timer;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private PregnancyController pregrancyController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_advertisement_layout);
		init();
	}

	@Override
	public void findViews() {
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		close = findViewById(R.id.ad_close);
		// bindViews uses this object right away, so the intent must carry it under AD_DATA.
		advertisementsVo = (AdvertisementsVo) getIntent()
				.getSerializableExtra(AD_DATA);
		advertisementsImage = (ImageView) findViewById(R.id.advertisements_image);
		pregrancyController = new PregnancyController(this);
	}

	@Override
	public void bindViews() {
		imageLoader.displayImage(advertisementsVo.getPicURL(),
				advertisementsImage, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});

		advertisementsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A VIEW intent with the click URL hands the link to whichever app handles it.
				intent.setAction("android.intent.action.VIEW");
				Uri contentUrl = Uri.parse(advertisementsVo.getClickURL());
				intent.setData(contentUrl);
				startActivity(intent);
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first keeps onFinish from calling goNext a second time.
				timer.cancel();
				goNext();
			}
		});
		// getShowTime is taken as seconds: 5 gives a 5,000 ms countdown ticking each second;
		// onTick does nothing.
		timer = new CountDownTimer(advertisementsVo.getShowTime() * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				goNext();
			}
		};
		timer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Left for the opened ad page, home or back: onFinish must not open the next screen meanwhile.
		timer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// start begins the countdown again from the full show time, not from what was left.
		timer.start();
	}

	private void goNext() {
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(this,
				"version_code", -1);
		if (AndroidKit.getVersionCode(this) == versionCode) {
			if (pregrancyController.selectPregnancyList().size() > 0
					|| bomaApplication.getUserAgent().getUserId() > 0) {
				startActivity(new Intent(AdvertisementActivity.this,
						HomeActivity.class));

			} else {
				startActivity(new Intent(AdvertisementActivity.this,
						FirstInputActivity.class));
			}
		} else {
			startActivity(new Intent(AdvertisementActivity.this,
					EducationGuidActivity.class));
		}
		// Finishing after starting the next screen keeps back from returning to the ad.
		finish();
	}

	private void initImageOptions() {
		// Images are cached in memory and on disk and stretched to the view; RGB_565 uses two
		// bytes per pixel instead of four. The Handler is created on the main thread, since this
		// runs from onCreate.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
