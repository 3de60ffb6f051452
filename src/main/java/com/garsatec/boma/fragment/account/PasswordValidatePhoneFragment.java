/*
 * Runs a password-recovery step that checks a phone number with the server, sends an SMS code
 * through SMSSDK, and verifies the code the user types or that is read from an incoming SMS.
 * findViews looks up the fields and registers an SMS content observer. bindViews wires the
 * send-button flow and the auto-fill. validateAction submits the code, and the outcome comes back
 * asynchronously through eventHandler and handler to the listener set by
 * setOnValidateSuccessListener. onDestroyView undoes the registrations and stops the countdown.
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
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.VerifyMobileListener;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.model.param.VerifyMobileParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.VerifyMobileVo;
import com.garsatec.boma.service.SmsContentObserver;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.ViewKit;

public class PasswordValidatePhoneFragment extends BaseFragment {

    private VerifyMobileParam verifyMobileParam;
    private SmsContentObserver smsContent;
    /**
     * Holds the running countdown so the server callback and onDestroyView can stop it; it stays
     * null until the send button is first pressed.
     */
    private CountDownTimer timer;

    /**
     * Receives true only when SMSSDK reports a completed code submission; it is never called with
     * false here.
     */
    private BoolListener onValidateSuccessListener;

    public EditText mobile;
    public EditText authCode;
    public TextView sendMessageButton;
    public CommonController commonController;

    @SuppressLint("ResourceAsColor")
    private void countDown() {
        // Sixty seconds with one-second ticks, during which the button is grey and not clickable.
        // onFinish restores the original look and makes the button clickable again.
        timer = new CountDownTimer(1000 * 60, 1000) {
            public void onFinish() {
                sendMessageButton.setBackgroundResource(R.drawable.baoma_register_sendinfo);
                sendMessageButton.setText(getString(R.string.common_send_auth_code));
                sendMessageButton.setTextColor(getResources().getColor(R.color.pink_dark));
                sendMessageButton.setWidth(DisplayKit.getScaleValue(getActivity(), 78));
                sendMessageButton.setClickable(true);
            }

            public void onTick(long millisUntilFinished) {
                String againSendInfo = getResources().getString(R.string.common_again_send_info);
                // The remaining milliseconds are turned into whole seconds for the format string,
                // so 59000 shows as 59 and 59999 also shows as 59.
                String againSendInfoText = String.format(againSendInfo, String.valueOf(millisUntilFinished / 1000));
                sendMessageButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
                sendMessageButton.setText(Html.fromHtml(againSendInfoText));
                sendMessageButton.setTextColor(getResources().getColor(R.color.gray));
                sendMessageButton.setWidth(DisplayKit.getScaleValue(getActivity(), 95));
                sendMessageButton.setClickable(false);
            }
        }.start();
    }

    @Override
    public void findViews(View view) {
        mobile = (EditText) view.findViewById(R.id.find_password_mobile);
        authCode = (EditText) view.findViewById(R.id.find_password_auth_code);
        sendMessageButton = (TextView) view.findViewById(R.id.find_password_send_message_btn);
        commonController = new CommonController(getActivity());
        verifyMobileParam = new VerifyMobileParam();
        smsContent = new SmsContentObserver(getActivity(), new Handler());
        // Watches the SMS provider, including child URIs, so an arriving code can fill authCode.
        // This must be matched by the unregister call in onDestroyView.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.common_find_password_layout, container, false));
    }

    @Override
    public void bindViews() {
        SMSSDK.registerEventHandler(eventHandler);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here, so a blank-but-spaced number passes and is
                // trimmed before it is sent to the server.
                if (TextUtils.isEmpty(mobile.getText().toString())) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
                } else {
                    // The countdown starts before the server answers, which blocks repeat taps
                    // while the request is in flight.
                    countDown();
                    verifyMobileParam.setMemberMobile(mobile.getText().toString().trim());
                    // The server check decides whether an SMS is sent at all. A null response or
                    // an error leaves the countdown running with no SMS sent.
                    commonController.getVerifyMobile(verifyMobileParam.getSoaringParam(), new VerifyMobileListener() {
                        @Override
                        public void onSucceedReceived(VerifyMobileVo verifyMobileVo) {
                            if (verifyMobileVo != null) {
                                //钩到用户，但只获取到一个用户
                                if (verifyMobileVo.getEffectiveUserCount() == VerifyMobileVo.VERIFY_MOBILE_VALID) {
                                    SMSSDK.getVerificationCode("86", mobile.getText().toString());
                                    SMSSDK.registerEventHandler(eventHandler);
                                } else {
                                    // Calling onFinish directly restores the button at once, and
                                    // cancel stops the remaining ticks, so the user can retry
                                    // immediately.
                                    timer.onFinish();
                                    timer.cancel();
                                    ViewKit.showToast(getActivity(), getString(R.string.common_mobile_register));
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
        smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {
            @Override
            public void onReceived(String message) {
                // Prefixing an empty string turns whatever RegxKit returns into text, including
                // null, which would show as "null".
                authCode.setText("" + RegxKit.getNumberFromString(message, 4));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All handlers are removed, not only eventHandler, so no SMSSDK callback can reach the
        // views after they are destroyed.
        SMSSDK.unregisterAllEventHandler();
        getActivity().getContentResolver().unregisterContentObserver(smsContent);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Forwards each SMSSDK callback as a Message carrying the event, the result and the data, so
     * handleMessage runs on the Looper of the thread that built the fragment instead of the SDK's
     * calling thread.
     */
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);

        }
    };

    /**
     * Handles only get-code and submit-code events. Any other event is treated as carrying a
     * Throwable in data.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_auth_code_sended));
                }
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // A completed submission is the only path to the success listener; the true result
                // from validateAction means only that a submission was sent.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (getOnValidateSuccessListener() != null) {
                        getOnValidateSuccessListener().onResult(true);
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {
                    // On failure this toasts and hides the host activity's loading view, which
                    // assumes the host is a BaseActivity.
                    ViewKit.showToast(getActivity(), getString(R.string.common_commit_auth_code_failed));
                    ((BaseActivity) getActivity()).dismissLoadingView();
                }
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    };

    /**
     * Returns false, after a toast, when either field is empty. Otherwise it returns true, and the
     * real verdict arrives later through handler.
     */
    public boolean validateAction() {
        boolean validateAccepted = false;

        if (JavaKit.isStringEmpty(mobile.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
        } else if (JavaKit.isStringEmpty(authCode.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_auth_code));
        } else {
            // Sends the untrimmed mobile text, unlike getMobil and the server check, so
            // surrounding spaces reach SMSSDK as typed.
            SMSSDK.submitVerificationCode("86", mobile.getText().toString(), authCode.getText().toString());
            validateAccepted = true;
        }

        return validateAccepted;
    }

    /**
     * Returns the trimmed number that the server check also used.
     */
    public String getMobil() {
        return mobile.getText().toString().trim();
    }

    public BoolListener getOnValidateSuccessListener() {
        return onValidateSuccessListener;
    }

    public void setOnValidateSuccessListener(BoolListener onValidateSuccessListener) {
        this.onValidateSuccessListener = onValidateSuccessListener;
    }
}
