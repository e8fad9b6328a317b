package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.views.postcreate.PublishTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.personal.ui.MyReplyFragment;
import app.personal.ui.PostDraftListFragment;
import app.personal.ui.UserPostsFragment;
import draft.DraftStore;

@RunWith(AppTestRunner.class)
public class MyPostActivityTest {
    @Test
    public void showsMyPostsRepliesAndDrafts() throws Exception {
        SeedLogin.asMinh();
        // A draft the post editor saved for Minh's jacket.
        PublishTaskBean task = new PublishTaskBean(20001, null);
        task.title = "Bản nháp trận chung kết";
        task.contents = new RichContent[0];
        new DraftStore(RuntimeEnvironment.getApplication()).save(0, task);

        MyPostActivity activity = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        UserPostsFragment[] posts = new UserPostsFragment[1];
        MyReplyFragment[] replies = new MyReplyFragment[1];
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserPostsFragment) posts[0] = (UserPostsFragment) f;
                if (f instanceof MyReplyFragment) replies[0] = (MyReplyFragment) f;
            }
            return posts[0] != null && !posts[0].posts.isEmpty() && replies[0] != null && !replies[0].replies.isEmpty();
        });
        activity.viewPager.setCurrentItem(2);
        PostDraftListFragment[] drafts = new PostDraftListFragment[1];
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PostDraftListFragment) drafts[0] = (PostDraftListFragment) f;
            }
            return drafts[0] != null && drafts[0].drafts != null && !drafts[0].drafts.isEmpty();
        });

        List<Long> postIds = posts[0].posts.stream().map(p -> p.getPostId()).collect(Collectors.toList());
        assertTrue(TestServer.server.requests() + " " + postIds, postIds.contains(40001L) && postIds.contains(40006L));
        assertTrue(posts[0].posts.stream().allMatch(p -> p.getPoster() == null || p.getPoster().getJacketId() == 20001));
        assertEquals(1, replies[0].replies.size());
        assertEquals(1, drafts[0].drafts.size());
        assertEquals("Bản nháp trận chung kết", drafts[0].drafts.get(0).getPostSummary().getTitle());
    }
}
