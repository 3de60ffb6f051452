/*
 * Shows the about screen: onCreate lays out the view, init finds and wires its entries,
 * judgeNetWork warns when offline, and checkForUpdate asks the Umeng update agent for a newer
 * version. The entries open the store listing, the guide, feedback, a forced update check and the
 * bundled agreement page. The update listener either shows Umeng's update dialog or reveals the
 * up-to-date tip.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class AboutActivity extends BaseActivity {

	public Button goBackButton;
	public TextView gotoGrade, gotoWelcome, gotoHelp, gotoExamine,
			gotoUseClause, upToDateTip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_baoma_layout);
		init();
		judgeNetWork();
		// Runs after init so upToDateTip is already found when the update result arrives.
		checkForUpdate();
	}

	@Override
	public void findViews() {
		gotoGrade = (TextView) findViewById(R.id.tv_goto_grade);
		gotoWelcome = (TextView) findViewById(R.id.tv_welcome);
		gotoHelp = (TextView) findViewById(R.id.tv_help);
		gotoExamine = (TextView) findViewById(R.id.tv_examine);
		gotoUseClause = (TextView) findViewById(R.id.tv_use_clause);
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		upToDateTip = (TextView) findViewById(R.id.about_test_succeed);
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		gotoGrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A market: URI with this app's package name opens its store listing; the new-task
				// flag lets the store start outside this task.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		gotoWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						EducationGuidActivity.class);
				// Passes "MORE" under the guide's type key, which the guide reads to choose its
				// mode.
				intent.putExtra(EducationGuidActivity.EDUCATION_GUID_TYPE,
						"MORE");
				startActivity(intent);
			}
		});
		gotoHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						FeedBackActivity.class);
				startActivity(intent);
			}
		});
		gotoExamine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs an update check on tap; its result reaches the listener installed in
				// checkForUpdate.
				UmengUpdateAgent.forceUpdate(AboutActivity.this);
			}
		});
		gotoUseClause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						CommonWebActivity.class);
				intent.putExtra(CommonWebActivity.EXTRA_WEB_TITLE,
						getString(R.string.about_baoma_use_clause));
				// Loads the agreement from the app's bundled assets, so no network is needed.
				intent.putExtra(CommonWebActivity.EXTRA_WEB_URL,
						"file:///android_asset/agreement_content.html");
				startActivity(intent);
			}
		});
	}

	public void checkForUpdate() {
		// The flags and the listener are set before the check starts, so it runs with them.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// With auto popup off the agent shows nothing by itself, and the listener below decides
		// what to show.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case UpdateStatus.Yes: // update available
					UmengUpdateAgent.showUpdateDialog(AboutActivity.this,
							updateInfo);
					break;
				case UpdateStatus.No: // already up to date
					upToDateTip.setVisibility(View.VISIBLE);
					break;
				// Any other status leaves the screen unchanged.
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);
	}

}
