/*
 * Runs a two-stage phone login. The phone stage takes a prefix and number and requests a
 * verification code; the code stage takes the code and logs in. Facebook login is also offered
 * unless only phone login was asked for. sendVerifyCode posts the code request with a
 * PhoneSubmitCallback, and the static helpers below let callbacks show the code stage, start the
 * countdown, set codeSent, re-enable inputs and check isActivityDestroyed. The confirm click logs
 * in only once codeSent is true; otherwise it asks for a code to be sent first. On destroy the
 * activity cancels its work and posts a FlagEvent saying whether a login token is stored.
 */
package com.community.app.views.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.xb.community.R;

import io.reactivex.plugins.RxJavaPlugins;
import app.account.handlers.LoginPhoneDismissDialogClick;
import app.account.handlers.LoginPhoneFacebookLoginCallback;
import app.account.handlers.FacebookProfileCallback;
import app.account.handlers.LoginPhoneFacebookResultCallback;
import app.account.handlers.PhoneLoginCallback;
import app.account.handlers.PhoneSubmitCallback;
import app.account.handlers.RetryDialogClick;
import app.account.handlers.VerifyInputListener;
import app.account.handlers.VerifyPhoneFragment;
import app.common.util.CommonUtils;
import app.event.FlagEvent;
import app.prefs.AppPrefs;
import app.ui.BaseActivity;
import app.util.Logger;
import com.facebook.CallbackManager;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableIntervalRange;
import io.reactivex.Scheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class LoginPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    public View inputPhoneLayout;
    public View facebookButton;
    public EditText phonePrefixInput;
    public EditText phoneInput;
    public Button getCodeButton;
    public View backView;

    public TextView verifyCodePromptText;
    public TextView verifyCodeTimeText;
    public View resendView;
    public View verifyCodeLayout;
    public VerifyCodeInputLayout verifyCodeInput;
    public Button sureButton;

    public String title = null;
    public String source = null;
    public boolean onlyPhone = false;
    /**
     * Set only through setCodeSent; the confirm click refuses to log in while it is false.
     */
    public boolean codeSent = false;

    /**
     * Handle of the code-login request, cancelled in onCancel and in onDestroy.
     */
    public RequestCall requestHandle;
    public CallbackManager callbackManager;

    /**
     * Created on the first confirm made without a sent code, then reused.
     */
    public AlertDialog sendCodeDialog;

    /**
     * Subscription of the resend countdown. It is disposed before a new one starts, on going back
     * to the phone stage, and on destroy.
     */
    public Disposable countdownDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("extra.title");
        source = getIntent().getStringExtra("extra.source");
        onlyPhone = getIntent().getBooleanExtra("extra.only_phone", false);

        setContentView(R.layout.activity_login_phone);

        inputPhoneLayout = findViewById(R.id.input_phone);
        facebookButton = findViewById(R.id.btn_facebook);
        phonePrefixInput = findViewById(R.id.edt_phone_prefix);
        phoneInput = findViewById(R.id.edt_phone);
        getCodeButton = findViewById(R.id.btn_getverifycode);
        backView = findViewById(R.id.tv_back);
        verifyCodePromptText = findViewById(R.id.tv_verifycode_prompt);
        verifyCodeTimeText = findViewById(R.id.tv_verifycode_time);
        resendView = findViewById(R.id.resend_verifycode);
        verifyCodeLayout = findViewById(R.id.input_verifycode);
        verifyCodeInput = findViewById(R.id.verifycode_input);
        sureButton = findViewById(R.id.btn_sure);

        // Both phone fields feed afterTextChanged, which enables or disables the get-code button.
        phonePrefixInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        getCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        phoneInput.requestFocus();
        if (title != null) {
            setTitle(title);
        }

        callbackManager = new CallbackManagerImpl();

        // extra.only_phone, set by createIntent's last argument, removes the Facebook option.
        if (onlyPhone) {
            facebookButton.setVisibility(View.GONE);
        }
        // The screen starts in the phone stage with the code stage and back link hidden;
        // showCodeSent reverses these.
        inputPhoneLayout.setVisibility(View.VISIBLE);
        verifyCodeLayout.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
        phoneInput.requestFocus();

        findViewById(R.id.coordinator_layout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.content).setOnClickListener(this);
        backView.setOnClickListener(this);
        resendView.setOnClickListener(this);
        // VerifyInputListener receives this activity so it can react to entries in the code boxes.
        verifyCodeInput.setOnPasswordInputListener(new VerifyInputListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHandle != null) {
            requestHandle.cancel();
            // The progress dialog is dismissed together with the request it was shown for.
            dismissVersionDialog();
        }

        if (sendCodeDialog != null) {
            sendCodeDialog.dismiss();
        }

        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        // Success means a login token is stored by the time the screen closes. Listeners get a
        // FlagEvent with true or false on every close, including a back press.
        boolean success = !TextUtils.isEmpty(AppPrefs.getLoginToken());
        EventBus.getDefault().post(new FlagEvent(success));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog aborts the pending code-login request and closes the progress dialog.
        if (requestHandle != null) {
            requestHandle.cancel();
            dismissVersionDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 201 is reported up as RESULT_OK and closes this screen. Every code, 201 included,
        // is then forwarded to the Facebook callback manager.
        if (requestCode == 201) {
            setResult(RESULT_OK);
            finish();
        }
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the number field decides the button: an empty prefix still enables it, because
        // sendVerifyCode replaces an invalid prefix.
        boolean phoneAvailable = !TextUtils.isEmpty(phoneInput.getText().toString());
        verifyCodeInput.getPassword();
        if (phoneAvailable) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_facebook:
                // This follows the same flow as the Facebook login screen, with
                // LoginPhoneFacebookLoginCallback receiving this activity.
                LoginManager.getInstance().registerCallback(callbackManager, new LoginPhoneFacebookLoginCallback(this));
                List<String> permissions = CommonUtils.getFacebookPermissions();
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                break;
            case R.id.btn_getverifycode:
                // The first request and a resend both go through sendVerifyCode, so they share its
                // validation and input locking.
                sendVerifyCode();
                break;
            case R.id.resend_verifycode:
                sendVerifyCode();
                break;
            case R.id.cancel:
            case R.id.coordinator_layout:
                onBackPressed();
                break;
            case R.id.tv_back:
                // Back returns to the phone stage, stops the countdown and clears the number, so
                // the next code request starts from an empty field.
                inputPhoneLayout.setVisibility(View.VISIBLE);
                verifyCodeLayout.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                    countdownDisposable = null;
                }
                phoneInput.setText("");
                phoneInput.requestFocus();
                break;
            case R.id.btn_sure:
                String prefix = phonePrefixInput.getText().toString();
                // An invalid prefix is replaced by "+84" and written back into the field, so the
                // request and the screen show the same prefix.
                if (!CommonUtils.isValidPhone(prefix)) {
                    prefix = "+84";
                    phonePrefixInput.setText(prefix);
                }
                String phoneNumber = phoneInput.getText().toString();
                // Checks run in order: number, then code, then sent state. The first failure shows
                // its hint and stops.
                if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
                    Logger.showHint(this, R.string.login_phone_hint, this, 0);
                    return;
                }
                String code = verifyCodeInput.getPassword();
                if (!CommonUtils.isNotEmpty(code)) {
                    Logger.showHint(this, R.string.login_verifycode_hint, this, 0);
                    return;
                }
                if (!codeSent) {
                    // Without a sent code, a dialog asks the user to send one. Its send button
                    // uses RetryDialogClick, its cancel button uses LoginPhoneDismissDialogClick,
                    // and setCancelable(false) stops back or outside taps from dismissing it.
                    if (sendCodeDialog == null) {
                        sendCodeDialog = new AlertDialog.Builder(this).setMessage(R.string.send_verify_code_first)
                                .setPositiveButton(R.string.send, new RetryDialogClick(this))
                                .setNegativeButton(R.string.cancel, new LoginPhoneDismissDialogClick(this))
                                .setCancelable(false).create();
                    }
                    // Guards against showing the reused dialog a second time on repeated taps.
                    if (!sendCodeDialog.isShowing()) {
                        sendCodeDialog.show();
                    }
                    return;
                }
                showVersionDialog(null, true);
                // The handle is stored so onCancel and onDestroy can abort the login;
                // PhoneLoginCallback receives the outcome.
                requestHandle = CommonUtils.loginWithVerifyCode(source,
                        Logger.buildLoginParams(prefix, phoneNumber), code, new PhoneLoginCallback(this));
                break;
        }
    }

    public final void showCodeSent(String phoneNumber) {
        String content = this.getString(R.string.login_phone_verifycode_sended_format, phoneNumber);
        SpannableString spannableString = new SpannableString(content);
        // start is where the number first appears in the formatted message, and the span covers
        // its length, so only the digits take colorPrimary.
        int start = content.indexOf(phoneNumber);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                start, start + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        verifyCodePromptText.setText(spannableString);

        // Switches to the code stage. The countdown text shows and resend stays hidden until
        // startCountdown completes; any old code input is cleared and the keyboard opens after 200
        // ms.
        inputPhoneLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        verifyCodeTimeText.setVisibility(View.VISIBLE);
        resendView.setVisibility(View.GONE);
        verifyCodeInput.clearInput();
        verifyCodeInput.postDelayed(() -> verifyCodeInput.showKeyboard(), 200);
    }

    public final void sendVerifyCode() {
        String prefix = phonePrefixInput.getText().toString();
        if (!CommonUtils.isValidPhone(prefix)) {
            prefix = "+84";
            phonePrefixInput.setText(prefix);
        }
        String phoneNumber = phoneInput.getText().toString();
        boolean isPhoneValid = CommonUtils.isValidPhoneNumber(phoneNumber);
        if (!isPhoneValid) {
            Logger.showHint(this, R.string.login_phone_hint, this, 0);
            return;
        }
        // The button and both fields stay locked while the request runs; setInputsEnabled and
        // getCodeButtonView let callbacks undo this.
        getCodeButton.setEnabled(false);
        showVersionDialog("", true);
        // PhoneSubmitCallback receives the number without its prefix.
        CommonUtils.requestLoginVerifyCode(source, VerifyPhoneFragment.VerifyType.BIND_PHONE,
                Logger.buildLoginParams(prefix, phoneNumber),
                new PhoneSubmitCallback(this, phoneNumber));

        phoneInput.setEnabled(false);
        phonePrefixInput.setEnabled(false);
    }

    public static void notifyCodeSent(LoginPhoneActivity activity, String phoneNumber) {
        activity.showCodeSent(phoneNumber);
    }

    public static void startCountdown(LoginPhoneActivity activity) {
        // Any running countdown is disposed first, so two countdowns never update the same text.
        if (activity.countdownDisposable != null) {
            activity.countdownDisposable.dispose();
            activity.countdownDisposable = null;
        }
        // Counts down from 60 seconds, one tick per second.
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Emits 0 through 59 inclusive on the computation scheduler, the first at once and then
        // one per second, and each tick is handled on the main thread. Tick l shows 60 - l, so the
        // text runs from 60s down to 1s. Completion after the last tick hides the text and shows
        // resend.
        activity.countdownDisposable = RxJavaPlugins.onAssembly(
                new ObservableIntervalRange(0L, 59L, Math.max(0L, 0L), Math.max(0L, 1L), unit, scheduler))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Consumer<Long>) l -> {
                    int s = (int) (60 - l);
                    String time = s + "s";
                    String content = activity.getString(R.string.login_phone_verifycode_time_format, time);
                    SpannableString spannableString = new SpannableString(content);
                    int start = content.indexOf(time);
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    activity.getResources().getColor(R.color.colorPrimary)),
                            start, start + time.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.verifyCodeTimeText.setText(spannableString);
                }, (Consumer<Throwable>) e -> {

                }, () -> {
                    activity.verifyCodeTimeText.setVisibility(View.GONE);
                    activity.resendView.setVisibility(View.VISIBLE);
                });
    }

    public static boolean setCodeSent(LoginPhoneActivity activity, boolean codeSent) {
        // Returns the value it stores.
        activity.codeSent = codeSent;
        return codeSent;
    }

    public static Button getSureButton(LoginPhoneActivity activity) {
        return activity.sureButton;
    }

    public static Button getCodeButtonView(LoginPhoneActivity activity) {
        return activity.getCodeButton;
    }

    public static void setInputsEnabled(LoginPhoneActivity activity, boolean enabled) {
        activity.phoneInput.setEnabled(enabled);
        activity.phonePrefixInput.setEnabled(enabled);
    }

    public static void requestFacebookProfile(LoginPhoneActivity activity, AccessToken token) {
        activity.showVersionDialog(activity.getString(R.string.login_progress), false);
        GraphRequest graphRequest = GraphRequest.newMeRequest(token,
                new FacebookProfileCallback(activity, token));
        Bundle parameters = new Bundle();
        parameters.putString("fields", CommonUtils.getFacebookProfileFields());
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    public static void postFacebookLogin(LoginPhoneActivity activity, String token, JSONObject fbData) {
        CommonUtils.facebookLogin(activity.source, token, fbData, new LoginPhoneFacebookResultCallback(activity));
    }

    public static void resendVerifyCode(LoginPhoneActivity activity) {
        activity.sendVerifyCode();
    }

    public static Intent createIntent(
            Context context,
            String title,
            String source,
            boolean loginOnPhone) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.source", source);
        // loginOnPhone becomes extra.only_phone; true hides the Facebook button.
        intent.putExtra("extra.only_phone", loginOnPhone);
        return intent;
    }

    public static void showCodeSent(LoginPhoneActivity activity, String phoneNumber) {
        activity.showCodeSent(phoneNumber);
    }

    /** "Send the code first" dialog confirmed: the code is requested. */
    public static void retry(LoginPhoneActivity activity) {
        activity.sendVerifyCode();
    }

    // Accessors for the login callbacks. isActivityDestroyed tells whether the activity is
    // already destroyed (callbacks then leave dialogs, toasts and stats alone).
    public static boolean isActivityDestroyed(LoginPhoneActivity activity) {
        return activity.destroyed;
    }
}
