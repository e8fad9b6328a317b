/*
 * Runs a two-step phone sign-in screen, with Facebook and Google sign-in offered as alternatives.
 * onCreate binds the views and hides both steps, so onResume finds neither visible and calls
 * showPhoneInput. requestVerifyCode sends the number and hands it to PhoneRegisterCallback;
 * setSentPhone switches to the code step, and the sure button then submits phone and code through
 * CommonUtils.phoneLogin. Handler and callback classes in other packages reach the counters, hint
 * handler, inputs and progress dialog through the public static helpers at the end. Pending
 * network calls and Rx subscriptions are kept so that onCancel and onDestroy can stop them.
 */
package com.community.app.views.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.community.app.net.bean.AppConfig;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageCloseEvent;
import com.community.app.statsevent.PageEvent;
import com.community.app.views.personal.FeedbackActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.widget.VerifyCodeButton;

import app.event.FlagEvent;
import app.common.util.CommonUtils;
import app.splash.SplashHelper;
import shared.core.app.remote.RemoteConfigHelper;
import app.account.handlers.VisibilityHandler;
import app.account.handlers.PhoneVerifyListener;
import app.account.handlers.VerifyCodeCallback;
import app.account.handlers.DismissDialogClick;
import app.account.handlers.ConfirmDialogClick;
import app.account.handlers.FocusPhoneInputTask;
import app.account.handlers.FocusCodeInputTask;
import app.account.handlers.PhoneRegisterCallback;
import app.account.handlers.VerifyPhoneFragment;
import app.account.handlers.FirstLoginPhoneCallback;
import app.account.handlers.FacebookLoginCallback;
import app.account.handlers.FacebookGraphCallback;
import app.account.handlers.FirstLoginFacebookCallback;
import app.account.handlers.FirstLoginPhoneGoogleCallback;
import app.account.handlers.PhoneRetryCancelListener;
import app.account.handlers.PhoneRetryClickListener;
import shared.core.app.ui.account.FeedbackHideListener;
import app.prefs.AppPrefs;
import app.bootstrap.AppUtils;
import com.facebook.CallbackManager;
import app.stats.StatsEvent;
import app.stats.Stats;
import app.net.http.RequestCallback;
import app.ui.BaseActivity;
import com.zhy.http.okhttp.request.RequestCall;
import app.util.Logger;

import java.util.List;

import org.json.JSONObject;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class FirstLoginPhoneActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener {

    /**
     * Custom heading from the launching intent. showPhoneInput falls back to the default title
     * string when this is null or empty.
     */
    public String title = null;

    /**
     * Origin tag read from the intent. It is passed unchanged to every login and code request.
     */
    public String source = null;
    /**
     * The most recent phone login request. onCancel and onDestroy cancel it; requestVerifyCode
     * does not store its request here.
     */
    public RequestCall requestHandle;
    public EditText phonePrefixEdit;
    public EditText phoneEdit;
    public Button getCodeButton;
    public View phonePrompt;
    public TextView titleText;
    public View phoneInputLayout;
    public CallbackManager callbackManager;
    public TextView verifyCodePrompt;
    public View verifyCodeLayout;
    public EditText verifyCodeEdit;
    public VerifyCodeButton resendButton;
    public Button sureButton;
    /**
     * Set through setCodeSent. While false, the sure button shows the send-code-first dialog
     * instead of logging in.
     */
    public boolean codeSent = false;
    public GoogleSignInClient googleSignInClient;
    /**
     * Set through setAccepted and reset each time a step is shown. It is reported as
     * keyboard_showed in the page close events.
     */
    public boolean keyboardShowed = false;
    /**
     * Reset to 0 by showPhoneInput and read or written by callbacks through
     * getFailCount/setFailCount.
     */
    public int inputRetryCount = 0;
    /**
     * Reset to 0 by showVerifyCodeStep and reached through getRetryCount/setRetryCount.
     */
    public int smsRetryCount = 0;
    public int resendCount = 0;
    /**
     * Counts Google failures for this activity instance. Only the first failure, when the count
     * becomes 1, opens the Facebook retry dialog; later failures only show a toast.
     */
    public int googleFailCount = 0;
    public View feedbackPanel;
    public View feedbackButton;
    public View closeButton;
    public RemoteConfigHelper remoteConfigHelper;
    /**
     * Scheduled by showPhoneInput. It is removed on any typed text, on entering the code step and
     * in onDestroy, so only the most recent schedule can fire.
     */
    public static int MSG_PROMPT_TIMEOUT = 1;
    /**
     * In the code shown, this message is only removed, in onDestroy.
     */
    public static int MSG_LOGIN_TIMEOUT = 2;
    public View backButton;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Receives the timeout messages above with a reference to this activity. onDestroy removes
     * them so none arrive after the screen is gone.
     */
    public Handler handler = new VisibilityHandler(this);
    /**
     * Built lazily on the first premature login tap and reused afterwards. onDestroy dismisses it.
     */
    public AlertDialog sendCodeFirstDialog;
    /**
     * Timestamps in epoch milliseconds taken when each third-party login starts. They are used to
     * report used_ms.
     */
    public long fbLoginStartTime = 0;
    public long googleLoginStartTime = 0;
    /**
     * Reads the intent extras written by newIntent, binds and wires the views, then hides both
     * step layouts. Because both layouts stay hidden, the first onResume falls into its else
     * branch and shows the phone step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("extra.title");
        source = getIntent().getStringExtra("extra.source");
        getIntent().getBooleanExtra("extra.only_phone",false);


        setContentView(R.layout.activity_first_login_phone);

        titleText = findViewById(R.id.title);
        phoneInputLayout = findViewById(R.id.input_phone);
        phonePrefixEdit = findViewById(R.id.edt_phone_prefix);
        phoneEdit = findViewById(R.id.edt_phone);
        getCodeButton = findViewById(R.id.btn_getverifycode);
        phonePrompt = findViewById(R.id.input_phone_prompt);
        backButton = findViewById(R.id.tv_back);
        verifyCodePrompt = findViewById(R.id.tv_verifycode_prompt);
        verifyCodeLayout = findViewById(R.id.input_verifycode);
        verifyCodeEdit = findViewById(R.id.edt_verifycode);
        resendButton = findViewById(R.id.btn_verifycode);
        sureButton = findViewById(R.id.btn_sure);

        feedbackPanel = findViewById(R.id.feedback);
        feedbackButton = findViewById(R.id.btn_feedback);
        closeButton = findViewById(R.id.close);


        phonePrefixEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        getCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        findViewById(R.id.iv_retry_facebook).setOnClickListener(this);
        findViewById(R.id.iv_retry_google).setOnClickListener(this);

        // Focus is requested while the layout is still hidden; showPhoneInput requests it again
        // and posts a delayed focus task.
        phoneEdit.requestFocus();

        phoneInputLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);

        // Created as CallbackManagerImpl because onActivityResult casts it back to that type to
        // forward results.
        callbackManager = new CallbackManagerImpl();
        remoteConfigHelper = new RemoteConfigHelper(this);
        remoteConfigHelper.listener = new PhoneVerifyListener(this);
        // Opening feedback hides the panel at once with INVISIBLE, while the close button slides
        // it away instead.
        feedbackButton.setOnClickListener((View v)->{
            startActivity(new Intent(v.getContext(),FeedbackActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("feedback_btn_at_login_problem", 0)});
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("feedback", 0)});
            feedbackPanel.setVisibility(View.INVISIBLE);
        });
        // Slides the panel up by its own height over 300 ms. This is the reverse of
        // showLoginProblem; FeedbackHideListener receives the animation events.
        closeButton.setOnClickListener((View v)-> {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("close_btn_at_login_problem", 0)});
            ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackPanel, "translationY",
                    0, -feedbackPanel.getHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.addListener(new FeedbackHideListener(this));
            animator.start();
        });


        // The root view gets the shared listener, and onClick ignores it. This catches taps on the
        // background so they do nothing.
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The resend button handles its own countdown. VerifyCodeCallback is told when the
        // countdown times out.
        resendButton.setOnVerifyCodeTimeoutListener(new VerifyCodeCallback(this));
        // Resending goes through the same validation as the first request, so an invalid number
        // shows an error and sends nothing.
        resendButton.setOnClickListener((View v)->{
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("resend_smscode_btn_on_mobile_login", null)});
            requestVerifyCode();
        });
    }

    /**
     * Only non-empty text hides the prompt and cancels its pending timeout. Clearing a field, as
     * showPhoneInput does with setText(""), leaves a scheduled timeout in place.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.length()>0) {
            handler.removeMessages(MSG_PROMPT_TIMEOUT);
            if(phonePrompt.getVisibility() == View.VISIBLE) {
                phonePrompt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * On the phone step, back asks for confirmation and offers the other logins. On any other
     * state it records the code page closing and returns to the phone step rather than leaving.
     */
    @Override
    public void onBackPressed() {
        if(phoneInputLayout.getVisibility() == View.VISIBLE) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("popup_confirm_back_with_other_login", 0, new Object[]{"to","app"})});
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the view is handed to the dialog with zero
            // spacing.
            final View view = factory.inflate(R.layout.dialog_first_login_exit, null);
            TextView confirmText = view.findViewById(R.id.tv_title);
            TextView sureText = view.findViewById(R.id.sure);
            confirmText.setText(R.string.first_login_phone_exit_dialog_message);
            sureText.setText(R.string.first_login_phone_exit_dialog_sure);

            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .create();
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);
            view.findViewById(R.id.close).setOnClickListener(v -> dialog.cancel());
            view.findViewById(R.id.sure).setOnClickListener(v -> {
                dialog.dismiss();
                // The outer class's super implementation is called explicitly so that the
                // confirmation dialog is not shown again.
                FirstLoginPhoneActivity.super.onBackPressed();
            });

            view.findViewById(R.id.iv_retry_facebook).setOnClickListener(v -> {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("fb_btn_at_confirm_back", 0)});
                dialog.dismiss();
                loginWithFacebook();
            });
            view.findViewById(R.id.iv_retry_google).setOnClickListener(v -> {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("google_btn_at_confirm_back", 0)});
                dialog.dismiss();
                loginWithGoogle();
            });

            // The transparent window background lets the inflated layout supply the dialog's
            // visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }else {
            Stats.saveEvents(new StatsEvent[]{new PageCloseEvent("phone_login_input_smscode", null, "keyboard_showed", keyboardShowed)});
            showPhoneInput();
        }
    }

    /**
     * Removes both handler messages, cancels a pending login, stops the resend countdown and
     * disposes the Rx subscriptions, so no late result touches this destroyed screen. Finally it
     * posts FlagEvent with true when a non-empty login token is stored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_PROMPT_TIMEOUT);
        handler.removeMessages(MSG_LOGIN_TIMEOUT);
        if(requestHandle!=null) {
            requestHandle.cancel();
            dismissVersionDialog();
        }
        if(sendCodeFirstDialog!=null)
            sendCodeFirstDialog.dismiss();
        resendButton.stopCountdown();
        compositeDisposable.clear();
        boolean isLogined = !TextUtils.isEmpty(AppPrefs.getLoginToken());
        EventBus.getDefault().post(new FlagEvent(isLogined));
    }

    /**
     * Cancelling the progress dialog cancels the pending phone login and hides the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(requestHandle!=null) {
            requestHandle.cancel();
            dismissVersionDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content:
                break;
            case R.id.tv_back:{
                onBackPressed();
                break;
            }
            case R.id.agreement:{
                AppUtils.openLink(this,null,"https://portal.example/home.html",false);
                break;
            }
            case R.id.privacy:{
                AppUtils.openLink(this,null,"https://portal.example/Agreement.html",false);
                break;
            }
            // The checks run in order: prefix, then number, then code non-empty, then codeSent. A
            // failed check returns without a request, so an invalid number is reported even when
            // no code was sent yet.
            case R.id.btn_sure:{
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("login_btn_on_mobile_login", null)});
                String prefix = phonePrefixEdit.getText().toString();
                // fall back to the default country prefix
                if(!CommonUtils.isValidPhone(prefix)){
                    // The field is rewritten as well, so the user sees the prefix that is actually
                    // used.
                    phonePrefixEdit.setText("+84");
                    prefix = "+84";
                }
                String phone = phoneEdit.getText().toString();
                if(!CommonUtils.isValidPhoneNumber(phone)){
                    Logger.showMessage(this,R.string.login_phone_invalid,this,0);
                    return;
                }
                String code = Logger.getTextOf(verifyCodeEdit);
                if(!CommonUtils.isNotEmpty(code)){
                    Logger.showMessage(this,R.string.login_phone_verifycode_invalid,this,0);
                    return;
                }
                // The dialog is only shown if it is not already showing, so repeated taps never
                // stack copies. Its positive button leads to handleDialogConfirm, which requests
                // the code.
                if(!codeSent){
                    if(sendCodeFirstDialog == null){
                        sendCodeFirstDialog = new AlertDialog.Builder(this).setMessage(R.string.send_verify_code_first)
                                .setPositiveButton(R.string.send,new ConfirmDialogClick(this))
                                .setNegativeButton(R.string.cancel,new DismissDialogClick(this))
                                .setCancelable(false)
                                .create();
                    }
                    if(!sendCodeFirstDialog.isShowing())
                        sendCodeFirstDialog.show();
                    return;
                }
                // The phone sent is prefix and number joined by Logger.joinPhone. The handle is
                // kept so cancelling the dialog or destroying the screen cancels the login.
                this.showVersionDialog(null,true);
                requestHandle = CommonUtils.phoneLogin(source,Logger.joinPhone(prefix,phone),code,new FirstLoginPhoneCallback(this));
                break;
            }
            case R.id.btn_getverifycode:{
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("smscode_btn_on_mobile_login", null)});
                // When CommonUtils.isLoggedIn() is true, the code is requested at once. Otherwise
                // the app config is loaded first and the request follows only on success; on error
                // the progress dialog is hidden and a connection toast is shown.
                if(CommonUtils.isLoggedIn()){
                    requestVerifyCode();
                    return;
                }
                showVersionDialog("",true);
                Disposable disposable = SplashHelper.createConfigObservable(getApplicationContext())
                        .subscribe(config->{
                            requestVerifyCode();
                        },error->{
                            dismissVersionDialog();
                            Toast.makeText(getApplicationContext(),R.string.str_connect_error_text,Toast.LENGTH_SHORT).show();
                        });
                // Kept so that onDestroy clears it and a late config result cannot call
                // requestVerifyCode on a destroyed screen.
                compositeDisposable.add(disposable);
                break;
            }
            case R.id.iv_retry_facebook:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("fb_btn_at_phone_login", 0)});
                loginWithFacebook();
                break;
            case R.id.iv_retry_google:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("google_btn_at_phone_login", 0)});
                loginWithGoogle();
                break;
        }
    }

    /**
     * Requests email and an ID token, then starts the sign-in intent with request code 202, which
     * onActivityResult handles. The progress dialog is shown after the intent starts and is hidden
     * by the result path.
     */
    public final void loginWithGoogle() {
        googleLoginStartTime = System.currentTimeMillis();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();
        googleSignInClient = GoogleSignIn.getClient(getApplicationContext(),gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 202);
        showVersionDialog(null,true);
    }
    /**
     * The callback is registered on this screen's callbackManager before the login starts. The
     * result comes back through onActivityResult, which forwards every result to callbackManager.
     */
    public final void loginWithFacebook() {
        fbLoginStartTime = System.currentTimeMillis();
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookLoginCallback(this));
        List<String> permissions = CommonUtils.getFacebookPermissions();
        LoginManager.getInstance().logInWithReadPermissions(FirstLoginPhoneActivity.this,permissions);
    }
    /**
     * Validates prefix and number the same way the sure button does, then locks the send button
     * and both inputs for the duration of the request. setInputEnabled exists to unlock the inputs
     * again. PhoneRegisterCallback receives the bare number without the prefix.
     */
    public final void requestVerifyCode() {
        String prefix = phonePrefixEdit.getText().toString();
        if(!CommonUtils.isValidPhone(prefix)){
            phonePrefixEdit.setText("+84");
            prefix = "+84";
        }
        String phone = phoneEdit.getText().toString();
        if(!CommonUtils.isValidPhoneNumber(phone)){
            Logger.showMessage(this,R.string.login_phone_invalid,this,0);
            return;
        }
        getCodeButton.setEnabled(false);
        showVersionDialog("",true);
        CommonUtils.requestLoginVerifyCode(source,(VerifyPhoneFragment.VerifyType)(null),Logger.joinPhone(prefix,phone),(RequestCallback) new PhoneRegisterCallback(this, phone));
        phoneEdit.setEnabled(false);
        phonePrefixEdit.setEnabled(false);
    }

    /**
     * Resets the screen to the phone step: the title, a fresh 5000 ms prompt timeout, zeroed
     * keyboard flag and retry count, a stopped resend countdown and an empty, focused number
     * field. The timeout is removed before it is sent, so repeated calls leave only one pending
     * message.
     */
    public final void showPhoneInput(){
        if(!TextUtils.isEmpty(title))
            titleText.setText(title);
        else
            titleText.setText(R.string.first_login_phone_title);
        verifyCodeLayout.setVisibility(View.GONE);
        handler.removeMessages(MSG_PROMPT_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_PROMPT_TIMEOUT,5000);
        keyboardShowed = false;
        inputRetryCount = 0;
        phoneInputLayout.setVisibility(View.VISIBLE);
        verifyCodeLayout.setVisibility(View.GONE);
        resendButton.stopCountdown();
        phoneEdit.setText("");
        phoneEdit.requestFocus();
        getCodeButton.setEnabled(true);
        // The second focus attempt runs 200 ms later, after the layout has become visible.
        phoneEdit.postDelayed(new FocusPhoneInputTask(this),200);
        Stats.saveEvents(new StatsEvent[]{new PageEvent("phone_login_input_mobile", null)});
    }
    /**
     * Does nothing if the panel is already visible, so a repeated trigger neither replays the
     * slide-in nor logs the popup event twice. The panel starts one height above its place and
     * slides down to 0 over 300 ms.
     */
    public static void showLoginProblem(FirstLoginPhoneActivity activity){
        if(activity.feedbackPanel.getVisibility()!=View.VISIBLE){
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("popup_login_problem_dlg", 0)});
            activity.feedbackPanel.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(activity.feedbackPanel, "translationY",
                    -activity.feedbackPanel.getHeight(),0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }
    /**
     * Offered once after the first Google failure. The positive button and cancel are handled by
     * the PhoneRetry listeners.
     */
    public final void showFacebookRetryDialog(){
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.first_login_facebook_fail_retry_title)
                .setPositiveButton(R.string.first_login_facebook_fail_retry,new PhoneRetryClickListener(this))
                .setOnCancelListener(new PhoneRetryCancelListener(this))
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 201, whatever its resultCode, ends this screen with RESULT_OK.
        if(requestCode == 201){
            setResult(RESULT_OK);
            finish();
        }else if(requestCode == 202){
            // Google results always end in one of three ways: a backend login, a toast with a
            // failure count, or an ApiException handled the same way. For example, a start at 1000
            // ms and a result at 4500 ms gives used_ms of 3500.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if(account!=null){
                    String message = "firebaseAuthWithGoogle:" + account.getId()+", idToken: "+account.getIdToken();
                    long used = System.currentTimeMillis() - googleLoginStartTime;
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("google_login_result", 0
                            ,new Object[]{"login_result",1,"used_ms",used})});
                    account.getPhotoUrl();
                    // Mirrors the send-code button: when CommonUtils.isLoggedIn() returns false,
                    // the config is loaded first. The ID token is only sent once that config load
                    // succeeds.
                    if(CommonUtils.isLoggedIn()){
                        String token = account.getIdToken();
                        this.showVersionDialog(null,false);
                        CommonUtils.googleLogin(source,token,new FirstLoginPhoneGoogleCallback(this));
                    }else{
                        Disposable disposable = SplashHelper.createConfigObservable(getApplicationContext())
                                .subscribe((AppConfig config)->{
                                    String token = account.getIdToken();
                                    this.showVersionDialog(null,false);
                                    CommonUtils.googleLogin(source,token,new FirstLoginPhoneGoogleCallback(FirstLoginPhoneActivity.this));
                                },error->{
                                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("sync_google_login_result", 0
                                            ,new Object[]{"code",-1,"msg","register fail"})});
                                    dismissVersionDialog();
                                    Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                                });
                        // Kept so onDestroy stops the pending login if the screen closes first.
                        compositeDisposable.add(disposable);
                    }
                }else{
                    dismissVersionDialog();
                    Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                    long used = System.currentTimeMillis() - googleLoginStartTime;
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("google_login_result", 0
                            ,new Object[]{"login_result",0,"msg","account null","used_ms",used})});
                    ++googleFailCount;
                    if(googleFailCount==1)
                        showFacebookRetryDialog();
                }

            } catch (ApiException e) {
                dismissVersionDialog();
                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                long used = System.currentTimeMillis() - googleLoginStartTime;
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("google_login_result", 0
                        ,new Object[]{"login_result",0,"msg",e.getMessage(),"used_ms",used})});
                ++googleFailCount;
                if(googleFailCount==1)
                    showFacebookRetryDialog();
            }
        }
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static Intent newIntent(Context context,String title,String source,boolean onlyPhone){
        Intent intent = new Intent(context,FirstLoginPhoneActivity.class);
        intent.putExtra("extra.title",title);
        intent.putExtra("extra.source",source);
        intent.putExtra("extra.only_phone",onlyPhone);
        return intent;
    }


    /**
     * Logs the close event for whichever step is visible. Neither event is logged before the first
     * showPhoneInput.
     */
    @Override
    public void onPause() {
        if(phoneInputLayout.getVisibility() == View.VISIBLE){
            Stats.saveEvents(new StatsEvent[]{new PageCloseEvent("phone_login_input_mobile", null
                    ,"keyboard_showed",keyboardShowed)});
        }else if(verifyCodeLayout.getVisibility() == View.VISIBLE){
            Stats.saveEvents(new StatsEvent[]{new PageCloseEvent("phone_login_input_smscode", null
                    ,"keyboard_showed",keyboardShowed)});
        }
        super.onPause();
    }

    /**
     * The else branch only runs while both steps are hidden, which is the state onCreate leaves.
     * That is how the phone step first appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(phoneInputLayout.getVisibility() == View.VISIBLE){
            Stats.saveEvents(new StatsEvent[]{new PageEvent("phone_login_input_mobile", null)});
        }else if(verifyCodeLayout.getVisibility() == View.VISIBLE){
            Stats.saveEvents(new StatsEvent[]{new PageEvent("phone_login_input_smscode", null)});
        }else{
            showPhoneInput();
        }
    }

    /**
     * Switches to the code step and resets the keyboard flag and SMS retry count. It is also the
     * path for setSentPhone.
     */
    public static void showVerifyCodeStep(FirstLoginPhoneActivity activity,String phone){
        activity.keyboardShowed = false;
        activity.verifyCodeLayout.setVisibility(View.GONE);
        activity.handler.removeMessages(MSG_PROMPT_TIMEOUT);

        activity.smsRetryCount = 0;
        activity.titleText.setText(R.string.first_login_phone_verifycode_title);
        String text = activity.getString(R.string.login_phone_verifycode_sended_format,phone);
        SpannableString spannableString = new SpannableString(text);
        // The formatted text must contain phone exactly as given, because indexOf would return -1
        // otherwise. For example, a 9-character number found at index 10 is coloured from 10 up to
        // 19, with the end exclusive.
        int from = text.indexOf(phone);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)), from,
                from+phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.verifyCodePrompt.setText(spannableString);

        activity.phoneInputLayout.setVisibility(View.GONE);
        activity.verifyCodeLayout.setVisibility(View.VISIBLE);
        activity.verifyCodeEdit.setText("");
        // Focus is posted 200 ms later, once the code layout has become visible.
        activity.verifyCodeEdit.postDelayed(new FocusCodeInputTask(activity),200);

        Stats.saveEvents(new StatsEvent[]{new PageEvent("phone_login_input_smscode", null)});
    }

    public static void setInputEnabled(FirstLoginPhoneActivity activity,boolean enabled) {
        activity.phoneEdit.setEnabled(enabled);
        activity.phonePrefixEdit.setEnabled(enabled);
    }

    /**
     * Shows progress, then asks the Graph API for the fields CommonUtils chooses.
     * FacebookGraphCallback receives both the response and the token.
     */
    public static void requestFacebookProfile(FirstLoginPhoneActivity activity,AccessToken token){
        activity.showVersionDialog(activity.getString(R.string.login_progress),false);
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new FacebookGraphCallback(activity, token));
        Bundle parameters = new Bundle();
        parameters.putString("fields", CommonUtils.getFacebookProfileFields());
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Sends the Facebook token and profile JSON to the backend. FirstLoginFacebookCallback handles
     * the reply.
     */
    public static void requestFacebookLogin(FirstLoginPhoneActivity activity,String token, JSONObject object){
        CommonUtils.facebookLogin(activity.source,token,object,new FirstLoginFacebookCallback(activity));
    }

    /** Records that the keyboard came up on the current step (reported as keyboard_showed). */
    public static void setAccepted(FirstLoginPhoneActivity activity, boolean keyboardShowed) {
        activity.keyboardShowed = keyboardShowed;
    }

    /** The hint (phonePrompt) is shown when the prompt timeout fires and hidden 3 s later. */
    public static int MSG_SHOW_HINT = MSG_PROMPT_TIMEOUT;
    public static int MSG_HIDE_HINT = MSG_LOGIN_TIMEOUT;
    /** Facebook logins cancelled on this screen; the first cancel offers one retry. */
    public int facebookCancelCount = 0;

    // Accessors for the login callbacks. isActivityDestroyed tells whether the activity is
    // already destroyed (callbacks then leave dialogs, toasts and stats alone).

    public static boolean isActivityDestroyed(FirstLoginPhoneActivity activity) {
        // The destroyed field comes from BaseActivity.
        return activity.destroyed;
    }

    public static View getHintView(FirstLoginPhoneActivity activity) {
        return activity.phonePrompt;
    }

    public static Handler getHintHandler(FirstLoginPhoneActivity activity) {
        return activity.handler;
    }

    public static EditText getPhoneInput(FirstLoginPhoneActivity activity) {
        return activity.phoneEdit;
    }

    public static EditText getCodeInput(FirstLoginPhoneActivity activity) {
        return activity.verifyCodeEdit;
    }

    /**
     * The resend countdown button, reached by callbacks to start or stop its timer.
     */
    public static VerifyCodeButton getCodeButton(FirstLoginPhoneActivity activity) {
        return activity.resendButton;
    }

    /**
     * The first send-code button, which requestVerifyCode disables; the register callback can
     * reach it to enable it again.
     */
    public static Button getSendButton(FirstLoginPhoneActivity activity) {
        return activity.getCodeButton;
    }

    /**
     * Callbacks set this after a code is sent, which unblocks the sure button's login path.
     */
    public static void setCodeSent(FirstLoginPhoneActivity activity, boolean codeSent) {
        activity.codeSent = codeSent;
    }

    /** The code was sent to phone: the code step is shown for it. */
    public static void setSentPhone(FirstLoginPhoneActivity activity, String phone) {
        showVerifyCodeStep(activity, phone);
    }

    public static int getFailCount(FirstLoginPhoneActivity activity) {
        return activity.inputRetryCount;
    }

    public static void setFailCount(FirstLoginPhoneActivity activity, int count) {
        activity.inputRetryCount = count;
    }

    public static int getRetryCount(FirstLoginPhoneActivity activity) {
        return activity.smsRetryCount;
    }

    public static void setRetryCount(FirstLoginPhoneActivity activity, int count) {
        activity.smsRetryCount = count;
    }

    public static int getFacebookCancelCount(FirstLoginPhoneActivity activity) {
        return activity.facebookCancelCount;
    }

    public static void setFacebookCancelCount(FirstLoginPhoneActivity activity, int count) {
        activity.facebookCancelCount = count;
    }

    public static long getFacebookStartTime(FirstLoginPhoneActivity activity) {
        return activity.fbLoginStartTime;
    }

    /**
     * Callbacks add their subscriptions here so that onDestroy disposes them together with this
     * screen's own.
     */
    public static CompositeDisposable getDisposables(FirstLoginPhoneActivity activity) {
        return activity.compositeDisposable;
    }

    /**
     * Delegates straight to requestFacebookLogin, so any third-party token passed here goes to the
     * Facebook login endpoint.
     */
    public static void loginWithThirdParty(FirstLoginPhoneActivity activity, String token, JSONObject object) {
        requestFacebookLogin(activity, token, object);
    }

    /**
     * Both entry points show the same feedback panel, and showLoginProblem ignores calls while it
     * is already visible.
     */
    public static void onTooManyFailures(FirstLoginPhoneActivity activity) {
        showLoginProblem(activity);
    }

    public static void showLoginProblemDialog(FirstLoginPhoneActivity activity) {
        showLoginProblem(activity);
    }

    /** "Send the code first" dialog confirmed: the code is requested. */
    public static void handleDialogConfirm(FirstLoginPhoneActivity activity) {
        activity.requestVerifyCode();
    }

    /**
     * Used by the retry dialogs, so a retry goes through the same start-time stamping as a first
     * attempt.
     */
    public static void retryFacebookLogin(FirstLoginPhoneActivity activity) {
        activity.loginWithFacebook();
    }

    public static void retryGoogleLogin(FirstLoginPhoneActivity activity) {
        activity.loginWithGoogle();
    }

    /** The login callbacks' name for hiding the progress dialog. */
    public void dismissLoading() {
        dismissVersionDialog();
    }
}
