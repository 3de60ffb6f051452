/*
 * Settings screen with a push-notification switch kept in the push_switcher preference, a link to
 * account safety shown only to users with a positive id, a button that clears the image loader's
 * disk cache, and a back button. All state is read and all listeners are bound in bindViews.
 */
package com.garsatec.boma.view.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;

public class SettingActivity extends BaseActivity {

	private ToggleButton pushSwitcherButton; /* 推送通知消息开关 */

	private RelativeLayout accountSafety; /* 帐号安全 */

	private RelativeLayout removeBuffer; /* 清空缓存 */

	private Button goBackButton; /* 返回按钮 */

	private boolean isPushOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setup_layout);
		init();
	}

	@Override
	public void findViews() {
		pushSwitcherButton = (ToggleButton) findViewById(R.id.setup_push_switcher);
		accountSafety = (RelativeLayout) findViewById(R.id.setup_account_safety);
		removeBuffer = (RelativeLayout) findViewById(R.id.setup_remove_buffer);
		goBackButton = (Button) findViewById(R.id.setup_go_back);
	}

	@Override
	public void bindViews() {
		// A user id of 0 or below hides the account safety row, and the click handler checks the
		// id again before opening it.
		if (bomaApplication.getUserAgent().getUserId() <= 0) {
			accountSafety.setVisibility(View.GONE);
		}
		isPushOn = PreferenceKit.getSharedPreferenceAsBoolean(this, "push_switcher", false);
		// The saved state, false when never set, is applied before the listener is attached, so
		// restoring it writes nothing back. After that, each toggle saves the new state at once.
		pushSwitcherButton.setChecked(isPushOn);
		pushSwitcherButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceKit.setSharedPreferenceAsBoolean(
								SettingActivity.this, "push_switcher", isChecked);
					}
				});
		accountSafety.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bomaApplication.getUserAgent().getUserId() > 0){
					Intent intent = new Intent(SettingActivity.this,
							AccountSafetyActivity.class);
					startActivity(intent);				
				}
					
			}
		});
		removeBuffer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only Universal Image Loader's disk cache is cleared, and the toast appears right
				// after the call returns.
				ImageLoader.getInstance().clearDiskCache();
				ViewKit.showToast(SettingActivity.this,
						getString(R.string.setup_remove_buffer_succeed));
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
