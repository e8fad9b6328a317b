/*
 * Drives the notice screen against the in-process test server. A signed-in session is written to
 * AppPrefs, and the activity is built from the intent a router creates. The tests then wait for
 * the load and check the list, the rows and the recorded requests. systemNotice wraps the
 * notice-list route for the duration of one screen build, so that every notice returned carries
 * the chosen rich-content blocks. It puts the original route back in finally, so later tests get
 * the seeded answer again.
 */
package com.community.app.views.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.link.NoticeMessageType0Router;
import app.link.NoticeMessageType1Router;
import app.message.ui.RichContentViewHolder;
import app.prefs.AppPrefs;
import app.ui.rich.RichTextView;
import stubs.server.ApiServer;
import stubs.server.Json;

/** The notices of a signed-in user (likes, system), opened the way the message list's router opens them. */
@RunWith(AppTestRunner.class)
public class MoticeMessageActivityTest {
    @Test
    public void showsTheNoticesTheServerHolds() throws Exception {
        // These three prefs together sign the app in as user 10001 with jacket 20001, and the
        // store query below filters on the same jacket.
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setUid(10001);
        AppPrefs.setJacketId(20001);
        // The expected notices come straight from the store: owner jacket 20001 with notice_type
        // 1, which matches the type-1 router used below. The size check keeps an empty seed from
        // letting the later equality pass with zero on both sides.
        List<JsonObject> held = TestServer.server.store().where("notices",
                n -> n.get("owner_jacket_id").getAsLong() == 20001 && n.get("notice_type").getAsInt() == 1);
        assertTrue(held.size() > 0);

        MoticeMessageActivity activity = Robolectric.buildActivity(MoticeMessageActivity.class,
                new NoticeMessageType1Router().createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // Polls at most 200 times with 50 ms sleeps, about 10 s in all. Each round idles the main
        // looper so that results posted from the network side are delivered. The loop ends as soon
        // as the first notice is in the list.
        for (int i = 0; i < 200 && activity.notices.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle lets the adapter lay out rows after the list was filled, so the
        // child-count check sees them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(held.size(), activity.notices.size());
        // The first notice on screen must be the store's first, so the screen keeps the order the
        // server sends.
        assertEquals(held.get(0).get("notice_id").getAsLong(), activity.notices.get(0).msgNotice.getNoticeId());
        assertTrue(activity.recyclerView.getChildCount() > 0);
        assertTrue(TestServer.server.requests().contains("POST /api/msg_notice/batch_get_notice_list"));
    }

    /** A text block of the given format ("p", "ol"...) as the server sends it in a notice's rich content. */
    private static JsonObject text(String format, String text) {
        // Builds {"t":"text","f":format,"d":[{"c":text}]}, a single text block with one run.
        return Json.o("t", "text", "f", format, "d", Json.a(Arrays.asList(Json.o("c", text))));
    }

    /** The system notices opened from the message list, the seeded welcome notice carrying {@code rich}. */
    private static RichContentViewHolder systemNotice(JsonObject... rich) throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setUid(10001);
        AppPrefs.setJacketId(20001);
        String path = "/api/msg_notice/batch_get_notice_list";
        // The current route is kept so the wrapper can delegate to it and finally can restore it.
        ApiServer.Route route = TestServer.server.routeOf(path);
        TestServer.server.route(path, r -> {
            // Delegates first, then edits the answer: each notice in the "data" array gets its
            // content.content replaced by the given blocks, since JsonObject.add overwrites an
            // existing member.
            JsonObject answer = route.handle(r);
            for (JsonElement notice : answer.getAsJsonArray("data")) {
                notice.getAsJsonObject().getAsJsonObject("content").add("content", Json.a(Arrays.asList(rich)));
            }
            return answer;
        });
        try {
            MoticeMessageActivity activity = Robolectric.buildActivity(MoticeMessageActivity.class,
                    new NoticeMessageType0Router().createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
            // Passes only once the first row is bound as a RichContentViewHolder; the request log
            // becomes the failure message.
            assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() ->
                    activity.recyclerView.findViewHolderForAdapterPosition(0) instanceof RichContentViewHolder));
            return (RichContentViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        } finally {
            // Runs even when the wait fails, so a failing test does not leave the wrapped route in
            // place for the next one.
            TestServer.server.route(path, route);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSystemNoticesTextIsShownAtTheSizeOfItsDateLine() throws Exception {
        RichContentViewHolder notice = systemNotice(text("p", "Chào mừng bạn đến với cộng đồng"));
        // Both are 14: the date line in sp, the notice's text in dp; 28 px at density 2.
        assertEquals(notice.dateView.getTextSize(), ((RichTextView) notice.richContentView.getChildAt(0)).getTextSize(), 0.5f);
    }

    @Test
    public void anOrderedListAfterAParagraphIsNumberedFromOne() throws Exception {
        // Because the paragraph comes first, the list items are children 1 and 2 of the content
        // view. The test checks that their numbering still starts at 1.
        RichContentViewHolder notice = systemNotice(text("p", "Luật chơi:"), text("ol", "Chọn số"), text("ol", "Đặt cược"));
        // Each list item is a row: its marker, then its text.
        TextView first = (TextView) ((ViewGroup) notice.richContentView.getChildAt(1)).getChildAt(0);
        TextView second = (TextView) ((ViewGroup) notice.richContentView.getChildAt(2)).getChildAt(0);
        assertEquals("1. ", first.getText().toString());
        assertEquals("2. ", second.getText().toString());
    }
}
