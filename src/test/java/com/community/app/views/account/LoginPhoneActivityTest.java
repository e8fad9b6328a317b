/*
 * Robolectric tests of LoginPhoneActivity opened through createIntent. requestCode opens it from
 * the Facebook login path, types +84 and a number, asks for a code and waits for the code boxes;
 * typeCode then fills one box per character. A new number logs in and then goes through
 * SetNicknameActivity, whose RESULT_OK closes the login screen as logged in. A number already on
 * user 10001 logs straight in. A code typed before any was sent brings up a dialog that sends one.
 * tearDown resets the TestServer store after each test.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

/**
 * Phone login as the Facebook login screen opens it (LoginPhoneActivity.createIntent, phone only):
 * number, SMS code in the four code boxes, then a new user sets a nickname (SetNicknameActivity).
 */
@RunWith(AppTestRunner.class)
public class LoginPhoneActivityTest {

    @After
    public void tearDown() {
        TestServer.server.store().reset();
    }

    /**
     * Opened with source login_facebook and the last flag true; in this mode the Facebook button
     * must be hidden.
     */
    static LoginPhoneActivity requestCode(String number) throws InterruptedException {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), null, "login_facebook", true))
                .setup().get();
        assertEquals(View.GONE, activity.facebookButton.getVisibility());
        activity.phonePrefixInput.setText("+84");
        activity.phoneInput.setText(number);
        activity.getCodeButton.performClick();
        // The code layout showing means the server sent a code.
        SeedLogin.waitFor(() -> activity.verifyCodeLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.verifyCodeLayout.getVisibility());
        return activity;
    }

    /**
     * Each character goes to the child at its index, so the code may have no more characters than
     * there are boxes.
     */
    static void typeCode(LoginPhoneActivity activity, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) activity.verifyCodeInput.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void aNewNumberLogsInAndThenSetsTheNickname() throws Exception {
        LoginPhoneActivity activity = requestCode("901112233");
        String code = TestServer.server.store().smsCode("+84901112233");
        assertNotNull(code);
        // The confirm button stays off until the boxes are filled.
        assertTrue(!activity.sureButton.isEnabled());
        typeCode(activity, code);
        assertTrue(activity.sureButton.isEnabled());
        activity.sureButton.performClick();
        // The nickname screen is started for a result, which is what the wait looks for.
        SeedLogin.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertTrue(TestServer.server.store().tokens.containsKey(AppPrefs.getLoginToken()));
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SetNicknameActivity.class.getName(), next.getComponent().getClassName());

        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class, next).setup().get();
        // Empty nickname: only the prompt toast, and the screen stays.
        nickname.findViewById(R.id.btn_sure).performClick();
        assertEquals(nickname.getString(R.string.input_new_indentity), SeedLogin.latestToast());
        // The trailing line break is dropped, so Hoa is what gets saved.
        nickname.nicknameInput.setText("Hoa\n");
        nickname.findViewById(R.id.btn_sure).performClick();
        SeedLogin.waitFor(nickname::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        assertEquals("Hoa", AppPrefs.getLoginUser().getName());
        JsonObject jacket = TestServer.server.store().jacket(AppPrefs.getLoginUser().getJacketId());
        assertEquals("Hoa", jacket.get("name").getAsString());

        // back on the login screen, the nickname's result closes it as logged in
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        // receiveResult hands the nickname screen's RESULT_OK to the login screen's
        // onActivityResult, which must finish it with RESULT_OK as well.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aKnownNumberLogsInAndClosesTheScreen() throws Exception {
        SeedLogin.asMinh();
        // Clears the token so the login must fetch a new one while the seeded user stays.
        AppPrefs.setLoginToken(null);
        // Gives user 10001 this number on the server, so the login matches an existing account.
        TestServer.server.store().find("users", "user_id", 10001).addProperty("phone", "+84912340000");
        LoginPhoneActivity activity = requestCode("912340000");
        typeCode(activity, TestServer.server.store().smsCode("+84912340000"));
        activity.sureButton.performClick();
        SeedLogin.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10001, AppPrefs.getLoginUser().getUserId());
        // The login restores the seeded user 10001 and its jacket 20001.
        assertEquals(20001, AppPrefs.getJacketId());
        assertEquals(activity.getString(R.string.login_success), SeedLogin.latestToast());
    }

    @Test
    public void aCodeTypedBeforeOneWasSentAsksToSendOneFirst() throws Exception {
        // Opened with a null source, the last flag false, and no code requested yet.
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), null, null, false)).setup().get();
        activity.phoneInput.setText("901112233");
        // Four characters fill the four code boxes.
        typeCode(activity, "1234");
        activity.sureButton.performClick();

        // No code was requested, so the dialog shows and the store holds none for this number yet.
        assertTrue(activity.sendCodeDialog.isShowing());
        assertTrue(TestServer.server.store().smsCode("+84901112233") == null);
        // its "send" button requests the code
        activity.sendCodeDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SeedLogin.waitFor(() -> activity.verifyCodeLayout.getVisibility() == View.VISIBLE);
        assertNotNull(TestServer.server.store().smsCode("+84901112233"));
    }
}
