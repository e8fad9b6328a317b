/*
 * Robolectric tests of the main screen's post feed tab against the in-process test server.
 * openFeed opens the main screen as for a signed-in user and returns the feed fragment. Each test
 * then waits on the fragment's recycler view and checks both the rows shown and the store rows
 * that its taps produce, such as likes, favs, stats or boards. addOldPosts seeds older posts so
 * the feed has a second page, and plazaRequests counts feed requests in the server's log. addVideo
 * and videoOf are public static so other tests can give a post a playable video and find its
 * player. A route replaced with a failing handler is restored in a finally block.
 */
package com.community.app.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.Json.o;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.HostImages;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsModuleBa;
import com.community.app.views.MainTabActivity;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postcreate.CreatePostActivity;
import com.google.gson.JsonParser;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.discover.ba.PlazaFragment;
import app.feeds.ui.BaModuleHolder;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaListModuleHolder;
import app.feeds.ui.VideoPlayerView;
import app.prefs.AppPrefs;
import stubs.server.ApiServer;

/** The home feed: the main screen's post feed tab (plaza), its rows and their actions. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // the list sits below the tab's header views
public class HomeFeedTest {
    /** As the splash opens the main screen for a signed-in user; then the feed tab is picked. */
    static PlazaFragment openFeed() {
        AppPrefs.setFirstJoinBa(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        // The "extras" bundle with "extra.registered" true is what the splash passes for a
        // signed-in user.
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // Tab 1 is the feed. Idling the main looper lets the fragment attach before it is
        // returned.
        activity.tabButtons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PlazaFragment) activity.tabs.get(1);
    }

    /**
     * Adds posts 41000 to 41000+count-1 in board 30001, titled "Bài cũ 0" and up. Their created_at
     * values start at 1700000000, so they sort after the seeded posts. addOldPosts(12) adds 41000
     * to 41011.
     */
    private static void addOldPosts(int count) {
        for (int i = 0; i < count; i++) {
            TestServer.server.store().add("posts", JsonParser.parseString("{\"post_id\":" + (41000 + i)
                    + ",\"ba_id\":30001,\"jacket_id\":20003,\"post_type\":0,\"title\":\"Bài cũ " + i + "\",\"content\":[],"
                    + "\"created_at\":" + (1700000000 + i) + ",\"reply_post_id\":0}").getAsJsonObject());
        }
    }

    /**
     * True only for an exact match among the texts currently on screen.
     */
    private static boolean shown(PlazaFragment feed, String text) {
        return SeedLogin.texts(feed.getActivity()).contains(text);
    }

    private static long plazaRequests() {
        // Counts every plaza_post request in the log. Tests compare the count with one taken
        // before the feed opens.
        return TestServer.server.requests().stream().filter(r -> r.equals("POST /api/recommend/plaza_post")).count();
    }

    @Test
    public void listsPostsLoadsTheNextPageAtTheEndAndRefreshes() throws Exception {
        SeedLogin.asMinh();
        addOldPosts(12);
        long before = plazaRequests();
        PlazaFragment feed = openFeed();
        RecyclerView list = feed.recyclerView;

        assertTrue(SeedLogin.texts(feed.getActivity()).toString(),
                SeedLogin.waitFor(() -> shown(feed, "Nội quy ba") && shown(feed, "Mẹo chơi Keno")));
        // Opening the feed sends exactly one feed request for the first page.
        assertEquals(before + 1, plazaRequests());
        // The first page holds ten posts; the oldest seeded ones come with the next page.
        assertTrue(SeedLogin.waitFor(() -> {
            // Keeps scrolling down until the oldest seeded post shows, which needs the next page.
            list.scrollBy(0, 3000);
            return shown(feed, "Bài cũ 0");
        }));
        // At least two feed requests, since further pages may also have loaded.
        assertTrue(plazaRequests() >= before + 2);

        // A post published in the app meanwhile shows after a pull to refresh.
        Ba ba = new Ba();
        ba.setBaId(30001L);
        ba.setName("Bóng đá Việt");
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, CreatePostActivity.createIntent(
                RuntimeEnvironment.getApplication(), 1, ba, AppPrefs.getLoginUser())).setup().get();
        // Waits until the editor has loaded its board, since submitting needs it.
        assertTrue(SeedLogin.waitFor(() -> editor.ba != null));
        editor.richEditor.setTitle("Tin mới nhất");
        editor.submitButton.performClick();
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("posts",
                p -> p.get("title").getAsString().equals("Tin mới nhất")).isEmpty()));
        list.scrollToPosition(0);
        // Setting the refresh indicator and calling reloadFeeds stands in for the pull gesture.
        feed.refreshLayout.setRefreshing(true);
        feed.reloadFeeds();
        assertTrue(SeedLogin.waitFor(() -> shown(feed, "Tin mới nhất")));
    }

    @Test
    public void likeUnlikeAndCollectFromARowReachTheServer() throws Exception {
        SeedLogin.asMinh();
        PlazaFragment feed = openFeed();
        RecyclerView list = feed.recyclerView;
        // The first page's rows fit the screen, so the next page loads at once and rebinds them: the row is
        // taken once loading has settled.
        assertTrue(SeedLogin.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof FeedsPostViewHolder
                && ((FeedsPostViewHolder) list.findViewHolderForAdapterPosition(0)).post != null
                && !PlazaFragment.getPresenter(feed).loading));
        FeedsPostViewHolder row = (FeedsPostViewHolder) list.findViewHolderForAdapterPosition(0);
        long postId = row.post.getPostId();

        row.likeView.performClick();
        // Liking stores a likes row with like_state 1 for Minh's jacket 20001.
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("likes", l -> l.get("post_id").getAsLong() == postId
                && l.get("jacket_id").getAsLong() == 20001L && l.get("like_state").getAsInt() == 1).isEmpty()));
        // The count reads 1 because the post started with no likes from this user.
        assertEquals("1", row.likeNumView.getText().toString());

        row.unlikeView.performClick();
        // Unliking records like_state -1, which moves the counts from 1/0 to 0/1.
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("likes", l -> l.get("post_id").getAsLong() == postId
                && l.get("jacket_id").getAsLong() == 20001L && l.get("like_state").getAsInt() == -1).isEmpty()));
        assertEquals("0", row.likeNumView.getText().toString());
        assertEquals("1", row.unlikeNumView.getText().toString());

        // The like is tapped before the collect request has answered; both go through, and the
        // collect still shows its "go to collections" popup.
        row.collectView.performClick();
        row.likeView.performClick();
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("likes", l -> l.get("post_id").getAsLong() == postId
                && l.get("jacket_id").getAsLong() == 20001L && l.get("like_state").getAsInt() == 1).isEmpty()));
        // The favs row is keyed by the post id and Minh's user id 10001, not his jacket id. The
        // popup check confirms the collect finished after the like.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("favs",
                f -> f.get("id").getAsLong() == postId && f.get("user_id").getAsLong() == 10001L).isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
    }

    @Test
    public void aRowSeenForItsTimeAndScrolledAwayIsUploadedAsAnImpression() throws Exception {
        SeedLogin.asMinh();
        addOldPosts(12);
        PlazaFragment feed = openFeed();
        HostImages.showWindow(feed.getActivity());
        RecyclerView list = feed.recyclerView;
        assertTrue(SeedLogin.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof FeedsPostViewHolder
                && ((FeedsPostViewHolder) list.findViewHolderForAdapterPosition(0)).post != null));
        long postId = ((FeedsPostViewHolder) list.findViewHolderForAdapterPosition(0)).post.getPostId();

        // The row stays in sight for a second (its time on screen is the wall clock's), then the reader
        // scrolls on until it is gone.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertTrue(SeedLogin.waitFor(() -> {
            // A new smooth scroll starts only when the list is idle, so scrolls don't cut each
            // other short.
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                list.smoothScrollBy(0, 2000);
            }
            // Row 0 has no holder once it has left the screen, which is when its time on screen is
            // complete.
            return list.findViewHolderForAdapterPosition(0) == null;
        }));

        // The impression shows up as a stats row with event home_feed_expose and the row's post id
        // in its data.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("stats",
                e -> e.get("event").getAsString().equals("home_feed_expose")
                        && e.getAsJsonObject("data").get("post_id").getAsLong() == postId).isEmpty()));
    }

    @Test
    public void aPlayingVideoPausesWhenTheReaderSwitchesTab() throws Exception {
        SeedLogin.asMinh();
        addVideo(40003);
        PlazaFragment feed = openFeed();
        RecyclerView list = feed.recyclerView;

        // On mobile data the feed's video asks first; the reader taps play.
        VideoPlayerView[] video = new VideoPlayerView[1];
        // The assignment keeps the player found for the post. The wait also needs the prompt view,
        // which means the player is asking before it plays.
        assertTrue(SeedLogin.waitFor(() -> (video[0] = videoOf(list, 40003L)) != null && video[0].hasPromptView()));
        video[0].promptView.findViewById(R.id.btn_show_play).performClick();
        assertTrue(SeedLogin.waitFor(() -> video[0].isVideoPlaying()));

        // The reader switches to the first tab: the feed's video pauses where it was.
        ((MainTabActivity) feed.getActivity()).tabButtons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to tab 0 leaves the player paused, not stopped.
        assertTrue(video[0].isPaused());
    }

    /** Gives the post a 95 s video that the decoder can open. */
    public static void addVideo(long postId) {
        // The file is served by the test server.
        String url = TestServer.server.url() + "/files/keno.mp4";
        TestServer.server.store().find("posts", "post_id", postId).getAsJsonArray("content").add(o("t", "video", "d",
                o("url", url, "w", 640, "h", 360, "duration", 95)));
        // Registers a 95000 ms duration for the URL with ShadowMediaPlayer, matching the 95 s
        // duration in the post's content, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95_000, 0));
    }

    /** The video player of the feed row showing that post, if it has one. */
    public static VideoPlayerView videoOf(RecyclerView list, long postId) {
        // Searches only the attached children, so a post whose row is off screen gives null. A
        // null list also gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof FeedsPostViewHolder && ((FeedsPostViewHolder) row).post != null
                    && ((FeedsPostViewHolder) row).post.getPostId() == postId) {
                return ((FeedsPostViewHolder) row).getVideoView();
            }
        }
        return null;
    }

    @Test
    public void showsTheBoardModulesAndATapOpensTheirBoard() throws Exception {
        SeedLogin.asMinh();
        PlazaFragment feed = openFeed();
        RecyclerView list = feed.recyclerView;
        // Waits until the loaded feed data includes a board module.
        assertTrue(SeedLogin.waitFor(() -> feed.feeds.stream().anyMatch(f -> f instanceof FeedsModuleBa)));
        MainTabActivity activity = (MainTabActivity) feed.getActivity();

        // The boards Minh has not joined (Game thủ, Vietlott), then the first with its newest posts.
        BaListModuleHolder boards = moduleRow(list, BaListModuleHolder.class);
        assertTrue(SeedLogin.texts(activity).contains("Ba gợi ý"));
        // Two suggested boards, and tapping the first opens board 30003.
        assertEquals(2, boards.itemsContainer.getChildCount());
        boards.itemsContainer.getChildAt(0).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaHomepageV2Activity.class.getName(), board.getComponent().getClassName());
        assertEquals(30003L, board.getLongExtra("extra.baid", 0));

        BaModuleHolder top = moduleRow(list, BaModuleHolder.class);
        assertEquals("Game thủ", top.baName.getText().toString());
        assertTrue(SeedLogin.texts(activity).contains("Nhật ký game chương 2"));
        Thread.sleep(600); // the reader's next tap, a moment later (a screen ignores the same page started twice within 500 ms)
        top.itemView.performClick();
        board = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaHomepageV2Activity.class.getName(), board.getComponent().getClassName());
        assertEquals(30003L, board.getLongExtra("extra.baid", 0));
    }

    /** The first row of the feed held by that kind of holder, the list scrolled to it. */
    private static <T extends RecyclerView.ViewHolder> T moduleRow(RecyclerView list, Class<T> holder) {
        // Scrolls to each position and idles so the holder is bound before its type is checked. If
        // no row has that type, the test fails.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (holder.isInstance(row)) {
                return holder.cast(row);
            }
        }
        throw new AssertionError("no " + holder.getSimpleName() + " in the feed");
    }

    @Test
    public void showsTheEmptyViewWithoutPostsAndTheErrorViewWhenTheServerFails() throws Exception {
        SeedLogin.asMinh();
        // Empties the posts table, so the feed has nothing to list.
        TestServer.server.store().remove("posts", p -> true);
        PlazaFragment feed = openFeed();
        assertTrue(SeedLogin.waitFor(() -> feed.emptyView != null && feed.emptyView.getVisibility() == View.VISIBLE));

        String path = "/api/recommend/plaza_post";
        ApiServer.Route route = TestServer.server.routeOf(path);
        // Every feed request now fails with HTTP 500.
        TestServer.server.route(path, r -> {
            throw new ApiServer.ApiError(500, "Máy chủ đang bận");
        });
        try {
            // A fresh feed screen, so its first load hits the failing route.
            PlazaFragment again = openFeed();
            assertTrue(SeedLogin.waitFor(() -> again.getErrorView() != null && again.getErrorView().isShown()));
        } finally {
            // Restores the normal feed handler for later tests.
            TestServer.server.route(path, route);
        }
    }
}
