/*
 * Drives the plain reply editor under Robolectric against the test server. Each test signs in,
 * opens the editor for the same post, types into the content field and taps submit. It then checks
 * what the activity hands back and what the server stored or was asked. Sending finishes after the
 * click returns, so the finish and the stored post are awaited with SeedLogin.waitFor. The
 * agreement test clears the saved agreement after the editor opens, so the rules dialog appears on
 * submit.
 */
package com.community.app.views.postreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class ReplyEditorActivityTest {
    /**
     * Signs in before the activity is built, so the editor starts with a session. setup() runs it
     * through create, start and resume, so its views are ready to be clicked on return.
     */
    private ReplyEditorActivity open() {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ReplyEditorActivity.class,
                ReplyEditorActivity.createIntent(app, 30001L, 40001L)).setup().get();
    }

    @Test
    public void sendsTheReplyAndReturnsItToTheCaller() throws Exception {
        ReplyEditorActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Mình cũng xem trận này");
        activity.findViewById(R.id.btn_submit).performClick();

        // waitFor polls until the send ends by finishing the activity; reading the result any
        // earlier would see no result code.
        assertTrue("finished", SeedLogin.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(40001L, result.getLongExtra("extra.post_id", 0));
        assertTrue(result.getStringExtra("extra.reply"), result.getStringExtra("extra.reply").contains("Mình cũng xem trận này"));
        // Filters the server's stored posts by reply target, jacket_id and typed text. A duplicate
        // send or a reply filed under another target fails the count of one.
        List<JsonObject> replies = TestServer.server.store().where("posts",
                p -> p.get("reply_post_id").getAsLong() == 40001L && p.get("jacket_id").getAsLong() == 20001L
                        && p.get("content").toString().contains("Mình cũng xem trận này"));
        assertEquals(1, replies.size());
    }

    @Test
    public void aFirstTimeWriterAcceptsThePostingRulesOnceTheyHaveLoaded() throws Exception {
        ReplyEditorActivity activity = open();
        // Cleared only after open(), so the editor's setup is untouched and only the submit sees a
        // missing agreement, which brings up the rules dialog instead of sending.
        AppPrefs.setSignedPublishAgreement(false);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Lần đầu mình bình luận");
        activity.findViewById(R.id.btn_submit).performClick();

        android.app.Dialog rules = ShadowDialog.getLatestDialog();
        CheckBox read = rules.findViewById(R.id.cb_agreement_readed);
        // The confirm button and the read box both start disabled and stay so until the page
        // reports it has finished loading.
        assertFalse(rules.findViewById(R.id.btn_sure).isEnabled());
        assertFalse(read.isEnabled());
        // The page the dialog shows, from the app's assets, as its web view loads it and reports it loaded.
        WebView page = rules.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/publish_agreement.html", url);
        // Strips the asset prefix and opens the same file through the AssetManager, which shows
        // the loaded page is the rules text.
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Posting rules"));
        }
        // Robolectric's web view does not load pages itself, so the test calls the client's
        // onPageFinished by hand; that is what enables the read box.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(read.isEnabled());
        read.performClick();
        rules.findViewById(R.id.btn_sure).performClick();

        // Confirming stores the agreement and lets the pending reply go out, so the one submit tap
        // ends in a finished activity and one stored reply.
        assertTrue(AppPrefs.isSignedPublishAgreement());
        assertTrue("finished", SeedLogin.waitFor(activity::isFinishing));
        assertEquals(1, TestServer.server.store().where("posts", p -> p.get("reply_post_id").getAsLong() == 40001L
                && p.get("content").toString().contains("Lần đầu mình bình luận")).size());
    }

    @Test
    public void refusesAnEmptyReply() throws Exception {
        ReplyEditorActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("   ");
        // Counts the requests already made, so only those after the tap are checked.
        int before = TestServer.server.requests().size();
        activity.findViewById(R.id.btn_submit).performClick();
        // The wait's result is ignored; the toast assertion that follows fails on its own if no
        // toast appeared.
        SeedLogin.waitFor(() -> SeedLogin.latestToast() != null);

        assertEquals(activity.getString(R.string.moments_publish_text_empty), SeedLogin.latestToast());
        assertFalse(activity.isFinishing());
        // Text of spaces only counts as empty: no reply request appears among the requests made
        // after the tap.
        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        assertFalse(sent.toString(), sent.toString().contains("/api/post/reply"));
    }
}
