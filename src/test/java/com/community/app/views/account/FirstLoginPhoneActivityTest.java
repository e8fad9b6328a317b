/*
 * Robolectric tests of phone login in FirstLoginPhoneActivity, opened with newIntent as the first
 * login screen opens it. requestCode types +84 and the number, taps get-code and waits for the
 * code step. The tests then read the code the TestServer store saved for PHONE. A right code saves
 * a token the server knows and starts the nickname screen for a new user; a wrong one shows the
 * server's message. A third test turns on the server's signature check and only checks that a code
 * is still issued, and tearDown turns the check off again.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.prefs.AppPrefs;

/** Phone login with an SMS code, the way FirstLoginActivity opens it (FirstLoginPhoneActivity.newIntent). */
@RunWith(AppTestRunner.class)
public class FirstLoginPhoneActivityTest {
    /**
     * The number the store keys codes by: the +84 prefix plus 912345678 typed into the two fields.
     */
    private static final String PHONE = "+84912345678";

    @After
    public void tearDown() {
        TestServer.server.setRequireSign(false);
    }

    /**
     * Polls at most 200 times with 50 ms sleeps (about 10 seconds), draining the main looper each
     * round so posted replies are handled; a final drain runs either way, and a timeout does not
     * fail, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text: a plain one's, or the app's large toast's (R.id.tv_toast). */
    static String latestToastText() {
        // With no toast shown yet this returns null, not the text "null".
        if (ShadowToast.getLatestToast() == null) return null;
        // A toast with a custom view is the large toast, read from tv_toast; a custom view lacking
        // that id falls through to the plain text.
        if (ShadowToast.getLatestToast().getView() != null) {
            android.widget.TextView tv = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
            if (tv != null) return tv.getText().toString();
        }
        // String.valueOf turns a missing plain text into the string "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Enters the number and taps "get code"; returns when the code step is shown. */
    static FirstLoginPhoneActivity requestCode() throws InterruptedException {
        // setup runs create, start and resume before the fields are filled.
        ActivityController<FirstLoginPhoneActivity> controller = Robolectric.buildActivity(FirstLoginPhoneActivity.class,
                FirstLoginPhoneActivity.newIntent(RuntimeEnvironment.getApplication(), null, "first_login", true)).setup();
        FirstLoginPhoneActivity activity = controller.get();
        activity.phonePrefixEdit.setText("+84");
        activity.phoneEdit.setText("912345678");
        activity.findViewById(R.id.btn_getverifycode).performClick();
        // The code layout turning visible marks that the server accepted the request.
        waitFor(() -> activity.verifyCodeLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.verifyCodeLayout.getVisibility());
        return activity;
    }

    @Test
    public void smsCodeLogsInAndSavesTheToken() throws Exception {
        FirstLoginPhoneActivity activity = requestCode();
        // The login-problem panel waits until a login fails; the other login ways show.
        assertEquals(View.INVISIBLE, activity.feedbackPanel.getVisibility());
        assertTrue(activity.findViewById(R.id.iv_retry_facebook).isShown());
        assertTrue(activity.findViewById(R.id.iv_retry_google).isShown());
        String code = TestServer.server.store().smsCode(PHONE);
        assertNotNull(code);

        activity.verifyCodeEdit.setText(code);
        activity.findViewById(R.id.btn_sure).performClick();
        // Either a started activity or the screen finishing counts as done.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());

        String token = AppPrefs.getLoginToken();
        // The saved token must be one the server issued.
        assertTrue(TestServer.server.store().tokens.containsKey(token));
        // a new user: the screen moves on to setting the nickname
        assertEquals(FirstLoginPhoneSetNicknameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestServer.server.requests().contains("POST /api/user/phone_login"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        FirstLoginPhoneActivity activity = requestCode();
        String code = TestServer.server.store().smsCode(PHONE);
        // Chooses a surely wrong code: 111111 when the real code is 000000, otherwise 000000.
        activity.verifyCodeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "Mã xác minh không đúng".equals(latestToastText()));

        assertEquals("Mã xác minh không đúng", latestToastText());
        // A failed login leaves the token null or empty.
        assertTrue(AppPrefs.getLoginToken() == null || AppPrefs.getLoginToken().isEmpty());
        // The code step stays shown for another try.
        assertEquals(View.VISIBLE, activity.verifyCodeLayout.getVisibility());
    }

    @Test
    public void signedRequestsAreAcceptedWhereTheServerRequiresASign() throws Exception {
        TestServer.server.setRequireSign(true);
        // Clears any code an earlier test left for PHONE, so the later non-null check proves one
        // was issued with signing required.
        TestServer.server.store().smsCodes.remove(PHONE);
        requestCode();
        assertNotNull(TestServer.server.store().smsCode(PHONE));
    }
}
