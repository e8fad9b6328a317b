package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.SplashActivity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.prefs.AppPrefs;
import app.splash.SplashHelper;

/**
 * Facebook and Google sign-in from the first login screen, with the real SDKs: each opens its
 * sign-in screen, and the sign-in service (not to be had here) answers that nobody signed in. The
 * screen then shows what the app shows for that.
 */
@RunWith(AppTestRunner.class)
public class FirstLoginActivityTest {

    static FirstLoginActivity open() {
        return Robolectric.buildActivity(FirstLoginActivity.class,
                FirstLoginActivity.newIntent(RuntimeEnvironment.getApplication(), null, "splash", false)).setup().get();
    }

    @Test
    public void facebookSignInNotCompletedOffersARetry() {
        FirstLoginActivity activity = open();
        // With no deferred link there is no coupon to offer; the login-problem panel waits.
        assertEquals(View.GONE, activity.couponView.getVisibility());
        assertEquals(View.INVISIBLE, activity.feedbackView.getVisibility());
        activity.findViewById(R.id.btn_facebook).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.first_login_facebook_fail_retry_title),
                shadowOf(retry).getTitle().toString());
        assertEquals(1, FirstLoginActivity.getRetryStep(activity));

        // Giving up on the retry brings down the login-problem panel.
        retry.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.feedbackView.getVisibility());
    }

    /** The conversion listener the app registered with the AppsFlyer SDK (the SDK keeps it in a static field). */
    static AppsFlyerConversionListener registeredConversionListener() throws Exception {
        for (Field field : AppsFlyerLibCore.class.getDeclaredFields()) {
            if (field.getType() == AppsFlyerConversionListener.class && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return (AppsFlyerConversionListener) field.get(null);
            }
        }
        return null;
    }

    @Test
    public void anAppsFlyerDeferredLinkIsReportedAndBringsTheLoginCoupon() throws Exception {
        // A new install: the login screen loads the start config, which gives the device its guest ids.
        FirstLoginActivity activity = open();
        assertTrue(SeedLogin.waitFor(() -> AppPrefs.getUid() < 0 && AppPrefs.getJacketId() < 0));
        long guest = AppPrefs.getUid();

        // AppsFlyer's servers can't be had here: the SDK's answer for this install is handed to
        // the listener the app registered, as the SDK hands it.
        String link = "vncommunity://ba/homepage?ba_id=30001";
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "facebook_ads");
        conversion.put("is_first_launch", true);
        conversion.put("af_dp", link);
        registeredConversionListener().onConversionDataSuccess(conversion);

        // Reported as the guest's; the open login screen then offers the new user's coupon.
        assertTrue(TestServer.server.requests().toString(),
                SeedLogin.waitFor(() -> activity.couponView.getVisibility() == View.VISIBLE));
        assertTrue(TestServer.server.requests().contains("POST /api/lottery/newuser/get_login_coupon_data"));
        assertEquals(1, TestServer.server.store().where("reports", x -> "deep_link".equals(x.get("kind").getAsString())
                && x.toString().contains(link) && x.get("user_id").getAsLong() == guest).size());

        // Signed in, the app's next start (a new process: no config prepared) loads the config with
        // the user id, and the kept link is reported again with it.
        SeedLogin.asMinh();
        SplashHelper.currentConfig = null;
        Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("reports",
                x -> "deep_link".equals(x.get("kind").getAsString()) && x.toString().contains(link)
                        && x.get("user_id").getAsLong() == 10001L).isEmpty()));
    }

    @Test
    public void googleSignInNotCompletedShowsTheFailureAndOffersFacebook() {
        FirstLoginActivity activity = open();
        activity.findViewById(R.id.tv_login_google).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.login_failed), SeedLogin.latestToast());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.first_login_facebook_fail_retry),
                retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
