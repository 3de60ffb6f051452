/*
 * Base for the app's activities: onCreate caches the application object and builds a share helper,
 * and the shown subclasses call init after setContentView, which runs their findViews and then
 * bindViews. It also holds shared helpers: a blocking no-network dialog, a share dialog whose
 * buttons route to the helper, a loading spinner whose back key closes the activity, and
 * formatting of remaining time, counts and random share titles.
 */
package com.garsatec.boma.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elvenor.umeng.share.ShareHelper;
import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.view.widget.CommonJudgeNetWorkDialog;
import com.garsatec.boma.view.widget.ShareDialog;
import com.garsatec.kit.box.DateKit;
import com.pririrex.zprogresshud.ZProgressHUD;

import java.util.Date;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set from getApplication in onCreate, so the application class must be BomaApplication or the
	 * cast throws.
	 */
	protected BomaApplication bomaApplication;
	/**
	 * Holds the content set by share, which the dialog buttons then send.
	 */
	private ShareHelper shareHelper;
	/**
	 * Null until showLoadingView first runs, which is why dismissLoadingView checks it.
	 */
	protected ZProgressHUD loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bomaApplication = (BomaApplication) getApplication();
		shareHelper = new ShareHelper(this);
	}

	/**
	 * findViews must run before bindViews, because bindViews uses the views and values that
	 * findViews stores in fields.
	 */
	protected void init() {
		findViews();
		bindViews();
	}

	public void judgeNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// No active network at all gives null, so both null and an unavailable network show the
		// dialog.
		if (info == null || !info.isAvailable()) {
			CommonJudgeNetWorkDialog.Builder builder = new CommonJudgeNetWorkDialog.Builder(
					this);
			CommonJudgeNetWorkDialog dialog = builder
					.setPositiveButton(
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							}).create();
			// Not cancelable, so back or an outside tap won't close it; only the positive button,
			// which just dismisses, does.
			dialog.setCancelable(false);
			dialog.show();

		}
	}

	public void share(SoaringShareContent shareContent) {
		// The content is stored before the dialog shows, so each button's click sends this
		// content.
		shareHelper.setShareContent(shareContent);
		ShareDialog.Builder builder = new ShareDialog.Builder(this);
		ShareDialog dialog = builder
				.setWeixinButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareHelper.weixin();
						dialog.dismiss();
					}

				}).setWeixinfriendsButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareHelper.weixinFriends();
						dialog.dismiss();
					}
				}).setSinaButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareHelper.sinaShare();
						dialog.dismiss();
					}
				}).create();
		// Not cancelable, so the dialog closes only through one of the three share buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	public abstract void findViews();

	public abstract void bindViews();

	public void showLoadingView() {
		loadingView = ZProgressHUD.getInstance(this);
		loadingView.setSpinnerType(0);
		loadingView.show();
		loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the spinner and finishes the activity, and true consumes the key;
				// any other key returns false and is handled as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
					return true;
				}
				return false;
			}
		});
	}

	public void dismissLoadingView() {
		if (loadingView != null) {
			loadingView.dismiss();
		}
	}

	// Remaining time of a 48-hour window since the given time: minutes under an hour,
	// hours and minutes under 48 hours, otherwise the plain date.
	public String showTime(long createTime) {
		// The window is 48 hours, 172800000 ms. remainingTime counts down as time passes; once createTime is
		// more than 48 hours old it goes zero or negative and the date branch applies.
		long remainingTime = 172800000L
				- (System.currentTimeMillis() - createTime);
		String time;
		// Exactly zero left, or a createTime in the future, which makes remainingTime 48 hours or more, falls
		// through to the plain date.
		if (remainingTime > 0 && remainingTime < 3600000L) {
			String times = getString(R.string.self_issue_detail_time1);
			// Example for the first branch: 1,800,000 ms left gives 30 minutes.
			int min = (int) (remainingTime % 3600000L / 60000L);
			time = String.format(times, min);
		} else if ((remainingTime > 0)
				&& (remainingTime < 172800000L)) {
			String times = getString(R.string.self_issue_detail_time2);
			int min = (int) (remainingTime % 3600000L / 60000L);
			// Example: 5,400,000 ms left gives hour 1 and min 30, since min keeps only the
			// remainder within the hour.
			int hour = (int) (remainingTime / 3600000L);
			time = String.format(times, hour, min);
		} else {
			time = DateKit.dateConvertStringByPattern(new Date(createTime), "yyyy-MM-dd");
		}
		return time;
	}

	/**
	 * Integer division truncates: 2,500 gives "2k" and 123,456 gives "12万"; below 1,000 the raw
	 * number is passed to the format.
	 */
	public String showTipNumber(String peopleNumTip, long number) {
		if (number < 1000) {
			return String.format(peopleNumTip, number);
		} else if (number < 10000) {
			return String.format(peopleNumTip, number / 1000 + "k");
		} else {
			return String.format(peopleNumTip, number / 10000 + "万");
		}
	}

	/**
	 * Same thresholds as showTipNumber without a format: 999 stays "999", 1,999 becomes "1k",
	 * 10,000 becomes "1万".
	 */
	public String showNumber(long number) {
		if (number < 1000) {
			return number + "";
		} else if (number < 10000) {
			return number / 1000 + "k";
		} else {
			return number / 10000 + "万";
		}
	}

	public String getIssueShareTitle() {
		String[] issueShareTitle = getResources().getStringArray(
				R.array.issue_detial_title);
		// Picks index 0 to 4, so the array needs at least five entries.
		return issueShareTitle[(int) (Math.random() * 5)];
	}

	public String getSelfIssueShareTitle() {
		String[] selfIssueShareTitle = getResources().getStringArray(
				R.array.self_issue_detial_title);
		// Picks index 0 or 1, so the array needs at least two entries.
		return selfIssueShareTitle[(int) (Math.random() * 2)];
	}
}
