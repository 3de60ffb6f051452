/*
 * Entry screen that offers try-out, registration or login before any pregnancy data exists. Each
 * choice opens its screen for a result. onActivityResult turns a success into a jump to
 * HomeActivity, with an extra that tells HomeActivity which data sync to run, and then closes this
 * screen.
 */
package com.garsatec.boma.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsatec.boma.R;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.view.base.BaseActivity;

/**
 * 第一次打开输入怀孕信息页面
 *
 */
public class FirstInputActivity extends BaseActivity {
	private View tryoutLayout;
	private View loginLayout;
	private View registerLayout;
	
	/**
	 * findViews sets this to the current instance, so it holds the most recently created one of
	 * these screens.
	 */
	public static Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_input_layout);
		init();
	}
	
	@Override
	public void findViews() {
		tryoutLayout = findViewById(R.id.first_input_try_out_layout);
		loginLayout = findViewById(R.id.first_input_login_layout);
		registerLayout = findViewById(R.id.first_input_register_layout);
		
		activity = this;
	}

	@Override
	public void bindViews() {
		tryoutLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FirstInputActivity.this, InputPregnancyInfoActivity.class);
				startActivityForResult(intent, RequestCode.INPUT_PREGNANCY_INFO_REQUEST);
			}
		});
		registerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(FirstInputActivity.this, RegisterActivity.class),
						RequestCode.REGISTER_REQUEST);
			}
		});
		loginLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FirstInputActivity.this, LoginActivity.class);
				startActivityForResult(intent, RequestCode.LOGIN_REQUEST);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent(this, HomeActivity.class);
		// The switch is on the result code, not the request code, so a success code from any child
		// screen is honoured. Any other code, such as a cancel, leaves this screen open.
		switch (resultCode) {
		case RequestCode.INPUT_PREGNANCY_INFO_REUSLT_OK:
			// A try-out success is passed on as a registration, so HomeActivity runs the full
			// upload for it too.
			intent.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_RIGISTER);
			startActivity(intent);
			finish();
			break;
		case RequestCode.REGISTER_RESULT_OK:
			intent.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_RIGISTER);
			startActivity(intent);
			finish();
			break;
		case RequestCode.LOGIN_RESULT_OK:
			intent.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_LOGIN);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
