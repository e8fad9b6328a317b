package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.personal.ui.CollectionsFragment;
import app.personal.ui.JoinedBaFragment;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class CollectionsActivityTest {
    @Test
    public void showsTheSavedPostsAndAlbums() throws Exception {
        SeedLogin.asMinh();
        // Minh saved Lan's post and album (the posts' and albums' save buttons).
        TestServer.server.store().add("favs", o("kind", "post", "id", 40002, "user_id", 10001, "at", 1L));
        TestServer.server.store().add("favs", o("kind", "album", "id", 70001, "user_id", 10001, "at", 2L));

        CollectionsActivity activity = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        CollectionsFragment[] posts = new CollectionsFragment[1];
        JoinedBaFragment[] albums = new JoinedBaFragment[1];
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CollectionsFragment) posts[0] = (CollectionsFragment) f;
                if (f instanceof JoinedBaFragment) albums[0] = (JoinedBaFragment) f;
            }
            return posts[0] != null && !posts[0].posts.isEmpty() && albums[0] != null && !albums[0].albums.isEmpty();
        });

        assertEquals(TestServer.server.requests().toString(), 1, posts[0].posts.size());
        assertEquals(40002, posts[0].posts.get(0).getPostId());
        assertEquals(1, albums[0].albums.size());
        assertEquals(70001, albums[0].albums.get(0).getAlbumId());
    }
}
