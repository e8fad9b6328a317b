/*
 * Robolectric test of changing a signed-in user's phone in BindPhoneActivity. The seeded user
 * 10001 first gets phone OLD in both the TestServer store and the saved login user. In
 * VerifyPhoneFragment, a wrong SMS code must show the server's message and keep that fragment. The
 * right code swaps in BindPhoneFragment, where NEW gets its own code. Submitting finishes with
 * RESULT_OK and NEW saved on both sides. tearDown resets the shared store afterwards.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.LoginUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.account.handlers.BindPhoneFragment;
import app.account.handlers.VerifyPhoneFragment;
import app.prefs.AppPrefs;
import stubs.server.Store;

/**
 * Changing the phone of a signed-in user: the old number is verified by SMS code first
 * (VerifyPhoneFragment), then the new one is bound (BindPhoneFragment).
 */
@RunWith(AppTestRunner.class)
public class BindPhoneActivityTest {
    /**
     * Full numbers, as the store keys SMS codes by them; the screens take the +84 prefix and the
     * rest in separate fields.
     */
    private static final String OLD = "+84912340001";
    private static final String NEW = "+84933334444";

    @After
    public void tearDown() {
        TestServer.server.store().reset();
    }

    /**
     * Returns whatever fragment sits in fragment_container, so each step can check which of the
     * two is shown.
     */
    static Fragment shown(BindPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.xb.community.R.id.fragment_container);
    }

    @Test
    public void theOldPhoneIsVerifiedThenTheNewOneBound() throws Exception {
        SeedLogin.asMinh();
        Store store = TestServer.server.store();
        // Server row and saved login user both get the old number, so the two sides agree before
        // the flow starts.
        store.find("users", "user_id", 10001).addProperty("phone", OLD);
        LoginUser user = AppPrefs.getLoginUser();
        user.setPhone(OLD);
        AppPrefs.setLoginUser(user);

        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        VerifyPhoneFragment verify = (VerifyPhoneFragment) shown(activity);
        verify.phonePrefixEdit.setText("+84");
        verify.phoneEdit.setText("912340001");
        verify.codeButton.performClick();
        // Codes are issued off the test thread, so this waits until the store holds one for OLD.
        SeedLogin.waitFor(() -> store.smsCode(OLD) != null);
        String code = store.smsCode(OLD);

        // Chooses a code sure to differ from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        verify.verifyCodeEdit.setText(code.equals("0000") ? "1111" : "0000");
        verify.sureButton.performClick();
        // The expected text is the server's wrong-code message shown as a toast.
        SeedLogin.waitFor(() -> "Mã xác minh không đúng".equals(SeedLogin.latestToast()));
        assertEquals("Mã xác minh không đúng", SeedLogin.latestToast());
        assertTrue(shown(activity) instanceof VerifyPhoneFragment);

        verify.verifyCodeEdit.setText(code);
        verify.sureButton.performClick();
        SeedLogin.waitFor(() -> shown(activity) instanceof BindPhoneFragment);
        BindPhoneFragment bind = (BindPhoneFragment) shown(activity);
        // The bind step received the old number that was just verified.
        assertEquals(OLD, bind.oldPhone);

        bind.prefixField.setText("+84");
        bind.phoneField.setText("933334444");
        bind.sendCodeButton.performClick();
        SeedLogin.waitFor(() -> store.smsCode(NEW) != null);
        bind.codeField.setText(store.smsCode(NEW));
        bind.submitButton.performClick();
        // Ends once the activity finishes after the bind succeeds.
        SeedLogin.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(NEW, store.find("users", "user_id", 10001).get("phone").getAsString());
        assertEquals(NEW, AppPrefs.getLoginUser().getPhone());
    }
}
