/*
 * Robolectric tests that drive the board-management screens against the in-process test server,
 * whose store keeps posts, members, boards and applications as JSON rows. Each test opens a screen
 * with open(), acts on its views, waits with waitFor, then checks both what the screen shows and
 * the store rows that its request changed. Every test starts signed in as Minh, and logInAs
 * switches the user by writing a token and a LoginUser to AppPrefs. Tests that replace a server
 * route with a slowed or failing handler put the saved route back in a finally block, so later
 * tests get the normal handler. menu and collect read the entries of the options dialog a screen
 * opens and leave that dialog showing for fromReplyMenu to tap.
 */
package com.community.app.views.ba.manage;

import static com.community.app.SeedLogin.latestToast;
import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppPrefs;
import stubs.server.ApiServer;

/** Board management: audit, reject, qualify, category, tags, divine reply, manager applies, creating boards. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BaManageTest {
    /**
     * The application context, used to build the intents that the screens are opened with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test begins as Minh unless it calls logInAs.
     */
    @Before
    public void logIn() {
        SeedLogin.asMinh(); // Minh is the root manager of board 30001
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned screen has
        // its views laid out and its first requests already sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static JsonObject post(long id) {
        // Reads the row from the server's store at the moment of the call, so an assertion sees
        // the state left by the request that changed it.
        return TestServer.server.store().find("posts", "post_id", id);
    }

    /** A post of Lan's in board 30001 waiting for a manager's audit. */
    private static void waitingPost(long id, String title) {
        JsonObject p = new JsonObject();
        p.addProperty("post_id", id);
        p.addProperty("ba_id", 30001L);
        p.addProperty("jacket_id", 20003L);
        p.addProperty("title", title);
        // The content is an empty JSON array, so the post has a title and no body.
        p.add("content", new com.google.gson.JsonArray());
        p.addProperty("created_at", 1765000000L);
        // A value of 1 marks the post as waiting for audit. The pass test checks that passing
        // resets it to 0.
        p.addProperty("is_manual_audit", 1);
        TestServer.server.store().add("posts", p);
    }

    @Test
    public void auditListPassesAPostAndDropsItFromTheList() throws Exception {
        // Two waiting posts, so the test can show that passing one removes only that row.
        waitingPost(41001, "Chờ duyệt một");
        waitingPost(41002, "Chờ duyệt hai");
        AuditPostsActivity activity = open(AuditPostsActivity.class, AuditPostsActivity.createIntent(context, 30001L));
        // The failure message carries the screen's texts and the server's request log, to show
        // what had loaded.
        assertTrue(texts(activity) + " " + TestServer.server.requests(),
                waitFor(() -> texts(activity).contains("Chờ duyệt một") && texts(activity).contains("Chờ duyệt hai")));

        // The assertions below expect post 41001 to be the one passed, so the pass button tapped
        // here is the one in that post's row.
        SeedLogin.clickText(activity, activity.getString(R.string.ba_manager_apply_pass_text));
        boolean dropped = waitFor(() -> !texts(activity).contains("Chờ duyệt một"));
        assertTrue(texts(activity) + latestToast() + TestServer.server.requests(), dropped);
        // A pass writes audit_status 1. The reject test expects 2.
        assertEquals(1, post(41001).get("audit_status").getAsInt());
        assertEquals(0, post(41001).get("is_manual_audit").getAsInt());
        assertEquals(activity.getString(R.string.audit_posts_pass_success), latestToast());
        assertTrue(texts(activity).contains("Chờ duyệt hai"));
    }

    @Test
    public void auditListPagesOnFromWhereTheFirstPageEnds() throws Exception {
        // Thirteen posts are more than one page. The test first waits for at least 10 and then
        // scrolls to the end to load the rest.
        for (int i = 1; i <= 13; i++) {
            waitingPost(41100 + i, "Bài chờ " + i);
        }
        AuditPostsActivity activity = open(AuditPostsActivity.class, AuditPostsActivity.createIntent(context, 30001L));
        assertTrue(waitFor(() -> activity.mPosts.size() >= 10));
        // Scrolling to the last row is what makes the screen request the next page.
        activity.mRecyclerView.scrollToPosition(activity.mAdapter.getItemCount() - 1);
        assertTrue(activity.mPosts.size() + " posts", waitFor(() -> activity.mPosts.size() == 13));
        // A set of ids shows that the second page starts where the first ended. If a post came
        // back twice, mPosts could hold 13 entries but the set would hold fewer than 13.
        java.util.Set<Long> ids = new java.util.HashSet<>();
        activity.mPosts.forEach(p -> ids.add(p.getPostId()));
        assertEquals(13, ids.size());
    }

    @Test
    public void auditDetailPassesThePostAndReturnsIt() throws Exception {
        waitingPost(41003, "Chờ duyệt ba");
        AuditPostDetailActivity activity = open(AuditPostDetailActivity.class,
                AuditPostDetailActivity.createIntent(context, 41003L, null));
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Chờ duyệt ba")));
        SeedLogin.clickText(activity, activity.getString(R.string.ba_manager_apply_pass_text));
        // Passing from the detail finishes the screen with RESULT_OK, and the result intent
        // carries the post's id under "extra.post_id".
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(41003L, shadowOf(activity).getResultIntent().getLongExtra("extra.post_id", 0));
        assertEquals(1, post(41003).get("audit_status").getAsInt());
    }

    @Test
    public void auditDetailPassTappedWhileThePostLoadsWaitsForIt() throws Exception {
        waitingPost(41005, "Chờ duyệt năm");
        String path = "/api/post/detail_info";
        // The saved handler is kept so the wrapper below can delegate to it and the finally block
        // can restore it.
        ApiServer.Route route = TestServer.server.routeOf(path);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // The wrapper blocks the server's answer on the latch until countDown, then answers
        // through the original handler. This keeps the post loading while the tap happens.
        TestServer.server.route(path, r -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return route.handle(r);
        });
        // The number of requests sent so far. Only the requests after this index are checked, so
        // calls made by earlier setup don't count.
        int sent = TestServer.server.requests().size();
        AuditPostDetailActivity activity;
        try {
            activity = open(AuditPostDetailActivity.class, AuditPostDetailActivity.createIntent(context, 41005L, null));
            // The pass button shows below the loading post: a tap then does nothing.
            SeedLogin.clickText(activity, activity.getString(R.string.ba_manager_apply_pass_text));
        } finally {
            // Releasing the latch in finally means the blocked handler never waits forever, even
            // if opening the screen fails.
            answer.countDown();
            TestServer.server.route(path, route);
        }
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Chờ duyệt năm")));
        // No audit request appears after the tap, so tapping pass while the post was still loading
        // sent nothing.
        assertFalse(TestServer.server.requests().subList(sent, TestServer.server.requests().size())
                .contains("POST /api/post/manual_audit_post"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rejectingNeedsAReason() throws Exception {
        waitingPost(41004, "Chờ duyệt bốn");
        AuditPostRejectAcitivty activity = open(AuditPostRejectAcitivty.class, AuditPostRejectAcitivty.newIntent(context, 30001L, 41004L));
        int sent = TestServer.server.requests().size();
        // Submitting with the reason still empty.
        activity.findViewById(R.id.btn_submit).performClick();
        // The condition never holds and the result is ignored. The call only lets pending work run
        // before the toast and the request log are checked.
        waitFor(() -> false);
        // The missing reason shows its prompt string as a toast, and no audit request goes out.
        assertEquals(activity.getString(R.string.audit_post_reject_reason), latestToast());
        assertFalse(TestServer.server.requests().subList(sent, TestServer.server.requests().size())
                .contains("POST /api/post/manual_audit_post"));

        ((EditText) activity.findViewById(R.id.edt_reason)).setText("Sai chủ đề");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(latestToast() + TestServer.server.requests(), waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A rejection writes audit_status 2 and stores the typed reason as audit_reason.
        assertEquals(2, post(41004).get("audit_status").getAsInt());
        assertEquals("Sai chủ đề", post(41004).get("audit_reason").getAsString());
    }

    @Test
    public void qualifyThenUnqualifyAPost() throws Exception {
        SetPostQualifiedActivity set = open(SetPostQualifiedActivity.class, SetPostQualifiedActivity.createIntent(context, 30001L, 40002L));
        assertEquals(set.getString(R.string.set_post_qualified_title), ((TextView) set.findViewById(R.id.tv_title)).getText().toString());
        set.findViewById(R.id.btn_sure).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read it.
        assertTrue(waitFor(() -> shadowOf(set).peekNextStartedActivity() != null));
        assertEquals(1, post(40002).get("qualified").getAsInt());
        // then its category is asked for
        assertEquals(SetPostQualifiedCategoryActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // Unsetting takes only the post id, not the board id.
        UnsetPostQualifiedActivity unset = open(UnsetPostQualifiedActivity.class, UnsetPostQualifiedActivity.createIntent(context, 40002L));
        unset.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(unset::isFinishing));
        assertEquals(0, post(40002).get("qualified").getAsInt());
    }

    @Test
    public void qualifiedCategoryIsPickedFromTheBoardsCategories() throws Exception {
        SetPostQualifiedCategoryActivity activity = open(SetPostQualifiedCategoryActivity.class,
                SetPostQualifiedCategoryActivity.createIntent(context, 30001L, 40001L));
        Spinner spinner = activity.findViewById(R.id.spinner_category);
        // The spinner's adapter holds two entries once the board's categories arrive.
        assertTrue(waitFor(() -> spinner.getAdapter().getCount() == 2));
        assertEquals("Tin tức", spinner.getAdapter().getItem(1));
        // Picking position 1 saves qualified_cat 2, so the stored value is the category's own id,
        // not the spinner position.
        spinner.setSelection(1);
        activity.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(2, post(40001).get("qualified_cat").getAsInt());
    }

    @Test
    public void postTagsShowTheCurrentOnesAndSaveTheChoice() throws Exception {
        SetPostTagActivity activity = open(SetPostTagActivity.class, SetPostTagActivity.createIntent(context, 30001L, 40001L));
        // One parent tag row is built from the board's tags.
        assertTrue(waitFor(() -> activity.tagContainer.getChildCount() == 1));
        android.widget.CheckBox parent = activity.tagContainer.getChildAt(0).findViewById(R.id.cb_tag);
        assertEquals("Đội tuyển", parent.getText().toString());
        assertTrue(parent.isChecked()); // post 40001 is tagged 50001
        co.lujun.androidtagview.TagContainerLayout children = activity.tagContainer.getChildAt(0).findViewById(R.id.tags_container);
        children.getTagView(0).performClick(); // V-League
        activity.findViewById(R.id.sure).performClick();

        assertTrue(waitFor(activity::isFinishing));
        // The tag ids are saved as the existing 50001 plus the tapped 50002. The result intent
        // returns both under "extra.tags".
        assertEquals("[50001,50002]", post(40001).get("tag_ids").toString());
        assertEquals(2, shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra.tags").size());
    }

    /** The entries of a screen's options menu (its "more" button), left open. */
    private static List<String> menu(Activity screen, int more) throws Exception {
        // Tapping the more button opens the options dialog.
        screen.findViewById(more).performClick();
        // Waits until Robolectric's latest dialog exists and is showing, since the dialog may
        // appear only after the tap is processed.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        List<String> entries = new ArrayList<>();
        // Reads the entries from the dialog's whole view tree. The dialog stays open so a caller
        // can tap one of them.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entries);
        return entries;
    }

    /**
     * Depth-first walk in child order. Only TextViews, including their subclasses such as buttons,
     * add text. Other leaf views add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the entry of the reply's options menu and returns the screen it opens for a result. */
    private static Intent fromReplyMenu(ReplyPostDetailActivity reply, String entry) throws Exception {
        // A manager's entries on a reply, but no tags: the reply screen has nothing to set them with.
        assertFalse(menu(reply, R.id.more).contains("Gắn thẻ"));
        // Taps the entry inside the dialog that menu() left showing.
        SeedLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        // The intent the reply screen started for a result. divineReplyIsSetAndUnset both opens it
        // and later hands it back with receiveResult.
        return shadowOf(reply).getNextStartedActivityForResult().intent;
    }

    /** The options of a post of board 30001, as its detail's menu offers them to the signed-in user. */
    private List<String> postMenu(long postId) throws Exception {
        // Opens the post's detail screen.
        PostDetailActivity detail = open(PostDetailActivity.class, PostDetailActivity.createIntent(context, postId, 0));
        // Waits for the post's detail to load before opening its menu.
        assertTrue(waitFor(() -> PostDetailActivity.getPostDetail(detail) != null));
        return menu(detail, R.id.more);
    }

    @Test
    public void managerEntriesAreForTheRootAndManagersAndTheAuditorAuditsOnly() throws Exception {
        // The manager-only entries. Minh must see all three, and Lan as auditor must see none.
        List<String> manager = Arrays.asList("Xóa (quản lý)", "Bài chất lượng", "Gắn thẻ");
        // Minh, the root, on Lan's post.
        assertTrue(postMenu(40002L).containsAll(manager));

        // Lan audits board 30001 (role 3): its page's menu offers her the audit but no manager applies; Minh's post no manager entry.
        TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == 30001L
                && m.get("jacket_id").getAsLong() == 20003L).get(0).addProperty("role_id", 3);
        logInAs(10002, 20003, "seed-token-lan");
        BaHomepageV2Activity board = open(BaHomepageV2Activity.class, BaHomepageV2Activity.createIntent(context, 30001L));
        assertTrue(waitFor(() -> texts(board).contains("Bóng đá Việt")));
        List<String> boardMenu = menu(board, R.id.iv_toolbar_more);
        // The board's menu gives her the audit entry but not the manager applications entry.
        assertTrue(boardMenu.toString(), boardMenu.contains("Duyệt bài") && !boardMenu.contains("Đơn quản lý"));
        List<String> options = postMenu(40001L);
        // On post 40001 she gets the report entry and none of the manager entries.
        assertTrue(options.toString(), options.contains("Báo cáo") && manager.stream().noneMatch(options::contains));
    }

    @Test
    public void divineReplyIsSetAndUnset() throws Exception {
        // From Lan's reply, through its options menu: Minh manages its board.
        ReplyPostDetailActivity reply = open(ReplyPostDetailActivity.class, ReplyPostDetailActivity.createIntent(context, 40101L,
                StatisticsAPI.ReadSource.LIST));
        // Waits for the reply's detail, since its options menu is built from that detail.
        assertTrue(waitFor(() -> reply.postDetail != null));
        Intent setIntent = fromReplyMenu(reply, "Bình luận thần thánh");
        SetDivineReplyActivity set = open(SetDivineReplyActivity.class, setIntent);
        set.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(set::isFinishing));
        assertEquals(1, post(40101).get("is_divine_reply").getAsInt());

        // Hands the set screen's result back to the reply screen with the same request intent, as
        // a real return would. That triggers the reload checked below.
        shadowOf(reply).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        // The reply is reloaded: its menu now offers to unset it.
        assertTrue(waitFor(() -> java.util.Arrays.stream(reply.postDetail.getPostExtButtons())
                .anyMatch(b -> "unset_divine_reply".equals(b.getIdentifier()))));
        UnsetDivineReplyActivity unset = open(UnsetDivineReplyActivity.class, fromReplyMenu(reply, "Bỏ bình luận thần thánh"));
        unset.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(unset::isFinishing));
        assertEquals(0, post(40101).get("is_divine_reply").getAsInt());
    }

    /**
     * Signs in a different user by writing a token and a LoginUser that has only its user id and
     * jacket id set. Lan is 10002/20003 and Minh is 10001/20001.
     */
    private static void logInAs(long userId, long jacketId, String token) {
        LoginUser user = new LoginUser();
        user.setUserId(userId);
        user.setJacketId(jacketId);
        AppPrefs.setLoginToken(token);
        AppPrefs.setLoginUser(user);
    }

    @Test
    public void aMemberAppliesToManageAndTheRootPassesIt() throws Exception {
        logInAs(10002, 20003, "seed-token-lan");
        ApplyBaManagerActivity apply = open(ApplyBaManagerActivity.class, ApplyBaManagerActivity.newIntent(context, 30001L, 2));
        ((EditText) apply.findViewById(R.id.edt_desc)).setText("Tôi theo dõi V-League mỗi tuần");
        // Submit stays disabled while the contact field is empty, even with the description
        // filled.
        assertFalse(apply.submitButton.isEnabled());
        ((EditText) apply.findViewById(R.id.edt_contact)).setText("0987654321");
        assertTrue(apply.submitButton.isEnabled());
        apply.submitButton.performClick();
        assertTrue(waitFor(apply::isFinishing));

        // Switches back to Minh, the board's root, to review Lan's application.
        logInAs(10001, 20001, "seed-token-minh");
        BaManagerAppliesActivity applies = open(BaManagerAppliesActivity.class, BaManagerAppliesActivity.newIntent(context, 30001L));
        assertTrue(texts(applies) + " " + TestServer.server.requests(), waitFor(() -> texts(applies).stream().anyMatch(t -> t.contains("Lan"))));
        SeedLogin.clickText(applies, applies.getString(R.string.ba_manager_apply_pass_text));
        // Passed: the row's buttons give way to its status.
        assertTrue(waitFor(() -> !texts(applies).contains(applies.getString(R.string.ba_manager_apply_refuse_text))
                && texts(applies).contains(applies.getString(R.string.ba_manager_apply_pass_text))));
        // Passing the application raises Lan's membership in board 30001 to role_id 2.
        assertEquals(2, TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == 30001L
                && m.get("jacket_id").getAsLong() == 20003L).get(0).get("role_id").getAsInt());
    }

    @Test
    public void applyToCreateABoardNeedsEveryField() throws Exception {
        ApplyCreateBaActivity activity = open(ApplyCreateBaActivity.class, new Intent(context, ApplyCreateBaActivity.class));
        ((EditText) activity.findViewById(R.id.edt_name)).setText("Cờ tướng");
        ((EditText) activity.findViewById(R.id.edt_desc)).setText("Bàn cờ mỗi ngày");
        // A name and a description alone do not enable submit.
        assertFalse(activity.submitButton.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("   ");
        // A contact made only of spaces still leaves submit disabled, so blank input counts as
        // empty.
        assertFalse(activity.submitButton.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("0912345678");
        assertTrue(activity.submitButton.isEnabled());
        activity.submitButton.performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.apply_create_ba_submit_success), latestToast());
        // The application is stored as the first ba_applications row, holding the typed name.
        assertEquals("Cờ tướng", TestServer.server.store().list("ba_applications").get(0).get("ba_name").getAsString());
    }

    @Test
    public void creatingABoardAsksForEachFieldThenOpensTheNewBoard() throws Exception {
        CreateBaActivity activity = open(CreateBaActivity.class, new Intent(context, CreateBaActivity.class));
        // Each missing field stops the submit with its own toast, checked in order: name, then
        // cover, then field.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.create_ba_name_hint), latestToast());
        ((EditText) activity.findViewById(R.id.edt_ba_name)).setText("Cờ tướng");
        ((EditText) activity.findViewById(R.id.edt_ba_desc)).setText("Bàn cờ mỗi ngày");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.create_ba_cover_empty), latestToast());

        // With a cover supplied, the next submit stops at the missing field instead.
        com.community.app.PickImage.with(activity, activity.findViewById(R.id.cover));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.create_ba_field_hint), latestToast());

        activity.findViewById(R.id.tv_field).performClick();
        // Waits for the field picker. A ProgressDialog may be the latest dialog while the fields
        // load, so it is skipped.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
        // Picking item 2, "Game", stores field_id 3, so again the saved value is not the list
        // position.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Game", activity.fieldView.getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(latestToast(), waitFor(activity::isFinishing));
        JsonObject created = TestServer.server.store().where("bas", b -> "Cờ tướng".equals(b.get("name").getAsString())).get(0);
        assertEquals(3, created.get("field_id").getAsInt());
        // After the board is created, the screen starts the new board's home page with its id
        // under "extra.baid".
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(created.get("ba_id").getAsLong(), home.getLongExtra("extra.baid", 0));
    }

    @Test
    public void aFailedFieldListClosesItsProgressDialog() throws Exception {
        CreateBaActivity activity = open(CreateBaActivity.class, new Intent(context, CreateBaActivity.class));
        String path = "/api/field/root_fields";
        ApiServer.Route route = TestServer.server.routeOf(path);
        // Every request for the field list now fails with HTTP 500.
        TestServer.server.route(path, r -> {
            throw new ApiServer.ApiError(500, "busy");
        });
        try {
            activity.findViewById(R.id.tv_field).performClick();
            assertTrue(waitFor(() -> TestServer.server.requests().contains("POST " + path)));
            // After the failure, the progress dialog fragment tagged "load_field" is removed
            // instead of staying up.
            assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("load_field") == null));
        } finally {
            // Restores the normal field-list handler for later tests.
            TestServer.server.route(path, route);
        }
    }
}
