/*
 * Exercises the board home screen against the stub server: header name and member count, joining,
 * the three post orders, a newly published post, and a lottery board's store row. Most tests log
 * in first, because the screen's requests carry the stored token and user. The list is async and
 * paged, so checks wait for both the expected ids and the presenter's loading flag. `postIds`
 * reads the fragment's feeds past its leading module entries, so orders compare only the board's
 * post list.
 */
package com.community.app.views.ba;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.LoginUser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.xb.community.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.discover.ba.BaHomepageFragment;
import app.event.FeedsPostResult;
import app.prefs.AppPrefs;
import stubs.server.Json;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // the list sits below the header rows of the page
public class BaHomepageV2ActivityTest {

    /** As the login flow stores a seeded user (seed.json: Lan, jacket 20003, token seed-token-lan). */
    private static void logInAsLan() {
        // Sets the same token and user the login flow would store, without going through the login
        // screens.
        AppPrefs.setLoginToken("seed-token-lan");
        LoginUser user = new LoginUser();
        user.setUserId(10002);
        user.setJacketId(20003);
        AppPrefs.setLoginUser(user);
    }

    /** Scrolls the list item by item (each placeholder row is taller than the screen) until the text is shown. */
    private static boolean shownInList(Activity activity, RecyclerView list, String text) {
        // Walks every adapter position, scrolling there and idling the main looper so RecyclerView
        // binds that row before the screen's texts are read. It returns false only after the last
        // position shows no match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (texts(activity).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheBoardNameMembersAndPosts() throws Exception {
        logInAsLan();
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The adapter holding more than three items means the server's answer has filled the list.
        boolean shownInTime = waitFor(() -> list.getAdapter().getItemCount() > 3);
        assertTrue(texts(activity) + " " + TestServer.server.requests(), shownInTime);

        TextView name = root.findViewById(R.id.ba_name);
        TextView members = root.findViewById(R.id.member_num_tv);
        assertEquals("Bóng đá Việt", name.getText().toString());
        // The member count shown for board 30001 is "2".
        assertEquals("2", members.getText().toString());
        assertTrue(shownInList(activity, list, "Đội tuyển Việt Nam thắng đậm"));
        assertTrue(shownInList(activity, list, "Dự đoán V-League vòng 10"));
        // Confirms the data came from the v2 homepage endpoint.
        assertTrue(TestServer.server.requests().contains("POST /api/ba/homepage_v2"));
    }

    @Test
    public void joinButtonJoinsTheBoardOnTheServer() throws Exception {
        logInAsLan();
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30002L)).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView join = root.findViewById(R.id.is_joined_tv);
        // Waits for the board's name, so the join button is checked only after the page has
        // loaded.
        assertTrue(waitFor(() -> "Xổ số Keno".contentEquals(((TextView) root.findViewById(R.id.ba_name)).getText())));
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        boolean reached = waitFor(() -> TestServer.server.requests().contains("POST /api/ba/join"));
        assertTrue(TestServer.server.requests().toString(), reached);
        // Either outcome counts: the button hides, or it shows the joined text.
        assertTrue(waitFor(() -> join.getVisibility() != View.VISIBLE
                || activity.getString(R.string.is_joined).contentEquals(join.getText())));
        // Exactly one member row for this board and jacket with `is_join` 1 shows the join was
        // stored once.
        assertTrue(TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == 30002L
                && m.get("jacket_id").getAsLong() == 20003L && m.get("is_join").getAsInt() == 1).size() == 1);
    }

    /** The post ids of the board's list below its modules, in the order shown. */
    private static List<Long> postIds(BaHomepageFragment home) {
        // Copies the feeds first, so the slice is taken from a single state of the list while
        // loads may still be arriving.
        List<Long> ids = new ArrayList<>();
        List<Feed> feeds = home.feeds == null ? new ArrayList<>() : new ArrayList<>(home.feeds);
        // Skips the first `moduleCount` feeds. `Math.min` keeps the slice valid when fewer feeds
        // exist, for example 0 feeds giving an empty slice rather than an exception.
        for (Feed feed : feeds.subList(Math.min(home.moduleCount, feeds.size()), feeds.size())) {
            if (feed instanceof FeedsPost) {
                ids.add(((FeedsPost) feed).getPostId());
            }
        }
        return ids;
    }

    @Test
    public void eachPostOrderReloadsTheListInThatOrder() throws Exception {
        // Reset first, so the reply added next is the only new reply and sets the reply-time
        // order.
        TestServer.server.store().reset();
        logInAsLan();
        // Minh answers his post 40001 now, so it leads by latest reply.
        TestServer.server.store().add("posts", Json.o("post_id", 40103, "ba_id", 30001, "jacket_id", 20001,
                "reply_post_id", 40001, "root_post_id", 40001, "content", new JsonArray(), "created_at", System.currentTimeMillis() / 1000));
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        // The list and its sort control live in the fragment, not in the activity.
        BaHomepageFragment home = (BaHomepageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Default: the newest first; the pinned rules stand above the list, once, as the page's module.
        List<Long> newest = Arrays.asList(40002L, 40001L, 40008L, 40007L, 40009L);
        // A pick is taken once no page loads (the list's next page is asked for as soon as it shows).
        assertTrue(TestServer.server.requests().toString(), waitFor(() -> postIds(home).equals(newest)
                && !BaHomepageFragment.presenterOf(home).isLoading()));
        // Post 40006 is listed exactly once in all the feeds, as the module, and not again within
        // the post list.
        assertEquals(1, home.feeds.stream().filter(f -> f instanceof FeedsPost && ((FeedsPost) f).getPostId() == 40006L).count());

        // Choices and expected orders are paired by index. Create time gives newest first. Reply
        // time moves 40001 first because of reply 40103. Default gives newest again.
        int[] choices = {R.id.sort_create_time, R.id.sort_reply_time, R.id.sort_default};
        List<List<Long>> orders = Arrays.asList(newest, Arrays.asList(40001L, 40002L, 40008L, 40007L, 40009L), newest);
        for (int i = 0; i < choices.length; i++) {
            // Counting the list requests before each click lets the wait require a new request.
            // Otherwise the first choice, whose order matches what is already shown, would pass
            // with no reload.
            long asked = TestServer.server.requests().stream().filter("POST /api/recommend/ba_post"::equals).count();
            home.sortTitle.performClick();
            // The sort menu is a popup window, so its option is clicked through the latest popup's
            // content view.
            PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            sort.getContentView().findViewById(choices[i]).performClick();
            List<Long> order = orders.get(i);
            boolean shown = waitFor(() -> postIds(home).equals(order)
                    && TestServer.server.requests().stream().filter("POST /api/recommend/ba_post"::equals).count() > asked
                    && !BaHomepageFragment.presenterOf(home).isLoading());
            assertTrue(postIds(home) + " " + TestServer.server.requests(), shown);
        }
    }

    @Test
    public void aNewPostPublishedInTheBoardJoinsItsList() throws Exception {
        logInAsLan();
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        BaHomepageFragment home = (BaHomepageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits until the first page has arrived and finished loading before announcing a post.
        assertTrue(waitFor(() -> postIds(home).contains(40002L) && !BaHomepageFragment.presenterOf(home).isLoading()));
        // As the publish bar announces a new post of this board: a copy of one shown, under a new id.
        FeedsPost shown = (FeedsPost) home.feeds.stream().filter(f -> f instanceof FeedsPost
                && ((FeedsPost) f).getPostId() == 40002L).findFirst().get();
        // A Gson round trip makes a separate copy, so changing its id leaves the shown post
        // untouched.
        FeedsPost post = new Gson().fromJson(new Gson().toJson(shown), FeedsPost.class);
        post.setPostId(40999L);
        // The id is set on the meta as well, so the copy is a distinct post and not a duplicate of
        // 40002.
        post.getPostMeta().setPostId(40999L);
        try {
            // Its flag is false for a new post (true marks an edited one).
            EventBus.getDefault().postSticky(new FeedsPostResult(false, post));
            assertTrue(postIds(home).toString(), waitFor(() -> postIds(home).contains(40999L)));
        } finally {
            // Sticky events persist on the default bus, so this one is removed so later tests do
            // not receive it.
            EventBus.getDefault().removeStickyEvent(FeedsPostResult.class);
        }
    }

    @Test
    public void theLotteryBoardShowsItsStore() throws Exception {
        logInAsLan();
        // Board 28 is the board this test expects to show a store row.
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 28L)).setup().get();
        // The store's name and address are matched as one text on screen.
        assertTrue(texts(activity) + " " + TestServer.server.requests(),
                waitFor(() -> texts(activity).contains("Cửa hàng Vietlott Quận 1 1 Lê Lợi, Q.1, TP.HCM")));
    }
}
