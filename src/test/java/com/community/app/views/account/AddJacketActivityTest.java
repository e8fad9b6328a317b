/*
 * Robolectric tests for AddJacketActivity, opened with a plain intent after SeedLogin.asMinh signs
 * in the seeded user 10001. An empty nickname is refused with a prompt toast. A new name is
 * created in the TestServer store, after which three saved jackets are expected locally. A name
 * already taken is refused and the screen stays open. Server replies arrive off the test thread,
 * so SeedLogin.waitFor polls until the expected state shows.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Identity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.AppPrefs;

/** A second jacket (identity) made from the drawer's "add identity" (a plain intent, as HomeDrawerView starts it). */
@RunWith(AppTestRunner.class)
public class AddJacketActivityTest {

    /**
     * Runs the activity through setup (create, start, resume) with an explicit intent carrying no
     * extras.
     */
    static AddJacketActivity open() {
        return Robolectric.buildActivity(AddJacketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddJacketActivity.class)).setup().get();
    }

    @Test
    public void aNamedJacketIsCreatedAndTheJacketsRefreshed() throws Exception {
        SeedLogin.asMinh();
        AddJacketActivity activity = open();
        // First click with the nickname still empty, so only the prompt toast is expected.
        activity.findViewById(R.id.create_identity_btn).performClick();
        assertEquals(activity.getString(R.string.input_new_indentity), SeedLogin.latestToast());

        activity.nicknameInput.setText("Minh Game");
        activity.findViewById(R.id.create_identity_btn).performClick();
        // Three jackets means the user's two seeded ones (the second test counts two in the store)
        // plus the new one.
        SeedLogin.waitFor(() -> activity.isFinishing() && AppPrefs.getAllJackets() != null
                && AppPrefs.getAllJackets().length == 3);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.create_identity_success), SeedLogin.latestToast());
        // Exactly one jacket row for user 10001 with this name shows the create reached the server
        // once.
        List<JsonObject> mine = TestServer.server.store().where("jackets",
                j -> j.get("user_id").getAsLong() == 10001 && "Minh Game".equals(j.get("name").getAsString()));
        assertEquals(1, mine.size());
        // The flag is OR'd over every saved jacket, so it ends true if any one has the server's
        // new jacket_id.
        boolean stored = false;
        for (Identity identity : AppPrefs.getAllJackets()) {
            stored |= identity.getJacketId() == mine.get(0).get("jacket_id").getAsLong();
        }
        assertTrue(stored);
    }

    @Test
    public void aNameTakenAlreadyIsRefused() throws Exception {
        SeedLogin.asMinh();
        AddJacketActivity activity = open();
        // The refusal relies on the name Lan already being taken in the seeded store.
        activity.nicknameInput.setText("Lan");
        activity.findViewById(R.id.create_identity_btn).performClick();
        // Waits for the activity's request field to be null again, taken here as the end of the
        // create call.
        SeedLogin.waitFor(() -> activity.request == null);

        assertEquals(activity.getString(R.string.create_identity_failed), SeedLogin.latestToast());
        assertFalse(activity.isFinishing());
        // The user still has two jackets, so nothing was added.
        assertEquals(2, TestServer.server.store().where("jackets", j -> j.get("user_id").getAsLong() == 10001).size());
    }
}
