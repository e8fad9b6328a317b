/*
 * A test that finds post 40001's row in the main screen's feed, taps its first hashtag, opens the
 * page that tap starts, and scrolls that page to check it lists the hashtag's post but not an
 * unrelated one. feedRowOf builds the main screen the way HomeFeedTest does, switches to the feed
 * tab, and scans the adapter until a row is bound to the wanted post.
 */
package com.community.app.views.hashtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.MainTabActivity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

import app.discover.ba.PlazaFragment;
import app.feeds.ui.FeedsPostViewHolder;
import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HashtagPostsActivityTest {
    /** The main screen's post feed, as in HomeFeedTest; its rows show their posts' hashtags. */
    private static FeedsPostViewHolder feedRowOf(long postId) throws Exception {
        AppPrefs.setFirstJoinBa(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // Tab 1 is the post feed. Idling the main looper lets its fragment attach before the
        // recycler view is read.
        activity.tabButtons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((PlazaFragment) activity.tabs.get(1)).recyclerView;
        // A one-element array, because a lambda can only capture effectively final locals but
        // still needs to record the row it finds.
        FeedsPostViewHolder[] row = {null};
        assertTrue(SeedLogin.waitFor(() -> {
            // Each poll scrolls to every position in turn and idles so that position's holder is
            // bound. The loop stops at the first holder bound to the post. waitFor repeats the
            // pass while the feed is still loading.
            for (int i = 0; i < list.getAdapter().getItemCount() && row[0] == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder instanceof FeedsPostViewHolder && ((FeedsPostViewHolder) holder).post != null
                        && ((FeedsPostViewHolder) holder).post.getPostId() == postId) {
                    row[0] = (FeedsPostViewHolder) holder;
                }
            }
            return row[0] != null;
        }));
        return row[0];
    }

    @Test
    public void aPostsHashtagOpensItsPageWithItsPostsOnly() throws Exception {
        SeedLogin.asMinh();
        FeedsPostViewHolder row = feedRowOf(40001L);
        assertEquals("#worldcup", row.hashtagsContainer.getTags().get(0));
        row.hashtagsContainer.getTagView(0).performClick();
        // The hashtag tap starts the page from the application context, so its intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HashtagPostsActivity.class.getName(), intent.getComponent().getClassName());

        HashtagPostsActivity page = Robolectric.buildActivity(HashtagPostsActivity.class, intent).setup().get();
        assertTrue(SeedLogin.waitFor(() -> "#worldcup".contentEquals(page.hashtagNameView.getText())));
        // The page shows a user count of 1 in its format string.
        assertEquals(page.getString(R.string.hashtag_homepage_user_amount_format, 1), page.userAmountView.getText().toString());
        Set<String> seen = new LinkedHashSet<>();
        // Each poll scrolls to the next position, wrapping by the item count. Math.max avoids a
        // division by zero while the list is empty.
        int[] next = {0};
        assertTrue(SeedLogin.waitFor(() -> {
            page.recyclerView.scrollToPosition(next[0]++ % Math.max(1, page.postsAdapter.getItemCount()));
            shadowOf(Looper.getMainLooper()).idle();
            seen.addAll(SeedLogin.texts(page));
            // The wait ends once the post's title has been seen and next has passed the item
            // count. With 3 items, the polls scroll to 0, 1, 2 and 0, and next reaches 4 > 3, so
            // every row has been on screen at least once.
            return seen.contains("Đội tuyển Việt Nam thắng đậm") && next[0] > page.postsAdapter.getItemCount();
        }));
        // The Keno post, which lacks the hashtag, never appeared in any scrolled view.
        assertFalse(seen.toString(), seen.contains("Mẹo chơi Keno"));
        assertTrue(TestServer.server.requests().contains("POST /api/hashtag/homepage/posts"));
    }
}
