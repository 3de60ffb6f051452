/*
 * Second step of changing the phone number: the new number is checked, verified by SMS and then
 * saved to the member profile. bindViews first loads the member's full profile into memberVo, then
 * wires the buttons. Sending validates the typed number locally, asks the server through
 * commonController whether it may be used, and only then requests an SMSSDK code. SMSSDK results
 * go through eventHandler to handler. On an accepted code, handler writes the new number into
 * memberVo and saves the profile with putPersonalInfo; on success it updates the stored number and
 * opens AmendMobileSucceedActivity.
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
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.MemberController;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.VerifyMobileListener;
import com.garsatec.boma.model.param.VerifyMobileParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.VerifyMobileVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;

public class AmendMobileSecondActivity extends BaseActivity {

	private Button goBackButton;

	private Button goNextButton;

	private Button sendMessageButton;

	private TextView stopButton;

	private EditText newMobileNumber;

	private EditText inputAuthCode;

	private MemberController memberController;

	private CommonController commonController;

	/**
	 * Starts holding only the user id and is replaced by the fetched profile if that fetch returns
	 * a non-null result. putPersonalInfo sends whichever object is held when the code is accepted.
	 */
	private MemberVo memberVo;

	/**
	 * Reused for every send click; only its member mobile is set, to the trimmed typed number.
	 */
	private VerifyMobileParam verifyMobileParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_amend_mobile_second);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		goNextButton = (Button) findViewById(R.id.btn_register);
		stopButton = (TextView) findViewById(R.id.amend_mobile_stop);
		sendMessageButton = (Button) findViewById(R.id.amend_mobile_send_message_btn);
		newMobileNumber = (EditText) findViewById(R.id.amend_mobile_mobile_number);
		inputAuthCode = (EditText) findViewById(R.id.mobile_auth_code);
	}

	@Override
	public void bindViews() {
		memberController = new MemberController(this);
		memberVo = new MemberVo();
		memberVo.setId(bomaApplication.getUserAgent().getUserId());
		// The whole profile is read first, so that it goes back with only the mobile changed.
		memberController.getPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {

			@Override
			public void onSucceedReceived(MemberVo vo) {
				if (vo != null) {
					memberVo = vo;
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
		commonController = new CommonController(this);
		verifyMobileParam = new VerifyMobileParam();
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the success page is opened by the handler once the code is verified
				SMSSDK.submitVerificationCode("86", newMobileNumber.getText()
						.toString(), inputAuthCode.getText().toString());
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AmendMobileSecondActivity.this,
						AccountSafetyActivity.class);
				startActivity(intent);
			}
		});
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order. An empty field or a number that VerifyKit rejects each
				// stops with a toast, and only a well-formed number reaches the server check.
				if (JavaKit.isStringEmpty(newMobileNumber.getText()
						.toString())) {
					ViewKit.showToast(AmendMobileSecondActivity.this,
							getString(R.string.common_input_mobile));
				} else if (!VerifyKit.isMobile(newMobileNumber.getText()
						.toString())) {
					ViewKit.showToast(AmendMobileSecondActivity.this,
							getString(R.string.common_input_correct_mobile));
				} else {
					verifyMobileParam.setMemberMobile(newMobileNumber.getText()
							.toString().trim());
					commonController.getVerifyMobile(
							verifyMobileParam.getSoaringParam(),
							new VerifyMobileListener() {

								@Override
								public void onSucceedReceived(
										VerifyMobileVo verifyMobileVo) {
									if (verifyMobileVo != null) {
										// An effective user count of exactly 1 shows the server's
										// message and sends no code. Any other count, including 0,
										// requests a code for the typed number. A null result or a
										// server error does nothing.
										if (verifyMobileVo
												.getEffectiveUserCount() == 1) {

											ViewKit.showToast(
													AmendMobileSecondActivity.this,
													verifyMobileVo
															.getEffectiveUserContent());

										} else {

											SMSSDK.getVerificationCode(
													"86",
													newMobileNumber.getText()
															.toString());
											SMSSDK.registerEventHandler(eventHandler);

										}
									}
								}

								@Override
								public void onErrorReceived(ErrorVo errorVo) {
								}
							});
				}
			}
		});
	}

	/**
	 * Instance field initialisers run at construction, before onCreate, so eventHandler and
	 * handler exist before any listener registers them. Each SMSSDK result is packed into a
	 * Message and handled on the handler's thread.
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
					ViewKit.showToast(AmendMobileSecondActivity.this,
							getString(R.string.common_auth_code_sended));
					countDown();
				}
			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// The number is read again from the field and trimmed. It matches the text the
					// submit click sent to SMSSDK unless the field changed in between.
					memberVo.setMobil(newMobileNumber.getText().toString()
							.trim());
					memberController.putPersonalInfo(memberVo.getSoaringParam(),
							new MemberListener() {

								@Override
								public void onSucceedReceived(MemberVo memberVo) {
									// The callback's memberVo parameter hides the field, so the
									// outer instance is named explicitly to read the number just
									// set. The user agent and the member_mobile preference change
									// only after the server accepts the save.
									bomaApplication.getUserAgent().setMobile(AmendMobileSecondActivity.this.memberVo.getMobil());
									PreferenceKit.setSharedPreference(AmendMobileSecondActivity.this, "member_mobile", AmendMobileSecondActivity.this.memberVo.getMobil());
									Intent intent = new Intent(
											AmendMobileSecondActivity.this,
											AmendMobileSucceedActivity.class);
									startActivity(intent);
								}

								@Override
								public void onErrorReceived(ErrorVo errorVo) {

								}
							});
				} else if (result == SMSSDK.RESULT_ERROR) {
					ViewKit.showToast(AmendMobileSecondActivity.this,
							getString(R.string.common_commit_auth_code_failed));
				}
			} else {
				((Throwable) data).printStackTrace();
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	private void countDown() {
		// Locks the send button for 60000 ms in 1000 ms ticks and shows the whole seconds left;
		// for example, 30200 ms gives 30. onFinish makes the button clickable again.
		new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(
						R.string.common_again_send_info);
				String againSendInfoText = String.format(againSendInfo,
						String.valueOf(millisUntilFinished / 1000));
				sendMessageButton.setBackgroundColor(getResources().getColor(R.color.gray));
				sendMessageButton.setText(Html.fromHtml(againSendInfoText));
				sendMessageButton.setTextColor(getResources().getColor(
						R.color.white));
				sendMessageButton.setClickable(false);
			}

			@Override
			public void onFinish() {
				sendMessageButton
						.setBackgroundColor(getResources().getColor(R.color.pink_personal_typeface));
				sendMessageButton.setText(getString(R.string.common_send_auth_code));
				sendMessageButton.setTextColor(getResources().getColor(
						R.color.white));
				sendMessageButton.setClickable(true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every SMSSDK handler, not only this activity's, when the page is destroyed.
		SMSSDK.unregisterAllEventHandler();
	}

}
