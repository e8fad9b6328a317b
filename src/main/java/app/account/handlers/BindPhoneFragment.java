/*
 * Screen for binding a phone number to the account, optionally replacing an old one. sendCode
 * requests a verification code and reports through BindPhoneCodeCallback. bindPhone posts the
 * number, the code and any old phone with its code as JSON, and keeps the call so onCancel can
 * abort it. The static helpers read the view fields, so onViewCreated must have run first.
 */
package app.account.handlers;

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
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.community.app.net.bean.LoginUser;
import com.xb.community.R;
import com.xb.topnews.widget.VerifyCodeButton;

import app.common.util.CommonUtils;
import app.net.client.HttpClient;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;

import com.zhy.http.okhttp.request.RequestCall;

public class BindPhoneFragment extends BaseFragment implements TextWatcher {

    /**
     * Views bound in onViewCreated; they are null until then.
     */
    public TextView promptText;
    public EditText prefixField;
    public EditText phoneField;
    public EditText codeField;
    public Button submitButton;
    public VerifyCodeButton sendCodeButton;
    /**
     * Old phone and its verify code, read from the arguments. When both are non-empty the request
     * is a re-bind.
     */
    public String oldPhone;
    public String oldVerifyCode;
    /**
     * Last bind request, kept so onCancel can cancel it; sendCode does not set it.
     */
    public RequestCall request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. A missing key leaves its field
        // null, which the code treats as a first-time bind.
        Bundle bundle = getArguments();
        oldPhone = bundle.getString("extra.old_phone");
        oldVerifyCode = bundle.getString("extra.old_verify_code");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        promptText = (TextView) view.findViewById(R.id.tv_prompt);
        prefixField = (EditText) view.findViewById(R.id.edt_phone_prefix);
        phoneField = (EditText) view.findViewById(R.id.edt_phone);
        codeField = (EditText) view.findViewById(R.id.edt_verifycode);
        sendCodeButton = (VerifyCodeButton) view.findViewById(R.id.btn_getverifycode);
        submitButton = (Button) view.findViewById(R.id.btn_sure);

        // All three fields share this watcher, so any edit re-evaluates the submit button,
        // including edits to the prefix field that afterTextChanged does not read.
        prefixField.addTextChangedListener(this);
        phoneField.addTextChangedListener(this);
        codeField.addTextChangedListener(this);

        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        submitButton.setOnClickListener(new BindPhoneClickListener(this));

        if (TextUtils.isEmpty(oldPhone)) {
            promptText.setText(R.string.bind_phone_prompt);
        } else {
            promptText.setText(R.string.bind_new_phone_prompt);
        }

        phoneField.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = phoneField.getText().toString();
        String code = codeField.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Validates the prefix and number, then requests a bind-type login verification code for the
     * joined number. The button stays disabled until BindPhoneCodeCallback starts its countdown or
     * re-enables it on error.
     */
    public static void sendCode(BindPhoneFragment fragment) {
        String prefix = fragment.prefixField.getText().toString();
        // Fall back to the default country prefix
        if (!app.common.util.CommonUtils.isValidPhone(prefix)) {
            prefix = "+84";
            fragment.prefixField.setText(prefix);
        }
        String phone = fragment.phoneField.getText().toString();
        // An invalid number shows the phone hint and returns before the button is disabled or any
        // dialog is shown.
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.login_phone_hint, Toast.LENGTH_SHORT);
            return;
        }
        fragment.sendCodeButton.setEnabled(false);
        fragment.showVersionDialog("", true);
        phone = AppUtils.joinPhone(prefix, phone);
        CommonUtils.requestLoginVerifyCode(null, VerifyPhoneFragment.VerifyType.BIND_PHONE, phone, new BindPhoneCodeCallback(fragment));
    }

    /**
     * Runs the same prefix and number checks as sendCode, then requires a non-empty code before
     * posting. The dialog shown here is closed by BindPhoneCallback or by onCancel.
     */
    public static void bindPhone(BindPhoneFragment fragment) {
        String prefix = fragment.prefixField.getText().toString();
        if (!CommonUtils.isValidPhone(prefix)) {
            prefix = "+84";
            fragment.prefixField.setText(prefix);
        }
        String phone = fragment.phoneField.getText().toString();
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.login_phone_hint, Toast.LENGTH_SHORT);
            return;
        }
        String code = fragment.codeField.getText().toString();
        if (!CommonUtils.isNotEmpty(code)) {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.login_verifycode_hint, Toast.LENGTH_SHORT);
            return;
        }
        fragment.showVersionDialog(null, true);
        String oldPhone = fragment.oldPhone;
        String oldVerifyCode = fragment.oldVerifyCode;
        phone = AppUtils.joinPhone(prefix, phone);
        BindPhoneCallback callback = new BindPhoneCallback(fragment);
        // The body holds phone and verify_code. The old pair is added only when both values are
        // present, so a re-bind with only oldPhone set sends no old fields.
        CommonParams builder = new CommonParams("https://api.example/sv/v1/account_bind/phone");
        builder.params.put("phone", phone);
        builder.params.put("verify_code", code);
        // Re-binding also sends the verified old phone
        if (!TextUtils.isEmpty(oldPhone) && !TextUtils.isEmpty(oldVerifyCode)) {
            builder.params.put("old_phone", oldPhone);
            builder.params.put("old_verify_code", oldVerifyCode);
        }
        // The parser is given LoginUser with the keys data and user, and BindPhoneCallback casts
        // its result to LoginUser.
        fragment.request = HttpClient.post(builder.url, builder.toJson().toString(), new JsonResponseParser(LoginUser.class, "data", "user"), callback);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no stored request, nothing happens here.
        if (request != null) {
            request.cancel();
            dismissVersionDialog();
        }
    }

    /**
     * Accessor used by BindPhoneCodeCallback to start the countdown or re-enable the button.
     */
    public static VerifyCodeButton getSendCodeButton(BindPhoneFragment fragment) {
        return fragment.sendCodeButton;
    }
}
