/*
 * Robolectric tests of the reply detail screen, which shows one reply together with the answers on
 * its floor. Each test logs in and opens reply 40101 with ReadSource.LIST, then checks texts,
 * server requests and stored posts. shows steps through the rows collecting texts until one
 * contains the wanted string. The second test also follows the reply editor's intent, submits a
 * reply there and hands the editor's result back to the detail screen.
 */
package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.views.postreply.ReplyEditorActivity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ReplyPostDetailActivityTest {
    /**
     * Logs in before building, so the screen loads as that user.
     */
    private ReplyPostDetailActivity open(long replyId) {
        SeedLogin.asMinh();
        return Robolectric.buildActivity(ReplyPostDetailActivity.class, ReplyPostDetailActivity.createIntent(
                RuntimeEnvironment.getApplication(), replyId, StatisticsAPI.ReadSource.LIST)).setup().get();
    }

    /** Scrolls the list row by row (the rows are tall) until a row shows the text. */
    private static boolean shows(ReplyPostDetailActivity activity, String text) throws InterruptedException {
        // Texts accumulate across calls, because each call brings a different row into view.
        Set<String> seen = new LinkedHashSet<>();
        int[] row = {0};
        return SeedLogin.waitFor(() -> {
            // Moves one position per call and wraps with the modulo, so with 3 items the positions
            // run 0, 1, 2, 0; an empty adapter would make the modulo throw ArithmeticException.
            activity.recyclerView.scrollToPosition(row[0]++ % activity.adapter.getItemCount());
            // Idles the main looper so the scroll is laid out before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            seen.addAll(SeedLogin.texts(activity));
            return seen.stream().anyMatch(t -> t.contains(text));
        });
    }

    @Test
    public void showsTheReplyWithTheRepliesOnItsFloor() throws Exception {
        ReplyPostDetailActivity activity = open(40101L);
        assertTrue(SeedLogin.texts(activity).toString(), shows(activity, "Đồng ý, trận quá hay!"));
        // Minh's answer to Lan's reply, on the floor below it.
        assertTrue(SeedLogin.texts(activity).toString(), shows(activity, "Cảm ơn bạn."));
        // Confirms that the floor's answers were fetched through this endpoint.
        assertTrue(TestServer.server.requests().contains("POST /api/post/reply_detail_reply_list"));
    }

    @Test
    public void aReplyWrittenOnTheFloorIsAddedToIt() throws Exception {
        ReplyPostDetailActivity activity = open(40101L);
        // The reply button is clicked only once postDetail is loaded.
        assertTrue(SeedLogin.waitFor(() -> activity.postDetail != null));

        activity.replyEditorView.performClick();
        Intent editorIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        ReplyEditorActivity editor = Robolectric.buildActivity(ReplyEditorActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.edt_content)).setText("Trận sau còn hay hơn");
        editor.findViewById(R.id.btn_submit).performClick();
        // The editor finishing marks the submit as done, and the stored reply must point at 40101
        // through reply_post_id.
        assertTrue(SeedLogin.waitFor(editor::isFinishing));
        assertEquals(40101L, TestServer.server.store().where("posts", p -> p.get("content").toString()
                .contains("Trận sau còn hay hơn")).get(0).get("reply_post_id").getAsLong());

        // Robolectric does not deliver results by itself, so the editor's result intent is passed
        // back to the detail screen by hand.
        shadowOf(activity).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The new reply goes to the top of the floor, above the earlier answer.
        assertTrue(shows(activity, "Trận sau còn hay hơn"));
        // Index 0 of replies holds the new reply, which confirms it went to the top.
        assertTrue(activity.replies.get(0).getPostSummary().getText().contains("Trận sau còn hay hơn"));
    }
}
