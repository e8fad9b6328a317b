/*
 * Robolectric tests that drive the post detail screen against an in-process test server. Each test
 * logs a seeded user in, builds PostDetailActivity for a seeded post id, and waits with
 * SeedLogin.waitFor for server data to reach the views. It then acts through clicks and checks
 * both what the screen shows and the records in TestServer's store. Some tests change the stored
 * post before the activity is built, so the first load already carries the change. optionRows,
 * rowWith and collect find menu entries by their visible text, while other tests follow a started
 * intent by building the next activity from it.
 */
package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.community.app.AppTestRunner;
import com.community.app.HostImages;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.PostDetail;
import com.community.app.ui.FollowButton;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postcreate.CreatePostRichEditor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.rich.RichImageView;
import stubs.server.Json;

@RunWith(AppTestRunner.class)
// A tall screen, so the list below the screen's many bars gets room to lay out its rows.
@Config(qualifiers = "w411dp-h4000dp")
public class PostDetailActivityTest {
    /**
     * Logs in before building, so the screen starts as that user; setup() takes the activity
     * through create, start and resume, and the post id reaches it through createIntent with 0 as
     * its third argument.
     */
    private PostDetailActivity open(long postId) {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(app, postId, 0)).setup().get();
    }

    @Test
    public void showsThePostAndItsReplies() throws Exception {
        SeedLogin.asMinh();
        // Lan answers too, from another client, with a link in her text.
        TestServer.server.store().add("posts", Json.o("post_id", 40110, "ba_id", 30001, "jacket_id", 20003, "reply_post_id", 40001,
                "root_post_id", 40001, "created_at", System.currentTimeMillis() / 1000, "content", List.of(Json.o("t", "text", "d", List.of(
                        Json.o("c", "Xem tỷ số tại "), Json.o("c", "trang này", "s", List.of("a"), "e", Json.o("hyperlink", "https://tyso.example")))))));
        // The extra reply is stored before the activity is built, so the first load of the replies
        // already includes it.
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40001L, 0)).setup().get();

        // The replies sit below the post and its bar: after the post shows, scroll down to them, as the reader does.
        Set<String> seen = new LinkedHashSet<>();
        // Because waitFor may run the lambda more than once, seen keeps every text met so far;
        // rows scrolled off screen no longer appear in SeedLogin.texts, and the LinkedHashSet
        // drops duplicates while keeping first-seen order.
        boolean shown = SeedLogin.waitFor(() -> {
            seen.addAll(SeedLogin.texts(activity));
            // Scrolling starts only once the title is seen, that is once the adapter holds the
            // post's rows; with an empty adapter the target would be -1.
            if (seen.contains("Đội tuyển Việt Nam thắng đậm")) {
                activity.recyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);
            }
            // The wait ends only when the post body, both seeded replies and the new reply are all
            // seen, and the new reply's plain run and linked run must read as one string.
            return seen.contains("Trận đấu World Cup vòng loại tối qua thật tuyệt vời.")
                    && seen.contains("Đồng ý, trận quá hay!") && seen.contains("Cảm ơn bạn.") && seen.contains("Xem tỷ số tại trang này");
        });
        // Copied into a list in first-seen order, for contains, stream checks and the failure
        // messages below.
        List<String> texts = new ArrayList<>(seen);
        System.out.println("post detail texts: " + texts);
        System.out.println("requests: " + TestServer.server.requests());
        // The collected texts serve as the failure message, so a missing row shows what was on
        // screen instead.
        assertTrue(texts.toString(), shown);
        // Lan's replies under the post, and Minh's answer to the first on its floor; answers to the post refer to no one.
        assertTrue(texts.toString(), texts.contains("Lan"));
        // No text may begin with "Reply to", since replies made straight to the post have no one
        // to name.
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.startsWith("Reply to")));
    }

    @Test
    public void aLongPictureScrolledPastBeforeItLoadsLeavesItsRowToTheNextOne() throws Exception {
        SeedLogin.asMinh();
        HostImages.inJavaMemory();
        // Two long pictures far apart in the post: the first is shown in 3 strips, the second in 2.
        String first = HostImages.served("long1.png", HostImages.png(100, 3000), "image/png");
        String second = HostImages.served("long2.png", HostImages.png(100, 1500), "image/png");
        JsonArray content = TestServer.server.store().find("posts", "post_id", 40001).getAsJsonArray("content");
        // Forty lines per block and eight blocks on each side of the first picture keep the
        // pictures far apart, so reaching the second means scrolling well past the first.
        String lines = "Diễn biến trận đấu.\n".repeat(40);
        for (int i = 0; i < 8; i++) {
            content.add(Json.o("t", "text", "d", List.of(Json.o("c", lines))));
        }
        content.add(Json.o("t", "image", "d", Json.o("origin", Json.o("url", first, "w", 100, "h", 3000))));
        for (int i = 0; i < 8; i++) {
            content.add(Json.o("t", "text", "d", List.of(Json.o("c", lines))));
        }
        content.add(Json.o("t", "image", "d", Json.o("origin", Json.o("url", second, "w", 100, "h", 1500))));
        content.add(Json.o("t", "text", "d", List.of(Json.o("c", "Hết bài."))));
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40001L, 0)).setup().get();
        // Waiting for the title ensures the list has its rows before any scrolling.
        assertTrue(SeedLogin.waitFor(() -> SeedLogin.texts(activity).contains("Đội tuyển Việt Nam thắng đậm")));

        // The reader scrolls on to the first picture, then past it to the end, before either has come:
        // the row that showed the first now shows the second.
        RichImageView[] row = new RichImageView[1];
        // Scrolls 400 px at a time, at most 100 times, until a RichImageView is attached; find
        // returns the first match of a depth-first walk, so row[0] is the first picture's row.
        for (int i = 0; i < 100 && row[0] == null; i++) {
            activity.recyclerView.scrollBy(0, 400);
            row[0] = PostLiveActivityTest.find(activity.recyclerView, RichImageView.class);
        }
        // Scrolling on to the closing text moves the first picture's row off screen, and the list
        // reuses it for the second picture.
        for (int i = 0; i < 100 && !SeedLogin.texts(activity).contains("Hết bài."); i++) {
            activity.recyclerView.scrollBy(0, 400);
        }
        assertTrue(SeedLogin.texts(activity).contains("Hết bài."));
        // The same instance still being the first RichImageView found shows that the row was
        // reused rather than a new one created.
        assertSame(row[0], PostLiveActivityTest.find(activity.recyclerView, RichImageView.class));

        // Both pictures come and the second shows in its 2 strips; the first one's late result adds none of its 3.
        assertTrue(SeedLogin.waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(first))
                && Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(second))
                && RichImageView.getContainer(row[0]).getChildCount() > 0));
        Thread.sleep(200); // a result reaches the main thread a moment after its file is cached
        // Runs what the main looper has queued, so any late result is applied before the count.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 2 children, the second picture's strips; 5 would mean the first picture's 3
        // strips were added as well.
        assertEquals(2, RichImageView.getContainer(row[0]).getChildCount());
    }

    @Test
    public void likeChangesTheCountShownAndTheServers() throws Exception {
        PostDetailActivity activity = open(40001L);
        // Seeded: one like (from Lan).
        assertTrue(activity.headerLikeCountView.getText().toString(),
                SeedLogin.waitFor(() -> activity.headerLikeCountView.getText().toString().equals("1")));

        // A single click should raise the shown count from 1 to 2 and add a like row with
        // like_state 1 for this post.
        activity.headerLikeView.performClick();

        assertTrue(activity.headerLikeCountView.getText().toString(),
                SeedLogin.waitFor(() -> activity.headerLikeCountView.getText().toString().equals("2")));
        // The shown count alone does not prove the request reached the server, so the stored likes
        // are checked too.
        boolean stored = SeedLogin.waitFor(() -> !TestServer.server.store().where("likes", l -> l.get("post_id").getAsLong() == 40001L
                && l.get("jacket_id").getAsLong() == 20001L && l.get("like_state").getAsInt() == 1).isEmpty());
        // On failure, prints the request log and the stored likes.
        assertTrue(TestServer.server.requests() + " " + TestServer.server.store().list("likes"), stored);
        // The count still reads 2 after the server has answered.
        assertEquals("2", activity.headerLikeCountView.getText().toString());
    }
    /** The rows of the post's options menu (the "more" button), by their texts. */
    private static List<View> optionRows(PostDetailActivity activity) throws Exception {
        // Opens the menu through the more button, fails the test if no dialog shows, then returns
        // the children of the latest dialog's options_container in order.
        activity.findViewById(R.id.more).performClick();
        assertTrue(SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.options_container);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            rows.add(options.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the first row whose view tree holds a TextView with exactly this text, or null when
     * none does; callers that click the result need the row to exist.
     */
    private static View rowWith(List<View> rows, String text) {
        for (View row : rows) {
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first: a view's own text is added before its children's, and subclasses of TextView
     * such as buttons count as well.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void reportsAnotherUsersPostWithAReasonButCannotDeleteIt() throws Exception {
        // Post 40002 belongs to another user, so the menu is expected to offer report but not
        // delete.
        PostDetailActivity activity = open(40002L);
        // The menu's rows depend on the loaded post, so the detail must be present before the menu
        // opens.
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(activity) != null));
        List<View> rows = optionRows(activity);
        assertNull(rowWith(rows, "Xóa"));
        rowWith(rows, "Báo cáo").performClick();

        assertTrue(SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_reason_1) != null));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_reason_1)).setChecked(true);
        // The expected reason id is read from the same integer resource by name, not written as a
        // literal, so the check follows the resource.
        int reason = activity.getResources().getInteger(R.integer.no_interest_reason_id1);
        // Checking the box is all it takes: no confirm click follows, yet a dislikes row with this
        // post, user and reason must appear.
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("dislikes", d -> d.get("post_id").getAsLong() == 40002L
                && d.get("user_id").getAsLong() == 10001L && d.get("reason").getAsLong() == reason).isEmpty()));
    }

    @Test
    public void deletesItsOwnPostAndLeaves() throws Exception {
        PostDetailActivity activity = open(40001L);
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(activity) != null));
        rowWith(optionRows(activity), "Xóa").performClick();
        // The delete row opens an AlertDialog, and only its positive button carries out the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the delete the activity finishes, the post is gone from the store, and the success
        // toast is the latest one.
        assertTrue(SeedLogin.waitFor(activity::isFinishing));
        assertNull(TestServer.server.store().post(40001L));
        assertEquals(activity.getString(R.string.post_options_delete_success), SeedLogin.latestToast());
    }

    @Test
    public void itsPosterEditsThePostFromTheMenu() throws Exception {
        PostDetailActivity activity = open(40001L);
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(activity) != null));
        // The edit row starts CreatePostActivity; Robolectric only records that intent, so the
        // test builds the editor from it.
        rowWith(optionRows(activity), "Sửa").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), intent.getComponent().getClassName());
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // The editor must first load the post's current title, and only then is the new title set.
        assertTrue(SeedLogin.waitFor(() -> "Đội tuyển Việt Nam thắng đậm".equals(CreatePostRichEditor.getPendingTitle(editor.richEditor))));
        editor.richEditor.setTitle("Đội tuyển Việt Nam thắng 3-0");
        editor.submitButton.performClick();
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> "Đội tuyển Việt Nam thắng 3-0"
                .equals(TestServer.server.store().post(40001L).get("title").getAsString())));
    }

    @Test
    public void aQualifiedVotePostReloadsWithOneVoteBlock() throws Exception {
        // Post 40007 has a match vote block, and a non-null matchVoteHolder shows that it was
        // bound.
        PostDetailActivity activity = open(40007L);
        assertTrue(SeedLogin.waitFor(() -> activity.matchVoteHolder != null));
        // Keeps the first detail object, so a reload can be seen as getPostDetail returning a
        // different instance.
        PostDetail before = PostDetailActivity.getPostDetail(activity);
        // Minh manages the board: the qualify screen closes with success and the post reloads.
        rowWith(optionRows(activity), "Bài chất lượng").performClick();
        // The qualify screen is never run; its RESULT_OK with no data is handed back by hand, and
        // this result makes the post reload.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(activity) != before));

        // Counts the editorContainer children that hold a home team name view; after the reload
        // there must be exactly one vote block, not one per load.
        int voteBlocks = 0;
        for (int i = 0; i < activity.editorContainer.getChildCount(); i++) {
            if (activity.editorContainer.getChildAt(i).findViewById(R.id.tv_home_team_name) != null) {
                voteBlocks++;
            }
        }
        assertEquals(1, voteBlocks);
    }

    @Test
    public void collectsThePostAndFollowsItsPoster() throws Exception {
        PostDetailActivity activity = open(40002L);
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(activity) != null));

        // Collecting stores a favs row keyed by the post id and the user id.
        activity.collectView.performClick();
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("favs", f -> f.get("id").getAsLong() == 40002L
                && f.get("user_id").getAsLong() == 10001L).isEmpty()));

        // Lan's post: Minh follows her from the post's header.
        FollowButton follow = activity.postHeaderView.followButton;
        // The follow button is visible because the poster is another user; after the click the
        // store gains a follows row and the icon view turns visible.
        assertEquals(View.VISIBLE, follow.followButton.getVisibility());
        follow.followButton.performClick();
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("follows",
                f -> f.get("follower_id").getAsLong() == 20001L && f.get("owner_id").getAsLong() == 20003L).isEmpty()));
        assertTrue(SeedLogin.waitFor(() -> follow.iconView.getVisibility() == View.VISIBLE));
    }
}
