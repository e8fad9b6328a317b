package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.PostMedia;
import com.google.gson.Gson;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostLiveActivityTest {
    /** As a feed row opens a live post's video. */
    private PostLiveActivity open() throws Exception {
        SeedLogin.asMinh();
        PostMedia video = new Gson().fromJson("{\"type\":\"video\",\"url\":\"" + TestServer.server.url() + "/files/live.mp4\"}",
                PostMedia.class);
        PostLiveActivity live = Robolectric.buildActivity(PostLiveActivity.class, PostLiveActivity.createIntent(
                RuntimeEnvironment.getApplication(), 30001L, 40001L, video, 0)).setup().get();
        assertTrue(SeedLogin.texts(live).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(live).contains("Minh")
                && SeedLogin.texts(live).stream().anyMatch(t -> t.contains("Đồng ý, trận quá hay!"))));
        return live;
    }

    @Test
    public void showsThePosterAndRepliesAndSendsAReply() throws Exception {
        PostLiveActivity live = open();
        live.contentView.setText("Bàn thắng đẹp quá");
        live.submitButton.performClick();

        // Sent: the input goes back to its hint and the reply joins the list.
        assertTrue(SeedLogin.waitFor(() -> live.getString(R.string.post_live_reply_hint).contentEquals(live.contentView.getText())));
        assertTrue(SeedLogin.waitFor(() -> SeedLogin.texts(live).stream().anyMatch(t -> t.contains("Bàn thắng đẹp quá"))));
        assertEquals(1, TestServer.server.store().where("posts", p -> p.get("reply_post_id").getAsLong() == 40001L
                && p.get("content").toString().contains("Bàn thắng đẹp quá")).size());
    }

    @Test
    public void refusesAnEmptyReply() throws Exception {
        PostLiveActivity live = open();
        live.contentView.setText(R.string.post_live_reply_hint);
        live.submitButton.performClick();

        assertEquals(live.getString(R.string.moments_publish_text_empty), SeedLogin.latestToast());
    }
}
