/*
 * Login screen that checks the mobile and password fields, then sends a MemberVo through
 * AdvanceController and either closes with a login result or shows the returned error as a toast.
 * Two other buttons open password recovery and registration for a result; a successful
 * registration result is passed on to this activity's caller, which then also closes.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;

public class LoginActivity extends BaseActivity {
	
	private Button goBackButton;
	private Button selfRegisterButton;
	private Button getPasswordButton;
	private Button loginButton;
	
	private EditText inputMobile;
	private EditText inputPassword;
	
	//Model Vo
	private MemberVo memberVo;
	
	//Controller
	private AdvanceController advanceController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_login_layout);
		
		//call common method
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.login_go_back);
		loginButton = (Button) findViewById(R.id.login_btn);
		getPasswordButton = (Button) findViewById(R.id.login_get_password);
		selfRegisterButton = (Button) findViewById(R.id.login_self_register);
		
		inputMobile = (EditText) findViewById(R.id.login_mobile);
		inputPassword = (EditText) findViewById(R.id.login_password);
		
		// One MemberVo is reused across login attempts and overwritten each time the login button
		// is pressed.
		memberVo = new MemberVo();
		advanceController = new AdvanceController(this);
		
	}

	@Override
	public void bindViews() {
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getPasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, 
						PasswordFindActivity.class), RequestCode.PASSWORD_FIND_REQUEST);
				
			}
		});
		
		selfRegisterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, 
						RegisterActivity.class), RequestCode.REGISTER_REQUEST);	
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order: empty mobile, mobile format, empty password; only the first
				// failing check shows a toast, and nothing is sent.
				if (JavaKit.isStringEmpty(inputMobile.getText().toString())) {
					ViewKit.showToast(LoginActivity.this, getString(R.string.common_input_mobile));
				} else if (!VerifyKit.isMobile(inputMobile.getText().toString())) {
					ViewKit.showToast(LoginActivity.this, getString(R.string.common_input_correct_mobile));
				} else if (JavaKit.isStringEmpty(inputPassword.getText().toString())) {
					ViewKit.showToast(LoginActivity.this, getString(R.string.common_input_password));
				} else {
					// The loading view is dismissed in both the success and the error callback
					// below.
					showLoadingView();
					
					memberVo.setMobil(inputMobile.getText().toString().trim());
					// The stored mobile is trimmed, and the trimmed password is BCrypt-hashed with
					// a constant salt string, so the same password always produces the same hash
					// value.
					memberVo.setPassword(BCryptKit.hashpw(inputPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					advanceController.loginAdvanceAction(memberVo, new LoginListener() {
						
						@Override
						public void onSucceedReceived(MemberVo memberVo) {
							LogTools.e(this, "Login onSucceedReceived");
							dismissLoadingView();
							
							setResult(RequestCode.LOGIN_RESULT_OK);
							finish();
							
						}
						
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							LogTools.e(this, "Login onErrorReceived");
							dismissLoadingView();
							// A null error object is treated as a network problem and gets a
							// generic message.
							if (errorVo != null) {
								ViewKit.showToast(LoginActivity.this, errorVo.getErrorMessage());
							} else {
								ViewKit.showToast(LoginActivity.this, getString(R.string.common_judge_network));
							}
							
						}
					});
				}
				
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The switch is on resultCode, not requestCode, so only a child returning
		// REGISTER_RESULT_OK closes this screen; other results, including those from password
		// recovery, leave it open.
		switch (resultCode) {
		case RequestCode.REGISTER_RESULT_OK:
			setResult(RequestCode.REGISTER_RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
}
