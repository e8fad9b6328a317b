/*
 * Checks Keno's upgrade prompt against the test run's API server. A newer version in the app_ver
 * answer shows one dialog, and its confirm button opens the download address. A version skipped
 * through the dialog's checkbox, or one equal to the installed build, shows no dialog. Each test
 * first signs in the seeded user, which resets the server's store.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.KenoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The lottery screens ask the update server for the newest version when they open (UpgradeManager). */
@RunWith(AppTestRunner.class)
public class UpgradePromptTest {
    /** The login coupon the Keno screens received here belongs to this test's data only. */
    @After
    public void forgetTheCoupon() {
        // Runs after every test, passed or failed, so the next test does not start with a coupon
        // left in this static field.
        LotteryApp.coupon = null;
    }

    /** Opens Keno as its callers do and waits until the version answer has been handled. */
    private static KenoActivity openKeno() throws Exception {
        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // waitFor gives up after about 10 seconds and returns false, which fails the test here
        // rather than checking a screen whose answer never arrived.
        assertTrue(SeedLogin.waitFor(() -> activity.upgradeManager.request == null));
        return activity;
    }

    /** The upgrade dialogs shown so far (Keno shows dialogs of its own too). */
    private static List<Dialog> upgradeDialogs() {
        // Formatting the title with an empty version leaves only its fixed text, used as the
        // prefix that marks an upgrade dialog; the expected title "New version 2.7.0" starts with
        // it.
        String prefix = RuntimeEnvironment.getApplication().getString(R.string.keno_upgrade_title_format, "");
        List<Dialog> dialogs = new ArrayList<>();
        // Robolectric's list keeps dialogs after they are dismissed, so reopening Keno adds to the
        // count only when a new dialog is shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View title = dialog.findViewById(R.id.title);
            if (title instanceof TextView && ((TextView) title).getText().toString().startsWith(prefix)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateOpensItsDownload() throws Exception {
        SeedLogin.asMinh();
        KenoActivity activity = openKeno();

        assertTrue(TestServer.server.requests().contains("GET /api/lottery/c/app_ver"));
        assertEquals(1, upgradeDialogs().size());
        Dialog dialog = upgradeDialogs().get(0);
        assertTrue(dialog.isShowing());
        // The stand-in's version 2.7.0 against this build's 1.0.
        assertEquals("New version 2.7.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://updates.example/api/lottery/c/get_app", download.getDataString());
    }

    @Test
    public void aSkippedOrTheInstalledVersionIsNotOffered() throws Exception {
        SeedLogin.asMinh();
        openKeno();
        Dialog dialog = upgradeDialogs().get(0);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // The first dialog stays in the shown list, so a count still at one means this open showed
        // no dialog.
        openKeno();
        assertEquals("2.7.0 was skipped", 1, upgradeDialogs().size());

        JsonObject config = TestServer.server.store().config();
        JsonElement seeded = config.get("lottery_app_version");
        try {
            config.addProperty("lottery_app_version", "1.0");
            openKeno();
            assertEquals("1.0 is installed", 1, upgradeDialogs().size());
        } finally {
            // Put back in finally, even when the assertion above fails, because the one static
            // server answers every later test.
            config.add("lottery_app_version", seeded);
        }
    }
}
