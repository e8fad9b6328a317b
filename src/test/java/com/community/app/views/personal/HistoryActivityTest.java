/*
 * Adds two read records for user 10001 to the store and checks that the history screen lists both
 * posts, the later "at" first.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class HistoryActivityTest {
    @Test
    public void listsTheReadPostsNewestFirst() throws Exception {
        SeedLogin.asMinh();
        // Minh read two posts (the server records each post detail opened).
        TestServer.server.store().add("history", o("user_id", 10001, "post_id", 40002, "at", 1000L));
        TestServer.server.store().add("history", o("user_id", 10001, "post_id", 40003, "at", 2000L));

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The wait ends at two or more items, so the exact count check below still catches extra
        // rows.
        SeedLogin.waitFor(() -> activity.items.size() >= 2);

        assertEquals(TestServer.server.requests().toString(), 2, activity.items.size());
        // Post 40003 (at 2000) must come before post 40002 (at 1000).
        assertEquals(40003, activity.items.get(0).getPostId());
        assertEquals(40002, activity.items.get(1).getPostId());
    }
}
