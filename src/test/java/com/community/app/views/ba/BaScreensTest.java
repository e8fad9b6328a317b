/*
 * Covers the board screens other than the v2 home: the v1 home and its tabs, the detail page with
 * members and levels, managers, all boards, switching board, and leaving a board. Each test first
 * logs in as the seeded user from `SeedLogin.asMinh` and opens its screen straight from an intent.
 * Assertions wait on the texts on screen or on requests recorded by the stub server, and finally
 * check started intents, results, or store rows.
 */
package com.community.app.views.ba;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.personal.PersonalInfoActivity;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The board screens besides the v2 home: v1 home, detail, levels, managers, all boards, switch board. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BaScreensTest {

    @Before
    public void logIn() {
        // Screens in this class are checked from this user's view; for example, the join button is
        // hidden on a board the user has joined.
        SeedLogin.asMinh();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs the full create-start-resume setup and returns the live activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen with its first frame laid out before the server answers, as on a device. */
    private static <T extends Activity> T openLaidOut(Class<T> type, Intent intent) {
        // Holds the store object's monitor for the whole of setup, releasing it only when the
        // activity is returned.
        synchronized (TestServer.server.store()) {
            return open(type, intent);
        }
    }

    @Test
    public void homepageV1ShowsTheBoardAndItsTabs() throws Exception {
        // The v1 home reads its board id from the extra "extra.baid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaHomepageActivity.class).putExtra("extra.baid", 30002L);
        BaHomepageActivity activity = open(BaHomepageActivity.class, intent);
        assertTrue(texts(activity) + " " + TestServer.server.requests(),
                waitFor(() -> texts(activity).contains("Mẹo chơi Keno") && texts(activity).contains("Tinh hoa")));
        assertEquals(View.GONE, activity.joinButton.getVisibility()); // Minh has joined board 30002
        assertTrue(TestServer.server.requests().contains("POST /api/ba/homepage"));
        // Page index 2 of the pager holds the board's tags.
        activity.viewPager.setCurrentItem(2); // the board's tags
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Mẹo Keno")));
    }

    @Test
    public void homepageV1QualifiedTabListsTheQualifiedPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaHomepageActivity.class).putExtra("extra.baid", 30001L);
        BaHomepageActivity activity = open(BaHomepageActivity.class, intent);
        // The tabs exist only after the homepage has loaded, so switching pages before this would
        // have no tab to select.
        assertTrue(waitFor(() -> activity.tabAdapter != null));
        activity.viewPager.setCurrentItem(1);
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Đội tuyển Việt Nam thắng đậm")));
        assertTrue(TestServer.server.requests().contains("POST /api/ba/qualified_posts"));
    }

    @Test
    public void detailShowsAboutAndMembersThenLevels() throws Exception {
        BaDetailInfoActivity activity = openLaidOut(BaDetailInfoActivity.class,
                BaDetailInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 30001L));
        assertTrue(texts(activity) + " " + TestServer.server.requests(),
                waitFor(() -> texts(activity).contains("Bàn luận bóng đá Việt Nam")));
        assertTrue(waitFor(() -> TestServer.server.requests().contains("POST /api/ba/active_members")));
        // Members are fetched by the time the request above is recorded; this switches the view to
        // show them.
        activity.showMembersTab();
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Lan")));
        // Lan joined the board at 1763272000 (seed): her age there in whole days.
        long lanDays = (System.currentTimeMillis() / 1000 - 1763272000L) / 86400;
        // The age format takes whole days, truncated by integer division; for example, 3 days and
        // 100 seconds after joining gives 3.
        assertTrue(texts(activity).toString(), texts(activity).contains(activity.getString(R.string.ba_active_members_age_format, lanDays)));

        // Tapping the user's level starts LevelListActivity, which is then opened from the
        // captured intent.
        activity.aboutFragment.myLevelView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelListActivity.class.getName(), next.getComponent().getClassName());
        LevelListActivity levels = open(LevelListActivity.class, next);
        assertTrue(texts(levels).toString(), waitFor(() -> texts(levels).contains("Cấp 3") && texts(levels).contains("Lv.3")));
    }

    @Test
    public void managersGroupsByRole() throws Exception {
        // Managers are passed in as a JSON extra, so this screen makes no request. It groups them
        // by role name with a count, such as "Trưởng ba(1)".
        String json = "[{\"jacket_id\":20001,\"name\":\"Minh\",\"role_id\":1,\"role_name\":\"Trưởng ba\"},"
                + "{\"jacket_id\":20003,\"name\":\"Lan\",\"role_id\":2,\"role_name\":\"Phó ba\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaManagersActivity.class)
                .putExtra("extra.ba_id", 30001L).putExtra("extra.managers_json", json);
        BaManagersActivity activity = open(BaManagersActivity.class, intent);
        assertTrue(texts(activity).toString(), texts(activity).contains("Trưởng ba(1)"));
        assertTrue(texts(activity).toString(), texts(activity).contains("Phó ba(1)"));
        assertTrue(texts(activity).contains("Lan"));
        // Tapping a manager's name starts the personal info screen.
        SeedLogin.clickText(activity, "Lan");
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allBoardsListsEveryBoardByCategory() throws Exception {
        AllBaActivity activity = open(AllBaActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllBaActivity.class));
        assertTrue(texts(activity) + " " + TestServer.server.requests(),
                waitFor(() -> texts(activity).contains("Bóng đá Việt") && texts(activity).contains("Giải trí")));
        // Tapping a category shows its boards; tapping a board then starts the v2 home.
        SeedLogin.clickText(activity, "Giải trí");
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Game thủ")));
        SeedLogin.clickText(activity, "Game thủ");
        assertEquals(BaHomepageV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchBoardListsJoinedBoardsAndReturnsTheChosenOne() throws Exception {
        SwitchBaActivity activity = open(SwitchBaActivity.class, SwitchBaActivity.newIntent(RuntimeEnvironment.getApplication(), 30001L));
        ListView list = activity.listView;
        // The user has joined two boards, and the title format takes that count.
        assertTrue(TestServer.server.requests().toString(), waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals(activity.getString(R.string.switch_ba_title_format, 2), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Clicks the second row with a real row view; the screen returns the chosen board's id as
        // its result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(30002L, shadowOf(activity).getResultIntent().getLongExtra("extra.ba_id", 0));
    }

    @Test
    public void leavingABoardFromItsMoreMenu() throws Exception {
        BaHomepageV2Activity activity = open(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30002L));
        assertTrue(waitFor(() -> texts(activity).contains("Mẹo chơi Keno")));
        // The more menu offers leaving the board, and the confirm dialog's button sends the leave
        // request.
        activity.findViewById(R.id.iv_toolbar_more).performClick();
        SeedLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rời ba");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_leave).performClick();

        assertTrue(TestServer.server.requests().toString(), waitFor(() -> TestServer.server.requests().contains("POST /api/ba/leave")));
        TextView join = activity.findViewById(R.id.is_joined_tv);
        // After leaving, the join button is shown again with the not-joined text.
        assertTrue(waitFor(() -> join.getVisibility() == View.VISIBLE
                && activity.getString(R.string.no_joined_tips).contentEquals(join.getText())));
        // The member row is kept with `is_join` set to 0; `get(0)` fails if the row had been
        // removed instead.
        assertEquals(0, TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == 30002L
                && m.get("jacket_id").getAsLong() == 20001L).get(0).get("is_join").getAsInt());
    }
}
