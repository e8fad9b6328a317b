/*
 * Runs post creation end to end on a tall screen. The flows covered are: the begin page forwarding
 * to the editor; choosing a board in the picker dialog and a hashtag on its own page before
 * publishing; and a publish that fails on the server. That failed post is kept as a draft, shown
 * in the failure banner, then republished from the draft with its picture uploaded first. Publish
 * state lives in process-wide singletons, PublishObservable and PublishWindowManager, which the
 * tests reset so tasks and banners from earlier tests do not act here. The create route is swapped
 * to force the failure and restored in a finally block. The server's store and request log serve
 * as evidence for each outcome.
 */
package com.community.app.views.postcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.hashtag.SelectHashtagActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import app.feeds.ui.FeedPostHolder;
import app.feeds.ui.PostMediaView;
import app.post.ui.PublishStatusView;
import app.post.ui.PublishWindowManager;
import app.postcreate.PublishObservable;
import app.prefs.AppPrefs;
import draft.DraftStore;
import draft.PostDraft;
import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CreatePostFlowTest {
    /**
     * Picture bytes written to a file by the draft test, so a real file URI can go into the post
     * content.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * A new app process starts with no publish tasks: the publisher is process-wide, and the tasks
     * earlier tests published (with their drafts' ids) would otherwise act on this test's drafts.
     */
    @Before
    public void freshPublisher() {
        PublishObservable.instance = null;
    }

    /**
     * The board used by the begin-page and draft tests, id 30001, which stored posts' ba_id is
     * checked against.
     */
    private static Ba football() {
        Ba ba = new Ba();
        ba.setBaId(30001L);
        ba.setName("Bóng đá Việt");
        return ba;
    }

    /**
     * Builds the two blocks the draft test publishes: a text block with one line, and an image
     * block whose origin URL is picture's file URI. Publishing therefore has to upload the file.
     */
    private static RichContent[] textAndPicture(String text, File picture) {
        RichTextContent content = new RichTextContent();
        RichTextContent.RichText line = new RichTextContent.RichText();
        line.setContent(text);
        content.setData(new RichTextContent.RichText[]{line});
        RichImageContent image = new RichImageContent();
        RichImage data = new RichImage();
        RichImage.ImageMeta origin = new RichImage.ImageMeta();
        origin.setUrl(Uri.fromFile(picture).toString());
        data.setOrigin(origin);
        image.setData(data);
        return new RichContent[]{content, image};
    }

    /**
     * Filters the server's stored posts by exact title and returns an empty list when none match.
     */
    private static List<JsonObject> postsTitled(String title) {
        return TestServer.server.store().where("posts", p -> p.get("title").getAsString().equals(title));
    }

    @Test
    public void theBeginPageOpensTheEditorOfTheBoard() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        CreatePostBeginActivity begin = Robolectric.buildActivity(CreatePostBeginActivity.class,
                CreatePostBeginActivity.createIntent(app, football(), null, AppPrefs.getLoginUser())).setup().get();

        // During setup, the begin page starts the editor with its result forwarded to the begin
        // page's caller, then finishes itself.
        Intent next = shadowOf(begin).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(begin.isFinishing());
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, next).setup().get();
        // Post type 1 is passed on to the editor. The board name appears only after the editor's
        // own server check, hence the wait.
        assertEquals(1, editor.postType);
        TextView baName = editor.findViewById(R.id.tv_ba_name);
        assertTrue(SeedLogin.waitFor(() -> "Bóng đá Việt".contentEquals(baName.getText())));
    }

    @Test
    public void picksABoardAndAHashtagAndPublishes() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        // No board is given, so the editor starts without one and the picker must set it.
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class,
                CreatePostActivity.createIntent(app, 1, null, AppPrefs.getLoginUser())).setup().get();

        // The board picker lists the boards Minh may post in.
        editor.baInfoView.performClick();
        // The picker fills its list asynchronously; more than one child row means the boards have
        // arrived.
        assertTrue(SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.id_recyclerView)).getChildCount() > 1));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView boards = picker.findViewById(R.id.id_recyclerView);
        // keno stays null if no row shows that name, in which case the click below throws.
        View keno = null;
        for (int i = 0; i < boards.getChildCount(); i++) {
            TextView name = boards.getChildAt(i).findViewById(R.id.tv_ba_name);
            if (name != null && "Xổ số Keno".contentEquals(name.getText())) {
                keno = boards.getChildAt(i);
            }
        }
        keno.performClick();
        TextView baName = editor.findViewById(R.id.tv_ba_name);
        // 30002 is the board id expected for the picked board. Both the field and the label must
        // update.
        assertTrue(SeedLogin.waitFor(() -> editor.ba != null && editor.ba.getBaId() == 30002L
                && "Xổ số Keno".contentEquals(baName.getText())));

        // The hashtag page: a hot hashtag picked, then confirmed.
        editor.hashtagButton.performClick();
        // The hashtag page was started from the editor. The test builds it from the recorded
        // intent.
        Intent select = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectHashtagActivity.class.getName(), select.getComponent().getClassName());
        SelectHashtagActivity hashtags = Robolectric.buildActivity(SelectHashtagActivity.class, select).setup().get();
        assertTrue(SeedLogin.waitFor(() -> hashtags.hotHashtagsView.getTags().contains("keno")));
        hashtags.hotHashtagsView.getTagView(hashtags.hotHashtagsView.getTags().indexOf("keno")).performClick();
        hashtags.sureButton.performClick();
        assertTrue(hashtags.isFinishing());
        // The two activities were built separately, so the hashtag page's result code and intent
        // are handed to the editor explicitly.
        shadowOf(editor).receiveResult(select, shadowOf(hashtags).getResultCode(), shadowOf(hashtags).getResultIntent());
        assertTrue(editor.hashtagsView.getText().toString(), editor.hashtagsView.getText().toString().contains("keno"));

        editor.richEditor.setTitle("Ba số may mắn");
        editor.submitButton.performClick();
        assertTrue(SeedLogin.waitFor(() -> !postsTitled("Ba số may mắn").isEmpty()));
        JsonObject post = postsTitled("Ba số may mắn").get(0);
        assertEquals(30002L, post.get("ba_id").getAsLong());
        // 60002 is the expected id of the picked hashtag, first in the stored post's hashtag_ids.
        assertEquals(60002L, post.getAsJsonArray("hashtag_ids").get(0).getAsLong());
    }

    @Test
    public void aPostThatFailsIsKeptAsADraftThatReopensAndPublishesWithItsPictureUploaded() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "doi-hinh.png");
        Files.write(picture.toPath(), PNG);

        // The real create route is kept, so the finally block can restore it and later requests
        // are not answered with 500.
        String path = "/api/post/create";
        ApiServer.Route create = TestServer.server.routeOf(path);
        // Every create request now fails with HTTP status 500 and the given message.
        TestServer.server.route(path, r -> {
            throw new ApiServer.ApiError(500, "Máy chủ đang bận");
        });
        try {
            CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class,
                    CreatePostActivity.createIntent(app, 1, football(), AppPrefs.getLoginUser())).setup().get();
            assertTrue(SeedLogin.waitFor(() -> editor.ba != null));
            editor.richEditor.setTitle("Đội hình ra sân");
            editor.richEditor.setContents(textAndPicture("Ảnh đội hình tối nay", picture));
            editor.submitButton.performClick();
            // The editor finishes even though publishing fails. The failure shows up afterwards as
            // a stored draft with status 2.
            assertTrue(SeedLogin.waitFor(editor::isFinishing));
            assertTrue(SeedLogin.waitFor(() -> new DraftStore(app).loadAll().stream().anyMatch(d -> d.status == 2)));
        } finally {
            TestServer.server.route(path, create);
        }
        // Takes the first stored draft, whose saved publish task keeps the title.
        PostDraft draft = new DraftStore(app).loadAll().get(0);
        assertEquals("Đội hình ra sân", draft.publishTaskBean.getTitle());
        // The failure shows in the banner over the board opened next (this app's banner, not the
        // one an earlier test left in the singleton).
        PublishWindowManager.instance = null;
        // Opening a board page with the fresh window manager must bring up the banner, and its
        // failure view must be visible.
        Robolectric.buildActivity(BaHomepageV2Activity.class, BaHomepageV2Activity.createIntent(app, 30001L)).setup();
        PublishStatusView banner = PublishWindowManager.getInstance(app).statusView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner.failureView.getVisibility());

        // Reopened from the drafts: the title, text and board come back, and it publishes.
        CreatePostActivity again = Robolectric.buildActivity(CreatePostActivity.class,
                CreatePostActivity.createIntent(app, draft)).setup().get();
        // The editor page does not run here, so restored values stay in the editor's pending
        // fields: the title and both content blocks.
        assertEquals("Đội hình ra sân", again.richEditor.pendingTitle);
        assertEquals(2, again.richEditor.pendingContents.length);
        TextView baName = again.findViewById(R.id.tv_ba_name);
        assertTrue(SeedLogin.waitFor(() -> "Bóng đá Việt".contentEquals(baName.getText())));
        // Requests are counted from here, so only the republish calls are checked.
        int before = TestServer.server.requests().size();
        again.submitButton.performClick();
        assertTrue(SeedLogin.waitFor(() -> !postsTitled("Đội hình ra sân").isEmpty()));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The result intent names the republished draft through extra.draft_id.
        assertEquals(draft.id, shadowOf(again).getResultIntent().getLongExtra("extra.draft_id", 0));

        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        // The picture upload must be in the log and come before the create call, so the stored
        // content can point at the uploaded file.
        assertTrue(sent.toString(), sent.indexOf("POST /api/post/upload_pics") >= 0
                && sent.indexOf("POST /api/post/upload_pics") < sent.indexOf("POST " + path));
        String content = postsTitled("Đội hình ra sân").get(0).get("content").toString();
        // The content must hold the text and a link under the server's /files/ path, showing the
        // local file URI was replaced.
        assertTrue(content, content.contains("Ảnh đội hình tối nay") && content.contains(TestServer.server.url() + "/files/"));
        // After a successful publish the draft store ends up empty.
        assertTrue(SeedLogin.waitFor(() -> new DraftStore(app).loadAll().isEmpty()));

        // In the board's list the new post's row shows its picture, from the uploaded file.
        long id = postsTitled("Đội hình ra sân").get(0).get("post_id").getAsLong();
        BaHomepageV2Activity board = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(app, 30001L)).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        FeedPostHolder[] row = new FeedPostHolder[1];
        // Rows bind asynchronously, so the poll scans the laid-out children for the FeedPostHolder
        // whose post id matches the new post.
        assertTrue(SeedLogin.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof FeedPostHolder && ((FeedPostHolder) holder).getPost().getPostId() == id) {
                    row[0] = (FeedPostHolder) holder;
                }
            }
            return row[0] != null;
        }));
        assertEquals(1, row[0].getMediasLayout().getChildCount());
        String url = ((PostMediaView) row[0].getMediasLayout().getChildAt(0)).getCoverUrl();
        // The row's cover URL must be a server /files/ URL, and the same one the stored content
        // holds.
        assertTrue(url, url != null && url.startsWith(TestServer.server.url() + "/files/") && content.contains(url));
    }
}
