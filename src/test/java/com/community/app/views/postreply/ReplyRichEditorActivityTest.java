/*
 * Tests the rich reply editor and the hand-off to it from the plain editor. The helper
 * switchToRichEditor fills the plain editor and answers its picker with the given uris. It waits
 * for the pictures to reach uploadPicsLayout, taps the mode switch and returns the intent that
 * starts the rich editor. The first test follows two local pictures through upload, send, the
 * stored content and the reply's row on the post detail screen. The other tests cover a camera
 * content uri, the emoji panel and an empty reply.
 */
package com.community.app.views.postreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.DeviceMediaStore;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.postdetail.PostDetailActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.community.reply.ParentReplyViewHolder;
import app.feeds.ui.PostMediaView;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // room for the emoji panel below the editor
public class ReplyRichEditorActivityTest {
    /**
     * Picture bytes written into the cache files and the media store row, so the picked uris point
     * at real image data.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Test
    public void repliesWithTheTextAndPicturesUploadedFirstThatItsRowShows() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        // The user lets the app read the pictures (the picker asks first).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Two separate files with the same bytes; the final check for two distinct shown urls
        // proves each picture got its own upload.
        File picture = new File(app.getCacheDir(), "san-van-dong.png");
        Files.write(picture.toPath(), PNG);
        File stand = new File(app.getCacheDir(), "khan-dai.png");
        Files.write(stand.toPath(), PNG);

        // The plain editor: text, then two pictures from the picker, then the switch to the rich editor.
        Intent richIntent = switchToRichEditor(app, Uri.fromFile(picture).toString(), Uri.fromFile(stand).toString());

        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class, richIntent).setup().get();
        // Counts earlier requests, so the order check covers only this send.
        int before = TestServer.server.requests().size();
        rich.submitButton.performClick();
        // The failure message carries the latest toast and the request log, to show why the send
        // did not finish.
        assertTrue(SeedLogin.latestToast() + " " + TestServer.server.requests(), SeedLogin.waitFor(rich::isFinishing));

        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        // indexOf gives -1 when a request is absent, so the first clause requires an upload and
        // the second requires it to come before the reply. A missing reply gives -1 and fails the
        // comparison.
        assertTrue(sent.toString(), sent.indexOf("POST /api/post/upload_pics") >= 0
                && sent.indexOf("POST /api/post/upload_pics") < sent.indexOf("POST /api/post/reply"));
        List<JsonObject> replies = TestServer.server.store().where("posts", p -> p.get("reply_post_id").getAsLong() == 40001L
                && p.get("content").toString().contains("Sân đẹp quá"));
        assertEquals(1, replies.size());
        String content = replies.get(0).get("content").toString();
        // The stored content must point at the server's uploaded files and hold no local file uri,
        // so each picked path was replaced before sending.
        assertTrue(content, content.contains(TestServer.server.url() + "/files/"));
        assertFalse(content, content.contains("file:"));
        assertEquals(Activity.RESULT_OK, shadowOf(rich).getResultCode());
        assertTrue(shadowOf(rich).getResultIntent().getStringExtra("extra.reply").contains("Sân đẹp quá"));

        // Its row in the post's replies shows both pictures, each from its uploaded file.
        long id = replies.get(0).get("post_id").getAsLong();
        // Opens the replied-to post's detail screen to find the new reply's row.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, PostDetailActivity.createIntent(app, 40001L, 0)).setup().get();
        // A one-element array lets the lambda hand the found holder back, because captured locals
        // must be effectively final.
        ParentReplyViewHolder[] row = new ParentReplyViewHolder[1];
        assertTrue(SeedLogin.waitFor(() -> {
            // Each poll scrolls to the last item and idles the main looper, so newly loaded rows
            // are laid out before the attached children are searched.
            detail.recyclerView.scrollToPosition(detail.adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = detail.recyclerView.getChildViewHolder(detail.recyclerView.getChildAt(i));
                // Matches on the stored reply's post_id, so other replies in the list are skipped.
                if (holder instanceof ParentReplyViewHolder && ((ParentReplyViewHolder) holder).post.getPostId() == id) {
                    row[0] = (ParentReplyViewHolder) holder;
                }
            }
            return row[0] != null;
        }));
        assertEquals(View.VISIBLE, row[0].mediasLayout.getVisibility());
        assertEquals(2, row[0].mediasLayout.getChildCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            String url = ((PostMediaView) row[0].mediasLayout.getChildAt(i)).getCoverUrl();
            // Each cover url must be an uploaded file that also appears in the stored content,
            // which ties the shown media to this reply.
            assertTrue(url, url != null && url.startsWith(TestServer.server.url() + "/files/") && content.contains(url));
            shown.add(url);
        }
        // Two distinct urls rule out both media views showing the same picture.
        assertEquals(2, shown.size());
    }

    @Test
    public void aCameraPhotoDoesNotHoldUpTheSwitchToTheRichEditor() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picker's camera entry returns the photo's media store row, a content uri.
        Uri photo = DeviceMediaStore.install().addImage("IMG_0001.jpg", "Camera", 1000, PNG);

        // Getting the rich editor's intent back proves the switch completed with a content uri
        // picked. Its contents extra carries the typed text.
        Intent richIntent = switchToRichEditor(app, photo.toString());
        assertTrue(richIntent.getStringExtra("extra.contents").contains("Sân đẹp quá"));
    }

    /** Types a text in the plain editor, picks the given pictures and switches to the rich editor. */
    private static Intent switchToRichEditor(Application app, String... uris) throws Exception {
        // Uses the same target post as the other tests, so a rich editor started from here replies
        // to it.
        ReplyEditorActivity plain = Robolectric.buildActivity(ReplyEditorActivity.class,
                ReplyEditorActivity.createIntent(app, 30001L, 40001L)).setup().get();
        ((EditText) plain.findViewById(R.id.edt_content)).setText("Sân đẹp quá");
        plain.findViewById(R.id.media).performClick();
        // getNextStartedActivity removes the picker intent from the queue, so the later peek sees
        // only what the mode switch starts.
        Intent picker = shadowOf(plain).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(uris));
        // Hands the uris back under the picker's result key, as if the user had chosen them.
        shadowOf(plain).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // Waits until the pictures are in the upload layout; switching earlier would carry no
        // pictures over.
        assertTrue(SeedLogin.waitFor(() -> !plain.uploadPicsLayout.isEmpty()));
        plain.findViewById(R.id.tv_editor_mode).performClick();
        // Polls with peek, which leaves the intent queued for the get on the next line.
        assertTrue(SeedLogin.waitFor(() -> shadowOf(plain).peekNextStartedActivity() != null));
        Intent richIntent = shadowOf(plain).getNextStartedActivity();
        assertEquals(ReplyRichEditorActivity.class.getName(), richIntent.getComponent().getClassName());
        return richIntent;
    }

    @Test
    public void theEmojiPanelOpensInTheKeyboardsPlaceAndBackClosesIt() throws Exception {
        SeedLogin.asMinh();
        // Built straight from createIntent with no carried contents, unlike the tests that go
        // through the switch.
        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class,
                ReplyRichEditorActivity.createIntent(RuntimeEnvironment.getApplication(), 30001L, 40001L)).setup().get();
        // The editor takes the focus and the keyboard shortly after it opens; then the user picks the emoji key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rich.emojiButton.performClick();
        // Waits until the panel is visible and the expected emoji text is among the shown texts,
        // meaning the panel's grid has been filled.
        assertTrue(SeedLogin.waitFor(() -> rich.emojiContainer.getVisibility() == View.VISIBLE
                && SeedLogin.texts(rich).contains("\uD83D\uDE00")));

        // Back first closes the open panel and is consumed there, so the activity stays open.
        rich.onBackPressed();
        assertEquals(View.GONE, rich.emojiContainer.getVisibility());
        assertFalse(rich.isFinishing());
    }

    @Test
    public void refusesAnEmptyReply() throws Exception {
        SeedLogin.asMinh();
        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class,
                ReplyRichEditorActivity.createIntent(RuntimeEnvironment.getApplication(), 30001L, 40001L)).setup().get();
        // Counts requests before the tap, so only those after it are checked.
        int before = TestServer.server.requests().size();
        rich.submitButton.performClick();

        // With nothing typed, the editor shows the empty-text toast and makes no reply request.
        assertTrue(SeedLogin.waitFor(() -> rich.getString(R.string.moments_publish_text_empty).equals(SeedLogin.latestToast())));
        assertFalse(rich.isFinishing());
        assertFalse(TestServer.server.requests().subList(before, TestServer.server.requests().size()).contains("POST /api/post/reply"));
    }
}
