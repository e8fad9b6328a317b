/*
 * Checks the saved-items screen in two states. Signed in, favourites added to the store (two
 * posts, one album) must show up in a posts fragment and an albums fragment. Both fragments are
 * found by scanning the fragment manager, since the screen creates them itself. Signed out, the
 * posts fragment shows its login view and a login activity is started.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.account.LoginFacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.personal.ui.CollectionsFragment;
import app.personal.ui.JoinedBaFragment;
import app.prefs.AppPrefs;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // room for a whole row of the list
public class CollectionsActivityTest {
    @Test
    public void showsTheSavedPostsAndAlbums() throws Exception {
        SeedLogin.asMinh();
        // Minh saved Lan's post and album, and his own match post that Lan replied to (the save buttons).
        TestServer.server.store().add("favs", o("kind", "post", "id", 40002, "user_id", 10001, "at", 1L));
        TestServer.server.store().add("favs", o("kind", "album", "id", 70001, "user_id", 10001, "at", 2L));
        TestServer.server.store().add("favs", o("kind", "post", "id", 40001, "user_id", 10001, "at", 3L));

        CollectionsActivity activity = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        // One-element arrays let the lambda store the fragments it finds, since captured locals
        // must be effectively final.
        CollectionsFragment[] posts = new CollectionsFragment[1];
        JoinedBaFragment[] albums = new JoinedBaFragment[1];
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CollectionsFragment) posts[0] = (CollectionsFragment) f;
                if (f instanceof JoinedBaFragment) albums[0] = (JoinedBaFragment) f;
            }
            // Both lists must be non-empty before the wait ends, because the two fragments load
            // separately.
            return posts[0] != null && !posts[0].posts.isEmpty() && albums[0] != null && !albums[0].albums.isEmpty();
        });

        assertEquals(TestServer.server.requests().toString(), 2, posts[0].posts.size());
        assertTrue(posts[0].posts.stream().anyMatch(p -> p.getPostId() == 40002));
        // The match post shows with Lan's reply under it.
        posts[0].recyclerView.scrollToPosition(posts[0].posts.get(0).getPostId() == 40001 ? 0 : 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SeedLogin.texts(activity).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(activity).contains("Lan: Đồng ý, trận quá hay!")));
        assertEquals(1, albums[0].albums.size());
        assertEquals(70001, albums[0].albums.get(0).getAlbumId());
    }

    @Test
    public void signedOutTheListAsksForALoginAndOpensTheLoginSheet() throws Exception {
        // Resets the store and clears the token, so the app starts this screen signed out.
        TestServer.server.store().reset();
        AppPrefs.setLoginToken("");
        CollectionsActivity activity = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent, so it can be inspected
        // after the wait.
        SeedLogin.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertNotNull(TestServer.server.requests().toString(), next[0]);
        assertEquals(LoginFacebookActivity.class.getName(), next[0].getComponent().getClassName());
        CollectionsFragment posts = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionsFragment) posts = (CollectionsFragment) f;
        }
        assertEquals(View.VISIBLE, posts.loginView.getVisibility());
        assertTrue(SeedLogin.texts(activity).contains("Log in"));
    }
}
