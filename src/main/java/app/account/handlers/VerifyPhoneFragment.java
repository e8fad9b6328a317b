/*
 * Screen for entering a phone number and verification code, used for login, phone change or phone
 * binding according to the verify type in its arguments. The code and sure buttons get listeners
 * that hold this fragment. The static sendVerifyCode and submitVerifyCode read its fields to
 * request a code or to post phone, code and type for checking, keeping the request in pendingCall.
 * Text watching enables the sure button only while phone and code are both filled, and cancelling
 * the loading dialog cancels the pending request.
 */
package app.account.handlers;

import android.widget.Toast;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.widget.VerifyCodeButton;

import app.common.util.CommonUtils;
import app.net.http.CommonParams;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util.Logger;
import com.zhy.http.okhttp.request.RequestCall;

public class VerifyPhoneFragment extends BaseFragment implements TextWatcher {

    /**
     * Each constant's paramValue is sent as verify_type. The argument extra.verify_type selects a
     * constant by ordinal, so reordering the constants changes which type an index means.
     */
    public enum VerifyType {
        LOGIN("login"),
        MODIFY_PHONE("modify_phone"),
        BIND_PHONE("bind_phone");

        public final String paramValue;

        VerifyType(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * Stays null when the argument index is missing or out of range; submitVerifyCode then leaves
     * verify_type out.
     */
    public VerifyType verifyType;
    public String prompt;

    public TextView promptText;
    public EditText phonePrefixEdit;
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public VerifyCodeButton codeButton;
    public Button sureButton;
    /**
     * Request started by submitVerifyCode; onCancel cancels it.
     */
    public RequestCall pendingCall;

    /**
     * Validates prefix and phone, then disables the code button and shows a non-cancelable loading
     * dialog before requesting the code, with VerifyPhoneCodeCallback as the receiver.
     */
    public static void sendVerifyCode(VerifyPhoneFragment fragment) {
        String prefix = fragment.phonePrefixEdit.getText().toString();
        // Fall back to the default country code when the prefix is invalid
        if (!CommonUtils.isValidPhonePrefix(prefix)) {
            // The field is rewritten too, so the prefix on screen is the one that was sent.
            fragment.phonePrefixEdit.setText("+84");
            prefix = "+84";
        }
        String phone = fragment.phoneEdit.getText().toString();
        if (!CommonUtils.isValidPhone(phone)) {
            ToastHelper.showToast(fragment.getContext(), R.string.login_phone_hint, Toast.LENGTH_SHORT);
        } else {
            // Disabled before the request starts, so taps while it runs do nothing.
            fragment.codeButton.setEnabled(false);
            fragment.showLoadingDialog("", false);
            // Prefix and phone are joined with Logger.concat to form the number sent.
            CommonUtils.requestVerifyCode(null, fragment.verifyType, Logger.concat(prefix, phone),
                    new VerifyPhoneCodeCallback(fragment));
        }
    }

    /**
     * Checks prefix, phone and code in that order and stops at the first invalid value, showing
     * that value's hint toast.
     */
    public static void submitVerifyCode(VerifyPhoneFragment fragment) {
        String prefix = fragment.phonePrefixEdit.getText().toString();
        // Fall back to the default country code when the prefix is invalid
        if (!CommonUtils.isValidPhonePrefix(prefix)) {
            fragment.phonePrefixEdit.setText("+84");
            prefix = "+84";
        }
        String phone = fragment.phoneEdit.getText().toString();
        if (!CommonUtils.isValidPhone(phone)) {
            ToastHelper.showToast(fragment.getContext(), R.string.login_phone_hint, Toast.LENGTH_SHORT);
        } else {
            String verifyCode = fragment.verifyCodeEdit.getText().toString();
            if (!CommonUtils.isValidVerifyCode(verifyCode)) {
                ToastHelper.showToast(fragment.getContext(), R.string.login_verifycode_hint, Toast.LENGTH_SHORT);
            } else {
                // Cancelable here, unlike in sendVerifyCode, because onCancel can cancel
                // pendingCall.
                fragment.showLoadingDialog(null, true);
                // Plain concatenation: prefix +84 and phone 912345678 give +84912345678, sent as
                // phone and passed to BindPhoneVerifyCallback.
                String fullPhone = prefix + phone;
                VerifyType verifyType = fragment.verifyType;
                BindPhoneVerifyCallback callback = new BindPhoneVerifyCallback(fragment, fullPhone, verifyCode);
                CommonParams request = new CommonParams("https://app.example/sv/v1/verify_code/verify");
                request.params.put("phone", fullPhone);
                request.params.put("verify_code", verifyCode);
                if (verifyType != null) {
                    String paramValue = verifyType.paramValue;
                    request.params.put("verify_type", paramValue);
                }
                // The request is built from the parameters turned to JSON, and the returned call
                // is kept so it can be cancelled.
                fragment.pendingCall = Logger.request(EmptyResult.class, request.method, request.toJson().toString(),
                        callback);
            }
        }
    }

    /**
     * Returns the field directly; it is null before onViewCreated.
     */
    public static VerifyCodeButton getCodeButton(VerifyPhoneFragment fragment) {
        return fragment.codeButton;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be set, as getArguments() is used without a null check. With the default
        // -1 no type is chosen; index 2 selects BIND_PHONE, and index 3 is out of range and leaves
        // verifyType null.
        int verifyTypeIndex = args.getInt("extra.verify_type", -1);
        if (verifyTypeIndex >= 0 && verifyTypeIndex < VerifyType.values().length) {
            verifyType = VerifyType.values()[verifyTypeIndex];
        }
        // Null when absent; onViewCreated then hides the prompt text.
        prompt = args.getString("extra.prompt", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        promptText = view.findViewById(R.id.tv_prompt);
        phonePrefixEdit = view.findViewById(R.id.edt_phone_prefix);
        phoneEdit = view.findViewById(R.id.edt_phone);
        verifyCodeEdit = view.findViewById(R.id.edt_verifycode);
        codeButton = view.findViewById(R.id.btn_getverifycode);
        sureButton = view.findViewById(R.id.btn_sure);

        // All three fields share one watcher, so any edit, including to the prefix, reevaluates
        // the sure button.
        phonePrefixEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        codeButton.setOnClickListener(new VerifyPhoneSendCodeListener(this));
        sureButton.setOnClickListener(new VerifyPhoneSubmitListener(this));

        if (!TextUtils.isEmpty(prompt)) {
            promptText.setText(prompt);
            promptText.setVisibility(View.VISIBLE);
        } else {
            promptText.setVisibility(View.GONE);
        }

        phoneEdit.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The prefix is not checked here; a filled phone with an empty code keeps the button
        // disabled.
        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a started verify request is cancelled, and only then is the dialog closed with
        // dismissVersionDialog.
        if (pendingCall != null) {
            pendingCall.cancel();
            dismissVersionDialog();
        }
    }

    /** The progress dialog (cancelable ones cancel the verify request, see onCancel). */
    public void showLoadingDialog(String text, boolean cancelable) {
        // Delegates to the base fragment's showVersionDialog; the callers pass an empty or null
        // text.
        showVersionDialog(text, cancelable);
    }
}
