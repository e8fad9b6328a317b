/*
 * Robolectric tests of the main screen's tabs, each run as the seeded user signed in by logIn.
 * openTabs builds MainTabActivity either with its default tabs or with a saved-state bundle of
 * HomeTab objects that it rebuilds its tabs from. Each test waits with waitFor for texts to appear
 * on screen or for records in the test server. check reports the screen's texts and the server's
 * requests when a wait fails.
 */
package app.discover.ba;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.RemoteConfig.HomeTab;
import com.community.app.net.bean.RemoteConfig.HomeTab.HomeTabType;
import com.community.app.views.MainTabActivity;
import com.community.app.views.home.HomeFeedTest;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import app.ba.discover.FindBaFragment;
import app.feeds.ui.VideoPlayerView;
import app.prefs.AppPrefs;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

/** The main screen's discover tabs: my boards, home feeds, board tabs, personal, web, plaza, recommended boards. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoverTabsTest {

    @Before
    public void logIn() {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
    }

    /**
     * The main tabs as the app builds them (my boards and plaza) or, given tabs, as it rebuilds
     * them from its saved state; the first tab is shown.
     */
    private static MainTabActivity openTabs(HomeTab... tabs) {
        // The registration flag is put in a nested "extras" bundle, not directly on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        if (tabs.length == 0) {
            return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        }
        // setup(saved) passes the bundle to create and to restoring state, so the activity builds
        // the given tabs from "saved.home_tabs".
        Bundle saved = new Bundle();
        saved.putParcelableArray("saved.home_tabs", tabs);
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup(saved).get();
    }

    private static HomeTab tab(HomeTabType type, String url) {
        HomeTab tab = new HomeTab(type, url);
        // Each tab is titled with its enum constant's name.
        tab.setTitle(type.name());
        return tab;
    }

    /** Asserts what was waited for, naming the screen's texts and the requests sent when it failed. */
    private static void check(MainTabActivity activity, boolean done) {
        assertTrue(texts(activity) + " " + TestServer.server.requests(), done);
    }

    @Test
    public void myBoardsListsTheJoinedBoardsAndOpensOne() throws Exception {
        MainTabActivity activity = openTabs();
        // With no saved tabs, the first tab is the joined-boards tab.
        MyBaTabFragment tab = (MyBaTabFragment) activity.tabs.get(0);
        check(activity, waitFor(() -> tab.gallery.baCards.size() > 0 && texts(activity).contains("Bóng đá Việt")));
        ExpandableListView list = tab.gallery.listView;
        // getChildAt counts only the visible views, so the flat position of group 0, child 0 is
        // turned into a view index by subtracting the first visible position.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);

        check(activity, waitFor(() -> texts(activity).contains("Trưởng ba") && texts(activity).contains("Nội quy ba")));
        // The homepage request shows the board that was opened.
        assertTrue(TestServer.server.requests().contains("POST /api/ba/homepage_v2")); // the board's home, Minh its root
    }

    @Test
    public void homeFeedsShowPostsAndBoardsToJoin() throws Exception {
        MainTabActivity activity = openTabs(tab(HomeTabType.RECOMMEND, null));
        HomeFeedsFragment tab = (HomeFeedsFragment) activity.tabs.get(0);
        // Exactly 9 items must be posts; the other feed items are not counted.
        check(activity, waitFor(() -> texts(activity).contains("Mẹo chơi Keno") && tab.feeds.stream()
                .filter(f -> f instanceof com.community.app.net.bean.FeedsPost).count() == 9));
        assertTrue(TestServer.server.requests().contains("POST /api/recommend/home_recommend_post"));
    }

    @Test
    public void homeFeedsPlayNoVideoByThemselvesOnMobileDataWhenSetToWifiOnly() throws Exception {
        // Adds post 40003 with a video.
        HomeFeedTest.addVideo(40003);
        // Minh's videos play by themselves on Wi-Fi only, and he is on mobile data.
        AppPrefs.setVideoMode(AppPrefs.AutoPlayMode.AUTO_PLAY_WIFI);
        // The active network is set to a connected mobile connection, not Wi-Fi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // On the plaza the video asks first; Minh taps play, so videos may play on mobile data now.
        MainTabActivity main = openTabs();
        // The second tab button opens the plaza, the second entry in tabs.
        main.tabButtons.get(1).performClick();
        PlazaFragment plaza = (PlazaFragment) main.tabs.get(1);
        // A one-element array lets the lambda keep the video view it finds.
        VideoPlayerView[] video = new VideoPlayerView[1];
        check(main, waitFor(() -> (video[0] = HomeFeedTest.videoOf(plaza.recyclerView, 40003L)) != null && video[0].hasPromptView()));
        video[0].promptView.findViewById(R.id.btn_show_play).performClick();
        check(main, waitFor(() -> video[0].isVideoPlaying()));

        // The home feeds show the same post: its video waits for Wi-Fi or a tap, it does not start by itself.
        MainTabActivity activity = openTabs(tab(HomeTabType.RECOMMEND, null));
        HomeFeedsFragment tab = (HomeFeedsFragment) activity.tabs.get(0);
        check(activity, waitFor(() -> texts(activity).contains("Mẹo chơi Keno")));
        // Two seconds of main-looper time are run, so any delayed autoplay would have started by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoPlayerView homeVideo = HomeFeedTest.videoOf(tab.recyclerView, 40003L);
        // The check passes if no video view is found or if the one found is not playing.
        assertFalse(homeVideo != null && homeVideo.isVideoPlaying());
    }

    @Test
    public void pullingHomeFeedsPastTheRefreshLineSaysReleaseAndBackAboveItSaysPull() throws Exception {
        MainTabActivity activity = openTabs(tab(HomeTabType.RECOMMEND, null));
        HomeFeedsFragment tab = (HomeFeedsFragment) activity.tabs.get(0);
        check(activity, waitFor(() -> texts(activity).contains("Mẹo chơi Keno")));
        PtrFrameLayout pull = tab.pullLayout;
        TextView cue = pull.getHeaderView().findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        View arrow = pull.getHeaderView().findViewById(R.id.ptr_classic_header_rotate_view);
        // The list follows the finger at 1 / resistance: the finger's distance to the refresh line.
        float line = pull.getOffsetToRefresh() * pull.getResistance();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));

        // Drawn down past the line: release to refresh, the arrow turned up.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 300 + line + 40, 0));
        // The move was 40 pixels past the line, so the header shows the release label.
        assertEquals(activity.getString(R.string.pull_to_refresh_release_label), cue.getText().toString());
        // The arrow's RotateAnimation target is read through reflection; -180 degrees means the
        // arrow is turned up.
        assertEquals(-180f, ReflectionHelpers.<Float>getField(arrow.getAnimation(), "mToDegrees"), 0);

        // Back above it: pull to refresh, the arrow turned down again.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 200, 300 + line - 40, 0));
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), cue.getText().toString());
        assertEquals(0f, ReflectionHelpers.<Float>getField(arrow.getAnimation(), "mToDegrees"), 0);
        // The finger lifts above the line, which ends the gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 300 + line - 40, 0));
    }

    @Test
    public void boardTabsListJoinedBoardsThenAllBoards() throws Exception {
        for (int i = 1; i <= 20; i++) { // with Game thủ, one board to find more than a page holds
            JsonObject ba = new JsonObject();
            // The extra boards get ids 39001 to 39020.
            ba.addProperty("ba_id", 39000 + i);
            ba.addProperty("name", "Ba " + i);
            ba.addProperty("sign", "Ba thứ " + i);
            TestServer.server.store().add("bas", ba);
        }
        MainTabActivity activity = openTabs(tab(HomeTabType.BA, null));
        check(activity, waitFor(() -> texts(activity).contains("Bóng đá Việt") && texts(activity).contains("Xổ số Keno")));
        BaTabFragment tab = (BaTabFragment) activity.tabs.get(0);
        // Page 1 of the pager lists the boards to find.
        tab.viewPager.setCurrentItem(1); // boards to find
        check(activity, waitFor(() -> texts(activity).contains("Game thủ")));
        // Twenty boards are expected on the first page even though the store holds more, so the
        // loading is paged.
        assertEquals(20, ((FindBaFragment) tab.tabAdapter.fragments[1]).bas.size()); // the first page
        tab.viewPager.setCurrentItem(2);
        check(activity, waitFor(() -> texts(activity).contains("Giải trí")));
    }

    @Test
    public void personalTabShowsTheUser() throws Exception {
        MainTabActivity activity = openTabs(tab(HomeTabType.PERSONAL, null));
        check(activity, waitFor(() -> texts(activity).contains("Minh")));
        assertTrue(TestServer.server.requests().contains("POST /api/user/personal_page"));
    }

    @Test
    public void webTabLoadsItsPage() throws Exception {
        MainTabActivity activity = openTabs(tab(HomeTabType.WEB, "https://web.app.example/tool/events"));
        WebFragment tab = (WebFragment) activity.tabs.get(0);
        // The web view is created after the tab opens, so the wait covers both the view and its
        // first loaded URL.
        assertTrue(waitFor(() -> tab.webView != null && shadowOf(tab.webView).getLastLoadedUrl() != null));
        // Only the start of the URL is checked, so anything the app appends to it still passes.
        assertTrue(shadowOf(tab.webView).getLastLoadedUrl(), shadowOf(tab.webView).getLastLoadedUrl().startsWith("https://web.app.example/tool/events"));
    }

    @Test
    public void plazaShowsPostsOfEveryBoard() throws Exception {
        MainTabActivity activity = openTabs();
        activity.tabButtons.get(1).performClick();
        PlazaFragment tab = (PlazaFragment) activity.tabs.get(1);
        check(activity, waitFor(() -> texts(activity).contains("Nội quy ba") && tab.feeds.stream().anyMatch(f ->
                f instanceof com.community.app.net.bean.FeedsPost && ((com.community.app.net.bean.FeedsPost) f).getBa().getBaId() == 30002L)));
        assertTrue(TestServer.server.requests().contains("POST /api/recommend/plaza_post"));
    }

    @Test
    public void recommendedBoardsOfferToJoin() throws Exception {
        MainTabActivity activity = openTabs(tab(HomeTabType.REC_BA, null));
        check(activity, waitFor(() -> texts(activity).contains("Game thủ") && texts(activity).contains("Join")));
        AppPrefs.setUseDefaultJacket(true); // Minh chose before to act as his current identity, unasked
        // Tapping Join must lead to the join request and then to exactly one member record for
        // board 30003 with jacket 20001. Both are polled, because the request is logged before the
        // server has stored the membership.
        SeedLogin.clickText(activity, "Join");
        // the request is logged as it arrives, the membership once the server has handled it
        assertTrue(TestServer.server.requests().toString(), waitFor(() -> TestServer.server.requests().contains("POST /api/ba/join")
                && TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == 30003L
                && m.get("jacket_id").getAsLong() == 20001L).size() == 1));
    }
}
