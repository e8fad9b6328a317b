package com.community.app.views.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.link.NoticeMessageType1Router;
import app.prefs.AppPrefs;

/** The like notices of a signed-in user, opened the way the message list's router opens them. */
@RunWith(AppTestRunner.class)
public class MoticeMessageActivityTest {
    @Test
    public void showsTheNoticesTheServerHolds() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setUid(10001);
        AppPrefs.setJacketId(20001);
        List<JsonObject> held = TestServer.server.store().where("notices",
                n -> n.get("owner_jacket_id").getAsLong() == 20001 && n.get("notice_type").getAsInt() == 1);
        assertTrue(held.size() > 0);

        MoticeMessageActivity activity = Robolectric.buildActivity(MoticeMessageActivity.class,
                new NoticeMessageType1Router().createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        for (int i = 0; i < 200 && activity.notices.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(held.size(), activity.notices.size());
        assertEquals(held.get(0).get("notice_id").getAsLong(), activity.notices.get(0).msgNotice.getNoticeId());
        assertTrue(activity.recyclerView.getChildCount() > 0);
        assertTrue(TestServer.server.requests().contains("POST /api/msg_notice/batch_get_notice_list"));
    }
}
