/*
 * Collects a new password and its confirmation, checks them locally, then sends the mobile number
 * and a BCrypt hash of the password to the server through CommonController. A host calls
 * resetAction with the mobile number. The boolean it returns only says whether the input passed
 * the checks and the request was sent; server success is reported later through the BoolListener
 * set with setOnPasswordResetedListener. setType decides whether the current-password row is
 * shown.
 */
package com.garsatec.boma.fragment.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.callback.AmendPasswordListener;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.model.param.FindPasswordParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

public class PasswordResetFragment extends BaseFragment {
    private EditText amendNewPassword;
    private EditText amendConfirmSurePassword;
    private LinearLayout currentPasswordLayout;

    private FindPasswordParam passwordParam;
    private CommonController commonController;

    private BoolListener onPasswordResetedListener;
    /**
     * Mode flag holding SET_PASSWORD_FOR_FORGET or SET_PASSWORD_FOR_CHANGE; in forget mode
     * bindViews hides the current-password row.
     */
    private int setType;
    public static final int SET_PASSWORD_FOR_FORGET = 1;
    public static final int SET_PASSWORD_FOR_CHANGE = 2;

    @Override
    public void findViews(View view) {
        // Sets the mode to forgotten-password each time the view is built, and bindViews reads
        // this value right after.
        setType = SET_PASSWORD_FOR_FORGET;

        amendNewPassword = (EditText) view.findViewById(R.id.amend_new_password);
        amendConfirmSurePassword = (EditText) view.findViewById(R.id.amend_confirm_password);
        currentPasswordLayout = (LinearLayout) view.findViewById(R.id.current_password_layout);
        commonController = new CommonController(getActivity());
        passwordParam = new FindPasswordParam();
    }

    @Override
    public void bindViews() {
        commonController = new CommonController(getActivity());
        passwordParam = new FindPasswordParam();
        if (setType == SET_PASSWORD_FOR_FORGET) {
            currentPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.common_amend_password_layout, container, false));
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: empty new
     * password, empty confirmation, new password under 6 characters, then a mismatch after
     * trimming. The length test counts the untrimmed text, so "abc12 " has length 6 and passes,
     * while the match test and the hash use the trimmed text.
     */
    public boolean resetAction(String memberMobile) {
        boolean resetAccepted = false;
        if (JavaKit.isStringEmpty(amendNewPassword.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.amend_input_new_password));
        } else if (JavaKit.isStringEmpty(amendConfirmSurePassword.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.amend_input_confirm_password));
        } else if (amendNewPassword.getText().toString().length() < 6) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_password_lack));
        } else if (!amendNewPassword.getText().toString().trim().equals(amendConfirmSurePassword.getText().toString().trim())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_password_inconformity));
        } else {
            passwordParam.setMemberMobile(memberMobile);
            // Only the BCrypt hash of the trimmed password, made with the fixed salt literal, is
            // put into the request.
            passwordParam.setNewPassword(BCryptKit.hashpw(amendNewPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
            commonController.findPassword(passwordParam.getSoaringParam(), new AmendPasswordListener() {
                @Override
                public void onSucceedReceived() {
                    if (getOnPasswordResetedListener() != null) {
                        // Notifies the host with true; on an error reply only a toast is shown and
                        // the listener is not called.
                        getOnPasswordResetedListener().onResult(true);
                    }
                }

                @Override
                public void onErrorReceived(ErrorVo errorVo) {
                    ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
                }
            });
            // Set as soon as the request is issued, before any reply arrives.
            resetAccepted = true;
        }
        return resetAccepted;
    }

    public BoolListener getOnPasswordResetedListener() {
        return onPasswordResetedListener;
    }

    public void setOnPasswordResetedListener(BoolListener onPasswordResetedListener) {
        this.onPasswordResetedListener = onPasswordResetedListener;
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }


}
