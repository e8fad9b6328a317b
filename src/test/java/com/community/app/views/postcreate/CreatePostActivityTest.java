/*
 * Tests the post editor, opened for board 30001 as the seeded login. open() builds the activity
 * and waits until the board is accepted from the server's prepare-post data. One test fills the
 * title and text through the editor's setters, submits, and checks the stored post's board, jacket
 * and content on the test server. The other submits nothing and checks that the empty-post toast
 * appears, the editor stays open, and no create request is sent.
 */
package com.community.app.views.postcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class CreatePostActivityTest {
    /**
     * Shared setup for both tests. It fails here, printing the shown board name, if waitFor
     * returns false before the board is accepted.
     */
    private CreatePostActivity open() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        Ba ba = new Ba();
        ba.setBaId(30001L);
        ba.setName("Bóng đá Việt");
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class,
                CreatePostActivity.createIntent(app, 1, ba, AppPrefs.getLoginUser())).setup().get();
        // The board is taken once the server's prepare-post data shows the jacket may post there.
        TextView baName = activity.findViewById(R.id.tv_ba_name);
        // Both conditions are needed: a non-null ba field alone does not prove the label was
        // updated.
        assertTrue(baName.getText().toString(), SeedLogin.waitFor(() -> activity.ba != null
                && baName.getText().toString().equals("Bóng đá Việt")));
        return activity;
    }

    @Test
    public void publishesThePostToTheBoard() throws Exception {
        CreatePostActivity activity = open();
        // The editor page (a WebView) does not run here; its title and contents are set through the
        // editor's own setters, as a restored draft sets them before the page is ready.
        CreatePostRichEditor editor = activity.findViewById(R.id.rich_editor);
        editor.setTitle("Lịch thi đấu tuần này");
        RichTextContent text = new RichTextContent();
        RichTextContent.RichText line = new RichTextContent.RichText();
        line.setContent("Việt Nam gặp Thái Lan tối thứ bảy.");
        text.setData(new RichTextContent.RichText[]{line});
        editor.setContents(new RichContent[]{text});
        activity.findViewById(R.id.btn_submit).performClick();

        // waitFor returns whether the condition came true. On a timeout, the message shows the
        // last toast and the server log.
        boolean finished = SeedLogin.waitFor(activity::isFinishing);
        assertTrue(SeedLogin.latestToast() + " " + TestServer.server.requests(), finished);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The post may land in the server's store after the activity finishes, so the store is
        // polled again before being read.
        boolean onServer = SeedLogin.waitFor(() -> !TestServer.server.store().where("posts",
                p -> p.get("title").getAsString().equals("Lịch thi đấu tuần này")).isEmpty());
        assertTrue(TestServer.server.requests().toString(), onServer);
        List<JsonObject> posts = TestServer.server.store().where("posts",
                p -> p.get("title").getAsString().equals("Lịch thi đấu tuần này"));
        // The stored post must carry board 30001 from the intent and jacket 20001, the jacket id
        // expected for the seeded login.
        assertEquals(30001L, posts.get(0).get("ba_id").getAsLong());
        assertEquals(20001L, posts.get(0).get("jacket_id").getAsLong());
        assertTrue(posts.get(0).get("content").toString().contains("Việt Nam gặp Thái Lan tối thứ bảy."));
    }

    @Test
    public void refusesAnEmptyPost() throws Exception {
        CreatePostActivity activity = open();
        // Only requests sent after this point are checked, since open() already made its own
        // calls.
        int before = TestServer.server.requests().size();
        activity.findViewById(R.id.btn_submit).performClick();
        // Waits for any toast, then checks that it is the empty-text message.
        SeedLogin.waitFor(() -> SeedLogin.latestToast() != null);

        assertEquals(activity.getString(R.string.moments_publish_text_empty), SeedLogin.latestToast());
        assertFalse(activity.isFinishing());
        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        assertFalse(sent.toString(), sent.toString().contains("/api/post/create"));
    }
}
