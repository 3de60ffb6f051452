/*
 * Single-page password change that places a PasswordResetFragment in R.id.content in change mode.
 * Next calls the fragment with the mobile of the logged-in user and shows a loading view if the
 * fragment accepts the input. When the fragment reports success, the activity closes with the OK
 * result; Back asks whether to discard and closes with the failure code.
 */
package com.garsatec.boma.view.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.fragment.account.PasswordResetFragment;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonAppDialog;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener  {
	
	public static final int INDEX_VALIDATE_PAGE = 0;
	public static final int INDEX_RESET_PAGE = 1;
	
	private View backButton;
	private Button nextButton;
	private TextView titleTextView;
	
	//fragment
	private PasswordResetFragment resetFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_reset_password_layout);
		
		init();
	}

	@Override
	public void findViews() {
		backButton = findViewById(R.id.go_back_btn);
		nextButton = (Button) findViewById(R.id.btn_next);
		titleTextView = (TextView) findViewById(R.id.action_bar_title);
		// Created in findViews so bindViews can configure it before the transaction attaches it.
		resetFragment = new PasswordResetFragment();
		
	}

	@Override
	public void bindViews() {
		titleTextView.setText(getString(R.string.amend_title));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// The mode and the listener are set before the fragment is committed to the container.
		resetFragment.setSetType(PasswordResetFragment.SET_PASSWORD_FOR_CHANGE);
		resetFragment.setOnPasswordResetedListener(new BoolListener() {
					
			@Override
			public void onResult(boolean isSuccess) {
				if (isSuccess) {
					dismissLoadingView();
					setResult(RequestCode.PASSWORD_RESET_RESULT_OK);
					finish();
				}
			}
		});
		
		// Replacing the content of R.id.content puts this fragment in that container in place of
		// whatever it held before.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, resetFragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_btn:
			showIsDiscardDialog();
			break;
		case R.id.btn_next:
			// The mobile comes from the logged-in user rather than from any input on this screen.
			if (resetFragment.resetAction(bomaApplication.getUserAgent().getMobile())) {
				showLoadingView();
			}
			break;

		default:
			break;
		}
	}

	public void showIsDiscardDialog() {
		CommonAppDialog.Builder builder = new CommonAppDialog.Builder(this);
		builder.setMessage(getString(R.string.common_is_discard)).setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Discarding returns the failure code, so the caller can tell that the password
				// was not changed.
				setResult(RequestCode.PASSWORD_RESET_RESULT_FAIL);
				finish();
			}
		}).setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
}
