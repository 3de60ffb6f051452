/*
 * Shows the signed-in user's phone number in masked form and opens the phone-change page from the
 * send-code row, or shows a login toast when no user id is set. findViews fills the widget fields
 * that bindViews reads, so it must run first.
 */
package com.garsatec.boma.view.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.ViewKit;

public class AccountSafetyActivity extends BaseActivity {

	private TextView currentMobile;

	private RelativeLayout sendAuthCode;

	private Button goBackButton; /* 返回按钮 */

	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_account_safety_layout);
		init();
	}

	@Override
	public void findViews() {
		sendAuthCode = (RelativeLayout) findViewById(R.id.account_safety_send_auth_code);
		goBackButton = (Button) findViewById(R.id.setup_go_back);
		currentMobile = (TextView) findViewById(R.id.current_mobile);
	}

	@Override
	public void bindViews() {

		mobile = bomaApplication.getUserAgent().getMobile();
		// Keeps the first three and last four characters, e.g. "12345678901" becomes
		// "123****8901"; a number shorter than 11 characters makes substring throw.
		currentMobile.setText(mobile.substring(0, 3) + "****"
				+ mobile.substring(7, 11));
		
		sendAuthCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id above zero counts as signed in; zero or below shows the login toast
				// instead.
				if (bomaApplication.getUserAgent().getUserId() > 0) {
					Intent intent = new Intent(AccountSafetyActivity.this,
							AmendMobileActivity.class);
					startActivity(intent);
				} else {
					ViewKit.showToast(AccountSafetyActivity.this,
							getString(R.string.error_please_login));
				}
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
