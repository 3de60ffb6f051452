/*
 * Runs a phone-number sign-up screen that checks the number with an SMS verification code before
 * registering the account. findViews starts the SMS SDK, registers eventHandler and an observer on
 * incoming SMS, and finds the input views. bindViews must run after it because it uses those
 * objects: it wires the send-code button and copies the code from received SMS text into the code
 * field. The host calls registerAction, which validates the fields and submits the code; the SDK
 * result in eventHandler then starts server registration through advanceController. Each outcome
 * is posted to handler, which shows toasts and reports to onRegisterResultListener.
 */
package com.garsatec.boma.fragment.account;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.service.SmsContentObserver;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;

public class RegisterFragment extends BaseFragment {

	private AdvanceController advanceController;
	private EditText inputMobile;
	private EditText inputPassword;
	private EditText inputConfirmPassword;
	private EditText inputAuthCode;
	private Button sendMessageButton;
	private CountDownTimer timer;
	/**
	 * Receives true only after the server accepts the registration; SMS failures and registration
	 * errors report false.
	 */
	private BoolListener onRegisterResultListener;

	public static final int MSG_SMS_SEND_SUCCESS = 0x1;
	public static final int MSG_SMS_SEND_FAILED = 0x2;
	public static final int MSG_RIGISTER_SUCCESS = 0x3;
	public static final int MSG_RIGISTER_FAILED = 0x4;
	public static final int MSG_SYN_SUCCESS = 0x5;
	public static final int MSG_SYN_FAILED = 0x6;

	private SmsContentObserver smsContent;
	/**
	 * Created in bindViews and filled with mobile and hashed password only once the SDK confirms
	 * the code.
	 */
	private MemberVo memberVo;
	/**
	 * Set by registerAction and passed to the registration call in eventHandler.
	 */
	private PregnancyVo newPregnancy;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sending a code is not a finished registration, so the listener gets false.
			case MSG_SMS_SEND_SUCCESS:
				ViewKit.showToast(getActivity(), getString(R.string.common_auth_code_sended));
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			case MSG_SMS_SEND_FAILED:
				ViewKit.showToast(getActivity(), getString(R.string.common_commit_auth_code_failed));
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			case MSG_RIGISTER_SUCCESS:
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(true);
				}
				break;
			case MSG_RIGISTER_FAILED:
				// msg.obj holds the error text that onErrorReceived put there.
				ViewKit.showToast(getActivity(), (String)msg.obj);
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			// Only a toast is shown here; the listener is not called.
			case MSG_SYN_FAILED:
				ViewKit.showToast(getActivity(), (String)msg.obj);
				break;
			}
		}
	};

	private EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {

			switch (event) {
			case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
				// The fields are read again here, trimmed, so edits made after registerAction are
				// what get registered. The password is hashed with BCryptKit using the constant
				// salt string passed beside it.
				if (result == SMSSDK.RESULT_COMPLETE) {
					memberVo.setMobil(inputMobile.getText().toString().trim());
					memberVo.setPassword(BCryptKit.hashpw(inputPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					// Both outcomes become handler messages rather than touching views from the
					// listener.
					advanceController.registerAdnvanceAction(memberVo, getNewPregnancy(), new MemberListener() {
						@Override
						public void onSucceedReceived(MemberVo member) {
							handler.sendEmptyMessage(MSG_RIGISTER_SUCCESS);

						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							Message msg = new Message();
							msg.what = MSG_RIGISTER_FAILED;
							msg.obj = errorVo.getErrorMessage();
							handler.sendMessage(msg);
						}
					});
				}

				else if (result == SMSSDK.RESULT_ERROR) {
					// A rejected code shows the same failure message as a failed send.
					handler.sendEmptyMessage(MSG_SMS_SEND_FAILED);
				}

				break;
			case SMSSDK.EVENT_GET_VERIFICATION_CODE:
				// Only success is posted; a failed request shows nothing, and the button comes
				// back only when the countdown ends.
				if (result == SMSSDK.RESULT_COMPLETE) {
					handler.sendEmptyMessage(MSG_SMS_SEND_SUCCESS);
				}

				break;
			}
		}
	};

	@Override
	public void findViews(View fragmentView) {

		// Pairs with unregisterAllEventHandler and unregisterContentObserver in onDestroyView.
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
		sendMessageButton = (Button)fragmentView.findViewById(R.id.redister_send_message_btn);
		inputMobile = (EditText)fragmentView.findViewById(R.id.register_mobile);
		inputPassword = (EditText)fragmentView.findViewById(R.id.register_password);
		inputConfirmPassword = (EditText)fragmentView.findViewById(R.id.register_confirm_password);
		inputAuthCode = (EditText)fragmentView.findViewById(R.id.register_auth_code);
		advanceController = new AdvanceController(getActivity());
		smsContent = new SmsContentObserver(getActivity(), new Handler());
		// The true flag also reports changes under child URIs of the SMS content.
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
	}

	@Override
	public void bindViews() {
		// Must exist before any verification result arrives, since eventHandler writes into it.
		memberVo = new MemberVo();
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!TextUtils.isEmpty(inputMobile.getText().toString())) {

					if (VerifyKit.isMobile(inputMobile.getText().toString())) {
						// The button is made unclickable before the code is requested, so repeat
						// taps are ignored until onFinish re-enables it.
						sendMessageButton.setClickable(false);
						countDown();
						SMSSDK.getVerificationCode("86", inputMobile.getText().toString());
					} else {
						ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
					}
				} else {
					ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
				}
			}
		});

		smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {

			public void onReceived(String message) {
				// The result of getNumberFromString is joined with an empty string, so a null
				// result would show as the text null.
				inputAuthCode.setText(RegxKit.getNumberFromString(message, 4) + "");
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		// Pans the window so the focused field stays visible above the soft keyboard.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return initView(inflater.inflate(R.layout.common_register_layout, container, false));
	}

	@SuppressLint("ResourceAsColor")
	private void countDown() {
		// Runs for 60 seconds with a tick each second; onTick shows the whole seconds left, e.g.
		// 42700 ms remaining shows 42.
		timer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(R.string.common_again_send_info);
				String againSendInfoText = String.format(againSendInfo, String.valueOf(millisUntilFinished / 1000));
				sendMessageButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
				sendMessageButton.setText(Html.fromHtml(againSendInfoText));
				sendMessageButton.setTextColor(getResources().getColor(R.color.gray));
				// The button is widened to a scaled 95 while counting and set back to 78 in
				// onFinish.
				sendMessageButton.setWidth(DisplayKit.getScaleValue(getActivity(), 95));
			}

			public void onFinish() {
				sendMessageButton.setBackgroundResource(R.drawable.baoma_register_sendinfo);
				sendMessageButton.setText(getString(R.string.common_send_auth_code));
				sendMessageButton.setTextColor(getResources().getColor(R.color.pink_dark));
				sendMessageButton.setWidth(DisplayKit.getScaleValue(getActivity(), 78));
				sendMessageButton.setClickable(true);
			}
		}.start();
	}

	@Override
	public void onDestroyView() {
		// timer stays null if the send-code button was never used.
		if (timer != null) {
			timer.cancel();
		}
		SMSSDK.unregisterAllEventHandler();
		getActivity().getContentResolver().unregisterContentObserver(smsContent);
		super.onDestroyView();
	}

	public BoolListener getOnRegisterResultListener() {
		return onRegisterResultListener;
	}

	public void setOnRegisterResultListener(BoolListener onRegisterResultListener) {
		this.onRegisterResultListener = onRegisterResultListener;
	}

	/**
	 * Shows a toast for the first check that fails and returns false. A true result means only
	 * that the code was submitted; the outcome arrives later through onRegisterResultListener.
	 */
	public boolean registerAction(PregnancyVo pregnancyVo) {
		setNewPregnancy(pregnancyVo);
		boolean registerAccepted = false;
		if (JavaKit.isStringEmpty(inputMobile.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
		} else if (!VerifyKit.isMobile(inputMobile.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
		} else if (JavaKit.isStringEmpty(inputPassword.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_password));
		} else if (inputPassword.getText().toString().length() < 6) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_password_lack));
		} else if (JavaKit.isStringEmpty(inputConfirmPassword.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_again_input_password));
		} else if (!inputPassword.getText().toString().trim().equals(inputConfirmPassword.getText().toString().trim())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_password_inconformity));
		} else if (JavaKit.isStringEmpty(inputAuthCode.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_auth_code));
		} else {
			registerAccepted = true;
			// The code is sent as typed, without trimming, together with the same fixed first
			// argument used when requesting the code.
			SMSSDK.submitVerificationCode("86", inputMobile.getText().toString(), inputAuthCode.getText().toString());
		}
		return registerAccepted;
	}

	public PregnancyVo getNewPregnancy() {
		return newPregnancy;
	}

	public void setNewPregnancy(PregnancyVo newPregnancy) {
		this.newPregnancy = newPregnancy;
	}
}
