/*
 * Verifies the current phone number by SMS before it can be changed. bindViews shows a masked form
 * of the stored number and wires the buttons. Sending requests a code through SMSSDK, and the next
 * button submits the typed code for the same number. SMSSDK results reach eventHandler, which
 * forwards them as Messages to handler: a sent code starts a 60-second resend lockout, and an
 * accepted code opens AmendMobileSecondActivity. SMSSDK is initialised in onCreate before init(),
 * and all handlers are unregistered when the activity is destroyed.
 */
package com.garsatec.boma.view.system;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.ViewKit;

public class AmendMobileActivity extends BaseActivity {

	private EditText inputAuthCode;

	private Button goBackButton;

	private Button goNextButton;

	private Button sendMessageButton;

	private TextView stopButton;

	private TextView authCodeTip;

	private TextView userNumber;

	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_amend_mobile_layout);
		// Initialised before init(), so the SDK is set up by the time any click listener bound in
		// bindViews calls it.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		goNextButton = (Button) findViewById(R.id.btn_register);
		sendMessageButton = (Button) findViewById(R.id.amend_mobile_send_message_btn);
		inputAuthCode = (EditText) findViewById(R.id.amend_mobile_auth_code);
		stopButton = (TextView) findViewById(R.id.amend_mobile_stop);
		authCodeTip = (TextView) findViewById(R.id.amend_mobile_auth_code_tip);
		userNumber = (TextView) findViewById(R.id.amend_mobile_user_number);
	}

	@Override
	public void bindViews() {
		mobile = bomaApplication.getUserAgent().getMobile();
		String mobileTip = getString(R.string.amend_mobile_message);
		// Masks the middle digits. substring(0, 3) and substring(7, 11) keep the first three and
		// the eighth to eleventh characters, so 12345678901 shows as 123****8901. A stored number
		// shorter than 11 characters makes substring throw.
		userNumber.setText("" + String.format(mobileTip, mobile.substring(0, 3)
				+ "****" + mobile.substring(7, 11)));
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same country code and stored number as the code request. The outcome
				// arrives later through eventHandler, not as a return value.
				SMSSDK.submitVerificationCode("86", mobile,
						inputAuthCode.getText().toString());
			}
		});
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is registered on every click, before the request, so the send
				// result can reach handler.
				SMSSDK.registerEventHandler(eventHandler);
				SMSSDK.getVerificationCode("86", mobile);
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AmendMobileActivity.this,
						AccountSafetyActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so eventHandler
	 * and handler both exist when any click listener fires. afterEvent copies event, result and
	 * data into a Message so that handler processes the outcome on its own thread.
	 */
	EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					ViewKit.showToast(AmendMobileActivity.this,
							getString(R.string.common_auth_code_sended));
					countDown();
				}
			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					SMSSDK.unregisterAllEventHandler(); // 第二步的验证码不再由本页处理
					Intent intent = new Intent(AmendMobileActivity.this,
							AmendMobileSecondActivity.class);
					startActivity(intent);
				} else if (result == SMSSDK.RESULT_ERROR) {
					ViewKit.showToast(AmendMobileActivity.this,
							getString(R.string.common_commit_auth_code_failed));
				}
			} else {
				((Throwable) data).printStackTrace();
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	private void countDown() {
		// Counts down 60000 ms in 1000 ms steps. The send button stays grey and unclickable until
		// onFinish restores it, which blocks a new code request for a minute.
		new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				authCodeTip.setVisibility(View.VISIBLE);
				String againSendInfo = getResources().getString(
						R.string.common_again_send_info);
				// Whole seconds left fill the resend text; for example, 45500 ms left gives 45.
				String againSendInfoText = String.format(againSendInfo,
						String.valueOf(millisUntilFinished / 1000));
				sendMessageButton.setBackgroundColor(getResources().getColor(R.color.gray));
				sendMessageButton.setText(Html.fromHtml(againSendInfoText));
				sendMessageButton.setTextColor(getResources().getColor(
						R.color.white));
				sendMessageButton
						.setWidth(DisplayKit.getScaleValue(
								AmendMobileActivity.this, 100));
				sendMessageButton.setClickable(false);
			}

			@Override
			public void onFinish() {
				authCodeTip.setVisibility(View.GONE);
				sendMessageButton.setBackgroundColor(getResources().getColor(R.color.pink_personal_typeface));
				sendMessageButton.setText(getString(R.string.common_send_auth_code));
				sendMessageButton.setTextColor(getResources().getColor(
						R.color.white));
				sendMessageButton
						.setWidth(DisplayKit.getScaleValue(
								AmendMobileActivity.this, 100));
				sendMessageButton.setClickable(true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}

}
