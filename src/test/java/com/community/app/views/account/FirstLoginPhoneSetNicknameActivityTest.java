/*
 * Robolectric test of FirstLoginPhoneSetNicknameActivity for the seeded user. A nickname that is
 * only a line break is refused with the prompt toast and the screen stays. "Minh\nAnh" is saved as
 * MinhAnh, both in the saved login user and on jacket 20001 in the TestServer store. The screen
 * then finishes with RESULT_OK.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

/** The nickname step a new user gets after the first phone login (FirstLoginPhoneCallback opens it). */
@RunWith(AppTestRunner.class)
public class FirstLoginPhoneSetNicknameActivityTest {

    @Test
    public void theNicknameIsSavedForTheJacketAndTheStoredUser() throws Exception {
        SeedLogin.asMinh();
        FirstLoginPhoneSetNicknameActivity activity = Robolectric.buildActivity(FirstLoginPhoneSetNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstLoginPhoneSetNicknameActivity.class)).setup().get();

        // A lone line break counts as an empty name, so only the prompt toast shows and nothing is
        // sent.
        activity.nicknameInput.setText("\n");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(activity.getString(R.string.input_new_indentity), SeedLogin.latestToast());
        assertFalse(activity.isFinishing());

        // The inner line break is removed, so MinhAnh is what both sides must hold.
        activity.nicknameInput.setText("Minh\nAnh");
        activity.findViewById(R.id.btn_sure).performClick();
        // The save completes off the test thread, so this waits for the screen to finish.
        SeedLogin.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("MinhAnh", AppPrefs.getLoginUser().getName());
        assertEquals("MinhAnh", TestServer.server.store().jacket(20001).get("name").getAsString());
    }
}
