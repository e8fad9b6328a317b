package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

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
