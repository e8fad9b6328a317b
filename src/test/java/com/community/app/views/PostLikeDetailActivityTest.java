/*
 * One Robolectric test long-presses the like header on a post's detail screen and checks the like
 * detail screen it opens. That screen has one tab for users who liked the post and one for users
 * who disliked it. The helpers find each tab's fragment by its like_state argument and read the
 * visible texts from its views, so the asserts compare plain lists of names. The test runs on a
 * 411 by 2000 dp screen.
 */
package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.main.PostLikeUsersFragment;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostLikeDetailActivityTest {
    /** The tab's list of users who gave the post this like state. */
    private static PostLikeUsersFragment page(PostLikeDetailActivity activity, int likeState) {
        // A tab's fragment exists only once the pager has created it, so this returns null before
        // then. The like state is 1 for likes and -1 for dislikes.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostLikeUsersFragment && f.getArguments().getInt("extra.like_state") == likeState) {
                return (PostLikeUsersFragment) f;
            }
        }
        return null;
    }

    private static List<String> names(PostLikeUsersFragment page) {
        List<String> names = new ArrayList<>();
        collect(page.getView(), names);
        return names;
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree. It adds
     * the text of each visible TextView, so a hidden empty cell adds nothing.
     */
    private static void collect(View view, List<String> names) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                names.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), names);
                }
            }
        }
    }

    @Test
    public void longPressOnTheLikesListsWhoLikedAndWhoDisliked() throws Exception {
        SeedLogin.asMinh();
        // Seeded: Lan likes post 40001; here a third user dislikes it.
        TestServer.server.store().add("likes", JsonParser.parseString(
                "{\"post_id\":40001,\"jacket_id\":20002,\"like_state\":-1,\"at\":1764990000}").getAsJsonObject());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40001L, 0)).setup().get();
        // The long-press target is only usable once the post detail has loaded.
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(detail) != null));

        // The long press starts the like detail screen. The test builds that screen itself from
        // the started intent, since Robolectric does not launch it.
        detail.headerLikeView.performLongClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostLikeDetailActivity.class.getName(), intent.getComponent().getClassName());
        PostLikeDetailActivity likes = Robolectric.buildActivity(PostLikeDetailActivity.class, intent).setup().get();

        // The likes tab opens first; each tab lists its own users.
        assertEquals(0, likes.viewPager.getCurrentItem());
        assertTrue(SeedLogin.waitFor(() -> names(page(likes, 1)).contains("Lan")));
        // One user: the row's second cell stays empty.
        assertEquals(Collections.singletonList("Lan"), names(page(likes, 1)));

        likes.tabLayout.getTabAt(1).select();
        assertEquals(1, likes.viewPager.getCurrentItem());
        // The dislike tab's fragment may not exist until the pager moves to it, so the wait checks
        // page for null before reading names.
        assertTrue(SeedLogin.waitFor(() -> page(likes, -1) != null && names(page(likes, -1)).contains("Minh Keno")));
        assertEquals(Collections.singletonList("Minh Keno"), names(page(likes, -1)));
    }
}
