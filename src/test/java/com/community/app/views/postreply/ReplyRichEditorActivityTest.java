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

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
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
import java.util.Base64;
import java.util.List;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // room for the emoji panel below the editor
public class ReplyRichEditorActivityTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Test
    public void repliesWithTheTextAndAPictureUploadedFirst() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        // The user lets the app read the pictures (the picker asks first).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        File picture = new File(app.getCacheDir(), "san-van-dong.png");
        Files.write(picture.toPath(), PNG);

        // The plain editor: text, then a picture from the picker, then the switch to the rich editor.
        ReplyEditorActivity plain = Robolectric.buildActivity(ReplyEditorActivity.class,
                ReplyEditorActivity.createIntent(app, 30001L, 40001L)).setup().get();
        ((EditText) plain.findViewById(R.id.edt_content)).setText("Sân đẹp quá");
        plain.findViewById(R.id.media).performClick();
        Intent picker = shadowOf(plain).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture).toString());
        shadowOf(plain).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        assertTrue(SeedLogin.waitFor(() -> !plain.uploadPicsLayout.isEmpty()));
        plain.findViewById(R.id.tv_editor_mode).performClick();
        assertTrue(SeedLogin.waitFor(() -> shadowOf(plain).peekNextStartedActivity() != null));
        Intent richIntent = shadowOf(plain).getNextStartedActivity();
        assertEquals(ReplyRichEditorActivity.class.getName(), richIntent.getComponent().getClassName());

        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class, richIntent).setup().get();
        int before = TestServer.server.requests().size();
        rich.submitButton.performClick();
        assertTrue(SeedLogin.latestToast() + " " + TestServer.server.requests(), SeedLogin.waitFor(rich::isFinishing));

        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        assertTrue(sent.toString(), sent.indexOf("POST /api/post/upload_pics") >= 0
                && sent.indexOf("POST /api/post/upload_pics") < sent.indexOf("POST /api/post/reply"));
        List<JsonObject> replies = TestServer.server.store().where("posts", p -> p.get("reply_post_id").getAsLong() == 40001L
                && p.get("content").toString().contains("Sân đẹp quá"));
        assertEquals(1, replies.size());
        String content = replies.get(0).get("content").toString();
        assertTrue(content, content.contains(TestServer.server.url() + "/files/"));
        assertFalse(content, content.contains("file:"));
        assertEquals(Activity.RESULT_OK, shadowOf(rich).getResultCode());
        assertTrue(shadowOf(rich).getResultIntent().getStringExtra("extra.reply").contains("Sân đẹp quá"));
    }

    @Test
    public void theEmojiPanelOpensInTheKeyboardsPlaceAndBackClosesIt() throws Exception {
        SeedLogin.asMinh();
        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class,
                ReplyRichEditorActivity.createIntent(RuntimeEnvironment.getApplication(), 30001L, 40001L)).setup().get();
        // The editor takes the focus and the keyboard shortly after it opens; then the user picks the emoji key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rich.emojiButton.performClick();
        assertTrue(SeedLogin.waitFor(() -> rich.emojiContainer.getVisibility() == View.VISIBLE
                && SeedLogin.texts(rich).contains("\uD83D\uDE00")));

        rich.onBackPressed();
        assertEquals(View.GONE, rich.emojiContainer.getVisibility());
        assertFalse(rich.isFinishing());
    }

    @Test
    public void refusesAnEmptyReply() throws Exception {
        SeedLogin.asMinh();
        ReplyRichEditorActivity rich = Robolectric.buildActivity(ReplyRichEditorActivity.class,
                ReplyRichEditorActivity.createIntent(RuntimeEnvironment.getApplication(), 30001L, 40001L)).setup().get();
        int before = TestServer.server.requests().size();
        rich.submitButton.performClick();

        assertTrue(SeedLogin.waitFor(() -> rich.getString(R.string.moments_publish_text_empty).equals(SeedLogin.latestToast())));
        assertFalse(rich.isFinishing());
        assertFalse(TestServer.server.requests().subList(before, TestServer.server.requests().size()).contains("POST /api/post/reply"));
    }
}
