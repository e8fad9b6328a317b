package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.Json.o;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import app.postdetail.listener.LiveVideoFragment;
import app.ui.rich.RichVideoView;
import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostLiveActivityTest {
    /** As the reader taps the video of a live post (media_show_type 1) in its detail. */
    private PostLiveActivity open() throws Exception {
        SeedLogin.asMinh();
        JsonObject post = TestServer.server.store().find("posts", "post_id", 40001);
        post.addProperty("media_show_type", 1);
        String url = TestServer.server.url() + "/files/live.mp4";
        post.getAsJsonArray("content").add(o("t", "video", "d", o("url", url, "w", 640, "h", 480,
                "cover", o("origin", o("url", TestServer.server.url() + "/files/live.png", "w", 640, "h", 480)))));
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40001L, 0)).setup().get();
        RichVideoView[] video = new RichVideoView[1];
        assertTrue(SeedLogin.waitFor(() -> (video[0] = find(detail.getWindow().getDecorView(), RichVideoView.class)) != null));
        // The tap comes once the detail has started its video, 300 ms after the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        video[0].performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostLiveActivity.class.getName(), next.getComponent().getClassName());
        // The decoder can open the stream, an hour long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600_000, 0));
        PostLiveActivity live = Robolectric.buildActivity(PostLiveActivity.class, next).setup().get();
        assertTrue(SeedLogin.texts(live).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(live).contains("Minh")
                && SeedLogin.texts(live).stream().anyMatch(t -> t.contains("Đồng ý, trận quá hay!"))));
        return live;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoPlaysAndItsControlsWork() throws Exception {
        // The live ads are answered after the post's detail, as they usually come.
        String path = "/api/ba/ad/get_live_ads";
        ApiServer.Route ads = TestServer.server.routeOf(path);
        CountDownLatch detailShown = new CountDownLatch(1);
        TestServer.server.route(path, r -> {
            // The route runs holding the store; waiting on it lets the detail be answered meanwhile.
            try {
                for (int i = 0; i < 100 && detailShown.getCount() > 0; i++) {
                    r.store.wait(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return ads.handle(r);
        });
        PostLiveActivity live;
        try {
            live = open();
        } finally {
            detailShown.countDown();
            TestServer.server.route(path, ads);
        }
        LiveVideoFragment page = (LiveVideoFragment) live.getSupportFragmentManager().findFragmentById(R.id.video_container);
        assertTrue(SeedLogin.waitFor(() -> page.liveAdInfo != null));
        // On mobile data the video waits for a tap on play.
        page.showPlayButton.performClick();
        assertTrue(SeedLogin.waitFor(() -> page.player.isPlaying()));

        // The decoder reports the picture's size: the replies overlay takes its shape, the corner ad its place.
        MediaPlayer decoder = ReflectionHelpers.getField(ReflectionHelpers.getField(page.player, "mediaPlayer"), "player");
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(decoder, "mOnVideoSizeChangedListener")
                .onVideoSizeChanged(decoder, 640, 480);
        assertEquals(page.previewHeight * 640 / 480, page.replyLayout.getLayoutParams().width);
        assertEquals(page.previewHeight * 24 / 210, page.topLeftAdView.getLayoutParams().height);

        // A tap on the video shows its controls; pause and play again.
        page.controller.performClick();
        assertEquals(View.VISIBLE, page.controller.centerStart.getVisibility());
        // The controls name the poster.
        assertEquals("Minh", page.posterNameView.getText().toString());
        page.controller.centerStart.performClick();
        assertTrue(page.player.isPaused());
        page.controller.centerStart.performClick();
        assertTrue(page.player.isPlaying());

        // The player's reply button opens the reply editor.
        page.replyEditorView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.getSupportFragmentManager().findFragmentByTag("reply_editor") instanceof PostLiveActivity.ReplyDialog);

        // Full screen and back.
        page.controller.fullScreen.performClick();
        assertTrue(page.player.isFullScreen());
        page.controller.fullScreen.performClick();
        assertFalse(page.player.isFullScreen());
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
