/*
 * Exercises the share window by opening it for the app or for a post and then tapping its OTHER
 * cell through shareTo. shareTo finds the cell by its tag, keeps tapping until the window closes,
 * then reads the chooser out of the activity's started intents and checks the text of the wrapped
 * ACTION_SEND. The two sharing tests then check that the share was reported or that the post link
 * endpoint was called. A separate test round-trips a SharePostContent through a Parcel.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.FeedsPost;
import com.community.app.views.MainTabActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.share.SharePostContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.util.ContentType;
import app.net.http.JsonResponseParser;
import app.util2.AppUtils;
import stubs.server.Json;

/**
 * Sharing through the share window: the share link is fetched for the content (the app, a post),
 * and the "other" platform hands it to the system chooser; the outcome is reported.
 */
@RunWith(AppTestRunner.class)
public class ShareWindowTest {

    /** Taps the window's cell of {@code platform} once the link is in, returns the chooser started. */
    static Intent shareTo(Activity activity, SharePlatform platform, String linkPart) throws InterruptedException {
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        LinearLayout cells = window.findViewById(R.id.share_container);
        View cell = null;
        // Tags are compared by identity with the platform constant, and the loop runs to the end,
        // so if two cells carried the tag the last one would be taken.
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i).getTag() == platform) {
                cell = cells.getChildAt(i);
            }
        }
        assertNotNull(cell);
        // the link arrives from the server; until then a tap does nothing
        View tapped = cell;
        // Each poll taps again; the window closing is the sign that a tap was handled once the
        // link had arrived.
        SeedLogin.waitFor(() -> {
            tapped.performClick();
            return !window.isShowing();
        });
        // Other activities may have been started first, so started intents are read in order until
        // the first ACTION_CHOOSER one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(linkPart));
        // The text must carry both the expected link part and a utm_source naming the platform's
        // destName.
        assertTrue(text, text.contains("utm_source=" + platform.destName));
        return chooser;
    }

    @Test
    public void theAppsShareLinkGoesToTheChooser() throws Exception {
        SeedLogin.asMinh();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.shareApp();
        shareTo(main, SharePlatform.OTHER, "https://www.app.example/share/app?uid=10001");

        // The report goes out after the chooser opens, so the test waits for it and then asserts
        // exactly one app share, which also catches a duplicate report.
        SeedLogin.waitFor(() -> !TestServer.server.store().where("shares", s -> "app".equals(s.get("kind").getAsString())).isEmpty());
        List<JsonObject> reported = TestServer.server.store().where("shares", s -> "app".equals(s.get("kind").getAsString()));
        assertEquals(1, reported.size());
    }

    @Test
    public void aPostsShareLinkGoesToTheChooser() throws Exception {
        SeedLogin.asMinh();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FeedsPost post = JsonResponseParser.gson.fromJson(
                Json.o("post_meta", Json.o("post_id", 40001, "ba_id", 30001)), FeedsPost.class);
        AppUtils.shareFromActivity(main, new LinkShareProvider(), post, null);
        shareTo(main, SharePlatform.OTHER, "https://www.app.example/share/post/40001");
        // requests() holds method-and-path strings, so this checks that the link endpoint was
        // posted to.
        assertTrue(TestServer.server.requests().contains("POST /api/share/post/link_v2"));
    }

    @Test
    public void aSharedPostComesBackFromAParcelWithItsBoard() {
        // As AppUtils.shareFromActivity builds it for post 40001 of board 30001.
        ShareContent shared = new SharePostContent(ContentType.POST, 40001, 30001, null, "");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(shared, 0);
        // The position is reset to 0 so reading starts where writing began.
        parcel.setDataPosition(0);
        ShareContent read = parcel.readParcelable(ShareContent.class.getClassLoader());
        parcel.recycle();

        // The class check shows the parcel restores the subclass rather than a plain ShareContent;
        // contentId and postId must come back as the 40001 and 30001 passed to the constructor.
        assertEquals(SharePostContent.class, read.getClass());
        assertEquals(40001, read.contentId);
        assertEquals(30001, ((SharePostContent) read).postId);
    }
}
