/*
 * Exercises the settings rows against the test server. Logout is confirmed with the dialog's
 * positive button. The test then waits for the next started activity and checks three things: the
 * stored token and user are cleared, the screen finishes, and the server saw the logout POST. The
 * second test walks the rows in order: the version text and the build-info dialog after repeated
 * taps, clearing the cache (confirmed by toast and a "0 B" size), the agreement row opening a
 * terms page, and choosing the third video auto-play mode.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.account.FirstLoginActivity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        SeedLogin.asMinh();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since a lambda captures only
        // effectively final locals. getNextStartedActivity consumes the intent, so it must be
        // saved on the poll that finds it.
        Intent[] next = new Intent[1];
        SeedLogin.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The server's request log is the failure message, showing what was sent if no activity
        // started.
        assertNotNull(TestServer.server.requests().toString(), next[0]);
        assertEquals(FirstLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(AppPrefs.getLoginToken()));
        assertNull(AppPrefs.getLoginUser());
        assertTrue(TestServer.server.requests().contains("POST /api/user/logout"));
    }

    @Test
    public void rowsShowTheVersionClearTheCacheOpenTheAgreementAndSetVideoPlay() throws Exception {
        SeedLogin.asMinh();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // eight quick taps on the version show the build info
        for (int i = 0; i < 8; i++) {
            activity.findViewById(R.id.version).performClick();
        }
        // The dialog may appear later than the last click, so the test waits until the latest
        // dialog is a showing AlertDialog before casting it.
        SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(info);
        TextView infoText = info.findViewById(android.R.id.message);
        assertTrue(String.valueOf(infoText.getText()), infoText.getText().toString().contains("build: officialGoogle-1.0-build1-BDSERVER"));
        // The info dialog is dismissed first; the clear-cache confirmation opened next then
        // becomes the latest dialog that the cast below reads.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = activity.getString(R.string.settings_clear_cache_success);
        // Clearing finishes asynchronously, and the success toast marks completion before the size
        // label is read.
        SeedLogin.waitFor(() -> done.equals(SeedLogin.latestToast()));
        assertEquals(done, SeedLogin.latestToast());
        assertEquals("0 B", activity.cacheSizeView.getText().toString());

        activity.findViewById(R.id.agreement).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(web), web != null && web.toUri(0).contains("terms.html"));

        activity.findViewById(R.id.video_play).performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 with id 2 picks the third entry. Both the stored preference and the label are
        // checked against index 2 of the enum and of the titles array.
        modes.getListView().performItemClick(null, 2, 2);
        assertEquals(AppPrefs.AutoPlayMode.values()[2], AppPrefs.getVideoMode());
        assertEquals(activity.getResources().getStringArray(R.array.video_auto_play_modes_titles)[2],
                activity.tvVideoPlayMode.getText().toString());
    }
}
