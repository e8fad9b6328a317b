/*
 * Runs the first-login screen, where a new user signs in with Facebook, Google or a phone number
 * while three strips of preview images scroll behind the buttons. Button clicks start a provider
 * flow. Google and phone results come back through onActivityResult by request code. Facebook
 * results are handed to callbackManager and finished by handler objects, which reach back into the
 * activity through the static helpers at the end. Login failures escalate from a retry prompt to a
 * retry selector dialog and, when that is cancelled, to a slide-down feedback panel; an EventBus
 * subscription and a stored deferred-deeplink preference trigger loading of a login coupon, and
 * RxJava subscriptions are collected so onDestroy can clear them.
 */
package com.community.app.views.account;

import android.graphics.Color;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.community.app.net.bean.AppConfig;
import com.community.app.statsevent.ClickEvent;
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
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.topnews.widget.SmoothScrollImagesLayout;

import app.component.ComponentRegistry;
import app.prefs2.PrefsManager;
import app.ui.BaseActivity;
import app.stats.Stats;
import app.bootstrap.NavigationService;
import app.account.handlers.CloseAnimationListener;
import app.account.handlers.FirstLoginFacebookLoginCallback;
import app.account.handlers.FacebookMeCallback;
import app.account.handlers.FirstLoginBackListener;
import app.account.handlers.FirstLoginGoogleRetryListener;
import app.account.handlers.FirstLoginCouponCallback;
import app.account.handlers.FirstLoginGoogleCallback;
import app.account.handlers.LoginCallback;
import app.event.EmptyEvent;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.splash.SplashHelper;
import app.util.Logger;
import com.facebook.CallbackManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the phone login screen. Its results return early in onActivityResult, so
     * they are never passed to the Facebook callback manager.
     */
    private static final int REQ_CODE_LOGIN_PHONE = 200;
    /**
     * Request code for the Google sign-in intent. Code 201 is also handled in onActivityResult,
     * but it is compared there as a literal.
     */
    private static final int REQ_CODE_LOGIN_GOOGLE = 202;

    public View facebookButton;
    public View googleButton;
    public CallbackManager callbackManager;
    public SmoothScrollImagesLayout imagesLayout1;
    public SmoothScrollImagesLayout imagesLayout2;
    public SmoothScrollImagesLayout imagesLayout3;
    /**
     * Login source from the launching intent, read in onCreate and passed on to every phone,
     * Google and Facebook login call. It stays null when the extra is missing.
     */
    public String source = null;
    /**
     * Time of the previous back press, used by onBackPressed's two-second double-press window.
     * While it is zero the difference is far above 2000 ms, so the first press always shows the
     * toast.
     */
    public long lastBackPressTime = 0;
    /**
     * Google sign-in failures counted over the activity's lifetime. The first failure shows the
     * Facebook retry prompt, and the second and later ones show the retry selector. Nothing in
     * this class resets it.
     */
    public int failedAttempts = 0;
    /**
     * Holds the config subscriptions started before a Google login; onDestroy clears it so pending
     * subscriptions are disposed with the screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when a Facebook login starts; handlers read it through getFacebookStartTime.
     */
    public long facebookStartTime = 0;
    /**
     * Set when a Google sign-in starts and subtracted in onActivityResult to get the used_ms stat.
     */
    public long googleStartTime = 0;
    public GoogleSignInClient googleSignInClient;
    public View feedbackView;
    public View feedbackButton;
    public View closeView;
    public View couponView;
    /**
     * Read and written only through getRetryStep and setRetryStep; this class never interprets the
     * value.
     */
    public int retryStep = 0;

    /**
     * Builds the launch intent. It does not set extra.dest_intent, which onActivityResult forwards
     * after a successful login, so callers that want a destination must add that extra themselves.
     */
    public static Intent newIntent(Context context, String title, String source, boolean loginOnly) {
        Intent intent = new Intent(context, FirstLoginActivity.class);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.source", source);
        intent.putExtra("extra.only_facebook", loginOnly);
        return intent;
    }

    /**
     * Reloads the login coupon on the main thread, with priority 100, whenever an EmptyEvent is
     * posted. The destroyed check keeps a late event from starting a request for a finished
     * screen.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(EmptyEvent event) {
        if (!destroyed) {
            loadLoginCoupon();
        }
    }

    /**
     * Routes results by request code: phone results (200) return early, 201 is handled like a
     * phone success, and Google results (202) are parsed here. Every code except 200 then reaches
     * callbackManager, which is how the Facebook SDK receives the result of
     * logInWithReadPermissions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_LOGIN_PHONE) {
            // Any result other than cancelled counts as a successful phone login. A cancel leaves
            // the user on this screen.
            if (resultCode != RESULT_CANCELED) {
                // When isFirstJoinBa() holds, FirstJoinBaActivity opens first and receives the
                // destination intent, which may be null, to pass on.
                if (AppPrefs.isFirstJoinBa()) {
                    Intent destIntent = (Intent) getIntent().getParcelableExtra("extra.dest_intent");
                    Intent newIntent = new Intent(FirstLoginActivity.this, FirstJoinBaActivity.class);
                    newIntent.putExtra("extra.dest_intent", destIntent);
                    startActivity(newIntent);
                    finish();
                } else {
                    Intent intent = (Intent) getIntent().getParcelableExtra("extra.dest_intent");
                    // Without a destination intent the screen just finishes.
                    // overridePendingTransition(0, 0) suppresses the close animation.
                    if (intent != null) {
                        startActivity(intent);
                    }
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
            return;
        }
        // Code 201 takes the same path as a phone success but checks no resultCode. It has no
        // return, so it continues to the final Facebook dispatch.
        if (requestCode == 201) {
            if (AppPrefs.isFirstJoinBa()) {
                Intent destIntent = (Intent) getIntent().getParcelableExtra("extra.dest_intent");
                Intent newIntent = new Intent(FirstLoginActivity.this, FirstJoinBaActivity.class);
                newIntent.putExtra("extra.dest_intent", destIntent);
                startActivity(newIntent);
                finish();
            } else {
                Intent intent = (Intent) getIntent().getParcelableExtra("extra.dest_intent");
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
                overridePendingTransition(0, 0);
            }
        }
        if (requestCode == REQ_CODE_LOGIN_GOOGLE) {
            // getSignedInAccountFromIntent wraps the sign-in outcome in a Task. getResult throws
            // ApiException when sign-in failed, and the catch below turns that into a failure.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                final GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String idToken = account.getIdToken();
                    String logdata = "firebaseAuthWithGoogle:" + account.getId() + ", idToken: " + idToken;
                    // Elapsed time since signInWithGoogle; e.g. googleStartTime 1000 and now 4500
                    // gives used_ms 3500.
                    final long usedMs = System.currentTimeMillis() - googleStartTime;
                    Stats.saveEvents(new ClickEvent("google_login_result", 0, "login_result", 1, "used_ms", usedMs));

                    account.getPhotoUrl();

                    // An already logged-in user goes straight to the server Google login with the
                    // ID token, showing the progress dialog meanwhile.
                    boolean isLoggedIn = CommonUtils.isLoggedIn();
                    if (isLoggedIn) {
                        final String finalIdToken = idToken;
                        showVersionDialog(null, false);
                        CommonUtils.googleLogin(source, finalIdToken, new FirstLoginGoogleCallback(FirstLoginActivity.this));
                    } else {
                        final String finalIdToken = idToken;
                        // When the user is not logged in, the app config is fetched first, and the
                        // Google login starts only once it arrives. A config error is logged as a
                        // register failure, the dialog is hidden and the login is abandoned.
                        Disposable googleLoginDisposable = SplashHelper.createConfigObservable(getApplicationContext())
                                .subscribe((AppConfig config) -> {
                                    showVersionDialog(null, false);
                                    CommonUtils.googleLogin(source, finalIdToken, new FirstLoginGoogleCallback(FirstLoginActivity.this));
                                }, (Throwable throwable) -> {
                                    Stats.saveEvents(new ClickEvent("sync_google_login_result", 0, "code", -1, "msg", "register fail"));
                                    dismissVersionDialog();
                                    Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                                });
                        // Kept in disposables so onDestroy can dispose it if the activity goes
                        // away before the config arrives.
                        disposables.add(googleLoginDisposable);
                    }
                } else {
                    // A null account is treated like a failed sign-in, with the same toast, stat
                    // and failedAttempts escalation as the ApiException path.
                    dismissVersionDialog();
                    Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                    final long usedMs = System.currentTimeMillis() - googleStartTime;
                    Stats.saveEvents(new ClickEvent("google_login_result", 0, "login_result", 0, "msg", "account null", "used_ms", usedMs));
                    failedAttempts++;
                    // The first failure offers the Facebook retry prompt; later ones open the
                    // selector built by showLoginFailedDialog.
                    if (failedAttempts == 1) {
                        showFacebookRetryPrompt();
                    } else {
                        showLoginFailedDialog();
                    }
                }
            } catch (ApiException e) {
                // Google Sign In failed
                dismissVersionDialog();
                // Sign-in errors log the exception message with the elapsed time, then escalate
                // through failedAttempts exactly as in the null-account case.
                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                String logdata = e.getMessage();
                final long usedMs = System.currentTimeMillis() - googleStartTime;
                Stats.saveEvents(new ClickEvent("google_login_result", 0, "login_result", 0, "msg", logdata, "used_ms", usedMs));
                failedAttempts++;
                if (failedAttempts == 1) {
                    showFacebookRetryPrompt();
                } else {
                    showLoginFailedDialog();
                }
            }
        }
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the previous one opens the exit dialog; a slower press
        // only shows the press-again toast.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            Stats.saveEvents(new ClickEvent("popup_confirm_back_with_other_login", 0, "to", "desktop"));
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_first_login_exit, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView sureButton = (TextView) view.findViewById(R.id.sure);
            tvTitle.setText(R.string.first_login_exit_dialog_message);
            sureButton.setText(R.string.first_login_exit_dialog_sure);
            AlertDialog.Builder builder = new AlertDialog.Builder(FirstLoginActivity.this);
            // The dialog is cancelable, both by touching outside it and by its own close button,
            // so dismissing it keeps the user on the login screen.
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);
            // The close button cancels the dialog and stays on the screen. The sure button
            // dismisses it and then runs the inherited back handling, which leaves the screen.
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FirstLoginActivity.super.onBackPressed();
                }
            });
            // The two provider buttons offer a last chance to log in instead of leaving, and each
            // logs its own stat first.
            view.findViewById(R.id.iv_retry_facebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stats.saveEvents(new ClickEvent("fb_btn_at_confirm_back", 0));
                    dialog.dismiss();
                    loginWithFacebook();
                }
            });
            view.findViewById(R.id.iv_retry_google).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stats.saveEvents(new ClickEvent("google_btn_at_confirm_back", 0));
                    dialog.dismiss();
                    signInWithGoogle();
                }
            });
            // A transparent window background lets only the custom layout's shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else {
            Toast.makeText(this, R.string.str_press_back_exit, Toast.LENGTH_SHORT).show();
        }
        // Updated after either branch, so each further quick press opens another dialog; e.g.
        // presses at 10000, 11500 and 12500 ms give toast, dialog, dialog.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Dispatches the three login buttons registered in onCreate by view id. The phone screen is
     * started for a result so that onActivityResult can forward the destination intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_facebook: {
                Stats.saveEvents(new ClickEvent("new_login_fb_btn", 0));
                loginWithFacebook();
            }
            break;

            case R.id.tv_login_google: {
                Stats.saveEvents(new ClickEvent("new_login_google_btn", 0));
                signInWithGoogle();
            }
            break;

            case R.id.btn_phone: {
                Intent intent = FirstLoginPhoneActivity.newIntent(FirstLoginActivity.this, null, source, true);
                startActivityForResult(intent, REQ_CODE_LOGIN_PHONE);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = getIntent().getStringExtra("extra.source");
        boolean onlyFacebookLogin = getIntent().getBooleanExtra("extra.only_facebook", false);

        setContentView(R.layout.activity_first_login);

        Window window = getWindow();
        // The navigation bar color can only be set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.BLACK);
        }

        couponView = findViewById(R.id.lottery_login_coupon);
        facebookButton = findViewById(R.id.btn_facebook);
        googleButton = findViewById(R.id.tv_login_google);
        feedbackView = findViewById(R.id.feedback);
        feedbackButton = findViewById(R.id.btn_feedback);
        closeView = findViewById(R.id.close);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        findViewById(R.id.btn_phone).setOnClickListener(this);
        // Created before any login can start. loginWithFacebook registers its callback on this
        // instance, and onActivityResult forwards results to it.
        callbackManager = new CallbackManagerImpl();

        imagesLayout1 = (SmoothScrollImagesLayout) findViewById(R.id.images1);
        imagesLayout2 = (SmoothScrollImagesLayout) findViewById(R.id.images2);
        imagesLayout3 = (SmoothScrollImagesLayout) findViewById(R.id.images3);
        // Adjacent strips scroll in opposite directions (-1, 1, -1), and each gets its own set of
        // eight preview images.
        imagesLayout1.setScrollOrientation(-1);
        imagesLayout2.setScrollOrientation(1);
        imagesLayout3.setScrollOrientation(-1);
        imagesLayout1.setImages(new int[]{
                R.mipmap.img_login_preview_1,
                R.mipmap.img_login_preview_2,
                R.mipmap.img_login_preview_3,
                R.mipmap.img_login_preview_4,
                R.mipmap.img_login_preview_5,
                R.mipmap.img_login_preview_6,
                R.mipmap.img_login_preview_7,
                R.mipmap.img_login_preview_8
        });

        imagesLayout2.setImages(new int[]{
                R.mipmap.img_login_preview_9,
                R.mipmap.img_login_preview_10,
                R.mipmap.img_login_preview_11,
                R.mipmap.img_login_preview_12,
                R.mipmap.img_login_preview_13,
                R.mipmap.img_login_preview_14,
                R.mipmap.img_login_preview_15,
                R.mipmap.img_login_preview_16
        });

        imagesLayout3.setImages(new int[]{
                R.mipmap.img_login_preview_17,
                R.mipmap.img_login_preview_18,
                R.mipmap.img_login_preview_19,
                R.mipmap.img_login_preview_20,
                R.mipmap.img_login_preview_21,
                R.mipmap.img_login_preview_22,
                R.mipmap.img_login_preview_23,
                R.mipmap.img_login_preview_24
        });

        // Opens the feedback screen and hides the panel at once, without the slide-up animation.
        // INVISIBLE keeps the panel's height, so showLoginProblemDialog can still slide it in
        // again by that height.
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), FeedbackActivity.class));
                Stats.saveEvents(new ClickEvent("feedback_btn_at_login_problem", 0));
                Stats.saveEvents(new ClickEvent("feedback", 0));
                feedbackView.setVisibility(View.INVISIBLE);
            }
        });

        // Slides the panel up by its own height in 300 ms. CloseAnimationListener is notified of
        // the animation's progress.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("close_btn_at_login_problem", 0));
                ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackView, "translationY", 0f, -feedbackView.getHeight());
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(300);
                animator.addListener(new CloseAnimationListener(FirstLoginActivity.this));
                animator.start();
            }
        });

        // Runs only on a fresh start, not after recreation from saved state, so the page stat is
        // logged once per launch.
        if (savedInstanceState == null) {
            Stats.saveEvents(new ClickEvent("new_login_page", 0));
            long bsId = AppPrefs.getJacketId();
            // When AppPrefs.getJacketId() returns 0, the splash config is loaded.
            if (bsId == 0) {
                SplashHelper.loadSplashConfig(this);
            }
        }

        // A non-empty stored deferred deeplink triggers a coupon load; null and empty both skip
        // it.
        String appsflyerDefDeeplink = PrefsManager.getString("key.appsflyer_def_deeplink", null);
        if (!TextUtils.isEmpty(appsflyerDefDeeplink)) {
            loadLoginCoupon();
        }

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending config subscriptions, so their callbacks cannot run against a
        // destroyed activity.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the phone or Google screens.
        Stats.saveEvents(new PageEvent("new_login_page", null));
    }

    /**
     * Sends the coupon request through the navigation service with an empty parameter map,
     * LotteryCoupon.class and the key array {"data"}. FirstLoginCouponCallback handles the reply,
     * and getCouponView exposes couponView to it.
     */
    public final void loadLoginCoupon() {
        ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).request(
                "https://api.example/api/lottery/newuser/get_login_coupon_data",
                new HashMap<String, Object>(),
                new FirstLoginCouponCallback(this),
                LotteryCoupon.class, new String[]{"data"});
    }

    public final void loginWithFacebook() {
        // Start time for the Facebook latency stat, which handlers read through
        // getFacebookStartTime.
        facebookStartTime = System.currentTimeMillis();
        final LoginManager loginManager = LoginManager.getInstance();

        // The callback is registered on callbackManager, and the result arrives through
        // onActivityResult.
        loginManager.registerCallback(callbackManager, new FirstLoginFacebookLoginCallback(FirstLoginActivity.this));
        List<String> permissions = CommonUtils.getFacebookPermissions();
        loginManager.logInWithReadPermissions(this, permissions);
    }

    public final void signInWithGoogle() {
        // Builds a new client on every call, requesting the email and an ID token for the
        // configured web client id. That ID token is what onActivityResult passes to
        // CommonUtils.googleLogin.
        googleStartTime = System.currentTimeMillis();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);

        startActivityForResult(googleSignInClient.getSignInIntent(), REQ_CODE_LOGIN_GOOGLE);
        // The progress dialog shows right after the sign-in screen launches; onActivityResult
        // hides it on each failure path.
        showVersionDialog(null, true);
    }

    /**
     * Retry selector shown after repeated Google failures. The sure button retries Google, retry1
     * switches to Facebook and retry2 to phone login.
     */
    public final void showLoginFailedDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_login_retry_selector, null);
        AlertDialog dialog = Logger.createDialog(FirstLoginActivity.this, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("retry_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                signInWithGoogle();
            }
        });
        // The icons are set here because showFacebookLoginFailedDialog reuses the same layout with
        // the providers swapped.
        final ImageView retry1 = (ImageView) view.findViewById(R.id.iv_retry_1);
        final ImageView retry2 = (ImageView) view.findViewById(R.id.iv_retry_2);
        retry1.setImageResource(R.mipmap.ic_login_retry_facebook);
        retry2.setImageResource(R.mipmap.ic_login_retry_phone);
        retry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("fb_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                loginWithFacebook();
            }
        });
        retry2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("phone_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                Intent intent = FirstLoginPhoneActivity.newIntent(FirstLoginActivity.this, null, source, true);
                startActivityForResult(intent, REQ_CODE_LOGIN_PHONE);
            }
        });
        // Only cancel, from the close button or an outside touch, reaches this listener. The
        // option buttons call dismiss, which does not fire it, so choosing a provider never opens
        // the problem panel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Stats.saveEvents(new ClickEvent("close_btn_on_1st_login_failed", 0));
                showLoginProblemDialog();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Plain alert shown after the first Google failure. Its positive button and cancel are handled
     * by FirstLoginGoogleRetryListener and FirstLoginBackListener.
     */
    public final void showFacebookRetryPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FirstLoginActivity.this);
        builder.setCancelable(true)
                .setTitle(R.string.first_login_facebook_fail_retry_title)
                .setPositiveButton(R.string.first_login_facebook_fail_retry, new FirstLoginGoogleRetryListener(this))
                .setOnCancelListener(new FirstLoginBackListener(this))
                .show();
    }

    public final void showLoginProblemDialog() {
        // Returns early while the panel is visible, so repeated cancels neither replay the
        // animation nor log again.
        if (feedbackView.getVisibility() == View.VISIBLE) {
            return;
        }
        Stats.saveEvents(new ClickEvent("popup_login_problem_dlg", 0));
        feedbackView.setVisibility(View.VISIBLE);
        // Slides the panel down from one panel height above; e.g. a 200 px panel animates
        // translationY from -200 to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackView, "translationY", -feedbackView.getHeight(), 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    // Retry selector offering Facebook again, Google or phone login.
    public static void showFacebookLoginFailedDialog(FirstLoginActivity activity) {
        // Mirrors showLoginFailedDialog: the sure button retries Facebook, retry1 switches to
        // Google and retry2 to phone. It logs the same stat names, and cancelling opens the same
        // problem panel.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_login_retry_selector, null);
        AlertDialog dialog = Logger.createDialog(activity, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("retry_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                activity.loginWithFacebook();
            }
        });
        final ImageView retry1 = (ImageView) view.findViewById(R.id.iv_retry_1);
        final ImageView retry2 = (ImageView) view.findViewById(R.id.iv_retry_2);
        retry1.setImageResource(R.mipmap.ic_login_retry_google);
        retry2.setImageResource(R.mipmap.ic_login_retry_phone);
        retry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("google_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                activity.signInWithGoogle();
            }
        });
        retry2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.saveEvents(new ClickEvent("phone_btn_on_1st_login_failed", 0));
                dialog.dismiss();
                // Uses the activity's source and REQ_CODE_LOGIN_PHONE, so the result lands in the
                // same onActivityResult branch as a button click.
                Intent intent = FirstLoginPhoneActivity.newIntent(activity, null, activity.source, true);
                activity.startActivityForResult(intent, REQ_CODE_LOGIN_PHONE);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Stats.saveEvents(new ClickEvent("close_btn_on_1st_login_failed", 0));
                activity.showLoginProblemDialog();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // Requests the Facebook profile fields for the given token.
    public static void requestFacebookProfile(FirstLoginActivity activity, AccessToken token) {
        // Shows the progress dialog with the login_progress text before the asynchronous Graph
        // request. FacebookMeCallback receives both the activity and the token for the next step.
        activity.showVersionDialog(activity.getString(R.string.login_progress), false);
        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookMeCallback(activity, token));
        Bundle bundle = new Bundle();
        bundle.putString("fields", CommonUtils.getFacebookFields());
        request.setParameters(bundle);
        request.executeAsync();
    }

    public static void loginWithFacebookProfile(FirstLoginActivity activity, String accessToken, JSONObject profile) {
        // Passes the screen's source along with the token and profile; LoginCallback handles the
        // outcome.
        CommonUtils.facebookLogin(activity.source, accessToken, profile, new LoginCallback(activity));
    }

    // Accessors for the login callbacks. isActivityDestroyed tells whether the activity is
    // already destroyed (callbacks then leave dialogs, toasts and stats alone).
    public static boolean isActivityDestroyed(FirstLoginActivity activity) {
        return activity.destroyed;
    }

    /**
     * Read by handlers to compute Facebook login latency.
     */
    public static long getFacebookStartTime(FirstLoginActivity activity) {
        return activity.facebookStartTime;
    }

    /**
     * Accessor pair for retryStep, whose meaning lives in the handler classes.
     */
    public static int getRetryStep(FirstLoginActivity activity) {
        return activity.retryStep;
    }

    public static void setRetryStep(FirstLoginActivity activity, int retryStep) {
        activity.retryStep = retryStep;
    }

    /**
     * Lets the coupon handler reach the coupon view found in onCreate.
     */
    public static View getCouponView(FirstLoginActivity activity) {
        return activity.couponView;
    }

    public static CompositeDisposable getDisposables(FirstLoginActivity activity) {
        return activity.disposables;
    }

    /**
     * Delegates to loginWithFacebookProfile, so the token and profile go through the Facebook
     * login call.
     */
    public static void loginWithThirdParty(FirstLoginActivity activity, String accessToken, JSONObject profile) {
        loginWithFacebookProfile(activity, accessToken, profile);
    }

    /**
     * Opens showFacebookLoginFailedDialog, whose main button retries Facebook and whose
     * alternatives are Google and phone.
     */
    public static void showGoogleRetryDialog(FirstLoginActivity activity) {
        showFacebookLoginFailedDialog(activity);
    }

    /**
     * Static bridge to an instance method, for handlers that hold only the activity reference; the
     * two methods below do the same.
     */
    public static void showLoginProblemDialogFor(FirstLoginActivity activity) {
        activity.showLoginProblemDialog();
    }

    public static void signInWithGoogleFor(FirstLoginActivity activity) {
        activity.signInWithGoogle();
    }

    public static void loginWithFacebookFor(FirstLoginActivity activity) {
        activity.loginWithFacebook();
    }

    /** The login callbacks' name for hiding the progress dialog. */
    public void dismissLoading() {
        // The same dialog hide that onActivityResult uses on every Google failure path.
        dismissVersionDialog();
    }
}
