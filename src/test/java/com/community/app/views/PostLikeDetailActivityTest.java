package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.postdetail.PostDetailActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostLikeDetailActivityTest {
    @Test
    public void longPressOnTheLikesListsWhoLikedAndWhoDisliked() throws Exception {
        SeedLogin.asMinh();
        // Seeded: Lan likes post 40001; here a third user dislikes it.
        TestServer.server.store().add("likes", JsonParser.parseString(
                "{\"post_id\":40001,\"jacket_id\":20002,\"like_state\":-1,\"at\":1764990000}").getAsJsonObject());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40001L, 0)).setup().get();
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(detail) != null));

        detail.headerLikeView.performLongClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostLikeDetailActivity.class.getName(), intent.getComponent().getClassName());
        PostLikeDetailActivity likes = Robolectric.buildActivity(PostLikeDetailActivity.class, intent).setup().get();

        assertTrue(SeedLogin.texts(likes).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(likes).contains("Lan")));
        assertFalse(SeedLogin.texts(likes).contains("Minh Keno"));

        likes.tabLayout.getTabAt(1).select();
        assertTrue(SeedLogin.texts(likes).toString() + TestServer.server.requests(), SeedLogin.waitFor(() -> SeedLogin.texts(likes).contains("Minh Keno")
                && !SeedLogin.texts(likes).contains("Lan")));
    }
}
