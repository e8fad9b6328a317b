package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppTestRunner.class)
// A tall screen, so the list below the screen's many bars gets room to lay out its rows.
@Config(qualifiers = "w411dp-h4000dp")
public class PostDetailActivityTest {
    private PostDetailActivity open(long postId) {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(app, postId, 0)).setup().get();
    }

    @Test
    public void showsThePostAndItsReplies() throws Exception {
        PostDetailActivity activity = open(40001L);

        // The replies sit below the post and its bar: after the post shows, scroll down to them, as the reader does.
        Set<String> seen = new LinkedHashSet<>();
        boolean shown = SeedLogin.waitFor(() -> {
            seen.addAll(SeedLogin.texts(activity));
            if (seen.contains("Đội tuyển Việt Nam thắng đậm")) {
                activity.recyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);
            }
            return seen.contains("Trận đấu World Cup vòng loại tối qua thật tuyệt vời.")
                    && seen.stream().anyMatch(t -> t.endsWith("Đồng ý, trận quá hay!")) && seen.contains("Cảm ơn bạn.");
        });
        List<String> texts = new ArrayList<>(seen);
        System.out.println("post detail texts: " + texts);
        System.out.println("requests: " + TestServer.server.requests());
        assertTrue(texts.toString(), shown);
        // Lan's reply under the post, and Minh's answer to it on its floor.
        assertTrue(texts.toString(), texts.contains("Lan"));
    }

    @Test
    public void likeChangesTheCountShownAndTheServers() throws Exception {
        PostDetailActivity activity = open(40001L);
        // Seeded: one like (from Lan).
        assertTrue(activity.headerLikeCountView.getText().toString(),
                SeedLogin.waitFor(() -> activity.headerLikeCountView.getText().toString().equals("1")));

        activity.headerLikeView.performClick();

        assertTrue(activity.headerLikeCountView.getText().toString(),
                SeedLogin.waitFor(() -> activity.headerLikeCountView.getText().toString().equals("2")));
        boolean stored = SeedLogin.waitFor(() -> !TestServer.server.store().where("likes", l -> l.get("post_id").getAsLong() == 40001L
                && l.get("jacket_id").getAsLong() == 20001L && l.get("like_state").getAsInt() == 1).isEmpty());
        assertTrue(TestServer.server.requests() + " " + TestServer.server.store().list("likes"), stored);
        assertEquals("2", activity.headerLikeCountView.getText().toString());
    }
}
